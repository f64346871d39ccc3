/*
 * Looks up the progress bar and the non-swiping pager by id in the given root view and assigns
 * them to the activity's fields; unbind() sets both fields back to null. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, naming the field in the message.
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

/**
 * 测评
 *
 */
public class EvluationHotActivity_ViewBinding implements Unbinder {
  private EvluationHotActivity target;

  @UiThread
  public EvluationHotActivity_ViewBinding(EvluationHotActivity target, View source) {
    this.target = target;

    target.mCustomizedProgressBar = Utils.findRequiredViewAsType(source, R.id.evluation_hot_progress, "field 'mCustomizedProgressBar'", CustomizedProgressBar.class);
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.evluation_hot_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EvluationHotActivity target = this.target;
    // target is nulled on the first call, so a second unbind() throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomizedProgressBar = null;
    target.mNoScrollViewPager = null;
  }
}
