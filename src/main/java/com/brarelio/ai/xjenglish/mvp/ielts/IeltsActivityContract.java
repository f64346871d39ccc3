/*
 * Pairs a model that declares no members of its own with a view that exposes its Activity.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface IeltsActivityContract {

  interface View2 extends IView {

    Activity provideActivity();
  }

  interface Model extends IModel {
  }
}
