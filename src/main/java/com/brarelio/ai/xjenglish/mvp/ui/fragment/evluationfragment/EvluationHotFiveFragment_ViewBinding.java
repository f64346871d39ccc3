/*
 * Binds the six views of EvluationHotFiveFragment from the inflated layout by id and releases them
 * on unbind. The constructor fills each field with findRequiredViewAsType: the close icon, the
 * countdown view, the question image, the question text, the option flow layout and the submit
 * button. That call fails when an id is missing or has another view type. unbind sets the same six
 * fields back to null, and a second call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.FlowLayout;

public class EvluationHotFiveFragment_ViewBinding implements Unbinder {
  private EvluationHotFiveFragment target;

  @UiThread
  public EvluationHotFiveFragment_ViewBinding(EvluationHotFiveFragment target, View source) {
    this.target = target;

    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_five_close, "field 'mImageViewClose'", ImageView.class);
    // The cast target is the app's own CountTimeProgressView, so the layout must use that class
    // for this id.
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_five_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_five_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_five_mTv, "field 'mTextView'", TextView.class);
    // The FlowLayout that receives the option chips, one per answer option.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.evluation_five_mFlow, "field 'mFlowLayout'", FlowLayout.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.evluation_five_commit, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotFiveFragment target = this.target;
    // target is nulled on the first unbind, so repeating the call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mFlowLayout = null;
    target.mButton = null;
  }
}
