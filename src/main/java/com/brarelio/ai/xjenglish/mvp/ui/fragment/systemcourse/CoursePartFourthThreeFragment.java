/*
 * Drives one sentence of a spoken translation drill: it shows a Chinese prompt with keywords,
 * records the learner's answer, streams it over a websocket for scoring, and replays the score as
 * stars and a success or fail sound. setData must deliver the sentence before initFragmentData
 * runs, unless saved state restores it, because initFragmentData builds recordPath and the score
 * bean from it. lazyLoad wires the buttons and restores any earlier score. onStart opens the voice
 * stream and onStop finishes it. isRecording, isConnected and playbackMode are shared by the click
 * handlers, the stream callbacks and the audio-focus handler. Any one of them may stop whatever
 * audio is running before it starts its own.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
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
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part4Request;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.io.IOException;

import okhttp3.Response;

import lanredex.Recorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MediaPlayer completion covers the reference and feedback clips, AudioPlayer2 completion covers
 * playback of the learner's own take, and ScreenAutoTracker gives analytics a screen URL and
 * title.
 */
public class CoursePartFourthThreeFragment extends CourseBaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener, ScreenAutoTracker {

    @BindView(R.id.iv_course_part_three_chtex)
    TextView mTextViewCHText;
    @BindView(R.id.iv_course_part_three_sent_tishi)
    TextView mTextViewTiShi;
    @BindView(R.id.tv_course_part_three_yuanwen_tishi)
    TextView mTextViewYWTiShi;
    @BindView(R.id.tv_course_part_four_chakanyuanwen)
    TextView mTextViewCKYWen;
    @BindView(R.id.iv_course_part_three_last)
    ImageView mImageViewLast;
    @BindView(R.id.iv_course_part_three_mic)
    ImageView mImageViewMic;
    @BindView(R.id.iv_course_part_three_next)
    ImageView mImageViewNext;
    @BindView(R.id.iv_course_part_three_playmic)
    ImageView mImageViewPlayMic;
    @BindView(R.id.iv_course_part_three_sent_score)
    LottieAnimationView mImageViewSentScore;
    @BindView(R.id.rl_course_part_three_last_bg)
    RelativeLayout mRelativeLayoutLast;
    @BindView(R.id.rl_course_part_three_next_bg)
    RelativeLayout mRelativeLayoutNext;

    @BindView(R.id.ll_course_part_four_chakanyuanwen)
    LinearLayout mLinearLayoutCKYW;
    /**
     * Host activity, cast in initFragmentData; supplies directories, speed level, page index,
     * cached sentence scores and navigation.
     */
    CoursePartFourActivity activity;

    /**
     * One player is reused for both the reference audio and the bundled success/fail clips;
     * onCompletion resets it after every clip.
     */
    MediaPlayer mediaPlayer;
    /**
     * Plays back the learner's recording at recordPath.
     */
    AudioPlayer2 audioPlayer;
    /**
     * Created lazily in startRecording and set to null in stopRecording, so every take builds a
     * fresh recorder.
     */
    Recorder recorder; //录音
    /**
     * Built in initFragmentData as sessionId + "." + sentenceId + ".wav"; for example cache root
     * "/c/s" and sentence 7 give "/c/s.7.wav".
     */
    String recordPath; //录音地址
    String baseDir; //文件基础地址
    /**
     * Holds the host's cache root directory, which is the prefix of recordPath.
     */
    String sessionId;
    /**
     * Scores for this sentence; seeded or restored at init, replaced by the host's cached copy if
     * one exists, filled in handleResult and pushed back with putSentenceBean.
     */
    CourseOnePostBean postBean;
    /**
     * arg1 of the what-0 message; the next button compares pageIndex + 1 with it.
     */
    int pageCount; //总分页
    int pageIndex;//当前分页
    CoursePartFourBean.ExpressionsBean expression;
    boolean isRecording = false; //是否正在录音
    /**
     * 0 makes playFeedbackAudio play the path it is given; any other value makes it pick a success
     * or fail asset from the score. The view-original tap sets 0, a scoring result sets 1.
     */
    int playbackMode = 0; //播放模式
     /**
      * Set true in onConnected and false on close, failure and onStop; the mic button refuses to
      * record while it is false.
      */
     boolean isConnected = false;
    VoiceStreamConnection voiceStreamClient;
    /**
     * Shown when the mic is tapped before the stream connects; onConnected cancels it.
     */
    VoiceConDialog recordingDialog;//未连接语音服务时显示的弹框
    /**
     * Retry reconnects to the scoring endpoint; cancel closes the host activity.
     */
    VoiceConnFailDialog connectFailDialog;
    AssetManager assets;
    private AudioManager audioManager;

