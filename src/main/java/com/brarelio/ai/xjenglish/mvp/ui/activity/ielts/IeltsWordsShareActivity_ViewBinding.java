/*
 * Binds eleven views from IeltsWordsShareActivity's layout to the activity's fields, and later
 * clears them. The constructor looks up each view by resource id inside the given source view and
 * assigns it to the matching field. unbind nulls the same fields. The stored target is the only
 * shared state: the constructor sets it, and the first unbind clears it, so any second unbind call
 * fails.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class IeltsWordsShareActivity_ViewBinding implements Unbinder {
  private IeltsWordsShareActivity target;

  /**
   * Must run on the UI thread. Each lookup's description string names the field in the exception
   * raised when source lacks that id, so a missing view stops construction.
   */
  @UiThread
  public IeltsWordsShareActivity_ViewBinding(IeltsWordsShareActivity target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", ScrollView.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mImageViewBack'", ImageView.class);
    target.mImageViewShare = Utils.findRequiredViewAsType(source, R.id.image_share, "field 'mImageViewShare'", TextView.class);
    target.mTextViewTest = Utils.findRequiredViewAsType(source, R.id.text_test, "field 'mTextViewTest'", TextView.class);
    target.mTextViewAgain = Utils.findRequiredViewAsType(source, R.id.text_again, "field 'mTextViewAgain'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mConFinish = Utils.findRequiredViewAsType(source, R.id.con_finish, "field 'mConFinish'", ConstraintLayout.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRlShare'", RelativeLayout.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must still call this version so these
   * fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    IeltsWordsShareActivity target = this.target;
    // After the first unbind, target is null, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's lookups one for one, so any field bound there must also
    // be cleared here.
    target.mLayoutRoot = null;
    target.mImageViewBack = null;
    target.mImageViewShare = null;
    target.mTextViewTest = null;
    target.mTextViewAgain = null;
    target.mTvName = null;
    target.mTvCourse = null;
    target.mConFinish = null;
    target.mLlShare = null;
    target.mRlShare = null;
    target.mTvFinish = null;
  }
}
