/*
 * Shows one question of a two-stage speaking exercise and scores the learner's recordings over a
 * streaming speech connection. In the listening stage the learner plays the prompt audio and
 * records a spoken reply, which is scored as a question-and-answer task. In the answer stage the
 * learner reads the reference answer aloud and gets a score with word-by-word colouring. Both
 * scores are stored in the host activity, so they survive paging between questions. setData must
 * deliver the question before initData runs, unless state is being restored. The speech socket
 * opens in onStart and closes in onStop. A set of stage flags decides which panel refreshLayout
 * shows when the page becomes visible.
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
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.QARequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import lanredex.Recorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MediaPlayer completion for course audio, the AudioPlayer2 listener for replaying the
 * learner's own WAV recordings, and ScreenAutoTracker so analytics can label this page.
 */
public class CoursePartSecondTwoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener, ScreenAutoTracker {

    @BindView(R.id.iv_course_part_two_bg)
    ImageView mImageViewBG;
    @BindView(R.id.rl_cpurse_part_two_listener)
    RelativeLayout mRelativeLayoutListener;
    @BindView(R.id.iv_course_part_two_play)
    LottieAnimationView mImageViewPlay;
    @BindView(R.id.iv_course_part_two_mic)
    ImageView mImageViewMic;
    @BindView(R.id.iv_course_part_two_playmic)
    ImageView mImageViewPlayMic;
    @BindView(R.id.rl_course_part_two_question)
    RelativeLayout mRelativeLayoutQuestion;
    @BindView(R.id.rl_course_part_two_question_next)
    RelativeLayout mRelativeLayoutNext;
    @BindView(R.id.rl_course_part_two_last_bg)
    RelativeLayout mRelativeLayoutLastBg;
    @BindView(R.id.rl_course_part_two_bg)
    RelativeLayout mRelativeLayoutBg;
    @BindView(R.id.rl_course_part_two_next_bg)
    RelativeLayout mRelativeLayoutNextBg;
    @BindView(R.id.iv_course_part_two_question_play)
    ImageView mQuestionImageViewPlay;
    @BindView(R.id.iv_course_part_two_question_mic)
    ImageView mQuestionImageViewMic;
    @BindView(R.id.iv_course_part_two_question_playmic)
    ImageView mQuestionImageViewPlayMic;
    @BindView(R.id.iv_course_part_two_score)
    LottieAnimationView mQuestionImageViewScore;
    @BindView(R.id.tv_course_part_two_question_text)
    TextView mQuestionTextView;
    @BindView(R.id.tv_question_title)
    TextView mTextViewQuestionTitle;
    @BindView(R.id.iv_course_part_two_next)
    ImageView mImageViewNext;
    @BindView(R.id.iv_course_part_two_last)
    ImageView mImageViewLast;
    @BindView(R.id.listener_score)
    LottieAnimationView mListenerScore;
    @BindView(R.id.rl_ckwb)
    RelativeLayout mLayoutCKWB; //查看文本
    @BindView(R.id.tv_question_text)
    TextView mQusetionText; //题目

