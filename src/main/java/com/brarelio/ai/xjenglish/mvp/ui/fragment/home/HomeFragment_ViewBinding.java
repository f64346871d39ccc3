/*
 * Binds HomeFragment's five view fields from an inflated layout and clears them on unbind. The
 * constructor looks up each id in source and casts the view to the field's type. It fails if the
 * view is missing or of another type, naming the field in the message. unbind nulls every field
 * and may run only once per binding.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mRecyclerViewContent = Utils.findRequiredViewAsType(source, R.id.rv_main_content, "field 'mRecyclerViewContent'", RecyclerView.class);
    target.mRecyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.rv_main_bottom, "field 'mRecyclerViewBottom'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.rl_main_title, "field 'mTitle'", RelativeLayout.class);
    target.mMyImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_my, "field 'mMyImageView'", ImageView.class);
    target.mFindImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_explore, "field 'mFindImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewContent = null;
    target.mRecyclerViewBottom = null;
    target.mTitle = null;
    target.mMyImageView = null;
    target.mFindImageView = null;
  }
}
