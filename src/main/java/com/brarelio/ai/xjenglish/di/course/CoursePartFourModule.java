/*
 * Keeps the course-detail view passed to its constructor and derives objects from it: the view
 * itself, a CoursePartFourModel under its contract type, the activity's fragment manager, an empty
 * fragment list, a pager adapter and a new CoursePartFourBean.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFourModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePartFourModule {
    private CourseDetailContract.CourseDetailView view;

    public CoursePartFourModule(CourseDetailContract.CourseDetailView view) {
        this.view = view;
    }

    CourseDetailContract.CourseDetailModel bindModel(CoursePartFourModel model) {
        return model;
    }

    CourseDetailContract.CourseDetailView getView() {
        return view;
    }


    EvluationHotPagerAdapter createPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        return new EvluationHotPagerAdapter(fragmentManager, fragmentList);
    }

    FragmentManager provideFragmentManager() {
        // Goes through the view on every call, so it throws NullPointerException if the module was
        // built with a null view.
        return this.view.provideActivity().getSupportFragmentManager();
    }


    List<Fragment> createFragments() {
        // Each call returns a fresh, empty and mutable list.
        return new ArrayList<>();
    }

    CoursePartFourBean createBean() {
        return new CoursePartFourBean();
    }

}
