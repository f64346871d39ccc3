/*
 * Butter Knife view binding for IeltsShareCardActivity: the constructor finds each bound view in
 * the source view and assigns it to the matching activity field, and unbind clears them again.
 * findRequiredViewAsType fails at bind time if an id is missing or its view has another type,
 * naming the field in its message, so the layout and the @BindView declarations must stay in step.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class IeltsShareCardActivity_ViewBinding implements Unbinder {
  private IeltsShareCardActivity target;

  /**
   * Runs on the UI thread; the cast type for each field must match the declared field type in the
   * activity.
   */
  @UiThread
  public IeltsShareCardActivity_ViewBinding(IeltsShareCardActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_ielts_share_back, "field 'mImageViewBack'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ielts_share_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_ielts_share, "field 'mLayout'", LinearLayout.class);
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.civ_ielts_share_avatar, "field 'mCircleImageView'", CircleImageView.class);
    target.mTextViewReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_ielts_report_title, "field 'mTextViewReportTitle'", TextView.class);
    target.mTextViewReport = Utils.findRequiredViewAsType(source, R.id.tv_ielts_share_report, "field 'mTextViewReport'", TextView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.tv_ielts_share_desc, "field 'mTextViewDesc'", TextView.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.tv_ielts_share_time, "field 'mTextViewTime'", TextView.class);
    target.mLayoutCancal = Utils.findRequiredViewAsType(source, R.id.rl_ielts_share_cancel, "field 'mLayoutCancal'", RelativeLayout.class);
    target.mImageViewWeChat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'mImageViewWeChat'", ImageView.class);
    target.mImageViewFriends = Utils.findRequiredViewAsType(source, R.id.iv_share_friend, "field 'mImageViewFriends'", ImageView.class);
    target.mImageViewQQ = Utils.findRequiredViewAsType(source, R.id.iv_share_qq, "field 'mImageViewQQ'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsShareCardActivity target = this.target;
    // A second unbind throws instead of silently repeating; the binding drops its own reference to
    // the activity before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the view hierarchy be released after unbinding; any later use of
    // these fields in the activity sees null.
    target.mImageViewBack = null;
    target.mScrollView = null;
    target.mLayout = null;
    target.mCircleImageView = null;
    target.mTextViewReportTitle = null;
    target.mTextViewReport = null;
    target.mTextViewDesc = null;
    target.mTextViewTime = null;
    target.mLayoutCancal = null;
    target.mImageViewWeChat = null;
    target.mImageViewFriends = null;
    target.mImageViewQQ = null;
  }
}
