/*
 * Connects an IeltsWordCardActivity to the views of its layout and later lets go of them. The
 * constructor looks up each view by resource id under a root view, checks its type and stores it
 * in a field of the activity. unbind clears those same fields and drops the activity reference. It
 * can succeed only once after construction.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView;
import com.brarelio.cardstackview.CardStackView;
import com.tencent.liteav.demo.play.R;

public class IeltsWordCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which marks the binding as
   * released.
   */
  private IeltsWordCardActivity target;

  /**
   * Must run on the UI thread. source is the view tree searched for every id below.
   */
  @UiThread
  public IeltsWordCardActivity_ViewBinding(IeltsWordCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // quoted text names the field in that error. A layout missing any of these views therefore
    // fails here instead of leaving a null field.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mActivityTitle = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.tv_activity_title, "field 'mActivityTitle'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mCardStackView = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.card_stack_view, "field 'mCardStackView'", CardStackView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLastWordButton = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.rl_button_last_word, "field 'mLastWordButton'", RelativeLayout.class);
    target.mNextWordButton = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.rl_button_next_word, "field 'mNextWordButton'", RelativeLayout.class);
    target.mTextViewNextWord = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.tv_next_word, "field 'mTextViewNextWord'", TextView.class);
    target.mLayoutRecord = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.layout_recording, "field 'mLayoutRecord'", RelativeLayout.class);
    target.volumeView = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.volume_view, "field 'volumeView'", VolumeView.class);
    target.mMicButton = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.button_record_start, "field 'mMicButton'", ImageView.class);
    target.mTextViewRecorderHint = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.tv_recording_hint, "field 'mTextViewRecorderHint'", TextView.class);
    target.mLayoutReplay = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.rl_replay_layout, "field 'mLayoutReplay'", RelativeLayout.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.button_play, "field 'mPlayButton'", ImageView.class);
    target.mIeltsReset = Utils.findRequiredViewAsType(source, com.brarelio.ai.xjenglish.R.id.iv_ielts_reset, "field 'mIeltsReset'", ImageView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    IeltsWordCardActivity target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds references to the released view tree. Any later use
    // of these fields sees null.
    target.mImageViewBack = null;
    target.mActivityTitle = null;
    target.mLayoutRoot = null;
    target.mCardStackView = null;
    target.mLayoutBottom = null;
    target.mLastWordButton = null;
    target.mNextWordButton = null;
    target.mTextViewNextWord = null;
    target.mLayoutRecord = null;
    target.volumeView = null;
    target.mMicButton = null;
    target.mTextViewRecorderHint = null;
    target.mLayoutReplay = null;
    target.mPlayButton = null;
    target.mIeltsReset = null;
  }
}