    /**
     * 处理音频焦点变化事件：失去焦点时停止播放与录音
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange ->
             handleAudioFocusChange(focusChange);


    /**
     * Ducking and regained focus are ignored. Transient and permanent loss are handled the same
     * way: reference playback is stopped, an ongoing take is cancelled rather than submitted, and
     * playback of the recording is stopped.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                return;
            default:
        }
    }

    /**
     * 请求音频焦点
     *
     * @param context
     */
    private void requestAudioFocus(Context context) {
        // Fetches AudioManager once and asks for full focus on the music stream. Any exception is
        // printed and swallowed, so playback or recording still goes ahead without focus. Called
        // on every play and record start; abandonAudioFocus releases it.
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first so focus and UI logic see the take as active. The request carries the
     * sentence's English text split with ";" as implications and its keywords split with "/". The
     * stream session is begun under "course.part4.translation." + sentenceId before capture
     * starts.
     */
    private void startRecording(String recordPath) {
        isRecording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            // The recorder writes its audio stream into voiceStreamClient rather than only to
            // disk.
            RecorderBuilder builder = new RecorderBuilder()
                    .useStreamFileWrite(voiceStreamClient);
            recorder = builder.buildRecorder(recordPath);
        }

        Part4Request part4Request = new Part4Request();
        part4Request.addImplicationsFromString(expression.getEngText(),";");
        part4Request.addKeywordsFromString(expression.getKeywords(),"/");
        voiceStreamClient.recordBegin("course.part4.translation." + expression.getSentenceId(), part4Request);
        recorder.startRecording();
    }

