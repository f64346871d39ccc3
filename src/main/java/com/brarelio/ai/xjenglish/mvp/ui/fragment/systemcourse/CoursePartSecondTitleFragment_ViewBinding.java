/*
 * Looks up the title fragment's two RelativeLayouts by id in the root view and stores them in its
 * fields; unbind clears both and throws if the bindings were already cleared.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class CoursePartSecondTitleFragment_ViewBinding implements Unbinder {
  private CoursePartSecondTitleFragment target;

  @UiThread
  public CoursePartSecondTitleFragment_ViewBinding(CoursePartSecondTitleFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not a RelativeLayout.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayout'", RelativeLayout.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.rv_button_next, "field 'mButtonNext'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartSecondTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mButtonNext = null;
  }
}
