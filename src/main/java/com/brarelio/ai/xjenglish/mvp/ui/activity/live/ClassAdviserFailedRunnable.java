package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import com.brarelio.ai.xjenglish.app.utils.ToastUtils;

/**
 * Tells the user, on the main thread, that the class adviser's card could not be loaded.
 */
class ClassAdviserFailedRunnable implements Runnable {
    final TICClassMainActivity activity;

    ClassAdviserFailedRunnable(TICClassMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showCenterToast(activity, "获取班主任信息失败");
    }
}
