/*
 * Generated ButterKnife binding that assigns the pager and progress bar fields of
 * EvluationPartOneActivity from the inflated view, and clears them again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomizedProgressBar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class EvluationPartOneActivity_ViewBinding implements Unbinder {
  private EvluationPartOneActivity target;

  @UiThread
  public EvluationPartOneActivity_ViewBinding(EvluationPartOneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has a
    // different type.
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.evluation_part_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    target.mCustomizedProgressBar = Utils.findRequiredViewAsType(source, R.id.evluation_part_progress, "field 'mCustomizedProgressBar'", CustomizedProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationPartOneActivity target = this.target;
    // Calling unbind a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoScrollViewPager = null;
    target.mCustomizedProgressBar = null;
  }
}
