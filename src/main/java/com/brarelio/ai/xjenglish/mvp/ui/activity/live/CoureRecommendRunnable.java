package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendBean;

/**
 * Hands the recommended courses fetched on resume to the lecture dialog, on the main thread.
 */
class CoureRecommendRunnable implements Runnable {
    final TICClassMainActivity activity;
    final RecommendBean bean;

    CoureRecommendRunnable(TICClassMainActivity activity, RecommendBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (activity.lectureDialog != null && bean != null && bean.getCoursesRecommend() != null) {
            activity.lectureDialog.setRecommendCourses(bean.getCoursesRecommend());
        }
    }
}
