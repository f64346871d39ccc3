/*
 * Supplies the course part one pieces from the CourseCallbackView it holds. These are the view
 * itself, a CoursePartOneModel exposed as the callback model, the activity's support
 * FragmentManager, an empty fragment list, a pager adapter built from the manager and list, and a
 * new CoursePartOneBean.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePartOneModule {

    private CourseCallbackContract.CourseCallbackView view;

    public CoursePartOneModule(CourseCallbackContract.CourseCallbackView view){
        this.view = view;
    }

    /**
     * Returns its argument unchanged, widened to the contract type.
     */
    CourseCallbackContract.CourseCallbackModel providePresenter(CoursePartOneModel model){
        return model;
    }

    CourseCallbackContract.CourseCallbackView getView() {
        return view;
    }

    EvluationHotPagerAdapter provideAdapter(FragmentManager fm, List<Fragment> list) {
        return new EvluationHotPagerAdapter(fm,list);
    }

    FragmentManager provideFragmentManager() {
        // If the view is null, or provideActivity returns null, this throws a NullPointerException
        // before any manager is returned.
        return view.provideActivity().getSupportFragmentManager();
    }

    /**
     * Each call creates a new empty list, so the adapter starts with no fragments unless someone
     * adds them to that same list.
     */
    List<Fragment> provideFragments(){
        return new ArrayList<>();
    }

    CoursePartOneBean provideBean() {
        return new CoursePartOneBean();
    }
}
