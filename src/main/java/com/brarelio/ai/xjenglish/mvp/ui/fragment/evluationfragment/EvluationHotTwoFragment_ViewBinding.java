/*
 * Links each @BindView field of EvluationHotTwoFragment to the view with the matching id inside
 * the inflated layout, and clears those links again. The constructor looks up all seventeen views
 * in the source view, and unbind sets the same fields back to null. After one unbind the binding
 * is spent, and a second call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;

public class EvluationHotTwoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks that the bindings were already cleared.
   */
  private EvluationHotTwoFragment target;

  @UiThread
  public EvluationHotTwoFragment_ViewBinding(EvluationHotTwoFragment target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException that names the quoted field if the id is
    // missing from the layout or the view has a different type.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_two_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_two_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mCardView1 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card1, "field 'mCardView1'", CardView.class);
    target.mCardView2 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card2, "field 'mCardView2'", CardView.class);
    target.mCardView3 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card3, "field 'mCardView3'", CardView.class);
    target.mImageViewCard1AndCard2 = Utils.findRequiredViewAsType(source, R.id.card1_and_card2, "field 'mImageViewCard1AndCard2'", ImageView.class);
    target.mImageViewCard3AndCard4 = Utils.findRequiredViewAsType(source, R.id.card3_and_card4, "field 'mImageViewCard3AndCard4'", ImageView.class);
    target.mImageViewCard4 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card4, "field 'mImageViewCard4'", ImageView.class);
    target.mImageOne = Utils.findRequiredViewAsType(source, R.id.evluation_two_image1, "field 'mImageOne'", ImageView.class);
    target.mImageTwo = Utils.findRequiredViewAsType(source, R.id.evluation_two_image2, "field 'mImageTwo'", ImageView.class);
    target.mImageThree = Utils.findRequiredViewAsType(source, R.id.evluation_two_image3, "field 'mImageThree'", ImageView.class);
    target.mCheckOne = Utils.findRequiredViewAsType(source, R.id.evluation_two_check1, "field 'mCheckOne'", RelativeLayout.class);
    target.mCheckTwo = Utils.findRequiredViewAsType(source, R.id.evluation_two_check2, "field 'mCheckTwo'", RelativeLayout.class);
    target.mCheckThree = Utils.findRequiredViewAsType(source, R.id.evluation_two_check3, "field 'mCheckThree'", RelativeLayout.class);
    target.mCheckView1 = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView1'", LottieAnimationView.class);
    target.mCheckView2 = Utils.findRequiredViewAsType(source, R.id.check_view2, "field 'mCheckView2'", LottieAnimationView.class);
    target.mCheckView3 = Utils.findRequiredViewAsType(source, R.id.check_view3, "field 'mCheckView3'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotTwoFragment target = this.target;
    // A second unbind throws instead of silently clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be garbage-collected after the fragment's view is
    // destroyed while the fragment object lives on.
    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mCardView1 = null;
    target.mCardView2 = null;
    target.mCardView3 = null;
    target.mImageViewCard1AndCard2 = null;
    target.mImageViewCard3AndCard4 = null;
    target.mImageViewCard4 = null;
    target.mImageOne = null;
    target.mImageTwo = null;
    target.mImageThree = null;
    target.mCheckOne = null;
    target.mCheckTwo = null;
    target.mCheckThree = null;
    target.mCheckView1 = null;
    target.mCheckView2 = null;
    target.mCheckView3 = null;
  }
}
