/*
 * Holds the ActivityView from its constructor and derives the view, a SystemCourseHomeModel typed
 * as ActivityModel, an empty item list, and a CourseHomeItemQuickAdapter built over a list and the
 * view's activity.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SystemCourseHomeModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemCourseHomeModule {
    private ActivityContract.ActivityView view;

    public SystemCourseHomeModule(ActivityContract.ActivityView view) {
        this.view = view;
    }


    ActivityContract.ActivityModel bindModel(SystemCourseHomeModel model) {
        return model;
    }

    ActivityContract.ActivityView getView() {
        return view;
    }


    CourseHomeItemQuickAdapter createAdapter(List<CourseHomeItem> courseHomeItemList) {
        // Reads the activity from the view at call time, so the view must be non-null when the
        // adapter is created.
        return new CourseHomeItemQuickAdapter(courseHomeItemList, this.view.provideActivity());
    }

    List<CourseHomeItem> provideItems() {
        return new ArrayList<>();
    }


}
