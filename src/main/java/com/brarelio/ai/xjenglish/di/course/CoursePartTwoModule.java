/*
 * Stores the test view given at construction and derives from it the objects the part-two
 * factories supply: the view, the model under its contract type, the activity's fragment manager,
 * an empty fragment list, a pager adapter and a new CoursePartTwoBean.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePartTwoModule {
    private CourseTestContract.CourseTestView view;

    public CoursePartTwoModule(CourseTestContract.CourseTestView view) {
        this.view = view;
    }


    /**
     * An identity upcast that returns the argument as CourseTestModel, so null in means null out.
     */
    CourseTestContract.CourseTestModel bindModel(CoursePartTwoModel model) {
        return model;
    }

    CourseTestContract.CourseTestView getView() {
        return view;
    }


    EvluationHotPagerAdapter createPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        return new EvluationHotPagerAdapter(fragmentManager, fragmentList);
    }

    FragmentManager provideFragmentManager() {
        return this.view.provideActivity().getSupportFragmentManager();
    }

    List<Fragment> createFragments() {
        // Makes a new list on each call; nothing here adds fragments.
        return new ArrayList<>();
    }

    CoursePartTwoBean createBean() {
        return new CoursePartTwoBean();
    }

}
