/*
 * Generated view binding that fills the five view fields of ShareMyRankingActivity from a source
 * view and clears them on unbind. It is built on the UI thread, and each instance may be unbound
 * only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class ShareMyRankingActivity_ViewBinding implements Unbinder {
  private ShareMyRankingActivity target;

  @UiThread
  public ShareMyRankingActivity_ViewBinding(ShareMyRankingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails here rather than later with a null.
    target.mSpokenitemListBack = Utils.findRequiredViewAsType(source, R.id.spokenitem_list_back, "field 'mSpokenitemListBack'", ImageView.class);
    target.mSpokenitemListTitle = Utils.findRequiredViewAsType(source, R.id.spokenitem_list_title, "field 'mSpokenitemListTitle'", RelativeLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, com.tencent.liteav.demo.play.R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMyRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail with the exception above
    // instead of passing silently.
    this.target = null;

    target.mSpokenitemListBack = null;
    target.mSpokenitemListTitle = null;
    target.mLinearLayout = null;
    target.mShareIv = null;
    target.mRootLayout = null;
  }
}
