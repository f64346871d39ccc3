/*
 * Supplies the course part three pieces from the CourseReviewView it holds. These are the view
 * itself, a CoursePartThreeModel exposed as the review model, the activity's support
 * FragmentManager, an empty fragment list, a pager adapter built from the manager and list, and a
 * new CoursePartThreeBean.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartThreeModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePartThreeModule {

    private CourseReviewContract.CourseReviewView view;

    public CoursePartThreeModule(CourseReviewContract.CourseReviewView view){
        this.view = view;
    }


    /**
     * Returns its argument unchanged, widened to the review contract's model type.
     */
    CourseReviewContract.CourseReviewModel providePresenter(CoursePartThreeModel model){
        return model;
    }

    CourseReviewContract.CourseReviewView getView() {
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

    List<Fragment> provideFragments(){
        // A new empty list is made on every call, so separate requests never share the same
        // fragment list.
        return new ArrayList<>();
    }

    CoursePartThreeBean provideBean() {
        return new CoursePartThreeBean();
    }
}
