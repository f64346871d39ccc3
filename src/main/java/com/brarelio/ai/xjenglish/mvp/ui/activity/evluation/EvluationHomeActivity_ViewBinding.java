/*
 * Connects the four views of EvluationHomeActivity to its fields from a root view and clears them
 * again on unbind. The constructor looks up each id and casts it to the expected widget type,
 * failing if any of them is missing. unbind may be called once; after that the activity's view
 * fields are null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class EvluationHomeActivity_ViewBinding implements Unbinder {
  private EvluationHomeActivity target;

  @UiThread
  public EvluationHomeActivity_ViewBinding(EvluationHomeActivity target, View source) {
    // Keeps the activity so that unbind can null the same fields later.
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.evluation_home_back, "field 'mImageViewBack'", ImageView.class);
    target.mButtonHom_Hot = Utils.findRequiredViewAsType(source, R.id.evluation_home_hot, "field 'mButtonHom_Hot'", Button.class);
    target.mButtonIgnoHot = Utils.findRequiredViewAsType(source, R.id.evluation_home_ignohot, "field 'mButtonIgnoHot'", Button.class);
    target.mTextViewButtonDesc = Utils.findRequiredViewAsType(source, R.id.evluation_hom_buttonDesc, "field 'mTextViewButtonDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHomeActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mButtonHom_Hot = null;
    target.mButtonIgnoHot = null;
    target.mTextViewButtonDesc = null;
  }
}
