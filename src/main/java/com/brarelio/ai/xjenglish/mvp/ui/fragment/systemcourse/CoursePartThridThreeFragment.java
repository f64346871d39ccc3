/*
 * Runs one phrase step of a course lesson: it plays the phrase's reference audio, records the
 * learner reading it aloud, streams the recording for scoring and shows the returned score as a
 * star animation. The host activity hands the phrase and its position in through setData, and
 * initData then builds the players, dialogs and scoring connection. The first refreshPage call is
 * held back until the page becomes visible. onStart opens the scoring stream and onStop tears it
 * down, and each score result is written into postBean and handed back to the activity. One
 * MediaPlayer plays both reference audio and feedback sounds, playMode decides which of the two it
 * plays, and AudioPlayer2 replays the learner's own recordings.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseTwoPostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import lanredex.Recorder;

/**
 * Listens to three sources: MediaPlayer completion for the reference and feedback audio, view
 * clicks for the buttons, and AudioPlayer2 completion for the replay of the learner's recording.
 */
public class CoursePartThridThreeFragment extends BaseFragment
        implements MediaPlayer.OnCompletionListener, View.OnClickListener, AudioPlayer2.AudioPlayerListener
{

    // 播放课程音频
    private static final int PLAY_MODE_SYNTHETIC_VOICE = 0;
    // 播放评分提示音
    private static final int PLAY_MODE_VOID = 1;

    /**
     * Set while the page is shown to the user and cleared when it is hidden.
     */
    private boolean visibleToUser;

    /**
     * Set when refreshPage still has to run and cleared once it has run on a visible page.
     * initView and the previous and next buttons set it.
     */
    private boolean setupPending;

    /**
     * Created on the first focus request and reused afterwards, so abandonAudioFocus does nothing
     * until some audio has asked for focus.
     */
    private AudioManager audioManager;
    /**
     * Zero-based position of this phrase among the phrases. Together with wordLength and
     * phrasesLength it drives the progress label and the last-phrase check on the next button.
     */
    int index;
    int wordLength;
    int phrasesLength;
    CoursePartThreeActivity courseActivity;
    CoursePartStopDialog stopDialog;
    CoursePartThreeBean.PhrasesBean phrase;
    MediaPlayer mediaPlayer;
    @BindView(R.id.iv_activity_course_back) ImageView mImageViewBack;
    @BindView(R.id.iv_course_part_three_duanyu_score) LottieAnimationView mImageViewDuanYuScore;
    @BindView(R.id.iv_course_part_three_dy_mic) ImageView mImageViewDyMic;
    @BindView(R.id.iv_course_part_three_dy_play) ImageView mImageViewDyPlay;
    @BindView(R.id.iv_course_part_three_dy_playmic) ImageView mImageViewDyPlayMic;
    @BindView(R.id.iv_course_part_three_last) ImageView mImageViewLast;
    @BindView(R.id.iv_course_part_three_next) ImageView mImageViewNext;
    @BindView(R.id.iv_course_part_three_sent_mic) ImageView mImageViewSentMic;
    @BindView(R.id.iv_course_part_three_sent_play) ImageView mImageViewSentPlay;
    @BindView(R.id.iv_course_part_three_sent_playmic) ImageView mImageViewSentPlayMic;
    @BindView(R.id.iv_course_part_three_sentences_score) LottieAnimationView mImageViewSentencesScore;
    @BindView(R.id.rl_course_part_three_duanyu) RelativeLayout mRelativeLayoutDuanYu;
    @BindView(R.id.rl_course_part_three_last_bg) RelativeLayout mRelativeLayoutLast;
    @BindView(R.id.rl_course_part_three_next_bg) RelativeLayout mRelativeLayoutNext;
    @BindView(R.id.rl_course_part_three_sentences) RelativeLayout mRelativeLayoutSent;
    @BindView(R.id.tv_course_part_three_duanyu) TextView mTextViewDuanYu;
    @BindView(R.id.tv_course_part_three_duanyu_ch) TextView mTextViewDuanYuCH;
    @BindView(R.id.tv_course_part_three_jindu) TextView mTextViewJinDu;
    @BindView(R.id.tv_course_part_three_sentences) TextView mTextViewSent;
    @BindView(R.id.tv_activity_course_title) TextView mTextViewTitle;
    AudioPlayer2 audioPlayer;
    Recorder voiceRecorder;
    String audioDir;
    String audioBaseName;
    String phraseWavName;
    String sentenceWavName;
    boolean recording = false;
    /**
     * phraseMode and sentenceMode choose which mic and play icons get reset, and which block is
     * shown.
     */
    boolean phraseMode = true;
    boolean sentenceMode = false;
    /**
     * While true, refreshPage plays the phrase audio automatically. A phrase score clears it and
     * the next or previous buttons set it again.
     */
    boolean firstPlay = true;
    /**
     * Decides whether playFile plays a file from the course folder or one of the bundled feedback
     * sounds. stopPlayback also resets the play icons only in the reference-audio mode.
     */
    int playMode = PLAY_MODE_SYNTHETIC_VOICE;
    /**
     * Holds the score results for this phrase. It is saved in the instance state and handed to the
     * activity after each score.
     */
    CourseTwoPostBean postBean;
    AssetManager assets;
    VoiceStreamConnection voiceClient;
    /**
     * Becomes true only in the stream's onConnected callback, and false on failure, on close or in
     * onStop. The mic buttons refuse to record while it is false.
     */
    boolean connected = false;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog voiceConnFailDialog;

    /**
     * Builds the focus listener here so it can forward to onFocusChanged. The same instance must
     * reach both requestAudioFocus and abandonAudioFocus, or abandoning focus would not match the
     * request.
     */
    public CoursePartThridThreeFragment() {
        focusListener = focusChange -> {
            CoursePartThridThreeFragment.this.onFocusChanged(focusChange);
        };
    }

    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * On permanent or temporary focus loss, stops the reference playback, cancels any recording
     * without scoring and stops the recording replay. Focus gain and ducking leave playback alone.
     * mediaPlayer and audioPlayer must exist, so the listener can only be registered after
     * initData.
     */
    private void onFocusChanged(int  focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS://失去焦点：停止播放和录音
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点：停止播放和录音
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * 添加播放内容焦点监听
     */
    private void requestAudioFocus(Context context) {
        // Exceptions from the system service are printed and swallowed, so a failed focus request
        // never stops the playback or recording that called it.
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void highlightWords(VoiceStreamResult info, TextView textView) {
        StringBuffer buffer = new StringBuffer();
        String[] words = info.getSentence().split(" ");
        List<String> unclearIndexs = info.getBadWordIndex();
        List<String> missIndexs = info.getMissingWordIndex();
        for (int i = 0; i < words.length; i++) {
            if (unclearIndexs.contains(String.valueOf(i + 1))) {
                buffer.append("<font color = '#ff0000'>" + " " + words[i] + "</font>");
            } else if (missIndexs.contains(String.valueOf(i))) {
                buffer.append("<font color = '#ff0000'>" + " " + words[i] + "</font>");
            } else {
                buffer.append("<font color = '#000000'>" + " " + words[i] + "</font>");
            }
        }
        // The same markup is stored in postBean, so the coloured sentence goes to the activity
        // along with the scores.
        postBean.setSentenceColorText(buffer.toString());
        textView.setText(Html.fromHtml(buffer.toString()));
    }


    /**
     * 开始录音
     *  @param target 录音保存路径
     * @param userData 语音流的 userData参数
     */
    private void startRecording(String target, String userData) {
        // Set before anything else so the focus listener and the stop paths see an active
        // recording even if setup below throws.
        recording = true;
        requestAudioFocus(this.getContext());
        // The recorder is built lazily and wired to voiceClient, so the audio is both written to
        // target and streamed. stopRecording nulls it, so every new take gets a fresh recorder.
        if (voiceRecorder == null) {
            voiceRecorder = new RecorderBuilder()
                    .useStreamFileWrite(voiceClient)
                    .buildRecorder(target);
        }
        // Picks the request key and the reference text according to userData, then tells the
        // stream a take is starting before the recorder produces audio. Callers check connected
        // first, because recordBegin needs a live stream.
        String key = "";
        FollowRequest requestKeys;
        if ("".equalsIgnoreCase(userData)) {
            key = "course.part3.phraseReading"+"."+phrase.getPhraseId();
            requestKeys = new FollowRequest(phrase.getEngText());
            voiceClient.recordBegin(key,requestKeys,userData);
        } else if ("".equalsIgnoreCase(userData)) {
            key = "course.part3.phraseSentReading"+"."+phrase.getPhraseId();
            requestKeys = new FollowRequest(phrase.getSentenceText());
            voiceClient.recordBegin(key,requestKeys,userData);
        }
        // 开始录音
        voiceRecorder.startRecording();
    }

    /**
     * withEvaluation true ends the take so the server scores it and a result later arrives in
     * handleResult. False cancels the take and no score comes back. Either way the recorder is
     * paused, stopped and dropped, focus is released and the mic icons go back to idle.
     */
    private void stopRecording(boolean withEvaluation) {
        recording = false;
        abandonAudioFocus();
        if (voiceRecorder != null) {
            // 停止录音并释放录音器
            voiceRecorder.pauseRecording();
            voiceRecorder.stopRecording();
            if (withEvaluation) {
                voiceClient.endRecord();
            } else {
                voiceClient.cancelRecord();
            }

            voiceRecorder = null;
        }
        if (phraseMode) {
            mImageViewDyMic.setImageResource(R.mipmap.ico_course_mic);
        }
        if (sentenceMode) {
            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    /**
     * Called from initView, so a freshly inflated view always gets one refreshPage before it is
     * treated as shown.
     */
    private void markSetupPending() {
        setupPending = true;
        visibleToUser = false;
    }

    /**
     * Brings the page to its shown state. It stops all audio first so a new auto-play cannot
     * overlap old sound, then auto-plays the phrase while firstPlay is set and restores the saved
     * star score. It also installs this page as the activity's back-press handler and enables the
     * replay buttons for recordings left from earlier takes. Finally it reconnects the stream if
     * it dropped while the page was hidden.
     */
    private void refreshPage() {
        mTextViewTitle.setText(courseActivity.getCourseName()+"-Vocabulary");
        mTextViewTitle.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(mTextViewTitle.getContext()));
        playMode = PLAY_MODE_SYNTHETIC_VOICE;
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        if (recording) {
            stopRecording(false);
        }
        if (audioPlayer.isPlaying()) {
            releaseAudio();
        }
        if (firstPlay) {
            mImageViewDyPlay.setImageResource(R.mipmap.ico_course_audio_stop);
            playFile(audioDir + "/" + phrase.getAudio(),0);
        }
        if (phraseMode) {
            mRelativeLayoutDuanYu.setVisibility(View.VISIBLE);
            mRelativeLayoutSent.setVisibility(View.INVISIBLE);
            // The next button only shows once the phrase has a score. The score string is parsed
            // as a float for the star animation, so it must be numeric.
            if (postBean.getPhraseOverall() != null && !"".equals(postBean.getPhraseOverall())) {
                 mRelativeLayoutNext.setVisibility(View.VISIBLE);
                StarScoreHelper.playStarAnimation(mImageViewDuanYuScore,
                        Float.valueOf(postBean.getPhraseOverall()));
            } else {
                mRelativeLayoutNext.setVisibility(View.GONE);
            }
        }
        // The handler is set again on every refresh, so the page that was refreshed last handles
        // the back key.
        courseActivity.setBackPressListener(new CoursePartThreeActivity.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (recording) {
                        stopRecording(false);
                    }
                }
            }
        });
        if (FileUtils.isExistingFile(phraseWavName)) {
            mImageViewDyPlayMic.setClickable(true);
            mImageViewDyPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
        }
        if (FileUtils.isExistingFile(sentenceWavName)) {
            mImageViewSentPlayMic.setClickable(true);
            mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
        }
        if (!connected && voiceClient != null) {
            voiceClient.reconnect("wss://speech.example:3001/course/part3");
        }
    }

    /**
     * Shows progress as a position across words and phrases together. For example, wordLength 5,
     * index 6 and phrasesLength 15 give "12/20". The first one or two characters, the current
     * number, are enlarged 1.4 times and the rest gets the colour span. The split point depends
     * only on whether the current number has one digit or two.
     */
    private void showProgress() {
        SpannableString spanString = new SpannableString((wordLength + index + 1) + "/" + (wordLength + phrasesLength));
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(""));
        RelativeSizeSpan span1 = new RelativeSizeSpan(1.4f);
        if (wordLength + index + 1 >= 10) {
            spanString.setSpan(span, 2, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(span1, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spanString.setSpan(span, 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTextViewJinDu.setText(spanString);
        mTextViewDuanYu.setText(phrase.getEngText());
        mTextViewDuanYuCH.setText(phrase.getChnText());
        mTextViewSent.setText(phrase.getSentenceText());
    }

    /**
     * Both replay buttons start disabled. refreshPage, onPlayComplete and handleResult enable them
     * once a recording file exists.
     */
    private void bindClicks() {
        mImageViewLast.setOnClickListener(this);
        mImageViewNext.setOnClickListener(this);
        mImageViewDyPlay.setOnClickListener(this);
        mImageViewDyMic.setOnClickListener(this);
        mImageViewDyPlayMic.setOnClickListener(this);
        mImageViewSentPlay.setOnClickListener(this);
        mImageViewSentMic.setOnClickListener(this);
        mImageViewSentPlayMic.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);

        mImageViewDyPlayMic.setClickable(false);
        mImageViewSentPlayMic.setClickable(false);
    }

    /**
     * 停止录音回放并释放音频焦点
     */
    private void releaseAudio() {
        // Stops only the replay of the learner's recording. The reference audio on mediaPlayer is
        // handled by stopPlayback.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        abandonAudioFocus();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every new view needs a refresh before it is treated as visible, including after the view
        // is rebuilt.
        markSetupPending();
        return inflater.inflate(R.layout.fragment_course_part_thrid_three, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A fresh score record is created first. It may be replaced by saved state below, or later
        // by the record the activity already holds for this phrase.
        postBean = new CourseTwoPostBean();
        courseActivity = ((CoursePartThreeActivity) getActivity());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);
        audioDir = courseActivity.getZipDir();
        audioBaseName = courseActivity.getUnzipRootDir();
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConnFailDialog = new VoiceConnFailDialog(getContext());

        // On recreation, position, phrase, mode flags and scores come back from the bundle under
        // the keys written in onSaveInstanceState. Otherwise setData must already have supplied
        // phrase, because its id is read right away.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            wordLength = savedInstanceState.getInt("WordLength");
            phrasesLength = savedInstanceState.getInt("PhrasesLength");
            phrase = (CoursePartThreeBean.PhrasesBean) savedInstanceState.getParcelable("mPhrasesBean");
            phraseMode = savedInstanceState.getBoolean("");
            sentenceMode = savedInstanceState.getBoolean("isSent");
            firstPlay = savedInstanceState.getBoolean("isFirst");
            postBean = (CourseTwoPostBean) savedInstanceState.getParcelable("mPostBean");
        }else{
            postBean.setPhraseId(phrase.getPhraseId());
        }
        voiceClient = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(),"token",null));
        // The two recording paths are derived from the unzip root and the phrase id, so a
        // re-entered phrase finds the takes recorded earlier.
        phraseWavName = audioBaseName + "." + phrase.getPhraseId() +  "_phrase_phrase.wav";
        sentenceWavName = audioBaseName + "." + phrase.getPhraseId()  +  "_phrase_sent.wav";
        showProgress();
        bindClicks();
        // A score record the activity already keeps for this phrase wins over the new or restored
        // one, so scores survive paging back and forth.
        if (courseActivity.getSentencePostBean(phrase.getPhraseId()) != null) {
            this.postBean = courseActivity.getSentencePostBean(phrase.getPhraseId());
        }
        assets = courseActivity.getAssetManager();
        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            // Exit stops all three audio paths and any recording without scoring before closing
            // the activity, so nothing keeps playing or streaming after it is gone.
            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                courseActivity.killMyself();
            }
        });

        voiceConnFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                // Declining the retry closes the whole activity. Accepting it reconnects to the
                // same scoring endpoint that onStart uses.
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    courseActivity.killMyself();
                }
            }

            @Override
            public void onPositiveClick() {
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    voiceClient.reconnect("wss://speech.example:3001/course/part3");
                }
            }
        });

        // When the page is already visible at this point, setUserVisibleHint may have fired before
        // the views were ready, so the pending refresh runs here instead.
        if (getUserVisibleHint()) {
            if(setupPending){
                refreshPage();
                setupPending = false;
            }
            visibleToUser = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {
        // Reads what as the phrase index, arg1 as wordLength, arg2 as phrasesLength and obj as the
        // phrase. Anything that is not a Message is ignored.
        if (data != null && data instanceof Message) {
            Message message = (Message)data;
            this.index = message.what;
            this.wordLength = message.arg1;
            this.phrasesLength = message.arg2;
            setPhrase(message.obj);
        }
    }

    /**
     * In the reference-audio mode, plays filePath from the start and, for phrases not flagged as a
     * new course, applies the activity's level as playback speed after start. In the feedback
     * mode, filePath is ignored and a bundled asset is chosen by score: 2.5 or more plays the
     * success sound and, for example, 2.4 plays the fail sound. Focus is requested only after
     * playback has started, and IO errors are printed and skipped.
     */
    public void playFile(String filePath,float score) {
        try {
            if (this.playMode == PLAY_MODE_SYNTHETIC_VOICE) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();

                if (!phrase.isNewCourse()) {
                    PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer,courseActivity.getLevel());
                }
            } else {
                AssetFileDescriptor fd = score >= 2.5 ? assets.openFd("void_mic_success.mp3")
                        : assets.openFd("void_mic_fail.mp3");
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fd.getFileDescriptor(),
                        fd.getStartOffset(), fd.getLength());
                // The asset descriptor can be closed right after setDataSource, because the player
                // has been given the file descriptor, offset and length it needs.
                fd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            requestAudioFocus(getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object is cast without a check, so anything other than a phrase bean fails here with a
     * ClassCastException.
     */
    public void setPhrase(Object phrase) {
        this.phrase = (CoursePartThreeBean.PhrasesBean) phrase;
    }

    /**
     * Resets the play icon for whichever block is active, but only in the reference-audio mode,
     * because feedback sounds never changed an icon. The player is stopped and reset so it can
     * take a new data source, and it is checked for null because onDestroy releases and nulls it.
     */
    public void stopPlayback() {
        if (playMode == PLAY_MODE_SYNTHETIC_VOICE) {
            if (sentenceMode) {
                if (mImageViewSentPlay != null) {
                    mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_play);
                }
            } else {
                if (mImageViewDyPlay != null) {
                    mImageViewDyPlay.setImageResource(R.mipmap.ico_course_audio_play);
                }
            }

        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }



    @Override
    public void onPlayComplete() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (phraseMode && mImageViewDyPlayMic != null) {
                    mImageViewDyPlayMic.setClickable(true);
                    mImageViewDyPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                }

                if (sentenceMode && mImageViewSentPlayMic != null) {
                    mImageViewSentPlayMic.setClickable(true);
                    mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                }
            }
        });
    }

    /**
     * 释放音频焦点
     */
    public void abandonAudioFocus() {
        // Does nothing until requestAudioFocus has created the manager.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);

        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Previous: stops all audio and recording. In phrase mode it re-arms auto-play and a
            // pending refresh, then asks the activity for the previous page. In sentence mode it
            // only switches back to the phrase block and replays its saved stars. In both cases
            // the next button is made visible.
            case R.id.iv_course_part_three_last:
                if (recording) {
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                if (phraseMode) {
                    firstPlay = true;
                    setupPending = true;
                    courseActivity.previousPage();
                } else {
                    phraseMode = true;
                    sentenceMode = false;
                    mRelativeLayoutDuanYu.setVisibility(View.VISIBLE);
                    mRelativeLayoutSent.setVisibility(View.INVISIBLE);
                    if (postBean.getPhraseOverall() != null &&
                            !"".equals(postBean.getPhraseOverall())) {
                        StarScoreHelper.playStarAnimation(mImageViewDuanYuScore,
                                Float.valueOf(postBean.getPhraseOverall()));
                    }
                }
                mRelativeLayoutNext.setVisibility(View.VISIBLE);

                break;
            // Next: stops everything and resets this page to phrase mode with auto-play and a
            // pending refresh, so it starts over if shown again.
            case R.id.iv_course_part_three_next:
                if (recording) {
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                firstPlay = true;
                setupPending = true;
                phraseMode = true;
                sentenceMode = false;
                // The condition reduces to index + 1 == phrasesLength. For example, with 4
                // phrases, index 3 calls requestPostData and every other index calls finishCourse.
                if (wordLength + index + 1 == wordLength + phrasesLength) {
                    courseActivity.requestPostData();
                }else{
                    courseActivity.finishCourse();
                }
                break;
            // The mic works as a toggle. Without a live stream it only shows the connecting
            // dialog. Otherwise it stops playback, then either starts a take with an animated icon
            // or ends the current take and sends it for scoring.
            case R.id.iv_course_part_three_sent_mic:
                if (!connected) {
                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                // The GIF is loaded before startRecording. stopRecording later puts the static mic
                // icon back.
                if (!recording) {
                    Glide.with(courseActivity).asGif().load(R.mipmap.voice_start).into(mImageViewSentMic);
                    startRecording(sentenceWavName, "");
                } else {
                    mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(true);
                }
                break;
            // Forces the reference-audio mode so playFile plays the sentence file, and so the icon
            // resets when playback stops.
            case R.id.iv_course_part_three_sent_play:
                playMode = PLAY_MODE_SYNTHETIC_VOICE;
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playFile(audioDir+"/"+phrase.getSentenceAudio(),0);
                break;
            // Replays the learner's sentence take through AudioPlayer2. The button stays disabled
            // until onPlayComplete, so repeated taps cannot restart the replay.
            case R.id.iv_course_part_three_sent_playmic:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                if (FileUtils.isExistingFile(sentenceWavName)) {
                    audioPlayer.play(sentenceWavName);
                    requestAudioFocus(getContext());
                    mImageViewSentPlayMic.setClickable(false);
                    mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                }
                break;
            // Same toggle as the sentence mic, but for the phrase take and its file.
            case R.id.iv_course_part_three_dy_mic:
                if (!connected) {
                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                if (!recording) {
                    Glide.with(courseActivity).asGif().load(R.mipmap.voice_start).into(mImageViewDyMic);
                    startRecording(phraseWavName, "");
                } else {
                    mImageViewDyMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(true);
                }
                break;
            case R.id.iv_course_part_three_dy_play:
                playMode = PLAY_MODE_SYNTHETIC_VOICE;
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                mImageViewDyPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playFile(audioDir + "/" + phrase.getAudio(),0);
                break;
            case R.id.iv_course_part_three_dy_playmic:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    releaseAudio();
                }
                if (FileUtils.isExistingFile(phraseWavName)) {
                    audioPlayer.play(phraseWavName);
                    requestAudioFocus(getContext());
                    mImageViewDyPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                    mImageViewDyPlayMic.setClickable(false);
                }
                break;
            // Back: shows the stop dialog once and cancels an active take without scoring.
            // Playback keeps running until the user chooses to exit.
            case R.id.iv_activity_course_back:
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (recording) {
                        stopRecording(false);
                    }
                }
                break;
        }
        // Reports every click to the analytics helper, including clicks that matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled here, so any later mediaPlayer.isPlaying call from a
        // click or focus callback would fail.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written below must match the ones initData reads back when restoring.
        super.onSaveInstanceState(outState);
        // super.onSaveInstanceState(outState)下面添加自己的代码保存自己的数据
        outState.putInt("index", index);
        outState.putInt("WordLength", wordLength);
        outState.putInt("PhrasesLength", phrasesLength);
        outState.putParcelable("mPhrasesBean", phrase);
        outState.putBoolean("", phraseMode);
        outState.putBoolean("isSent", sentenceMode);
        outState.putBoolean("isFirst", firstPlay);
        outState.putParcelable("mPostBean", postBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        voiceClient.connect(new VoiceStreamListener() {
            @Override
            public void onSuccess(VoiceStreamResultPack result) {
                Log.d("onSuccess", result.toString());
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleResult(result));
                }
            }

            // Used when the server closes the stream, so a take still running is cancelled instead
            // of left waiting for a score.
            private void stopRecordingIfActive() {
                if (recording) {
                    stopRecording(false);
                }
            }


            // Cancels any running take. It then sets the failure dialog's type, 1 for error code
            // -1 and 2 for any other code, and shows it only while this page is visible, so hidden
            // pages stay quiet.
            private void handleError(int errorCode) {
                if (recording) {
                    stopRecording(false);
                }
                if (!voiceConnFailDialog.isShowing()) {
                   voiceConnFailDialog.setFailType(errorCode == -1 ? 1 : 2);
                   if (getUserVisibleHint()) {
                       voiceConnFailDialog.show();
                   }
                }
            }

            // Routes each result by the userData that came back with the take. The phrase branch
            // saves four scores to postBean and hands it to the activity, enables the replay,
            // plays the success or fail sound and shows the stars and the next button. It also
            // clears firstPlay so the phrase no longer auto-plays. Its return keeps the sentence
            // branch from running for the same result.
            private void handleResult(VoiceStreamResultPack result){
                VoiceStreamResult voiceStreamResult = result.getResult();
                if("".equalsIgnoreCase(result.getUserData())){
                    postBean.setEngText(phrase.getEngText());
                    postBean.setPhraseScoreProNoAccent(voiceStreamResult.getScoreProNoAccent());
                    postBean.setPhraseScoreProFluency(voiceStreamResult.getScoreProFluency());
                    postBean.setPhraseScoreProStress(voiceStreamResult.getScoreProStress());
                    postBean.setPhraseOverall(voiceStreamResult.getOverall());
                    courseActivity.putSentencePostBean(postBean);
                    if (FileUtils.isExistingFile(phraseWavName)) {
                        mImageViewDyPlayMic.setClickable(true);
                        mImageViewDyPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                    }
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    playMode = PLAY_MODE_VOID;
                    // The feedback mode ignores the path and picks the sound from the parsed
                    // overall score, so that score must be a numeric string.
                    playFile("",Float.valueOf(voiceStreamResult.getOverall()));
                    StarScoreHelper.playStarAnimation(mImageViewDuanYuScore, Float.valueOf(voiceStreamResult.getOverall()));
                    mRelativeLayoutNext.setVisibility(View.VISIBLE);
                    firstPlay = false;
                    return;
                }
                // The sentence branch also colours the sentence's words from the result before
                // saving the scores and playing the feedback.
                if("".equalsIgnoreCase(result.getUserData())){
                    postBean.setSentence(phrase.getSentenceText());
                    postBean.setSentenceScoreProNoAccent(voiceStreamResult.getScoreProNoAccent());
                    postBean.setSentenceScoreProFluency(voiceStreamResult.getScoreProFluency());
                    postBean.setSentenceScoreProStress(voiceStreamResult.getScoreProStress());
                    postBean.setSentenceOverall(voiceStreamResult.getOverall());
                    highlightWords(voiceStreamResult, mTextViewSent);
                    courseActivity.putSentencePostBean(postBean);
                    if (FileUtils.isExistingFile(sentenceWavName)) {
                        mImageViewSentPlayMic.setClickable(true);
                        mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                    }
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    playMode = PLAY_MODE_VOID;
                    playFile("",Float.valueOf(voiceStreamResult.getOverall()));
                    StarScoreHelper.playStarAnimation(mImageViewSentencesScore, Float.valueOf(voiceStreamResult.getOverall()));
                    mRelativeLayoutNext.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int code, Throwable t, Response response) {
                // connected is cleared first, so the mic buttons show the connecting dialog until
                // onConnected runs again.
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleError(code));
                }
            }

            @Override
            public void onClosed(int errCode, String errMsg) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> stopRecordingIfActive());
                }
            }

            @Override
            public void onConnected(String msg) {
                // Reached on the stream's own thread. The flag lets the mic buttons record, and a
                // connecting dialog left open from an earlier tap is closed.
                connected = true;
                Log.d("onConnect", msg);
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            @Override
            public void onFinish(String msg) {
            }

            @SensorsDataInstrumented
            @Override
            public void onMessage(String msg) {
                // Server messages are shown as a toast and sent to analytics on the UI thread.
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> {
                        com.jess.arms.utils.ArmsUtils.makeText(getActivity(), msg);
                        SensorsDataAutoTrackHelper.trackTabHost(msg);
                    });
                }
            }
        },"wss://speech.example:3001/course/part3");

    }

    /**
     * 取消connect
     */
    @Override
    public void onStop() {
        // Stops all local audio and any take without scoring, then ends the stream. connected is
        // cleared here, so refreshPage reconnects once the page is shown again.
        stopPlayback();
        if (recording) {
            stopRecording(false);
        }
        if (audioPlayer.isPlaying()) {
            releaseAudio();
        }
        super.onStop();
        if (voiceClient != null) {
            voiceClient.finishStream();
        }
        connected = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A refresh held back while the page was hidden runs on the first change to visible, and
        // then only again after setupPending is set again.
        super.setUserVisibleHint(isVisibleToUser);
        if (setupPending && isVisibleToUser) {//页面对用户可见时才执行待刷新的操作
            refreshPage();
            setupPending = false;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            if (visibleToUser) {//变为不可见时清除可见标记
                visibleToUser = false;
            }
        }
    }
}
