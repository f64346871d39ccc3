/*
 * Fills the fragment's thirteen view fields from the inflated layout and clears them again on
 * unbind. Each lookup expects the view to exist with the stated type, and the field name appears
 * in the error text if it does not. Clearing the fields is what lets the fragment's null checks on
 * the scroll view and the answer bar detect views that are no longer bound.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IeltsReviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; that null marks the binding as already cleared.
   */
  private IeltsReviewFragment target;

  @UiThread
  public IeltsReviewFragment_ViewBinding(IeltsReviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if a view is missing or of the wrong type, rather
    // than leaving a null field.
    target.mTvPartOneTitle = Utils.findRequiredViewAsType(source, R.id.tv_part_one_title, "field 'mTvPartOneTitle'", TextView.class);
    target.mRvPartOneRv = Utils.findRequiredViewAsType(source, R.id.rv_part_one_rv, "field 'mRvPartOneRv'", RecyclerView.class);
    target.mTvPartTwoTitle = Utils.findRequiredViewAsType(source, R.id.tv_part_two_title, "field 'mTvPartTwoTitle'", TextView.class);
    target.mTvPartTwoDesc = Utils.findRequiredViewAsType(source, R.id.tv_part_two_desc, "field 'mTvPartTwoDesc'", TextView.class);
    target.mRvPartTwoRv = Utils.findRequiredViewAsType(source, R.id.rv_part_two_rv, "field 'mRvPartTwoRv'", RecyclerView.class);
    target.mCtvPartTwoAvatar = Utils.findRequiredViewAsType(source, R.id.ctv_part_two_avatar, "field 'mCtvPartTwoAvatar'", CircleImageView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_part2, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mTvPartTwoAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_part_two_answer_time, "field 'mTvPartTwoAnswerTime'", TextView.class);
    target.mRlPartTwoAnswer = Utils.findRequiredViewAsType(source, R.id.rl_part_two_answer, "field 'mRlPartTwoAnswer'", RelativeLayout.class);
    target.mTvPartThreeTitle = Utils.findRequiredViewAsType(source, R.id.tv_part_three_title, "field 'mTvPartThreeTitle'", TextView.class);
    target.mRvPartThreeRv = Utils.findRequiredViewAsType(source, R.id.rv_part_three_rv, "field 'mRvPartThreeRv'", RecyclerView.class);
    target.mBtButton = Utils.findRequiredViewAsType(source, R.id.bt_button, "field 'mBtButton'", Button.class);
    target.mScrollViewReview = Utils.findRequiredViewAsType(source, R.id.scroll_view_review, "field 'mScrollViewReview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsReviewFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set to null here, releasing the views and making the
    // fragment's null checks take effect.
    target.mTvPartOneTitle = null;
    target.mRvPartOneRv = null;
    target.mTvPartTwoTitle = null;
    target.mTvPartTwoDesc = null;
    target.mRvPartTwoRv = null;
    target.mCtvPartTwoAvatar = null;
    target.mLottieAnimationView = null;
    target.mTvPartTwoAnswerTime = null;
    target.mRlPartTwoAnswer = null;
    target.mTvPartThreeTitle = null;
    target.mRvPartThreeRv = null;
    target.mBtButton = null;
    target.mScrollViewReview = null;
  }
}
