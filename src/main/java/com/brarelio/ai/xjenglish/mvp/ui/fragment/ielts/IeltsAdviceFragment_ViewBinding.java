/*
 * Connects the thirteen view fields of IeltsAdviceFragment to views found under a root view, and
 * clears them again in unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class IeltsAdviceFragment_ViewBinding implements Unbinder {
  private IeltsAdviceFragment target;

  @UiThread
  public IeltsAdviceFragment_ViewBinding(IeltsAdviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has the wrong type. The
    // quoted field name is used only in that error message.
    target.mTvAdviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_advice_title, "field 'mTvAdviceTitle'", TextView.class);
    target.mTvAdvicePart2Title = Utils.findRequiredViewAsType(source, R.id.tv_advice_part2_title, "field 'mTvAdvicePart2Title'", TextView.class);
    target.mTvAdvicePart2Desc = Utils.findRequiredViewAsType(source, R.id.tv_advice_part2_desc, "field 'mTvAdvicePart2Desc'", TextView.class);
    target.mRvAdvicePart2Rv = Utils.findRequiredViewAsType(source, R.id.rv_advice_part2_rv, "field 'mRvAdvicePart2Rv'", RecyclerView.class);
    target.mLlAdvicePart2 = Utils.findRequiredViewAsType(source, R.id.ll_advice_part2, "field 'mLlAdvicePart2'", LinearLayout.class);
    target.mTvAdviceSampleTitle = Utils.findRequiredViewAsType(source, R.id.tv_advice_sample_title, "field 'mTvAdviceSampleTitle'", TextView.class);
    target.mTvAdviceSampleDesc = Utils.findRequiredViewAsType(source, R.id.tv_advice_sample_desc, "field 'mTvAdviceSampleDesc'", TextView.class);
    target.mLlAdvice = Utils.findRequiredViewAsType(source, R.id.ll_advice, "field 'mLlAdvice'", CardView.class);
    target.mScrollViewAdvice = Utils.findRequiredViewAsType(source, R.id.scroll_view_advice, "field 'mScrollViewAdvice'", ScrollView.class);
    target.mIvEmpt = Utils.findRequiredViewAsType(source, R.id.iv_empt, "field 'mIvEmpt'", ImageView.class);
    target.mTvEmptMess = Utils.findRequiredViewAsType(source, R.id.tv_empt_mess, "field 'mTvEmptMess'", TextView.class);
    target.mBtEmptButton = Utils.findRequiredViewAsType(source, R.id.bt_empt_button, "field 'mBtEmptButton'", Button.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsAdviceFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    // Nulling these is what makes the fragment's checks on mLlAdvice and mCardView skip view
    // updates that arrive after unbind.
    target.mTvAdviceTitle = null;
    target.mTvAdvicePart2Title = null;
    target.mTvAdvicePart2Desc = null;
    target.mRvAdvicePart2Rv = null;
    target.mLlAdvicePart2 = null;
    target.mTvAdviceSampleTitle = null;
    target.mTvAdviceSampleDesc = null;
    target.mLlAdvice = null;
    target.mScrollViewAdvice = null;
    target.mIvEmpt = null;
    target.mTvEmptMess = null;
    target.mBtEmptButton = null;
    target.mCardView = null;
  }
}
