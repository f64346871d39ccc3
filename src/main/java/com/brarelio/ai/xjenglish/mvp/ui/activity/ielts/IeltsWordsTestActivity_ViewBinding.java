/*
 * Finds the activity's four views by id in the given source view and assigns them to its fields;
 * unbind nulls those fields again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class IeltsWordsTestActivity_ViewBinding implements Unbinder {
  private IeltsWordsTestActivity target;

  @UiThread
  public IeltsWordsTestActivity_ViewBinding(IeltsWordsTestActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageViewBack'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_test, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mTextViewNumber = Utils.findRequiredViewAsType(source, R.id.text_words_number, "field 'mTextViewNumber'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_memory_words, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsWordsTestActivity target = this.target;
    // Because the target is nulled below, a second unbind call throws instead of silently clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mProgressBar = null;
    target.mTextViewNumber = null;
    target.mViewPager = null;
  }
}