    /**
     * Host activity, cast in initData. It supplies the course paths, the asset manager and the
     * stored answers, and it receives finished scores.
     */
    CoursePartTwoActivity activity;
    private AudioManager audioManager;
    /**
     * Plays two kinds of sound: course audio files when playState is 0, and the bundled success or
     * fail sound after scoring when playState is 1.
     */
    MediaPlayer player;
    /**
     * Plays back the learner's own recordings, kept apart from the player so course audio and
     * replay state stay independent.
     */
    AudioPlayer2 wavPlayer;
    String baseUrl;
    String recordDir;
    /**
     * Recording of the listening-stage reply (tag "A"); its replay button is enabled only once
     * this file exists.
     */
    String userRecordPath;
    /**
     * Recording of the answer-stage read-aloud (tag "B"), stored next to the listening-stage file
     * with an "_answer" suffix.
     */
    String userAnswerRecordPath;
    AssetManager assets;
    /**
     * Zero-based position of this question; the title shows it plus one, so index 0 reads
     * "Question 1".
     */
    int questionIndex;
    int questionCount;
    CoursePartTwoBean.QuestionsBean question;
    /**
     * Scores for the listening-stage reply, filled from results tagged "A" and stored in the
     * activity with putUserAnswer.
     */
    CoursePartTwoAnswer userAnswer;
    /**
     * Scores and coloured HTML text for the answer-stage reading, filled from results tagged "B"
     * and stored in the activity with putAnswer.
     */
    CoursePartTwoAnswer answer;
    /**
     * Recorder is null between sessions: stopRecording clears it, so startVoiceRecognition builds
     * a fresh one for the path it is given.
     */
    Recorder recorder;
    View rootView;
    VoiceStreamConnection speechClient;
    VoiceConnFailDialog connFailDialog;
    VoiceConDialog connectingDialog;
    /**
     * Set at the start of recording and cleared in stopRecording. Every play, replay and lifecycle
     * path checks it so a live recording is stopped first.
     */
    boolean isRecording = false;
    /**
     * Becomes true in onSaveInstanceState and onStop. A page restored from a bundle with this flag
     * resets the mic icon in initData.
     */
    boolean isBackstage = false;
    /**
     * Decides which panel refreshLayout shows: listener panel when true, question panel when
     * false.
     */
    boolean isListenerMode = true;
    /**
     * isFirstStage and isAnswerStage are kept opposite to each other. The next and previous
     * buttons flip them to move between the two panels of one question.
     */
    boolean isFirstStage = true;
    boolean isAnswerStage = false;
    /**
     * 0 means the player plays a course file from a path; 1 means playAudio ignores the path and
     * picks a result sound by score. Every user-initiated play resets it to 0.
     */
    int playState = 0;//播放 发音端AudioFile，音频文件播放 状态
    /**
     * Written only by the socket listener callbacks and onStop. Mic taps while it is false just
     * show the connecting dialog.
     */
    boolean isSocketConnected = false;

    //刷新布局标记
    private boolean needsRefresh;
    /**
     * needsRefresh marks that the panels must be rebuilt the next time the page is shown;
     * isVisibleLoaded tracks whether that showing has happened.
     */
    private boolean isVisibleLoaded;


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Flags a pending refresh so the first time this page becomes visible the correct panel
        // and score are drawn.
        markNeedsRefresh();
        rootView = inflater.inflate(R.layout.fragment_course_part_second_two, container, false);
        return rootView;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        userAnswer = new CoursePartTwoAnswer();
        answer = new CoursePartTwoAnswer();
        // Both dialogs are created before the socket connects in onStart, because the listener
        // callbacks and mic taps show or cancel them.
        connectingDialog = new VoiceConDialog(getContext());
        connFailDialog = new VoiceConnFailDialog(getContext());


        // On recreation, the question, mode, index and both answers come from the bundle written
        // in onSaveInstanceState. Otherwise question must already be set by setData, and both
        // answers start from its id and texts.
        if (savedInstanceState != null) {
            question = savedInstanceState.getParcelable("mQuestionsBean");
            isListenerMode = savedInstanceState.getBoolean("isListener");
            isBackstage = savedInstanceState.getBoolean("isBackstage");
            questionIndex = savedInstanceState.getInt("mBeanIndex");
            questionCount = savedInstanceState.getInt("mBeanLength");
            userAnswer = savedInstanceState.getParcelable("userAnswer");
            answer = savedInstanceState.getParcelable("answer");
        } else {
            userAnswer.setQuestionId(question.getQuestionId());
            userAnswer.setText(question.getText());
            userAnswer.setAnswerText(question.getAnswerText());
            answer.setQuestionId(question.getQuestionId());
            answer.setText(question.getText());
            answer.setAnswerText(question.getAnswerText());

        }
        // Answers the activity already holds for this question id replace the local ones, so
        // scores made before the learner paged away are shown again.
        activity = (CoursePartTwoActivity) getActivity();
        if (activity.getUserAnswer(question.getQuestionId()) != null) {
            userAnswer = activity.getUserAnswer(question.getQuestionId());
        }
        if (activity.getAnswer(question.getQuestionId()) != null) {
            answer = activity.getAnswer(question.getQuestionId());
        }

        // The asset manager supplies the success and fail sounds. Both players report completion
        // back to this fragment to reset icons and buttons.
        assets = activity.getAssetManager();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        wavPlayer = new AudioPlayer2();
        wavPlayer.setOnCompletionListener(this);


