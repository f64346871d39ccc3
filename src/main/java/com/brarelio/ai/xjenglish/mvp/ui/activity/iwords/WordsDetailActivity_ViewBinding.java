/*
 * Wires the views of a words detail screen into fields of the activity and clears them again. The
 * constructor looks up eighteen views by resource ID in the given root view. It assigns each one,
 * cast to its declared type, to a field of the target, and unbind sets the same fields back to
 * null. The constructor must run on the UI thread after the layout is inflated, and unbind may run
 * only once per binding.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

/**
 * Holds the bound activity. The reference also records state: it is non-null while the bindings
 * are live and null once unbind has run.
 */
public class WordsDetailActivity_ViewBinding implements Unbinder {
  private WordsDetailActivity target;

  @UiThread
  public WordsDetailActivity_ViewBinding(WordsDetailActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_words_detail_back, "field 'mImageViewBack'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_words_detail, "field 'mScrollView'", ScrollView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'mWebView'", WebView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_words_detail_title, "field 'mTextViewTitle'", TextView.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.rl_words_detial_comment, "field 'mLayoutComment'", RelativeLayout.class);
    target.mTextViewCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_words_comment_number, "field 'mTextViewCommentNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_words_detail_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutUserComment = Utils.findRequiredViewAsType(source, R.id.rl_words_detial_user_comment, "field 'mLayoutUserComment'", RelativeLayout.class);
    target.mEditTextComment = Utils.findRequiredViewAsType(source, R.id.edit_words_detail_user_comment, "field 'mEditTextComment'", EditText.class);
    target.mTextViewCommentEnter = Utils.findRequiredViewAsType(source, R.id.tv_words_detail_comment_enter, "field 'mTextViewCommentEnter'", TextView.class);
    target.mLayoutCommentBottom = Utils.findRequiredViewAsType(source, R.id.ll_words_detial_comment_bottom, "field 'mLayoutCommentBottom'", LinearLayout.class);
    target.mLayoutBottomComment = Utils.findRequiredViewAsType(source, R.id.rl_words_detail_bottom_comment, "field 'mLayoutBottomComment'", RelativeLayout.class);
    target.mLayoutBottomCommentIco = Utils.findRequiredViewAsType(source, R.id.rl_words_detail_click_comment_ico, "field 'mLayoutBottomCommentIco'", RelativeLayout.class);
    target.mLayoutBottomLike = Utils.findRequiredViewAsType(source, R.id.rl_words_detail_click_like, "field 'mLayoutBottomLike'", RelativeLayout.class);
    target.mImageViewLike = Utils.findRequiredViewAsType(source, R.id.iv_words_detail_like, "field 'mImageViewLike'", ImageView.class);
    // The like animation is a Lottie view, so the layout must declare that widget class at this ID
    // for the typed cast to succeed.
    target.mAnimationViewLike = Utils.findRequiredViewAsType(source, R.id.lav_words_detail_like, "field 'mAnimationViewLike'", LottieAnimationView.class);
    target.mTextViewBottomNumber = Utils.findRequiredViewAsType(source, R.id.tv_words_comment_bottom_number, "field 'mTextViewBottomNumber'", TextView.class);
    target.mLayoutBottomShare = Utils.findRequiredViewAsType(source, R.id.rl_words_detail_click_share, "field 'mLayoutBottomShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled. A second call then
    // finds null and throws IllegalStateException instead of silently repeating the work.
    WordsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding. Any field
    // added to the constructor needs a matching line here.
    target.mImageViewBack = null;
    target.mScrollView = null;
    target.mWebView = null;
    target.mTextViewTitle = null;
    target.mLayoutComment = null;
    target.mTextViewCommentNumber = null;
    target.mRecyclerView = null;
    target.mLayoutUserComment = null;
    target.mEditTextComment = null;
    target.mTextViewCommentEnter = null;
    target.mLayoutCommentBottom = null;
    target.mLayoutBottomComment = null;
    target.mLayoutBottomCommentIco = null;
    target.mLayoutBottomLike = null;
    target.mImageViewLike = null;
    target.mAnimationViewLike = null;
    target.mTextViewBottomNumber = null;
    target.mLayoutBottomShare = null;
  }
}
