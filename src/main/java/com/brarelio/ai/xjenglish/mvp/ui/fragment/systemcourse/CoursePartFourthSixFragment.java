/*
 * Runs one spoken-answer quiz question. It shows the prompt and the reference answer, records the
 * learner into a WAV file while a VoiceStreamConnection streams the audio for scoring, and reacts
 * to each score. It uploads scores through the host activity, plays a success or fail cue and a
 * star animation, or moves to the next page. The socket listener set up in initFragmentData drives
 * most state changes, and the click handlers from lazyLoad start and stop recordings. Recording,
 * the MediaPlayer, the AudioPlayer2 and audio focus share the recording flag, playMode and one
 * audioManager, and stopAll is the common teardown. The practice bean must be present before
 * initFragmentData, since paths and texts are built from it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.OpenRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePart5WaitDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import lanredex.Recorder;

public class CoursePartFourthSixFragment extends CourseBaseFragment implements MediaPlayer.OnCompletionListener, CountTimeProgressView.CountTimeListener, AudioPlayer2.AudioPlayerListener {
  @BindView(R.id.lav_course_part_six_answer_score) LottieAnimationView mAnimationViewAnswer;
  @BindView(R.id.tv_course_part_six_quest) TextView mTextViewQuest;
  @BindView(R.id.tv_course_part_six_answer) TextView mTextViewAnswer;
  @BindView(R.id.tv_course_part_six_sentquest) TextView mTextViewSentQuest;
  @BindView(R.id.iv_course_part_six_sentplay) ImageView mImageViewSentPlay;
  @BindView(R.id.iv_course_part_six_sentmic) ImageView mImageViewSentMic;
  @BindView(R.id.iv_course_part_six_mic) ImageView mImageViewMic;
  @BindView(R.id.iv_course_part_six_sentplaymic) ImageView mImageViewSentPlayMic;
  @BindView(R.id.rl_course_part_six_ys) RelativeLayout mLayoutYS;
  @BindView(R.id.rl_course_part_six_ys_sent) RelativeLayout mLayoutSent;
  @BindView(R.id.cpv_course_five_countTime) CountTimeProgressView mTimeProgressView;
  @BindView(R.id.tv_course_five_title) TextView mTextViewTitle;
  @BindView(R.id.rl_gobanck) RelativeLayout mLayoutGoBack;
  @BindView(R.id.rl_scroll_view) RelativeLayout mRelativeLayoutScrollView;
  @BindView(R.id.iv_course_five_back) ImageView mImageViewBack;
  @BindView(R.id.ys_cover_top) ImageView mImageViewCoverTop;
  @BindView(R.id.ys_cover_bottom) ImageView mImageViewCoverBottom;
  @BindView(R.id.scroll_view) NoScrollView mScrollView;

  /**
   * True from startRecording until stopRecording; the mic click handlers toggle on it, and
   * teardown paths check it so they stop only a live recording.
   */
  boolean recording = false;
  /**
   * Gates the icon resets in stopPlayback and onPlayComplete; no method in this class assigns it.
   */
  boolean sentReady = false;
  /**
   * 0 makes playAudioFile play the given file path; 1 makes it ignore the path and play a bundled
   * success or fail cue chosen by score. stopPlayback resets the sentence play icon only in mode
   * 0.
   */
  int playMode = 0;

  CoursePartFiveActivity activity;
  CoursePartFourBean.PracticeBean practiceBean;
  MediaPlayer mediaPlayer;
  AudioPlayer2 audioPlayer;
  /**
   * audioDir is the unzip directory holding the reference answer audio; audioPrefix is the zip
   * directory used as the prefix of the learner's recording paths.
   */
  String audioDir;
  String audioPrefix;
  AssetManager assetManager;
  /**
   * Built lazily in startRecording and set to null in stopRecording, so each recording gets a
   * fresh recorder bound to its own file path.
   */
  Recorder recorder;
  /**
   * For practice id 7 these become prefix + ".7_ys.wav" and prefix + ".7_yssent.wav".
   */
  String answerWavPath;
  String sentWavPath;

  /**
   * Counts the three one-shot layout measurements; updateCoverVisibility acts when it reaches 3.
   */
  int layoutCounter = 0;
  /**
   * The three heights are stored in dp after conversion from measured pixels.
   */
  int answerHeight;
  int animationHeight;
  int scrollHeight;
  /**
   * True when the content is taller than the scroll view; the touch listener and the score
   * handlers show the fade covers only then.
   */
  boolean coverEnabled;

  /**
   * Collects the question id and the scores that are sent through activity.uploadAnswers.
   */
  CoursePartTwoAnswer answer;
  /**
   * Starts true and is not changed in this class, so stopping a sentence recording returns before
   * the upload path.
   */
  boolean sentEnabled = true;
  CoursePartStopDialog stopDialog;

  VoiceStreamConnection voiceClient;
  VoiceConDialog voiceDialog;
  VoiceConnFailDialog connFailDialog;
  CoursePart5WaitDialog waitDialog;
  /**
   * Set and cleared by the socket callbacks; while false, the mic buttons show the connecting
   * dialog instead of recording.
   */
  boolean connected = false;

  @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_course_part_fourth_six, container, false);
  }

  @Override public void setupFragmentComponent(@NonNull AppComponent appComponent) {

  }

  /**
   * Only a Message with what == 0 is used, and its obj becomes the practice bean; what == 1 and
   * non-Message input are ignored.
   */
  @Override public void setData(@Nullable Object message) {
    if (null != message && message instanceof Message) {
      Message msg = (Message) message;
      switch (msg.what) {
        case 0:
          setPracticeBean(msg.obj);
          break;
        case 1:
          break;
      }
    }
  }

  @Override public void initFragmentData(Bundle savedInstanceState) {

    // A bean saved in onSaveInstanceState replaces the one from setData, so a recreated fragment
    // keeps its question.
    if (null != savedInstanceState) {
      practiceBean = savedInstanceState.getParcelable("mPracticeBean");
    }

    activity = (CoursePartFiveActivity) getActivity();
    waitDialog = new CoursePart5WaitDialog(getContext());
    mTextViewTitle.setText(activity.getCourseName() + "-Quiz");

    stopDialog = new CoursePartStopDialog(getContext());
    // "Go on" only closes the dialog; "exit" stops playback and recording first, then closes the
    // activity.
    stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
      @Override public void onGoOnClicked() {
        if (stopDialog.isShowing()) stopDialog.cancel();
      }

      @Override public void onExitClicked() {
        if (stopDialog.isShowing()) {
          stopDialog.cancel();
        }
        stopAll();
        activity.killMyself();
      }
    });
    // When the activity starts unzipping, the stop dialog is raised over this page.
    activity.setUnzipListener(new CoursePartFiveActivity.UnzipListener() {
      @Override public void onUnzipStart() {
        if (!stopDialog.isShowing()) stopDialog.show();
      }
    });

    mImageViewBack.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        if (!stopDialog.isShowing()) stopDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Going back stops audio and recording, leaves the countdown cancelled, and then asks the
    // activity for the previous page.
    mLayoutGoBack.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        stopAll();
        if (mTimeProgressView != null) {
          mTimeProgressView.startCountDown();
          mTimeProgressView.cancelCountDown();
        }
        activity.previousPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Completion routes differ: MediaPlayer ends in onCompletion and AudioPlayer2 ends in
    // onPlayComplete.
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(this);
    audioPlayer = new AudioPlayer2();
    audioPlayer.setOnCompletionListener(this);

    answer = new CoursePartTwoAnswer();
    audioDir = activity.getUnzipDir();
    audioPrefix = activity.getZipDir();
    // These paths use practiceBean, so a null bean here throws before the socket is opened.
    answerWavPath = audioPrefix + "." + practiceBean.getPracticeId() + "_ys.wav";
    sentWavPath = audioPrefix + "." + practiceBean.getPracticeId() + "_yssent.wav";

    mTextViewQuest.setText(practiceBean.getText());
    mTextViewSentQuest.setText(practiceBean.getText());
    mTextViewAnswer.setText(practiceBean.getAnswerText());
    assetManager = activity.getAssetManager();
    answer.setQuestionId(practiceBean.getPracticeId());

    // The socket is created with the stored token, which is null when none is saved.
    voiceClient = new VoiceStreamConnection(SharedPrefsKt.getString(getContext(), "token", null));
    voiceDialog = new VoiceConDialog(getContext());
    connFailDialog = new VoiceConnFailDialog(getContext());
    // The negative button closes the activity; the positive button retries the same socket.
    connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
      @Override public void onNegativeClick() {
        if (connFailDialog.isShowing()) {
          connFailDialog.cancel();
          activity.killMyself();
        }
      }

      @Override public void onPositiveClick() {
        if (connFailDialog.isShowing()) {
          connFailDialog.cancel();
          voiceClient.reconnect("wss://ielts.example:3001/course/part5");
        }
      }
    });
    // The countdown is configured before the socket connects, so a recording can start it.
    setupCountTime();

    // Callbacks that touch views post to the UI thread only while the activity is alive;
    // onConnected only sets the flag and cancels the connecting dialog.
    voiceClient.connect(new VoiceStreamListener() {
      @Override public void onMessage(String warning) {
        if (DensityUtils.isActivityAlive(getActivity())) {
          getActivity().runOnUiThread(() -> showError(warning));
        }
      }

      @Override public void onError(String error) {
        if (DensityUtils.isActivityAlive(getActivity())) {
          getActivity().runOnUiThread(() -> handleCode(error));
        }
      }

      @Override public void onConnected(String success) {
        connected = true;
        if (voiceDialog.isShowing()) voiceDialog.cancel();
      }

      @Override public void onSuccess(VoiceStreamResultPack result) {
        Log.d("onSuccess", result.toString());
        if (DensityUtils.isActivityAlive(getActivity())) {
          getActivity().runOnUiThread(() -> handleResult(result));
        }
      }

      @Override public void onFailure(int status, Throwable t, Response response) {
        // A failed socket clears connected, so the next mic tap shows the connecting dialog
        // instead of recording.
        connected = false;
        if (DensityUtils.isActivityAlive(getActivity())) {
          getActivity().runOnUiThread(() -> showConnFail(status));
        }
      }

      @Override public void onClosed(int code, @NonNull String reason) {
        connected = false;
        if (DensityUtils.isActivityAlive(getActivity())) {
          getActivity().runOnUiThread(() -> resetState());
        }
      }

      // On close, a live recording is cancelled without submitting data, and the scoring wait
      // dialog is dropped.
      private void resetState() {
        if (recording) {
          stopRecording(false);
        }
        if (waitDialog.isShowing()) waitDialog.cancel();
      }

      // Status -1 selects fail type 1 and any other status selects type 2. For example, status 500
      // gives type 2. The dialog only appears while the fragment is visible to the user.
      private void showConnFail(int status) {
        if (recording) stopRecording(false);
        if (waitDialog.isShowing()) waitDialog.cancel();
        if (!connFailDialog.isShowing()) {
          if (-1 == status) {
            connFailDialog.setFailType(1);
          } else {
            connFailDialog.setFailType(2);
          }
          if (getUserVisibleHint()) {
            connFailDialog.show();
          }
        }
      }

      // Any error cancels a live recording and the wait dialog, but only code "1001" opens the
      // connection-fail dialog; every code is tracked.
      @SensorsDataInstrumented
      private void handleCode(String code) {
        if (recording) stopRecording(false);
        if (waitDialog.isShowing()) waitDialog.cancel();
        if ("1001".equals(code)) {
          if (!connFailDialog.isShowing()) {
            connFailDialog.setFailType(2);
            connFailDialog.show();
          }
        }
        SensorsDataAutoTrackHelper.trackTabHost(code);
      }

      // Warnings are shown as a toast and end the wait for a score.
      @SensorsDataInstrumented
      private void showError(String message) {
        com.jess.arms.utils.ArmsUtils.makeText(getActivity(), message);
        if (waitDialog.isShowing()) waitDialog.cancel();
        SensorsDataAutoTrackHelper.trackTabHost(message);
      }

      // MediaPlayer is stopped and reset first, so the score cue below can reuse it.
      private void handleResult(VoiceStreamResultPack result) {
        if (mediaPlayer.isPlaying()) stopPlayback();
        if (waitDialog.isShowing()) waitDialog.cancel();
        VoiceStreamResult voiceStreamResult = result.getResult();
        // 完整提交
        if ("".equalsIgnoreCase(result.getUserData())) {
          answer.setUserScoreProNoAccent(voiceStreamResult.getScoreProNoAccent());
          answer.setUserScoreProFluency(voiceStreamResult.getScoreProFluency());
          answer.setUserScoreProStress(voiceStreamResult.getScoreProStress());
          answer.setUserScoreProWord(voiceStreamResult.getVocabulary());
          answer.setUserScoreProGrammar(voiceStreamResult.getGrammar());
          answer.setUserScoreProTopic(voiceStreamResult.getRelevancy());
          answer.setOverall(voiceStreamResult.getOverall());

          activity.uploadAnswers(answer);
          activity.setVoiceStreamResult(voiceStreamResult);
          activity.nextPage();
          if (mTimeProgressView != null) {
            mTimeProgressView.startCountDown();
            mTimeProgressView.cancelCountDown();
          }
        } else if ("".equalsIgnoreCase(result.getUserData())) {
          answer.setScoreProNoAccent(voiceStreamResult.getScoreProNoAccent());
          answer.setScoreProFluency(voiceStreamResult.getScoreProFluency());
          answer.setScoreProStress(voiceStreamResult.getScoreProStress());
          answer.setOverall(voiceStreamResult.getOverall());

          activity.uploadAnswers(answer);
          playMode = 1;
          // In mode 1 the path is ignored, and the overall score picks the cue: 3.0 gives the
          // success sound and 2.0 the fail sound.
          playAudioFile("", Float.valueOf(result.getResult().getOverall()));
          if (FileUtils2.isExistingFile(sentWavPath)) {
            mImageViewSentPlayMic.setClickable(true);
            mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
          }

          // View work is skipped if the activity is gone; scrolling to the bottom brings the star
          // animation into view, and the top cover then replaces the bottom one.
          if (DensityUtils.isActivityAlive(getActivity())) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
            if (coverEnabled) {
              mImageViewCoverTop.setVisibility(View.VISIBLE);
              mImageViewCoverBottom.setVisibility(View.GONE);
            }
            StarScoreHelper.playStarAnimation(mAnimationViewAnswer,
                Float.valueOf(result.getResult().getOverall()));
          }
        }
      }
    }, "wss://ielts.example:3001/course/part5");
  }

  /**
   * A non-bean object throws ClassCastException here.
   */
  public void setPracticeBean(Object data) {
    practiceBean = (CoursePartFourBean.PracticeBean) data;
  }

  /**
   * Wires every interactive control, measures the layout and reconnects the socket if needed.
   */
  @Override public void lazyLoad() {

    mImageViewMic.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {

        // With no socket there is nothing to stream to, so the tap only shows the connecting
        // dialog.
        if (!connected) {
          if (!voiceDialog.isShowing()) voiceDialog.show();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }

        // Both players are stopped so a recording never overlaps playback.
        if (mediaPlayer.isPlaying()) {
          stopPlayback();
        }

        if (audioPlayer.isPlaying()) {
          stopPlaybackAndFocus();
        }

        // The first tap shows the animated mic and starts recording. The second tap restores the
        // icon, submits the stream through stopRecording(true) and waits with a dialog until
        // handleResult or an error dismisses it.
        if (!recording) {
          Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
          startRecording(answerWavPath, "");
        } else {
          mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
          stopRecording(true);
          if (!waitDialog.isShowing()) waitDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    setupLayoutListeners();
    // Toggles the fade covers by scroll position and returns false, so the scroll view still
    // scrolls. With a 1500 px child in a 1000 px view, scrollY 0 hides the top cover, scrollY 500
    // hides the bottom cover, and anything between shows both when coverEnabled.
    mScrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        timber.log.Timber.tag("").d(mScrollView.getScrollY() + "");
        timber.log.Timber.tag("").d(
            (mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight()) + "");
        if (mScrollView.getScrollY() == 0) {
          mImageViewCoverTop.setVisibility(View.GONE);
          if (coverEnabled) {
            mImageViewCoverBottom.setVisibility(View.VISIBLE);
          } else {
            mImageViewCoverBottom.setVisibility(View.GONE);
          }
        } else if ((mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight())
            == mScrollView.getScrollY()) {
          mImageViewCoverBottom.setVisibility(View.GONE);
          if (coverEnabled) {
            mImageViewCoverTop.setVisibility(View.VISIBLE);
          } else {
            mImageViewCoverTop.setVisibility(View.GONE);
          }
        } else {
          if (coverEnabled) {
            mImageViewCoverTop.setVisibility(View.VISIBLE);
            mImageViewCoverBottom.setVisibility(View.VISIBLE);
          }
        }

        return false;
      }
    });

    // Everything is stopped, and the reference answer plays only if its file exists in the unzip
    // directory; playMode 0 makes stopPlayback restore the play icon.
    mImageViewSentPlay.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        stopAll();
        String audioFile = audioDir + "/" + practiceBean.getAnswerAudio();
        if (FileUtils2.isExistingFile(audioFile)) {
          playMode = 0;
          playAudioFile(audioFile, 0.0F);
          mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_stop);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Same toggle as the answer mic, but it records to the sentence file.
    mImageViewSentMic.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {

        if (!connected) {
          if (!voiceDialog.isShowing()) voiceDialog.show();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }

        if (mediaPlayer.isPlaying()) {
          stopPlayback();
        }

        if (audioPlayer.isPlaying()) {
          stopPlaybackAndFocus();
        }

        if (!recording) {
          Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewSentMic);
          startRecording(sentWavPath, "");
        } else {
          mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
          stopRecording(true);
          // While sentEnabled is true, the stream submission is the only result path, and the
          // upload below is not reached.
          if (sentEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
          }
          // The upload path scores the sentence recording against the answer text, then plays the
          // cue and stars by the pronunciation score, for example 2.5 or higher for the success
          // sound.
          activity.uploadSpokenAudio(false, sentWavPath, practiceBean.getAnswerText(),
              new ScoreCallback() {
                @Override public void onCancel() {

                }

                @Override public void onScore(AudioScore result) {
                  if (mediaPlayer.isPlaying()) stopPlayback();
                  playMode = 1;
                  playAudioFile("", Float.valueOf(result.getScoreProNoAccent()));
                  if (FileUtils2.isExistingFile(sentWavPath)) {
                    mImageViewSentPlayMic.setClickable(true);
                    mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                  }

                  if (DensityUtils.isActivityAlive(getActivity())) {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    if (coverEnabled) {
                      mImageViewCoverTop.setVisibility(View.VISIBLE);
                      mImageViewCoverBottom.setVisibility(View.GONE);
                    }
                    StarScoreHelper.playStarAnimation(mAnimationViewAnswer,
                        Float.valueOf(result.getScoreProNoAccent()));
                  }
                }
              });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Plays the learner's own sentence recording, if it exists, through AudioPlayer2. The button
    // is greyed out during playback, and onPlayComplete restores it when sentReady is true.
    mImageViewSentPlayMic.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        stopAll();

        if (FileUtils2.isExistingFile(sentWavPath)) {
          audioPlayer.play(sentWavPath);
          requestAudioFocus(getContext());
          mImageViewSentPlayMic.setClickable(false);
          mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Replay stays disabled until a score handler finds a sentence recording.
    mImageViewSentPlayMic.setClickable(false);
    // After onDestroyView finishes the stream, connected is false, so returning to this page
    // reopens the socket.
    if (!connected && null != voiceClient) {
      voiceClient.reconnect("wss://ielts.example:3001/course/part5");
    }
  }

  /**
   * 对TextView视图进行设置，测试TextView是否占满
   * 指定为固定的封面或整个视图都可以滑动
   */
  private void setupLayoutListeners() {
    // Each listener removes itself on its first layout pass, so each view is measured once. It
    // stores the height in dp and counts toward the three needed by updateCoverVisibility.
    mTextViewAnswer.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            mTextViewAnswer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int height = mTextViewAnswer.getMeasuredHeight();
            int width = mTextViewAnswer.getMeasuredWidth();
            answerHeight = DensityUtils.pxToDp(getContext(), height);
            timber.log.Timber.tag("").d(height + "" + width);
            timber.log.Timber.tag("").d(DensityUtils.pxToDp(getContext(), height) + ""
                + DensityUtils.pxToDp(getContext(), width));
            layoutCounter++;
            updateCoverVisibility();
          }
        });

    mAnimationViewAnswer.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            mAnimationViewAnswer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int height = mAnimationViewAnswer.getMeasuredHeight();
            int width = mAnimationViewAnswer.getMeasuredWidth();
            animationHeight = DensityUtils.pxToDp(getContext(), height);
            timber.log.Timber.tag("").d(height + "" + width);
            timber.log.Timber.tag("").d(DensityUtils.pxToDp(getContext(), height) + ""
                + DensityUtils.pxToDp(getContext(), width));
            layoutCounter++;
            updateCoverVisibility();
          }
        });

    mScrollView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int height = mScrollView.getMeasuredHeight();
            int width = mScrollView.getMeasuredWidth();
            scrollHeight = DensityUtils.pxToDp(getContext(), height);
            timber.log.Timber.tag("").d(height + "" + width);
            timber.log.Timber.tag("").d(DensityUtils.pxToDp(getContext(), height) + ""
                + DensityUtils.pxToDp(getContext(), width));
            layoutCounter++;
            updateCoverVisibility();
          }
        });
  }

  /**
   * Decides only after all three heights are in. With a 600 dp scroll view, 100 dp animation and
   * 400 dp answer, 600 ≥ 500 turns the covers off; a 550 dp answer turns coverEnabled on and shows
   * the bottom cover.
   */
  private void updateCoverVisibility() {
    if (3 == layoutCounter) {
      if (scrollHeight >= animationHeight + answerHeight) {
        coverEnabled = false;
        mImageViewCoverTop.setVisibility(View.GONE);
        mImageViewCoverBottom.setVisibility(View.GONE);
      } else {
        coverEnabled = true;
        mImageViewCoverTop.setVisibility(View.GONE);
        mImageViewCoverBottom.setVisibility(View.VISIBLE);
      }
      layoutCounter = 0;
    }
  }

  /**
   * A live recording is stopped with its data submitted, not cancelled.
   */
  public void resetFlags() {
    if (recording) {
      mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
      stopRecording(true);
    }
  }

  /**
   * AudioPlayer2 may finish off the UI thread, so the button updates are posted. The answer mic is
   * re-enabled only while its layout is visible.
   */
  @Override public void onPlayComplete() {

    if (DensityUtils.isActivityAlive(getActivity())) {
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          if (mLayoutYS.getVisibility() == View.VISIBLE) mImageViewMic.setClickable(true);
          if (sentReady) {
            mImageViewSentPlayMic.setClickable(true);
            mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
          }
        }
      });
    }
  }

  /**
   * Tells the activity which file is being recorded, takes audio focus and builds a recorder that
   * writes to the file and streams to the socket. recordBegin names the task from the practice id
   * (id 7 gives "course.part5.freeQA.7") and is called before the recorder starts. The countdown
   * starts last.
   */
  private void startRecording(String filePath, String type) {
    activity.setUserAudioMic(filePath);
    recording = true;
    requestAudioFocus(getContext());
    if (null == recorder) {
      recorder = new RecorderBuilder().useStreamFileWrite(voiceClient).buildRecorder(filePath);
    }
    if ("".equalsIgnoreCase(type)) {
      // A free-answer task sends the answer text, word list and question text; the reading task
      // below sends only the answer text.
      voiceClient.recordBegin("course.part5.freeQA." + practiceBean.getPracticeId(), new OpenRequest(
          practiceBean.getAnswerText(), (ArrayList) practiceBean.getWords(), practiceBean.getText()), "");
    } else if ("".equalsIgnoreCase(type)) {
      voiceClient.recordBegin("course.part5.paragraphReading." + practiceBean.getPracticeId(), new FollowRequest(
          practiceBean.getAnswerText()), "");
    }
    recorder.startRecording();
    if (null != mTimeProgressView) mTimeProgressView.startCountDown();
  }

  /**
   * useData chooses between submitting the stream for scoring (stopRecord) and discarding it
   * (cancelRecord). Without a recorder the socket is not touched, but the icons and countdown are
   * still reset. The view null checks allow calls after the views are gone.
   */
  private void stopRecording(boolean useData) {
    recording = false;
    abandonAudioFocus();
    if (null != recorder) {
      recorder.pauseRecording();
      recorder.stopRecording();
      if (useData) {
        voiceClient.stopRecord();
      } else {
        voiceClient.cancelRecord();
      }
      recorder = null;
    }

    if (null != mImageViewMic) mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
    if (null != mImageViewSentMic) mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
    if (null != mTimeProgressView) mTimeProgressView.cancelCountDown();
  }

  public void playAudioFile(String filePath, float score) {
    try {
      if (0 == playMode) {
        // setDataSource here expects an idle player, which stopPlayback leaves by calling reset.
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        mediaPlayer.start();
        requestAudioFocus(getContext());
      } else { // Local asset
        AssetFileDescriptor afd;
        // The cue threshold is 2.5: a score of 2.5 plays the success sound and 2.4 the fail sound.
        if (score >= 2.5) {
          afd = assetManager.openFd("void_mic_success.mp3");
        } else {
          afd = assetManager.openFd("void_mic_fail.mp3");
        }
        mediaPlayer.reset();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // The descriptor is closed once the player has taken its file descriptor, offset and
        // length.
        afd.close();
        mediaPlayer.prepare();
        mediaPlayer.start();
        requestAudioFocus(getContext());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shared teardown for exit, navigation and onStop; each part runs only if active, and a
   * recording is cancelled, not submitted.
   */
  public void stopAll() {

    if (mediaPlayer.isPlaying()) stopPlayback();
    if (recording) stopRecording(false);
    if (audioPlayer.isPlaying()) stopPlaybackAndFocus();
  }

  public void setupCountTime() {
    // Sets the countdown length and registers this fragment to receive the countdown's events.
    mTimeProgressView.setCountTime(120100);
    mTimeProgressView.addOnEndListener(this);
  }

  /**
   * Tick updates are ignored.
   */
  @Override public void onTick(long rest) {
  }

  public void stopPlayback() {

    if (playMode == 0 && sentReady && null != mImageViewSentPlay) {
      mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_play);
    }

    // 停止音频的播放
    if (null != mediaPlayer) {
      // stop followed by reset returns the player to idle, so the next playAudioFile can set a new
      // source.
      mediaPlayer.stop();
      mediaPlayer.reset();
    }
    abandonAudioFocus();
  }

  public void abandonAudioFocus() {
    // Does nothing until requestAudioFocus has fetched the manager.
    if (null != audioManager) {
      audioManager.abandonAudioFocus(audioFocusListener);
    }
  }

  /**
   * Plays that end on their own go through the same reset as a manual stop.
   */
  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    stopPlayback();
  }

  @Override public void onDestroy() {
    // The player is released here, after the view is gone; onStop has already stopped it.
    if (null != mediaPlayer) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Ends the voice stream with the view; clearing connected makes lazyLoad reconnect on return.
    if (null != voiceClient) voiceClient.finishStream();
    connected = false;
  }

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the bean so initFragmentData can restore it after recreation.
    outState.putParcelable("mPracticeBean", practiceBean);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    // Leaving the screen stops playback and cancels any recording.
    stopAll();
    super.onStop();
  }

  /**
   * Fetched lazily on the first focus request.
   */
  private AudioManager audioManager;
  /**
   * One listener instance is kept, so abandonAudioFocus releases the same registration that
   * requestAudioFocus made.
   */
  private AudioManager.OnAudioFocusChangeListener audioFocusListener =
      (focusChange) -> onAudioFocusChange(focusChange);

  /**
   * Permanent or transient loss stops both players and cancels a recording without submitting it;
   * gain and duckable loss change nothing.
   */
  private void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        if (mediaPlayer.isPlaying()) stopPlayback();
        if (recording) stopRecording(false);
        if (audioPlayer.isPlaying()) stopPlaybackAndFocus();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        if (mediaPlayer.isPlaying()) stopPlayback();
        if (recording) stopRecording(false);
        if (audioPlayer.isPlaying()) stopPlaybackAndFocus();
        break;
    }
  }

  /**
   * Requests full focus on the music stream for both playback and recording; failures are only
   * logged.
   */
  private void requestAudioFocus(Context context) {
    try {
      if (null == audioManager) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      }
      audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Used for the AudioPlayer2 replay, which requestAudioFocus also covers.
   */
  private void stopPlaybackAndFocus() {
    if (null != audioPlayer) audioPlayer.stop();
    abandonAudioFocus();
  }

  /**
   * Passed to activity.uploadSpokenAudio; onScore receives the scored AudioScore, and onCancel is
   * left empty here.
   */
  public interface ScoreCallback {
    void onCancel();

    void onScore(AudioScore result);
  }
}