        baseUrl = activity.getCourseDirPath();
        recordDir = activity.getZipDirPath();
        // Each path is built by plain concatenation. For example, recordDir "rec/" and question id
        // "7" give "rec/.7.wav", and "rec/.7_answer.wav" for the answer recording.
        userRecordPath = recordDir + "." + question.getQuestionId() + ".wav";
        userAnswerRecordPath = recordDir + "." + question.getQuestionId() + "_answer.wav";
        mQuestionTextView.setText(question.getAnswerText());
        // The connection is created with the token saved in shared preferences (null if none), but
        // it is not connected until onStart.
        speechClient = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(), "token", null));

        // The negative button closes the whole activity; the positive one asks the connection to
        // reconnect. Each acts only while the dialog is still showing.
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {//返回主页
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    activity.killMyself();
                }
            }

            @Override
            public void onPositiveClick() {//重连
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    speechClient.reconnect("wss://speech.example:3001/course/part2");
                }
            }
        });
        // The next button stops all audio and recording first. From the listening stage it swaps
        // to the question panel and redraws an existing answer score, showing the next-step
        // background only if that score exists.
        mImageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAll();
                mRelativeLayoutLastBg.setVisibility(View.VISIBLE);//上一题按钮 高亮
                // Example: in the first stage with an answer overall of "3", the coloured text and
                // a 3-star animation are restored and the stage flags flip to the answer stage.
                if (isFirstStage) {
                    mRelativeLayoutListener.setVisibility(View.GONE);
                    mRelativeLayoutQuestion.setVisibility(View.VISIBLE);
                    isListenerMode = false;

                    if (answer.getOverall() != null && !"".equals(answer.getOverall())) {
                        mQuestionTextView.setText(Html.fromHtml(answer.getScoreColorText()));
                        showScoreAnimation(mQuestionImageViewScore, Float.valueOf(answer.getOverall()));
                        mRelativeLayoutNextBg.setVisibility(View.VISIBLE);
                    } else {
                        mRelativeLayoutNextBg.setVisibility(View.GONE);
                    }
                    isFirstStage = false;
                    isAnswerStage = true;

                } else if (isAnswerStage) {
                    // From the answer stage it asks the parent to move to the next question. The
                    // parent must be a CoursePartSecondOneFragment or the cast throws. The mode
                    // flag and needsRefresh are set so the listener panel is shown when this page
                    // is seen again.
                    mRelativeLayoutNextBg.setVisibility(View.GONE);
                    ((CoursePartSecondOneFragment) getParentFragment()).showNextPage();
                    isListenerMode = true;
                    needsRefresh = true;
                }
            }
        });
        // Replays the prompt audio from the start: resets playState so playAudio takes the file
        // branch, and stops any recording or playback that holds the players.
        mImageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playState = 0;
                if (isRecording) {
                    stopRecording(false);
                }
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                playAudio(baseUrl + "/" + question.getAudio(), 0.0f);
                // The looping animation starts only if start() actually ran; a failed prepare
                // leaves the player idle and the icon unchanged.
                if (player.isPlaying()) {
                    playGreenVoice(mImageViewPlay);
                }
            }
        });
        // Toggles recording for the listening stage under tag "A". Without a live socket it only
        // shows the connecting dialog, so no recording begins that could not be scored.
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSocketConnected) {
                    if (!connectingDialog.isShowing()) {
                        connectingDialog.show();
                    }
                    return;
                }
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
                if (!isRecording) {
                    startVoiceRecognition(userRecordPath, "A");
                } else {
                    // A second tap while recording stops it with scoring requested; the result
                    // arrives later through the listener's onSuccess.
                    stopRecording(true);
                }

            }
        });
        // Replays the learner's own recording and disables the button until onPlayComplete
        // re-enables it, which stops repeated overlapping replays.
        mImageViewPlayMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                if (FileUtils2.isExistingFile(userRecordPath)) {
                    wavPlayer.play(userRecordPath);
                    requestAudioFocus(getContext());
                    mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                    mImageViewPlayMic.setClickable(false);

                }
            }
        });

        // Posted so it runs after layout, when the width is known. The height keeps a 1.725 ratio,
        // for example width 690 gives height 400.
        mRelativeLayoutBg.post(new Runnable() {
            @Override
            public void run() {
                int width = mRelativeLayoutBg.getWidth();
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, (int) (width / 1.725));
                mRelativeLayoutBg.setLayoutParams(linearParams);
            }
        });

        Glide.with(this).load(baseUrl + "/" + question.getImage()).into(mImageViewBG);
        // After a restore the mic icon is reset to its idle image. Both mic and replay start
        // unclickable until stopPlayback or refreshLayout enables the mic and a finished replay or
        // a score enables replay.
        if (isBackstage) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
        mImageViewMic.setClickable(false);
        mImageViewPlayMic.setClickable(false);

        // Plays the question's original audio through the same player, resetting playState so the
        // file branch is used.
        mRelativeLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playState = 0;
                if (isRecording) {
                    stopRecording(false);
                }
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                playAudio(baseUrl + "/" + question.getOriginalAudio(), 0.0f);
            }
        });
        // Plays the reference answer audio and shows the stop icon; stopPlayback returns it to the
        // play icon when playback ends.
        mQuestionImageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playState = 0;
                if (isRecording) {
                    stopRecording(false);
                }
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                mQuestionImageViewPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playAudio(baseUrl + "/" + question.getAnswerAudio(), 0.0f);
            }
        });
        // Toggles recording for the answer stage under tag "B", again requiring a live socket. The
        // tag is what routes the later result to the question panel.
        mQuestionImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSocketConnected) {
                    if (!connectingDialog.isShowing()) {
                        connectingDialog.show();
                    }
                    return;
                }
                Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mQuestionImageViewMic);
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (!isRecording) {
                    startVoiceRecognition(userAnswerRecordPath, "B");
                } else {
                    stopRecording(true);
                }
            }
        });

        mQuestionImageViewPlayMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing when no answer recording exists yet. Otherwise it stops other
                // audio, plays the file and disables the button until playback completes.
                if (FileUtils2.isExistingFile(userAnswerRecordPath)) {
                    if (isRecording) {
                        stopRecording(false);
                    }
                    if (player.isPlaying()) {
                        stopPlayback();
                    }
                    if (wavPlayer.isPlaying()) {
                        stopWavPlayer();
                    }
                    wavPlayer.play(userAnswerRecordPath);
                    requestAudioFocus(getContext());
                    mQuestionImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                    mQuestionImageViewPlayMic.setClickable(false);
                }

            }
        });

        // From the answer stage it returns to the listener panel and redraws the stored listening
        // score if there is one. From the first stage it asks the parent for the previous question
        // and flags a refresh.
        mImageViewLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAll();
                if (isAnswerStage) {
                    mRelativeLayoutListener.setVisibility(View.VISIBLE);
                    mRelativeLayoutQuestion.setVisibility(View.GONE);
                    isListenerMode = true;
                    mRelativeLayoutNextBg.setVisibility(View.VISIBLE);
                    isFirstStage = true;
                    isAnswerStage = false;
                    if (userAnswer.getOverall() != null && !"".equals(userAnswer.getOverall())) {
                        showScoreAnimation(mListenerScore, Float.valueOf(userAnswer.getOverall()));
                    }
                } else if (isFirstStage) {
                    needsRefresh = true;
                    // The parent must be a CoursePartSecondOneFragment for this cast to succeed.
                    isListenerMode = true;
                    ((CoursePartSecondOneFragment) getParentFragment()).showPreviousPage();
                }

            }
        });
        //不可点
        mQuestionImageViewPlayMic.setClickable(false);

        //题目
        mTextViewQuestionTitle.setText("Question " + (questionIndex + 1));
        // The prompt text starts hidden behind the view-text button. Tapping that button swaps
        // them, and a score hides both.
        mQusetionText.setText(question.getText());
        mLayoutCKWB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutCKWB.setVisibility(View.GONE);
                mQusetionText.setVisibility(View.VISIBLE);
            }
        });


        // If the page is already visible when its views are ready, the pending refresh runs here;
        // otherwise setUserVisibleHint runs it later.
        if (getUserVisibleHint()) {
            if (needsRefresh) {
                refreshLayout();
                needsRefresh = false;
            }
            isVisibleLoaded = true;
        }
    }


    @Override
    public void setData(@Nullable Object data) {

        // Message code 0 carries the question in obj, its index in arg1 and the question count in
        // arg2. Other codes and non-Message data are ignored.
        if (data != null && data instanceof Message) {
            Message msg = (Message) data;
            switch (msg.what) {
                case 0:
                    setQuestion(msg.obj);
                    questionIndex = msg.arg1;
                    questionCount = msg.arg2;
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With playState 0, plays the given file path. With playState 1, ignores the path and plays a
     * bundled sound chosen by the score.
     */
    public void playAudio(String path, float pronunciationScore) {
        if (playState == 0) {
            //发音 path 音频文件
            try {
                // The player must be idle here; stopPlayback and the error branch below reset it
                // after each use.
                player.setDataSource(path);
                player.prepare();
                player.start();
                // Older courses get a playback speed chosen from the activity's level; new courses
                // always play at normal speed.
                if (!question.isNewCourse()) {
                    PlaybackSpeedUtils.setPlaybackSpeed(player, activity.getLevel());
                }
                requestAudioFocus(getContext());
            } catch (IOException e) {
                // Resetting on failure returns the player to the idle state so the next
                // setDataSource call is accepted.
                e.printStackTrace();
                player.reset();
            }
        } else {
            // 评测结束后，按分数播放成功或失败提示音
            if (pronunciationScore >= 2.5) {
                // A score of 2.5 or more plays the success sound: an overall of "3.0" plays the
                // success sound and "2.0" plays the fail sound.
                try {
                    AssetFileDescriptor fileDescriptor = assets.openFd("void_mic_success.mp3");
                    player.reset();
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // The descriptor can be closed once setDataSource has taken it, before
                    // prepare.
                    fileDescriptor.close();
                    player.prepare();
                    player.start();
                    requestAudioFocus(getContext());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AssetFileDescriptor fileDescriptor = assets.openFd("void_mic_fail.mp3");
                    player.reset();
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    player.prepare();
                    player.start();
                    requestAudioFocus(getContext());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only stores the question; setData calls this before initData reads it.
     */
    public void setQuestion(Object questionObj) {
        question = (CoursePartTwoBean.QuestionsBean) questionObj;
    }

    /**
     * 停止录音和录音播放
     */
    public void stopAll() {
        // Used by the stage buttons so no recording, course audio or replay carries over into the
        // other panel. A recording stopped here is cancelled, not scored.
        if (isRecording) {
            stopRecording(false);
        }
        if (player.isPlaying()) {
            stopPlayback();
        }
        if (wavPlayer.isPlaying()) {
            stopWavPlayer();
        }
    }


    @Override
    public void onPlayComplete() {
        if (DensityUtils.isActivityValid(getActivity())) {

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (mImageViewPlayMic != null) {
                        mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewPlayMic.setClickable(true);
                    }

                    // The answer-stage replay button is re-enabled only while its panel is shown.
                    if (mQuestionImageViewPlayMic != null && mRelativeLayoutQuestion.getVisibility() == View.VISIBLE) {
                        mQuestionImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mQuestionImageViewPlayMic.setClickable(true);
                    }

                }
            });
        }
    }

    /**
     * Resets icons only for course audio (playState 0), so ending a result sound leaves the play
     * icons alone. It re-enables the mic, then stop and reset return the player to idle for the
     * next setDataSource.
     */
    public void stopPlayback() {
        if (playState == 0) {
            if (mImageViewPlay != null) {
                mImageViewPlay.cancelAnimation();
                mImageViewPlay.setImageResource(R.mipmap.ico_laba_green);
            }
            if (mQuestionImageViewPlay != null) {
                mQuestionImageViewPlay.setImageResource(R.mipmap.ico_course_audio_play);
            }
        }
        if (mImageViewMic != null && mImageViewMic.getVisibility() == View.VISIBLE) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
            mImageViewMic.setClickable(true);
        }
        if (player != null) {
            player.stop();
            player.reset();
        }
        // Focus is given up on every stop, matching the request made on every start.
        abandonAudioFocus();
    }

    private void stopWavPlayer() {
        wavPlayer.stop();
        abandonAudioFocus();
    }


    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Kept as one field so the same listener instance is both requested and abandoned.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> onAudioFocusChanged(focusChange);

    private void onAudioFocusChanged(int audioChange) {
        Log.e(TAG, "===audiochange==" + audioChange);

        // A permanent or temporary loss of focus stops playback, replay and recording (recording
        // without scoring). Ducking and regained focus change nothing.
        switch (audioChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    stopWavPlayer();
                }
                if (isRecording) {
                    stopRecording(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the AudioManager lazily on first use. Any exception is only printed, so playback
     * continues without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loops until stopPlayback cancels the animation and restores the static icon.
     */
    private void playGreenVoice(LottieAnimationView animation) {
        animation.setAnimation("starScore/green_voice.json");
        animation.loop(true);
        animation.playAnimation();
    }

    private void showScoreAnimation(LottieAnimationView animation, float score) {
        StarScoreHelper.playStarAnimation(animation, score);
    }

    /**
     * Splits the recognised sentence on spaces and wraps each word in red or black font tags. The
     * result is also stored in answer, so the next button can redraw it.
     */
    private void highlightBadWords(VoiceStreamResult result, TextView textView) {
        StringBuffer scoreText = new StringBuffer();
        List<String> badWordIndex;
        List<String> missingWordIndex;
        String[] sentence = result.getSentence().split(" ");
        badWordIndex = result.getBadWordIndex();
        missingWordIndex = result.getMissingWordIndex();

        for (int i = 0; i < sentence.length; i++) {
            if (badWordIndex.contains(String.valueOf(i + 1))) {//错误
                scoreText.append("<font color = '#ff0000'> " + sentence[i] + "</font>");
            } else if (missingWordIndex.contains(String.valueOf(i))) {//缺少
                scoreText.append("<font color = '#ff0000'> " + sentence[i] + "</font>");
            } else {//正确
                scoreText.append("<font color = '#000000'> " + sentence[i] + "</font>");
            }
        }
        answer.setScoreColorText(scoreText.toString());
        Spanned name = Html.fromHtml(scoreText.toString());
        textView.setText(name);
    }

    /**
     * The flag and audio focus are set before anything else. The recorder writes its stream
     * through the speech connection as well as to the given file.
     */
    private void startVoiceRecognition(String userUrl, String who) {
        isRecording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            RecorderBuilder builder = new RecorderBuilder().useStreamFileWrite(speechClient);
            recorder = builder.buildRecorder(userUrl);
        }
        if ("A".equalsIgnoreCase(who)) {
            // recordBegin must run before startRecording so the session is opened first. The tag
            // passed as the last argument comes back as the result packet's user data and picks
            // which stage the score belongs to.
            speechClient.recordBegin("course.part2.situationalQA." + question.getQuestionId(), new QARequest(question.getText(), question.getKeywords(), question.getAnswerSentences()), who);

        } else if ("B".equalsIgnoreCase(who)) {
            // The answer stage sends only the answer text as a follow-reading request, while the
            // listening stage above also sends the question, keywords and answer sentences.
            speechClient.recordBegin("course.part2.answerReading." + question.getQuestionId(), new FollowRequest(question.getAnswerText()), who);

        }
        recorder.startRecording();
    }

    /**
     * true asks the server to score what was sent; false cancels the session, so no onSuccess
     * result follows. In both cases the recorder is cleared so the next start builds a new one.
     */
    private void stopRecording(boolean isNeedScore) {
        isRecording = false;
        abandonAudioFocus();

        // pauseRecording is called before stopRecording, and the server is told to stop or cancel
        // only after the recorder has stopped.
        if (recorder != null) {
            recorder.pauseRecording();//停止录音
            recorder.stopRecording();
            if (isNeedScore) {
                speechClient.stopRecord();
            } else {
                speechClient.cancelRecord();
            }
            recorder = null;
        }
        // Each mic icon is reset only while its own panel or view is visible.
        if (mImageViewMic != null && mImageViewMic.getVisibility() == View.VISIBLE) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
        if (mQuestionImageViewMic != null && mRelativeLayoutQuestion.getVisibility() == View.VISIBLE) {
            mQuestionImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    /**
     * Page identifier and title property reported by the analytics auto-tracker for this screen.
     */
    @Override
    public String getScreenUrl() {
        return "exampleapp://page/StudyPart2Listening";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "听力浸泡question");
        return properties;
    }

    /**
     * Completion of course audio or a result sound goes through stopPlayback, which resets icons
     * and gives up audio focus.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * The media player is released here, so no playback call may follow onDestroy.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        if (wavPlayer != null) {
            wavPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mQuestionsBean", question);
        // Set before saving so the restored page resets its mic icon in initData.
        isBackstage = true;
        outState.putBoolean("isBackstage", isBackstage);
        outState.putBoolean("isListener", isListenerMode);
        outState.putInt("mBeanIndex", questionIndex);
        outState.putInt("mBeanLength", questionCount);
        outState.putParcelable("userAnswer", userAnswer);
        outState.putParcelable("answer", answer);
    }

    /**
     * Opens the socket each time the page starts; onStop closes it. Every callback that touches
     * views first checks the activity is valid and then hops to the UI thread.
     */
    @Override
    public void onStart() {
        super.onStart();
        speechClient.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String remoteId) {
                // Marks the socket as usable, so mic taps stop showing the connecting dialog, and
                // dismisses that dialog if a tap had opened it.
                isSocketConnected = true;
                Log.d("onConnect", remoteId);
                if (connectingDialog.isShowing()) {
                    connectingDialog.cancel();
                }
            }

            @Override
            public void onFinish(String remoteId) {

            }

            @Override
            public void onMessage(String message) {
                if (DensityUtils.isActivityValid(getActivity())) {
                    getActivity().runOnUiThread(() -> showToast(message));
                }
            }

            @Override
            public void onClosed(int errorCode, String message) {
                // A closed socket marks the connection down and cancels any recording in progress
                // without scoring.
                isSocketConnected = false;
                if (DensityUtils.isActivityValid(getActivity())) {
                    getActivity().runOnUiThread(() -> onStopRequested());
                }
            }

            @Override
            public void onFailure(int code, Throwable error, Response response) {
                // A failure marks the connection down and shows the retry dialog through
                // showConnectionFailure.
                isSocketConnected = false;
                if (DensityUtils.isActivityValid(getActivity())) {
                        getActivity().runOnUiThread(() -> showConnectionFailure(code));
                }
            }

            @Override
            public void onSuccess(VoiceStreamResultPack packet) {
                Log.d("onSuccess", packet.toString());
                if (DensityUtils.isActivityValid(getActivity())) {
                    getActivity().runOnUiThread(() -> handleResult(packet));
                }
            }

            // Routes a result by the tag given in recordBegin. Tag "A" is dropped while the
            // listener panel is hidden; tag "B" is dropped while the page is not visible or the
            // question panel is hidden. Unknown tags end here.
            private void handleResult(VoiceStreamResultPack packet) {
                VoiceStreamResult result = packet.getResult();
                LottieAnimationView scoreView;
                if ("A".equalsIgnoreCase(packet.getUserData())) {
                    if (mRelativeLayoutListener.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (player.isPlaying()) {
                        stopPlayback();
                    }
                    // The listening-stage scores are copied into userAnswer and handed to the
                    // activity, so returning to this question restores them.
                    userAnswer.setScoreProNoAccent(result.getScoreProNoAccent());
                    userAnswer.setScoreProFluency(result.getScoreProFluency());
                    userAnswer.setScoreProStress(result.getScoreProStress());
                    userAnswer.setScoreProLinking(result.getLiaison());
                    userAnswer.setScoreProSemantic(result.getSemanticAccuracy());
                    userAnswer.setOverall(result.getOverall());
                    activity.putUserAnswer(userAnswer);
                    mRelativeLayoutNextBg.setVisibility(View.VISIBLE);
                    if (FileUtils2.isExistingFile(userRecordPath)) {
                        mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewPlayMic.setClickable(true);
                    }
                    // Switches playState to 1 so playAudio ignores the empty path and plays the
                    // success or fail sound for this overall score.
                    playState = 1;
                    playAudio("", Float.valueOf(result.getOverall()));

                    //隐藏查看文本 和题目
                    mLayoutCKWB.setVisibility(View.GONE);
                    // Once a score exists, both the prompt text and its view-text button are
                    // hidden, matching refreshLayout for a scored question.
                    mQusetionText.setVisibility(View.GONE);

                    scoreView = mListenerScore;
                } else if ("B".equalsIgnoreCase(packet.getUserData())) {
                    // Answer-stage results colour the answer text first, then store the scores
                    // (without a semantic score) in answer and in the activity.
                    if (!getUserVisibleHint()) {
                        return;
                    }
                    if (mRelativeLayoutQuestion.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    highlightBadWords(result, mQuestionTextView);
                    if (player.isPlaying()) {
                        stopPlayback();
                    }
                    answer.setScoreProNoAccent(result.getScoreProNoAccent());
                    answer.setScoreProFluency(result.getScoreProFluency());
                    answer.setScoreProStress(result.getScoreProStress());
                    answer.setScoreProLinking(result.getLiaison());
                    answer.setOverall(result.getOverall());
                    activity.putAnswer(answer);
                    playState = 1;
                    // Plays the success or fail sound for this score, in the same way as the
                    // listening stage.
                    playAudio("", Float.valueOf(result.getOverall()));
                    mRelativeLayoutNextBg.setVisibility(View.VISIBLE);
                    if (FileUtils2.isExistingFile(userAnswerRecordPath)) {
                        mQuestionImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mQuestionImageViewPlayMic.setClickable(true);
                    }
                    scoreView = mQuestionImageViewScore;
                } else {
                    return;
                }
                // Both stages end by playing the star animation for the overall score in the
                // matching panel's score view.
                showScoreAnimation(scoreView, Float.valueOf(result.getOverall()));
            }

            // Cancels any recording without scoring. Code -1 selects dialog type 1 and any other
            // code type 2, and the dialog is shown only while this page is visible.
            private void showConnectionFailure(int code) {
                if (isRecording) {
                    stopRecording(false);
                }
                if (!connFailDialog.isShowing()) {
                    connFailDialog.setFailType(code == -1 ? 1 : 2);
                    if (getUserVisibleHint()) {
                        connFailDialog.show();
                    }
                }
            }

            private void onStopRequested() {
                if (isRecording) {
                    stopRecording(false);
                }
            }

            // Shows the server message as a toast and reports it to the analytics helper.
            @SensorsDataInstrumented
            private void showToast(String message) {
                ArmsUtils.makeText(getActivity(), message);
                SensorsDataAutoTrackHelper.trackTabHost(message);
            }
        }, "wss://speech.example:3001/course/part2");
    }

    /**
     * Stops all audio and recording, marks the page as backgrounded, then ends the stream.
     * Clearing the connected flag makes mic taps show the connecting dialog until onStart connects
     * again.
     */
    @Override
    public void onStop() {
        if (player.isPlaying()) {
            stopPlayback();
        }
        if (isRecording) {
            stopRecording(false);
        }
        if (wavPlayer.isPlaying()) {
            stopWavPlayer();
        }
        isBackstage = true;
        super.onStop();
        if (speechClient != null) {
            speechClient.finishStream();
        }
        isSocketConnected = false;
    }

    /**
     * Runs a pending refresh the moment the page becomes visible, so a page prepared off-screen
     * shows the correct panel when swiped to.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (needsRefresh && visible) {
            refreshLayout();
            needsRefresh = false;
        }
        if (visible) {
            isVisibleLoaded = true;
        } else if (isVisibleLoaded) {
            isVisibleLoaded = false;
        }
    }

    /**
     * Shows the panel chosen by isListenerMode; the listener mode also resets the stage flags and
     * re-enables the mic. It then registers this page with the activity as the current one.
     */
    private void refreshLayout() {
        if (isListenerMode) {
            mRelativeLayoutListener.setVisibility(View.VISIBLE);
            mRelativeLayoutQuestion.setVisibility(View.GONE);
            isFirstStage = true;
            isAnswerStage = false;
            if (mImageViewMic != null && mImageViewMic.getVisibility() == View.VISIBLE) {
                mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                mImageViewMic.setClickable(true);
            }

        } else {
            mRelativeLayoutListener.setVisibility(View.INVISIBLE);
            mRelativeLayoutQuestion.setVisibility(View.VISIBLE);
        }
        activity.setCurrentFragment(this);
        // Activity pause requests cancel a recording without scoring. Exit confirmation stops the
        // parent's timers, which requires the parent to be a CoursePartSecondOneFragment.
        activity.setActivityListener(new CoursePartTwoActivity.ActivityListener() {
            @Override
            public void onPauseRequested() {
                if (isRecording) {
                    stopRecording(false);
                }
            }

            @Override
            public void onResumeRequested() {

            }

            @Override
            public void onExitConfirmed() {
                ((CoursePartSecondOneFragment) getParentFragment()).stopTimers();
            }
        });

        // A stored listening score is redrawn as stars and hides the prompt text and view-text
        // button. Without a score the view-text button returns and the next-step background stays
        // hidden.
        if (userAnswer.getOverall() != null && !"".equals(userAnswer.getOverall())) {
            showScoreAnimation(mListenerScore, Float.valueOf(userAnswer.getOverall()));
            //已有得分时 隐藏题目 和 查看文本按钮
            mLayoutCKWB.setVisibility(View.GONE);
            mQusetionText.setVisibility(View.GONE);
            System.out.println("=======得分=======" + userAnswer.getOverall());
            mRelativeLayoutNextBg.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutNextBg.setVisibility(View.GONE);

            //显示 查看文本
            mLayoutCKWB.setVisibility(View.VISIBLE);
            mQusetionText.setVisibility(View.GONE);
        }
        // Reconnects if the socket dropped while the page was off-screen, so the mic works once
        // the connection returns.
        if (!isSocketConnected && speechClient != null) {
            speechClient.reconnect("wss://speech.example:3001/course/part2");
        }
    }

    /**
     * Called from initView, so every newly created view hierarchy is rebuilt on its next showing.
     */
    private void markNeedsRefresh() {
        needsRefresh = true;
        isVisibleLoaded = false;
    }
}
