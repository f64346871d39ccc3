/*
 * Binds the history screen's eight view fields to their layout views by id. If a required view is
 * missing or has the wrong type, the lookup fails with a message naming the field. unbind nulls
 * every bound field and works only once: it clears the target reference first, so a second call
 * throws IllegalStateException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class EvluationHistoryActivity_ViewBinding implements Unbinder {
  private EvluationHistoryActivity target;

  /**
   * Binding happens at once in the constructor; source is the root view that is searched. Every
   * field listed here must exist in the inflated layout.
   */
  @UiThread
  public EvluationHistoryActivity_ViewBinding(EvluationHistoryActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_evluation_history_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_evluation_history_title, "field 'mTextViewTitle'", TextView.class);
    target.mImageViewBg = Utils.findRequiredViewAsType(source, R.id.iv_evluation_history_bg, "field 'mImageViewBg'", ImageView.class);
    target.mTextViewCiShu = Utils.findRequiredViewAsType(source, R.id.evluation_history_cishu, "field 'mTextViewCiShu'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srfl_evluation_history_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_evluation_history_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutNull = Utils.findRequiredViewAsType(source, R.id.evluation_history_null, "field 'mRelativeLayoutNull'", RelativeLayout.class);
    target.mButtonGo = Utils.findRequiredViewAsType(source, R.id.btn_evluation_history, "field 'mButtonGo'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this method. The target is cleared before the
   * fields, so a repeated call is detected.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvluationHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read null, which is what its null checks guard
    // against.
    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mImageViewBg = null;
    target.mTextViewCiShu = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRelativeLayoutNull = null;
    target.mButtonGo = null;
  }
}
