/*
 * Runs one answer-practice screen: it shows a practice item's question and answer text, plays the
 * reference answer audio, records the learner's reading, and shows the score that comes back over
 * a voice-evaluation connection. A single MediaPlayer plays both the reference audio and a success
 * or fail sound, AudioPlayer2 replays the learner's own recording, and Recorder feeds audio into
 * VoiceStreamConnection. The recording, playMode and connected flags tie these together, and each
 * start of playback or recording requests audio focus while each stop abandons it. practiceBean
 * must arrive through setData or saved state before initFragmentData runs, onStart opens the
 * connection and onStop finishes it. Three one-shot layout listeners measure the views to decide
 * whether the fade covers over the scroll area are needed.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import timber.log.Timber;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;

import java.io.IOException;

import okhttp3.Response;

import lanredex.Recorder;

/**
 * Both listener interfaces are served here: MediaPlayer completion goes to onCompletion, and the
 * end of a replayed recording arrives in onPlayComplete.
 */
public class CoursePartFiveAnswerFragment extends CourseBaseFragment implements
        MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener {
    @BindView(R.id.iv_course_five_back)
    ImageView mImageViewBack;

    @BindView(R.id.tv_course_five_title)
    TextView mTextViewTitle;

    @BindView(R.id.scroll_course_five)
    NoScrollView mScrollView;
    @BindView(R.id.ys_cover_top)
    ImageView mImageViewCoverTop;
    @BindView(R.id.ys_cover_bottom)
    ImageView mImageViewCoverBottom;
    @BindView(R.id.tv_course_part_six_sentquest)
    TextView mTextViewSentQuest;
    @BindView(R.id.rl_course_part_six_ys_sent)
    RelativeLayout mLayoutSent;
    @BindView(R.id.iv_course_part_six_sentplay)
    ImageView mImageViewSentPlay;
    @BindView(R.id.iv_course_part_six_sentmic)
    ImageView mImageViewSentMic;
    @BindView(R.id.tv_course_part_six_answer)
    TextView mTextViewAnswer;

    @BindView(R.id.lav_course_part_six_answer_score)
    LottieAnimationView mAnimationViewAnswer;

    @BindView(R.id.bt_course_part_six_over)
    Button mButtonOver;
    @BindView(R.id.iv_course_part_six_sentplaymic)
    ImageView mImageViewSentPlayMic;
    @BindView(R.id.rl_scroll_view)
    RelativeLayout mRelativeLayoutScrollView;

    /**
     * Fetched lazily on the first focus request, so it stays null until then and abandonAudioFocus
     * must check for that.
     */
    private AudioManager audioManager;

    CoursePartFiveActivity activity;
    /**
     * One listener instance is kept so that abandonAudioFocus passes the very object used in
     * requestAudioFocus, which is how AudioManager matches the two calls.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =
            this::handleAudioFocus;

    /**
     * Filled by setData (message what 0) or restored from saved state, and dereferenced without a
     * null check throughout initFragmentData.
     */
    CoursePartFourBean.PracticeBean practiceBean;
    MediaPlayer mediaPlayer;
    AudioPlayer2 voicePlayer;
    /**
     * Built fresh for each take in startRecording and set back to null in stopRecording.
     */
    Recorder recorder;
    String audioDir;
    String audioBaseDir;
    /**
     * File the recorder writes to and the replay button plays back.
     */
    String sentAudioPath;
    AssetManager assets;
    /**
     * Heights in dp written by the layout listeners and compared in updateCoverVisibility.
     */
    int textHeightDp;
    int animationHeightDp;
    int scrollHeightDp;
    /**
     * True when answer text plus star animation are taller than the scroll view; the touch handler
     * and handleResult only show covers when it is set.
     */
    boolean scrollable;
    /**
     * Gathers the four score values copied from an evaluation result, keyed by the practice id.
     */
    CoursePartTwoAnswer answer;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog voiceConnFailDialog;
    VoiceStreamConnection voiceClient;
    CoursePartStopDialog stopDialog;

    boolean recording = false;
    /**
     * Decides which branch playAudio takes, and stopPlayer only restores the play icon in mode 0.
     */
    int playMode = 0;//0播放原音，1播放评分
    /**
     * Counts layout callbacks; updateCoverVisibility acts on the third one and sets it back to 0.
     */
    int layoutCounter = 0;
    /**
     * Set in onConnected and cleared on failure, close and onStop; while false the mic button only
     * shows the connecting dialog.
     */
    boolean connected = false;

    /**
     * Both permanent and transient focus loss stop reference playback, cancel any recording
     * without sending it, and stop the replay; gain and duckable loss are ignored.
     */
    private void handleAudioFocus(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    stopPlayer();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (voicePlayer.isPlaying()) {
                    stopPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopPlayer();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (voicePlayer.isPlaying()) {
                    stopPlayback();
                }
                break;
        }
    }

    public CoursePartFiveAnswerFragment() {
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * stop followed by reset returns the MediaPlayer to its idle state, which playAudio needs
     * before it can call setDataSource again.
     */
    public void stopPlayer() {
        if (playMode == 0 && mImageViewSentPlay != null) {
            mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_play);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        abandonAudioFocus();
    }

    /**
     * Fires at the end of both the reference audio and the feedback sound, and both cases go
     * through stopPlayer.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayer();
    }

    /**
     * Exceptions are printed and swallowed and the request result is ignored, so playback or
     * recording goes on even without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the mic button only while connected; the recorder builder is handed voiceClient,
     * and with an empty id1 the session is begun before the recorder starts.
     */
    private void startRecording(String filePath, String id1) {
        recording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            recorder = new RecorderBuilder()
                    .useStreamFileWrite(voiceClient)
                    .buildRecorder(filePath);
        }
        // The session key combines the practice id, and the request carries the expected answer
        // text; the empty last argument is the same value handleResult later checks in
        // getUserData.
        if ("".equalsIgnoreCase(id1))
            voiceClient.recordBegin("course.part5.paragraphReading." + practiceBean.getPracticeId(),
                    new FollowRequest(practiceBean.getAnswerText()), "");
        recorder.startRecording();
    }

    /**
     * send true ends the take with stopRecord so the connection can score it, while false uses
     * cancelRecord so nothing is scored; in both cases the recorder is paused, stopped and
     * dropped.
     */
    private void stopRecording(boolean send) {
        recording = false;
        abandonAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (send) {
                voiceClient.stopRecord();
            } else {
                voiceClient.cancelRecord();
            }
            recorder = null;
        }
        if (mImageViewSentMic != null) {
            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    /**
     * Each listener removes itself on its first layout pass, stores one measured height in dp and
     * bumps layoutCounter, so the cover decision is made only once all three views have been
     * measured.
     */
    private void setupLayoutListeners() {
        mTextViewAnswer
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mTextViewAnswer
                                        .getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                int height = mTextViewAnswer.getMeasuredHeight();
                                int width = mTextViewAnswer.getMeasuredWidth();

                                // Converted to dp so the three heights can be added and compared
                                // in one unit.
                                textHeightDp = DensityUtils.pxToDp(
                                        getContext(), (float) height);
                                timber.log.Timber.tag("").d(height + "" + width);
                                timber.log.Timber.tag("")
                                        .d(DensityUtils.pxToDp(getContext(), (float) height)
                                                + "" + DensityUtils.pxToDp(getContext(), width));
                                layoutCounter++;
                                updateCoverVisibility();
                            }
                        });
        mAnimationViewAnswer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAnimationViewAnswer
                        .getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int height = mAnimationViewAnswer.getMeasuredHeight();
                int width = mAnimationViewAnswer.getMeasuredWidth();

                animationHeightDp = DensityUtils.pxToDp(
                        getContext(), (float) height);
                timber.log.Timber.tag("").d(height + "" + width);
                timber.log.Timber.tag("")
                        .d(DensityUtils.pxToDp(getContext(), (float) height)
                                + "" + DensityUtils.pxToDp(getContext(), width));
                layoutCounter++;
                updateCoverVisibility();
            }
        });
        mScrollView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mScrollView
                                        .getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                int height = mScrollView.getMeasuredHeight();
                                int width = mScrollView.getMeasuredWidth();

                                scrollHeightDp = DensityUtils.pxToDp(
                                        getContext(), (float) height);
                                timber.log.Timber.tag("").d(height + "" + width);
                                timber.log.Timber.tag("")
                                        .d(DensityUtils.pxToDp(getContext(), (float) height)
                                                + "" + DensityUtils.pxToDp(getContext(), width));
                                layoutCounter++;
                                updateCoverVisibility();
                            }
                        });
    }

    /**
     * Example: a scroll view of 400dp with text 250dp and animation 100dp gives 350 ≤ 400, so
     * nothing scrolls and both covers hide; with text 350dp the sum 450 exceeds 400, so scrollable
     * is set and only the bottom cover shows because the view starts at the top.
     */
    private void updateCoverVisibility() {
        if (3 == layoutCounter) {
            if (scrollHeightDp >= (textHeightDp+animationHeightDp)) {
                scrollable = false;
                mImageViewCoverTop.setVisibility(View.GONE);
                mImageViewCoverBottom.setVisibility(View.GONE);
            } else {
                scrollable = true;
                mImageViewCoverTop.setVisibility(View.GONE);
                mImageViewCoverBottom.setVisibility(View.VISIBLE);
            }
            layoutCounter = 0;
        }
    }

    /**
     * Stops the replay of the learner's recording and gives up audio focus.
     */
    private void stopPlayback() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        abandonAudioFocus();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_five_answer, container, false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    /**
     * Only a Message whose what is 0 is handled, and its obj is taken as the practice item;
     * anything else is ignored.
     */
    @Override
    public void setData(Object data) {
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            switch (message.what) {
                case 0:
                    setPracticeBean(message.obj);
                    break;
            }
        }
    }

    /**
     * In mode 0 audioPath is played from disk and score is unused; in mode 1 the path is ignored
     * and score picks a bundled sound, for example 3.0 gives the success sound and 2.4 the fail
     * sound. IOExceptions are only printed.
     */
    public void playAudio(String audioPath, float score) {
        try {
            if (playMode == 0) {
                mediaPlayer.setDataSource(audioPath);

                mediaPlayer.prepare();
                mediaPlayer.start();
                // The speed change is applied after start, only for items that are not new
                // courses, using the activity's level.
                if (!practiceBean.isNewCourse()) {
                    PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, activity.getLevel());
                }
                requestAudioFocus(getContext());
            } else {
                AssetFileDescriptor fd;
                if (score >= 2.5)
                    fd = assets.openFd("void_mic_success.mp3");
                else
                    fd = assets.openFd("void_mic_fail.mp3");

                // The player is reset here so it returns to idle before the asset is set as its
                // new source.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();

                mediaPlayer.prepare();
                mediaPlayer.start();
                requestAudioFocus(getContext());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the practice item if state was saved, then wires dialogs, players, paths and click
     * handlers, and finally starts connecting; practiceBean must be set before the sentAudioPath
     * line below.
     */
    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            practiceBean = savedInstanceState
                    .getParcelable("mPracticeBean");
        }
        activity = (CoursePartFiveActivity) getActivity();

        mTextViewTitle.setText(activity.getCourseName() + "-Quiz");

        // Shown on back press and when the activity reports that unzipping has started; going on
        // just closes it, and exiting stops all audio before closing the activity.
        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                resetFlags();
                activity.killMyself();
            }
        });
        activity.setUnzipListener(new CoursePartFiveActivity.UnzipListener() {
            @Override
            public void onUnzipStart() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
            }
        });
        mImageViewBack.setOnClickListener(v -> {
            if (!stopDialog.isShowing()) {
                stopDialog.show();
            }
        });
        // One player is reused for the reference audio and the feedback sounds and is released in
        // onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        voicePlayer = new AudioPlayer2();
        voicePlayer.setOnCompletionListener(this);
        answer = new CoursePartTwoAnswer();
        audioDir = activity.getUnzipDir();
        audioBaseDir = activity.getZipDir();
        sentAudioPath = this.audioBaseDir + "." + practiceBean.getPracticeId() + "_yssent.wav";
        mTextViewSentQuest.setText(practiceBean.getText());
        mTextViewAnswer.setText(practiceBean.getAnswerText());
        assets = activity.getAssetManager();
        answer.setQuestionId(practiceBean.getPracticeId());
        // Built with the stored token, or null if none is saved.
        voiceClient = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(),
                "token", null));
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConnFailDialog = new VoiceConnFailDialog(getContext());
        // The negative button stops audio and closes the activity; the positive button closes the
        // dialog and reconnects.
        voiceConnFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    resetFlags();
                    activity.killMyself();
                }
            }

            @Override
            public void onPositiveClick() {
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    voiceClient.reconnect("wss://eval.example:3001/");
                }
            }
        });
        // Stops all audio first, then finishes the course if the activity reports ready, and
        // otherwise just closes it.
        mButtonOver.setOnClickListener(v -> {
            resetFlags();
            if (activity.isReady()) {
                activity.finishCourse();
            } else {
                activity.killMyself();
            }
        });
        setupLayoutListeners();
        // Runs on each touch and returns false, so the ScrollView still scrolls. Example: child
        // 900px in a 600px view gives a maximum scroll of 300, so scrollY 0 counts as top, 300 as
        // bottom and anything between as middle; the middle case only changes covers when
        // scrollable is set.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                timber.log.Timber.tag("").d(mScrollView.getScrollY() + "");
                timber.log.Timber.tag("")
                        .d((mScrollView.getChildAt(0).getHeight() - mScrollView
                                .getHeight())
                                + "");
                if (mScrollView.getScrollY() == 0) {
                    mImageViewCoverTop.setVisibility(View.GONE);
                    if (scrollable)
                        mImageViewCoverBottom.setVisibility(View.VISIBLE);
                    else
                        mImageViewCoverBottom.setVisibility(View.GONE);
                } else if ((mScrollView.getChildAt(0).getHeight() - mScrollView
                        .getHeight()) == mScrollView.getScrollY()) {
                    mImageViewCoverBottom.setVisibility(View.GONE);
                    if (scrollable)
                        mImageViewCoverTop.setVisibility(View.VISIBLE);
                    else
                        mImageViewCoverTop.setVisibility(View.GONE);
                } else {
                    if (scrollable) {
                        mImageViewCoverTop.setVisibility(View.VISIBLE);
                        mImageViewCoverBottom.setVisibility(View.VISIBLE);
                    }
                }

                return false;
            }
        });

        // Stops all other audio first, and only plays and shows the stop icon when the answer
        // audio file exists in the unzip directory.
        mImageViewSentPlay.setOnClickListener(v -> {
            resetFlags();
            if (FileUtils2.isExistingFile(audioDir + "/" + practiceBean.getAnswerAudio())) {
                playMode = 0;
                playAudio(audioDir + "/" + practiceBean.getAnswerAudio(), 0.0f);
                mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_stop);
            }
        });
        // While not connected it only shows the connecting dialog; otherwise it stops both players
        // and toggles recording, and a second tap sends the take for scoring.
        mImageViewSentMic.setOnClickListener(v -> {
            if (!connected) {
                if (!voiceConDialog.isShowing()) {
                    voiceConDialog.show();
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    stopPlayer();
                }
                if (voicePlayer.isPlaying()) {
                    stopPlayback();
                }
                if (!recording) {
                    // An animated GIF is loaded into the mic button to show that recording is on;
                    // stopRecording puts the static icon back.
                    Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewSentMic);
                    startRecording(sentAudioPath, "");
                } else {
                    mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(true);
                }
            }
        });
        // Plays the learner's recording and disables this button until onPlayComplete enables it
        // again, so only one replay can run at a time.
        mImageViewSentPlayMic.setOnClickListener(v -> {
            resetFlags();
            if (FileUtils2.isExistingFile(sentAudioPath)) {
                voicePlayer.play(sentAudioPath);
                requestAudioFocus(getContext());
                mImageViewSentPlayMic.setClickable(false);
                mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
            }
        });
        // Disabled until a scored recording exists; handleResult enables it.
        mImageViewSentPlayMic.setClickable(false);

        // Starts connecting here if no connection has been reported yet.
        if (!connected) {
            if (voiceClient != null) {
                voiceClient.reconnect("wss://eval.example:3001/");
            }
        }
    }

    /**
     * The object is cast without a check, so a value of another type throws ClassCastException.
     */
    public void setPracticeBean(Object object) {
        practiceBean = (CoursePartFourBean.PracticeBean) object;
    }

    /**
     * Stops every audio activity that is running; a recording in progress is cancelled rather than
     * sent.
     */
    public void resetFlags() {
        if (mediaPlayer.isPlaying()) {
            stopPlayer();
        }
        if (recording) {
            stopRecording(false);
        }
        if (voicePlayer.isPlaying()) {
            stopPlayback();
        }
    }

    /**
     * The callback may come off the UI thread, so the button update is posted to it, and only
     * while the activity is alive.
     */
    @Override
    public void onPlayComplete() {
        if (DensityUtils.isActivityAlive(getActivity())) {
            getActivity()
                    .runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mImageViewSentPlayMic.setClickable(true);
                                    mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                                }
                            });
        }
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Releases the shared MediaPlayer and clears the field so that later code sees null.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the practice item so initFragmentData can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mPracticeBean", practiceBean);
    }

    /**
     * Opens the evaluation connection each time the fragment starts; the failure, close, success
     * and error callbacks switch to the UI thread, and only while the activity is alive.
     */
    @Override
    public void onStart() {
        super.onStart();
        voiceClient.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String message) {
                connected = true;
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            private void stopRecordingIfActive() {
                if (recording) {
                    stopRecording(false);
                }
            }

            // A code of -1 selects fail type 1 and any other code selects type 2; the dialog is
            // only shown while the fragment is visible to the user, and a running recording is
            // cancelled first.
            private void handleConnectError(int success) {
                if (recording) {
                    stopRecording(false);
                }
                if (!voiceConnFailDialog.isShowing()) {
                    if (success == -1)
                        voiceConnFailDialog.setFailType(1);
                    else
                        voiceConnFailDialog.setFailType(2);
                    if (CoursePartFiveAnswerFragment.this.getUserVisibleHint())
                        voiceConnFailDialog.show();
                }
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onFailure(int success, Throwable error,
                          Response response) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleConnectError(success));
                }
            }

            @Override
            public void onClosed(int success, String message) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(this::stopRecordingIfActive);
                }
            }

            // Only results whose user data is empty, as sent by recordBegin, are applied. The
            // scores are copied into answer, the feedback sound plays in mode 1, replay is enabled
            // if the recording file exists, and the view scrolls to the bottom so the star
            // animation can be seen.
            private void handleResult(VoiceStreamResultPack result) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayer();
                }
                VoiceStreamResult scoreResult = result.getResult();
                if ("".equalsIgnoreCase(result.getUserData())) {
                    answer.setScoreProNoAccent(scoreResult.getScoreProNoAccent());
                    answer.setScoreProFluency(scoreResult.getScoreProFluency());
                    answer.setScoreProStress(scoreResult.getScoreProStress());
                    answer.setOverall(scoreResult.getOverall());

                    playMode = 1;
                    playAudio("", Float.valueOf(result.getResult().getOverall()));
                    if (FileUtils2.isExistingFile(sentAudioPath)) {
                        mImageViewSentPlayMic.setClickable(true);
                        mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                    }
                    if (DensityUtils.isActivityAlive(getActivity())) {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                        if (scrollable) {
                            mImageViewCoverTop.setVisibility(View.VISIBLE);
                            mImageViewCoverBottom.setVisibility(View.GONE);
                        }

                        StarScoreHelper.playStarAnimation(mAnimationViewAnswer, Float.valueOf(result.getResult().getOverall()));
                    }
                }
            }

            // The result is logged, and is then handled on the UI thread because the callback may
            // run elsewhere.
            @Override
            public void onSuccess(VoiceStreamResultPack result) {
                Log.d("onSuccess", result.toString());
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleResult(result));
                }
            }

            private void showToast(String Msg) {
                ArmsUtils.makeText(CoursePartFiveAnswerFragment.this.getActivity(), Msg);
            }

            // Server error messages are shown as a toast on the UI thread.
            @Override
            public void onError(String Msg) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showToast(Msg));
                }

            }
        }, "wss://eval.example:3001/");
    }

    /**
     * Audio is stopped before super.onStop and the stream is then finished; clearing connected
     * makes the mic show the connecting dialog until the next onStart connects again.
     */
    @Override
    public void onStop() {
        resetFlags();
        super.onStop();
        if (voiceClient != null) {
            voiceClient.finishStream();
        }
        connected = false;
    }
}
