/*
 * Connects and disconnects the six @BindView fields of WordsCardFragment. The constructor looks up
 * each id in the given root view and casts it to the field's type, and unbind clears those fields
 * and drops the fragment reference.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class WordsCardFragment_ViewBinding implements Unbinder {
  private WordsCardFragment fragment;

  @UiThread
  public WordsCardFragment_ViewBinding(WordsCardFragment fragment, View source) {
    this.fragment = fragment;

      fragment.mCardView = Utils.findRequiredViewAsType(source, R.id.cardview_card_view1, "field 'mCardView'", CardView.class);
      fragment.mImageView = Utils.findRequiredViewAsType(source, R.id.click_card_view1, "field 'mImageView'", ImageView.class);
      fragment.mCardView2 = Utils.findRequiredViewAsType(source, R.id.cardview_card_view2, "field 'mCardView2'", CardView.class);
      fragment.mImageView2 = Utils.findRequiredViewAsType(source, R.id.click_card_view2, "field 'mImageView2'", ImageView.class);
      fragment.mFloatingActionButtonLast = Utils.findRequiredViewAsType(source, R.id.last_button, "field 'mFloatingActionButtonLast'", ImageView.class);
      fragment.mFloatingActionButtonNext = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mFloatingActionButtonNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsCardFragment fragment = this.fragment;
    // A second unbind call throws because the first call cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.mCardView = null;
    fragment.mImageView = null;
    fragment.mCardView2 = null;
    fragment.mImageView2 = null;
    fragment.mFloatingActionButtonLast = null;
    fragment.mFloatingActionButtonNext = null;
  }
}
