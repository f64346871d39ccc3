/*
 * Holds the course view passed in at construction and derives the objects the part-five factories
 * hand out: the view itself, the model under its contract type, a fragment manager, an empty
 * fragment list and a pager adapter over both.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFiveModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePartFiveModule {
    private CourseContract.CourseView view;

    public CoursePartFiveModule(CourseContract.CourseView view) {
        this.view = view;
    }

    CourseContract.CourseModel bindModel(CoursePartFiveModel model) {
        return model;
    }

    CourseContract.CourseView getView() {
        return view;
    }


    EvluationHotPagerAdapter createPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        return new EvluationHotPagerAdapter(fragmentManager, fragmentList);
    }

    FragmentManager provideFragmentManager() {
        // Looks up the activity through the view on every call, so a null view throws
        // NullPointerException here.
        return this.view.provideActivity().getSupportFragmentManager();
    }

    List<Fragment> createFragments() {
        return new ArrayList<>();
    }
}
