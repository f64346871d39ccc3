/*
 * Copies the views of an inflated layout into the fields of EvluationExerciseTwoFragment, and
 * later clears those fields. The constructor looks up every view by id in the source view and
 * requires each one to be present and of the stated type. The views include three images, three
 * cards, three check layouts, three Lottie check animations, a repeat icon, three card images and
 * a description label. unbind must come after the constructor and may run only once, because it
 * drops the target reference that it checks for.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationExerciseTwoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; null means unbind has already run.
   */
  private EvluationExerciseTwoFragment target;

  /**
   * Must run on the UI thread, with source being the root view that contains every id used below.
   */
  @UiThread
  public EvluationExerciseTwoFragment_ViewBinding(EvluationExerciseTwoFragment target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is missing or the view
    // has another type, so one bad layout id fails the whole binding.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_two_close, "field 'mImageViewClose'", ImageView.class);
    target.mImageOne = Utils.findRequiredViewAsType(source, R.id.evluation_two_image1, "field 'mImageOne'", ImageView.class);
    target.mImageTwo = Utils.findRequiredViewAsType(source, R.id.evluation_two_image2, "field 'mImageTwo'", ImageView.class);
    target.mImageThree = Utils.findRequiredViewAsType(source, R.id.evluation_two_image3, "field 'mImageThree'", ImageView.class);
    target.mCardView1 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card1, "field 'mCardView1'", CardView.class);
    target.mCardView2 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card2, "field 'mCardView2'", CardView.class);
    target.mCardView3 = Utils.findRequiredViewAsType(source, R.id.evluation_two_card3, "field 'mCardView3'", CardView.class);
    target.mCheckOne = Utils.findRequiredViewAsType(source, R.id.evluation_two_check1, "field 'mCheckOne'", RelativeLayout.class);
    target.mCheckTwo = Utils.findRequiredViewAsType(source, R.id.evluation_two_check2, "field 'mCheckTwo'", RelativeLayout.class);
    target.mCheckThree = Utils.findRequiredViewAsType(source, R.id.evluation_two_check3, "field 'mCheckThree'", RelativeLayout.class);
    target.mImageViewRepeace = Utils.findRequiredViewAsType(source, R.id.evluation_two_repeace, "field 'mImageViewRepeace'", ImageView.class);
    target.mCheckView1 = Utils.findRequiredViewAsType(source, R.id.evluation_two_checkView1, "field 'mCheckView1'", LottieAnimationView.class);
    target.mCheckView2 = Utils.findRequiredViewAsType(source, R.id.evluation_two_checkView2, "field 'mCheckView2'", LottieAnimationView.class);
    target.mCheckView3 = Utils.findRequiredViewAsType(source, R.id.evluation_two_checkView3, "field 'mCheckView3'", LottieAnimationView.class);
    // The ids are spelled differently from the field names, so a layout change must keep these
    // exact id spellings.
    target.mImageViewCard1andCard2 = Utils.findRequiredViewAsType(source, R.id.cad1_and_card2, "field 'mImageViewCard1andCard2'", ImageView.class);
    target.mImageViewCard3and4 = Utils.findRequiredViewAsType(source, R.id.card3_and_car4, "field 'mImageViewCard3and4'", ImageView.class);
    target.mImageViewCard4 = Utils.findRequiredViewAsType(source, R.id.car4, "field 'mImageViewCard4'", ImageView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.text_mic_desc, "field 'mTextViewDesc'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, so that the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvluationExerciseTwoFragment target = this.target;
    // A second unbind finds the target already null and throws, rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    target.mImageViewClose = null;
    target.mImageOne = null;
    target.mImageTwo = null;
    target.mImageThree = null;
    target.mCardView1 = null;
    target.mCardView2 = null;
    target.mCardView3 = null;
    target.mCheckOne = null;
    target.mCheckTwo = null;
    target.mCheckThree = null;
    target.mImageViewRepeace = null;
    target.mCheckView1 = null;
    target.mCheckView2 = null;
    target.mCheckView3 = null;
    target.mImageViewCard1andCard2 = null;
    target.mImageViewCard3and4 = null;
    target.mImageViewCard4 = null;
    target.mTextViewDesc = null;
  }
}
