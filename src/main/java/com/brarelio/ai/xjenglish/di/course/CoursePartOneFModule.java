/*
 * Holds the WordView passed in at construction. It gives that view and a CoursePartOneFModel,
 * typed as the word contract's model, to this package's factories.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneFModel;

public class CoursePartOneFModule {

    private CourseWordContract.WordView view;

    public CoursePartOneFModule(CourseWordContract.WordView view){
        this.view = view;
    }

    /**
     * Returns its argument unchanged, only widened to the contract type.
     */
    CourseWordContract.WordModel providePresenter(CoursePartOneFModel model){
        return model;
    }

    CourseWordContract.WordView getView() {
      return view;
    }

}
