/*
 * Binds the views of the topic node screen to fields of the given activity, and later clears them.
 * The constructor looks up each required view in the source root by id, casts it to the field's
 * type and stores it on the activity. unbind() then sets the stored activity and every one of
 * those fields to null. It can run only once per binding; a second call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class RedBookTopicNodeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null means the bindings were already cleared.
   */
  private RedBookTopicNodeActivity target;

  @UiThread
  public RedBookTopicNodeActivity_ViewBinding(RedBookTopicNodeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is not in the source view or the view has another type.
    // The quoted field name is only used in that failure's message.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTextViewTopic'", TextView.class);
    target.mTextViewTotalJingDou = Utils.findRequiredViewAsType(source, R.id.tv_total_jingdou, "field 'mTextViewTotalJingDou'", TextView.class);
    target.mTextViewJingDou = Utils.findRequiredViewAsType(source, R.id.tv_jingdou, "field 'mTextViewJingDou'", TextView.class);
    target.mTextViewJuZi = Utils.findRequiredViewAsType(source, R.id.tv_juzi, "field 'mTextViewJuZi'", TextView.class);
    target.mTextViewZhengFu = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'mTextViewZhengFu'", TextView.class);
    target.mLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_next, "field 'mLayoutNext'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.list_viewPagerTab, "field 'mTabLayout'", FontSmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.list_viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedBookTopicNodeActivity target = this.target;
    // This guard makes unbind single-use, so a repeated call is reported rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity even while its fields are being nulled.
    this.target = null;

    target.mImageViewBack = null;
    target.mTextViewTopic = null;
    target.mTextViewTotalJingDou = null;
    target.mTextViewJingDou = null;
    target.mTextViewJuZi = null;
    target.mTextViewZhengFu = null;
    target.mLayoutNext = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
