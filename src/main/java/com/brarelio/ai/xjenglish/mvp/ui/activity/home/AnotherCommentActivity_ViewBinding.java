/*
 * Binds the back button, tab layout and pager of AnotherCommentActivity by id, checking each
 * view's class, and clears them in unbind. A missing id or a wrong class makes the constructor
 * throw, with the field named in the description string.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class AnotherCommentActivity_ViewBinding implements Unbinder {
  private AnotherCommentActivity target;

  @UiThread
  public AnotherCommentActivity_ViewBinding(AnotherCommentActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_another_comment_back,
        "field 'mImageViewBack'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.user_collection_viewPagerTab,
        "field 'mTabLayout'", FontSmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_another_comment, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnotherCommentActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Leaves all three view fields of the activity null after unbinding.
    target.mImageViewBack = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
