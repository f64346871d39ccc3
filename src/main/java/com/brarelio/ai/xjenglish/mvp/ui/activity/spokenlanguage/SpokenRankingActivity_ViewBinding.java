/*
 * Connects the view fields of SpokenRankingActivity to views in a source view tree and later
 * releases them, as a ButterKnife Unbinder. The constructor looks up all 25 ids with
 * Utils.findRequiredViewAsType. That lookup throws when an id is missing or the view has another
 * type, and names the field in the message. unbind nulls the same fields and the target reference,
 * and it can run only once; a second call throws IllegalStateException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyCircleImageView;
import com.brarelio.ai.xjenglish.mvp.ui.view.NoScrollListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A non-null target marks the bindings as live; unbind sets it to null.
 */
public class SpokenRankingActivity_ViewBinding implements Unbinder {
  private SpokenRankingActivity target;

  /**
   * This must run on the UI thread. When an activity is bound, ButterKnife passes the window's
   * decor view as source, so every id below must be in the inflated layout.
   */
  @UiThread
  public SpokenRankingActivity_ViewBinding(SpokenRankingActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception message when a lookup fails; the
    // class argument drives the cast.
    target.mSpokenitemListBack = Utils.findRequiredViewAsType(source, R.id.spokenitem_list_back, "field 'mSpokenitemListBack'", ImageView.class);
    target.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
    target.mSpokenitemListTitle = Utils.findRequiredViewAsType(source, R.id.spokenitem_list_title, "field 'mSpokenitemListTitle'", RelativeLayout.class);
    target.mJiangbei = Utils.findRequiredViewAsType(source, R.id.jiangbei, "field 'mJiangbei'", ImageView.class);
    target.mThisWeekSore = Utils.findRequiredViewAsType(source, R.id.this_week_sore, "field 'mThisWeekSore'", TextView.class);
    target.mSortHeaderLayout = Utils.findRequiredViewAsType(source, R.id.sort_header_layout, "field 'mSortHeaderLayout'", RelativeLayout.class);
    target.mNum1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'mNum1'", TextView.class);
    target.mPhoto1 = Utils.findRequiredViewAsType(source, R.id.photo1, "field 'mPhoto1'", MyCircleImageView.class);
    target.mName1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'mName1'", TextView.class);
    target.mStartIv1 = Utils.findRequiredViewAsType(source, R.id.start_iv1, "field 'mStartIv1'", ImageView.class);
    target.mStartNum1 = Utils.findRequiredViewAsType(source, R.id.start_num1, "field 'mStartNum1'", TextView.class);
    target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relative_layout1, "field 'mRelativeLayout1'", RelativeLayout.class);
    // num2 is bound as an ImageView while num1 is a TextView, so the layout must declare them that
    // way.
    target.mNum2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'mNum2'", ImageView.class);
    target.mPhoto2 = Utils.findRequiredViewAsType(source, R.id.photo2, "field 'mPhoto2'", MyCircleImageView.class);
    target.mLebal = Utils.findRequiredViewAsType(source, R.id.lebal, "field 'mLebal'", TextView.class);
    target.mName2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2'", TextView.class);
    target.mStartIv2 = Utils.findRequiredViewAsType(source, R.id.start_iv2, "field 'mStartIv2'", ImageView.class);
    target.mStartNum2 = Utils.findRequiredViewAsType(source, R.id.start_num2, "field 'mStartNum2'", TextView.class);
    target.mRelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relative_layout2, "field 'mRelativeLayout2'", RelativeLayout.class);
    target.mNoScrollListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mNoScrollListView'", NoScrollListView.class);
    target.mSortContainerRoot = Utils.findRequiredViewAsType(source, R.id.sort_container_root, "field 'mSortContainerRoot'", LinearLayout.class);
    target.mNodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'mNodata'", ImageView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpokenRankingActivity target = this.target;
    // Reading target into a local first lets a second unbind fail here with a clear message rather
    // than with a NullPointerException below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be released while the activity object
    // lives on.
    target.mSpokenitemListBack = null;
    target.mShareIv = null;
    target.mSpokenitemListTitle = null;
    target.mJiangbei = null;
    target.mThisWeekSore = null;
    target.mSortHeaderLayout = null;
    target.mNum1 = null;
    target.mPhoto1 = null;
    target.mName1 = null;
    target.mStartIv1 = null;
    target.mStartNum1 = null;
    target.mRelativeLayout1 = null;
    target.mNum2 = null;
    target.mPhoto2 = null;
    target.mLebal = null;
    target.mName2 = null;
    target.mStartIv2 = null;
    target.mStartNum2 = null;
    target.mRelativeLayout2 = null;
    target.mNoScrollListView = null;
    target.mSortContainerRoot = null;
    target.mNodata = null;
    target.noDataLayout = null;
    target.mScrollView = null;
    target.mSmartRefreshLayout = null;
  }
}
