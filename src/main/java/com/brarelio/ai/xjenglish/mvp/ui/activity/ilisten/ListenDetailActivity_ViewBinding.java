/*
 * Binds ten views of ListenDetailActivity by resource id. The constructor looks up each view in
 * `source`, checks its type and stores it in the matching field of the target. unbind clears the
 * same fields and drops the target, and a second unbind throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class ListenDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that bindings were already
   * cleared.
   */
  private ListenDetailActivity target;

  @UiThread
  public ListenDetailActivity_ViewBinding(ListenDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from `source` or the view has a
    // different type; the quoted field name is used in that error message.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_back, "field 'mImageViewBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTextViewMusicNowTime = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_nowtime, "field 'mTextViewMusicNowTime'", TextView.class);
    target.mTextViewMusicTotalTime = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_totaltime, "field 'mTextViewMusicTotalTime'", TextView.class);
    target.mImageViewMusicPlay = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_play, "field 'mImageViewMusicPlay'", ImageView.class);
    target.mImageViewMusicStop = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_stop, "field 'mImageViewMusicStop'", ImageView.class);
    target.mImageViewMusicLeft = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_left, "field 'mImageViewMusicLeft'", ImageView.class);
    target.mImageViewMusicRight = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_music_right, "field 'mImageViewMusicRight'", ImageView.class);
    target.mImageViewDescUp = Utils.findRequiredViewAsType(source, R.id.ilisten_detail_desc_up, "field 'mImageViewDescUp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenDetailActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a later call sees null and throws.
    this.target = null;

    // Nulling every field releases the views; after this, the target's view fields are null.
    target.mImageViewBack = null;
    target.mRecyclerView = null;
    target.mSeekBar = null;
    target.mTextViewMusicNowTime = null;
    target.mTextViewMusicTotalTime = null;
    target.mImageViewMusicPlay = null;
    target.mImageViewMusicStop = null;
    target.mImageViewMusicLeft = null;
    target.mImageViewMusicRight = null;
    target.mImageViewDescUp = null;
  }
}
