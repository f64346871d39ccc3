/*
 * Lists red-book report questions passed in the "bean" argument and plays each question's audio
 * when its speaker icon is tapped. One MediaPlayer is created in onActivityCreated and released in
 * onDestroyView. playUrl prepares it asynchronously, onPrepared starts it, animates the tapped
 * icon and requests transient audio focus. stopPlayback undoes all three: it stops the player,
 * restores the icon and abandons focus. It runs on completion, on pause, when the fragment stops
 * being visible to the user, and when focus is lost.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RedBookReportAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;

public class RedBookReportFragment extends Fragment implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {

  private RecyclerView recyclerView;
  private RedBookReportAdapter adapter;
  private ArrayList<RedBookQuestBean> beans;
  private ImageView emptyImage;
  private MediaPlayer mediaPlayer;
  /**
   * The speaker icon of the row now playing; resetVoiceIcon sets it back to null, so only one row
   * animates at a time.
   */
  private LottieAnimationView voiceIcon;
  /**
   * Becomes true once the player exists, so the visibility callback does not stop playback before
   * setup.
   */
  private boolean created = false;
  private AudioManager audioManager;

  /**
   * Stops playback only on full or transient focus loss while audio is playing; ducking and
   * regaining focus are ignored.
   */
  private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        //可与其他声音同时播放，不处理
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        //失去焦点，停止播放
        if (mediaPlayer.isPlaying()) {
          stopPlayback();
          break;
        }

        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        //暂时失去焦点，同样停止播放
        if (mediaPlayer.isPlaying()) {
          stopPlayback();
          break;
        }
        break;
      case AudioManager.AUDIOFOCUS_GAIN:
        //重新获得焦点，不处理
        break;
      default:
        break;
    }
  };

  /**
   * Fetches the AudioManager lazily from the given context. A null context throws
   * NullPointerException inside the try, which is caught and printed.
   */
  private void requestAudioFocus(Context context) {
    try {
      if (audioManager == null) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      }
      audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Safe to call when nothing plays or after the player is released, because the icon and focus
   * steps run even with a null player.
   */
  public void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
    }
    resetVoiceIcon();
    abandonAudioFocus();
  }

  /**
   * reset returns the player to its idle state, so a new data source is accepted even after an
   * earlier track. prepareAsync returns at once, and playback begins in onPrepared.
   */
  public void playUrl(String url) {
    try {
      mediaPlayer.reset();
      mediaPlayer.setDataSource(url);
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Clearing the reference makes later resets and animation calls leave this row's icon alone.
   */
  public void resetVoiceIcon() {
    if (voiceIcon != null) {
      voiceIcon.setImageResource(R.mipmap.ico_redbook_laba);
      voiceIcon = null;
    }
  }

  public void startVoiceAnimation() {
    if (voiceIcon != null) {
      voiceIcon.setAnimation("redbook/voiceplay.json");
      voiceIcon.loop(true);
      voiceIcon.playAnimation();
    }
  }

  public void abandonAudioFocus() {
    if (audioManager != null) {
      audioManager.abandonAudioFocus(focusListener);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_red_book_report, container, false);
  }

  @Override @SensorsDataInstrumented
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recyclerView);
    emptyImage = view.findViewById(R.id.iv_empt);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    created = true;
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnPreparedListener(this);
    // With a null or empty list, only the empty image is shown and no click listener is attached.
    beans = getArguments().getParcelableArrayList("bean");
    if (beans != null && beans.size() > 0) {
      emptyImage.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      adapter = new RedBookReportAdapter(beans);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          if (view.getId() == R.id.iv_laba) {
            if (mediaPlayer.isPlaying()) {
              stopPlayback();
            }
            // Assigned after stopPlayback, which clears voiceIcon. In the other order, the new
            // icon would be lost and would never animate.
            voiceIcon = (LottieAnimationView) view;
            playUrl(((RedBookQuestBean) adapter.getData().get(position)).getAudioUrl());
          }
        }
      });
    } else {
      emptyImage.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override public void onPause() {
    super.onPause();
    stopPlayback();
  }

  /**
   * Release frees the native player. Nulling it makes the stopPlayback null check skip it
   * afterwards.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    stopPlayback();
  }

  /**
   * Starts the audio and the looping animation of the icon saved at tap time, then asks for focus
   * so other apps can react.
   */
  @Override public void onPrepared(MediaPlayer mp) {
    if (mediaPlayer != null) {
      mediaPlayer.start();
      startVoiceAnimation();
    }
    requestAudioFocus(getContext());
  }

  @Override @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only a change to invisible stops audio, and only after onActivityCreated has run.
    if (!isVisibleToUser && created) {
      stopPlayback();
    }
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  @Override @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }
}
