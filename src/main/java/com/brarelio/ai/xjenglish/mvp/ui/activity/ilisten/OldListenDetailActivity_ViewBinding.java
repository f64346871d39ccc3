/*
 * Binds the activity's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, which throws if
 * the view is missing or of another type, naming the field in the message. unbind nulls every
 * field and can succeed only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class OldListenDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OldListenDetailActivity target;

  @UiThread
  public OldListenDetailActivity_ViewBinding(OldListenDetailActivity target, View source) {
    this.target = target;

    // Each lookup assigns straight into the activity's field, so those fields must not be private.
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
    target.mLayoutDataLoading = Utils.findRequiredViewAsType(source, R.id.rl_ilisten_detail_data_loading, "field 'mLayoutDataLoading'", RelativeLayout.class);
    target.mAnimationViewLoading = Utils.findRequiredViewAsType(source, R.id.lav_ilisten_detail_data_loading, "field 'mAnimationViewLoading'", LottieAnimationView.class);
    target.mLayoutDataLoadFail = Utils.findRequiredViewAsType(source, R.id.rl_ilisten_detail_data_load_fail, "field 'mLayoutDataLoadFail'", RelativeLayout.class);
    target.mButtonDataLoadFail = Utils.findRequiredViewAsType(source, R.id.bt_ilisten_detail_data_load_fail, "field 'mButtonDataLoadFail'", Button.class);
    target.mLayoutDataLoadSuccess = Utils.findRequiredViewAsType(source, R.id.rl_ilisten_detail_data_load_success, "field 'mLayoutDataLoadSuccess'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldListenDetailActivity target = this.target;
    // A second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the check above catches any later call.
    this.target = null;

    // After this the activity's views are null, so code that can still run, such as timer-driven
    // progress updates, must check them before use.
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
    target.mLayoutDataLoading = null;
    target.mAnimationViewLoading = null;
    target.mLayoutDataLoadFail = null;
    target.mButtonDataLoadFail = null;
    target.mLayoutDataLoadSuccess = null;
  }
}