    /**
     * true submits the take with stopRecord, and the score then arrives through onSuccess; false
     * cancels it and no score comes. The recorder is paused, stopped and dropped so the next take
     * starts clean. The mic icon is reset even when no recorder existed; the null check covers a
     * view that is no longer bound.
     */
    private void stopRecording(boolean isFinish) {
        isRecording = false;
        abandonAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (isFinish) {
                voiceStreamClient.stopRecord();
            } else voiceStreamClient.cancelRecord();
            recorder = null;
        }
        if (mImageViewMic != null)
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_fourth_three, container, false);
    }
    /**
     * No dependency injection is done for this fragment.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Only what 0 is handled: arg1 is the page count, arg2 the page index and obj the sentence.
     * what 1, other codes and non-Message objects are ignored.
     */
    @Override
    public void setData(@Nullable Object message) {
        if (message != null && message instanceof Message) {
            Message msg = (Message) message;
            switch (msg.what) {
                case 0:
                    pageCount = msg.arg1;
                    pageIndex = msg.arg2;
                    setExpression(msg.obj);
                    break;
                case 1:
                    break;
            }
        }
    }
    /**
     * In mode 0 the file at expressionPath is prepared synchronously and started; its speed
     * follows the host's level unless the sentence belongs to a new course. In any other mode the
     * path is ignored and the score picks the clip: 2.5 or more plays the success sound, so 2.5
     * succeeds and 2.4 fails. IOException is only printed.
     */
    public void playFeedbackAudio(String expressionPath, float score) {
        int mode = playbackMode;
        try {
                    if (mode == 0) {
                        mediaPlayer.setDataSource(expressionPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // 非新课程时设置播放速度
                        if (!expression.isNewCourse()) {
                            PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, activity.getLevel());
                        }
                        requestAudioFocus(getContext());
                    } else {
                        AssetFileDescriptor fileDescriptor;
                        if (score >= 2.5) {
                            fileDescriptor = this.assets.openFd("void_mic_success.mp3");
                        } else {
                            fileDescriptor = this.assets.openFd("void_mic_fail.mp3");
                        }
                        // reset returns the player to idle, so setDataSource is legal even if a
                        // clip ran before.
                        mediaPlayer.reset();
                        try {
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        } finally {
                            // The asset descriptor is closed once the player has its data source,
                            // even if setDataSource throws.
                            fileDescriptor.close();
                        }
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                    }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

        // Both players report completion to this fragment: onCompletion for MediaPlayer and
        // onPlayComplete for AudioPlayer2.
        postBean = new CourseOnePostBean();
        activity = (CoursePartFourActivity) getActivity();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);
        baseDir = activity.getUnzipDir();
        sessionId = activity.getCacheRootDir();
        // The stream client is built with the stored token, which may be null if none is saved.
        voiceStreamClient = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(), "token", null));
        // Saved state wins over fresh seeding; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            expression = savedInstanceState.getParcelable("mExpressionsBean");
            postBean = savedInstanceState.getParcelable("mPostBean");
            pageCount = savedInstanceState.getInt("allPager");
            pageIndex = savedInstanceState.getInt("nowPager");
        } else {
            // Relies on setData having set expression already.
            postBean.setSentenceId(expression.getSentenceId());
            postBean.setSentence(expression.getEngText());
        }
        recordPath = sessionId + "." + expression.getSentenceId() + ".wav";

        // A bean the host already cached for this sentence replaces both the seeded and the
        // restored one, so a score given on an earlier visit survives.
        if (activity.getSentenceBean(expression.getSentenceId()) != null) {
            postBean = activity.getSentenceBean(expression.getSentenceId());
        }
        mTextViewCHText.setText(expression.getChnText());
        mTextViewTiShi.setText("关键词："+expression.getKeywords()); //加载提示内容
        mTextViewYWTiShi.setText(expression.getEngText());
        // Replay stays disabled until lazyLoad or handleResult finds the recording file.
        mImageViewPlayMic.setClickable(false);
        assets = activity.getAssetManager();
        recordingDialog = new VoiceConDialog(getContext());
        connectFailDialog = new VoiceConnFailDialog(getContext());
        connectFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onPositiveClick() {
                if (connectFailDialog.isShowing()) {
                    connectFailDialog.cancel();
                    voiceStreamClient.reconnect("wss://ielts.example:3001/course/part4");
                }
            }

            @Override
            public void onNegativeClick() {
                if (connectFailDialog.isShowing()) {
                    connectFailDialog.cancel();
                    activity.killMyself();
                }
            }
        });
    }

    /**
     * 设置第四部分表达——表达训练
     */
    public void setExpression(Object data) {
        // Casts without checking, so any other object type throws ClassCastException.
        this.expression = (CoursePartFourBean.ExpressionsBean) data;
    }

    /**
     * 重置播放器状态
     */
    public void resetFlags() {
        // stop then reset puts the player back in idle, ready for a new data source, and focus is
        // released with it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }

    /**
     * Called when playback of the recording ends; the UI work is posted to the UI thread, and only
     * while the activity is alive.
     */
    @Override
    public void onPlayComplete() {
        if (DensityUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mImageViewPlayMic != null) {
                        mImageViewPlayMic.setClickable(true);
                        mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                    }
                }
            });
        }
    }

    /**
     * Registers the host's stop-dialog hook, wires every button, restores any earlier score and
     * reconnects the stream if needed.
     */
    @Override
    public void lazyLoad() {
        activity.setStopCallback(new CoursePartFourActivity.StopDialogCallback() {
            @Override
            public void onStopDialogShown() {
                // Opening the stop dialog cancels an ongoing take without submitting it.
                if (isRecording) {
                    stopRecording(false);
                }
            }

            @Override
            public void onStopDialogContinue() {

            }

            @Override
            public void onStopDialogExit() {

            }
        });
        // Every button handler first stops recording and both players, so two audio sources never
        // run at once.
        mImageViewLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                activity.previousPage();
            }
        });

        mImageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                // On the last page, for example pageIndex 4 of pageCount 5, the answers are
                // submitted; on any other page finishCourse is called.
                if (pageIndex + 1 == pageCount) {
                    activity.submitAnswers();
                } else {
                    activity.finishCourse();
                }
            }
        });

        mTextViewCKYWen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinearLayoutCKYW.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the revealed original plays the reference audio from the unzip directory in mode
        // 0.
        mLinearLayoutCKYW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackMode = 0;
                if (isRecording) {
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                playFeedbackAudio(baseDir + "/" + expression.getAudio(), 0);
            }
        });


        // Toggles recording. While disconnected it only shows the waiting dialog.
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!isConnected) {
                    if (!recordingDialog.isShowing()) {
                        recordingDialog.show();
                    }
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                if (!isRecording) {
                    // An animated GIF replaces the mic icon while recording; the second tap
                    // submits the take.
                    Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
                    startRecording(recordPath);
                } else {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(true);
                }

            }
        });


        // Plays the learner's take only if the file exists. The button stays disabled until
        // onPlayComplete re-enables it.
        mImageViewPlayMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    resetFlags();
                }
                if (audioPlayer.isPlaying()) {
                    stopAudioWave();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                if (FileUtils2.isExistingFile(recordPath)) {
                    audioPlayer.play(recordPath);
                    requestAudioFocus(getContext());
                    mImageViewPlayMic.setClickable(false);
                    mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                }
            }
        });
        // A non-empty overall score means this sentence was scored before: the next button is
        // shown and the stars are replayed from the parsed score.
        if (postBean.getOverall() != null && !"".equals(postBean.getOverall())) {
            mRelativeLayoutNext.setVisibility(View.VISIBLE);
            StarScoreHelper.playStarAnimation(mImageViewSentScore, Float.valueOf(postBean.getOverall()));
            if (FileUtils2.isExistingFile(recordPath)) {
                mRelativeLayoutNext.setVisibility(View.VISIBLE);
                mImageViewPlayMic.setClickable(true);
                mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
            }
        } else {
            mRelativeLayoutNext.setVisibility(View.INVISIBLE);
        }
        // The previous button is hidden on the host's first page.
        if (activity.getPageIndex() == 0) {
            mRelativeLayoutLast.setVisibility(View.INVISIBLE);
        } else {
            mRelativeLayoutLast.setVisibility(View.VISIBLE);
        }

        if (!isConnected&&voiceStreamClient!=null) {
            voiceStreamClient.reconnect("wss://ielts.example:3001/course/part4");
        }

    }


    /**
     * Does nothing if focus was never requested, because audioManager is only created in
     * requestAudioFocus.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public String getScreenUrl() {
        return "courseapp://page/StudyPart4Progress";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "表达训练练习");
        return properties;
    }

    /**
     * Runs after every reference or feedback clip, leaving the player idle for the next
     * setDataSource.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        resetFlags();
    }

    /**
     * After release the MediaPlayer can't be used again, so this comes last in the fragment's
     * life.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("allPager", pageCount);
        outState.putInt("nowPager", pageIndex);
        outState.putParcelable("mExpressionsBean", expression);
        outState.putParcelable("mPostBean", postBean);
    }

    /**
     * Connects on every start, because onStop finishes the stream. Callbacks other than
     * onConnected post their work to the UI thread, and only while the activity is alive.
     */
    @Override
    public void onStart() {
        super.onStart();
          voiceStreamClient.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String msg) {
                 // Marks the stream usable and closes the waiting dialog if it is up.
                 isConnected=true;
                Log.d("onConnect",msg);
                if(recordingDialog.isShowing()){
                    recordingDialog.cancel();
                }
            }

            @Override
            public void onPartial(String msg) {

            }

            // Text messages from the server are shown as a toast.
            @Override
            public void onMessage(String msg) {
                //服务端返回消息
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() ->showMessage(msg));
                }
            }

            // A closed stream cancels any take in progress.
            @Override
            public void onClosed(int code, String reason) {
                isConnected = false;
                //关闭服务
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(()-> stopIfRecording());
                }
            }

            @Override
            public void onFailure(int state, Throwable t, Response response) {
                isConnected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleConnectError(state));
                }
            }

            @Override
            public void onSuccess(VoiceStreamResultPack resultPack) {
                Log.d("onSuccess", resultPack.toString());
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleResult(resultPack));
                }
            }

              private void showMessage(String message) {
                  com.jess.arms.utils.ArmsUtils.makeText(getActivity(), message);
              }

              private void stopIfRecording() {
                  if (isRecording) {
                      stopRecording(false);
                  }
              }

              // Results that arrive while the fragment is not visible to the user are dropped.
              // Otherwise five sub-scores and the overall score go into postBean, which is stored
              // in the host. Replay and next are enabled if the recording exists, then the
              // feedback clip and the star animation play from the overall score.
              private void handleResult(VoiceStreamResultPack resultPack) {
                  VoiceStreamResult voiceStreamResult = resultPack.getResult();
                  if (!getUserVisibleHint()) {
                      return;
                  }
                  postBean.setScoreProNoAccent(voiceStreamResult.getScoreProNoAccent());
                  postBean.setScoreProFluency(voiceStreamResult.getScoreProFluency());
                  postBean.setScoreProStress(voiceStreamResult.getScoreProStress());
                  postBean.setScoreProLinking(voiceStreamResult.getLiaison());
                  postBean.setScoreProSemantic(voiceStreamResult.getSemanticAccuracy());
                  postBean.setOverall(voiceStreamResult.getOverall());
                  activity.putSentenceBean(postBean);

                  // 处理录音结果
                  if (FileUtils2.isExistingFile(recordPath)) {
                      mRelativeLayoutNext.setVisibility(View.VISIBLE);
                      mImageViewPlayMic.setClickable(true);
                      mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                  }
                  if(mediaPlayer.isPlaying()){
                      resetFlags();
                  }

                  // UI 与动画处理
                  playbackMode = 1;
                  // The empty path is not used, because playbackMode 1 picks an asset instead.
                  playFeedbackAudio("", Float.valueOf(voiceStreamResult.getOverall()));
                  StarScoreHelper.playStarAnimation(mImageViewSentScore, Float.valueOf(voiceStreamResult.getOverall()));
              }

              // Cancels the take. Failure state -1 maps to fail type 1 and every other state to 2.
              // The dialog is shown only when the fragment is visible, but the type is set either
              // way.
              private void handleConnectError(int state) {

                  // 关闭录音并处理失败状态
                  if (isRecording) {
                      stopRecording(false);
                  }
                  //显示连接错误
                  if (!connectFailDialog.isShowing()) {
                      connectFailDialog.setFailType(state == -1 ? 1 : 2);
                      if (getUserVisibleHint()) {
                          connectFailDialog.show();
                      }
                  }
              }
          }, "wss://ielts.example:3001/course/part4");
    }

    /**
     * Stops all audio before super.onStop. The stream is then finished and isConnected cleared, so
     * the mic refuses until onStart connects again.
     */
    @Override
    public void onStop() {
        if (isRecording) stopRecording(false);
        if (mediaPlayer.isPlaying()) {
            resetFlags();
        }
        if (audioPlayer.isPlaying()) {
            stopAudioWave();
        }
        super.onStop();
        if(voiceStreamClient!=null){
            voiceStreamClient.finishStream();
        }
        isConnected = false;
    }

    /**
     * Stops playback of the recording and releases audio focus.
     */
    private void stopAudioWave() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        abandonAudioFocus();
    }
}
