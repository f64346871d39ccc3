/*
 * Binds the eight views of the exam report screen onto an IeltsReportActivity and clears them
 * again, acting as a ButterKnife Unbinder. The constructor fills the activity's fields from the
 * source view. unbind nulls those fields and releases the activity, and it succeeds only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;

public class IeltsReportActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as spent.
   */
  private IeltsReportActivity target;

  @UiThread
  public IeltsReportActivity_ViewBinding(IeltsReportActivity target, View source) {
    this.target = target;

    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ielts_report_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.ielts_report_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.ielts_report_text_title, "field 'mTextViewTitle'", TextView.class);
    target.mImageViewShare = Utils.findRequiredViewAsType(source, R.id.ielts_report_share, "field 'mImageViewShare'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ielts_report_list_viewPagerTab, "field 'mTabLayout'", FontSmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ielts_report_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutPlan = Utils.findRequiredViewAsType(source, R.id.rl_report_plan, "field 'mLayoutPlan'", RelativeLayout.class);
    target.mTextViewPlan = Utils.findRequiredViewAsType(source, R.id.tv_report_plan, "field 'mTextViewPlan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsReportActivity target = this.target;
    // A second unbind throws here instead of clearing an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eight fields the constructor set. After this, code such as setReportInfo
    // must treat them as null.
    target.mLayoutTitle = null;
    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mImageViewShare = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLayoutPlan = null;
    target.mTextViewPlan = null;
  }
}
