/*
 * Binds the five views of the words list screen into the activity's fields by resource ID and sets
 * them back to null on unbind. A lookup throws if its view is missing or has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

/**
 * unbind clears this target reference, which is how a repeated call is detected.
 */
public class WordsListActivity_ViewBinding implements Unbinder {
  private WordsListActivity target;

  @UiThread
  public WordsListActivity_ViewBinding(WordsListActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.words_list_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_words_list_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewNote = Utils.findRequiredViewAsType(source, R.id.tv_words_note, "field 'mTextViewNote'", TextView.class);
    // The tab strip and the pager are app-specific widget classes, so the layout must declare
    // exactly those classes at these IDs for the typed lookup to succeed.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.words_list_viewPagerTab, "field 'mTabLayout'", FontSmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.words_list_viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind finds null at the check above and throws.
    this.target = null;

    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mTextViewNote = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
