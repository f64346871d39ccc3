/*
 * Runs one vocabulary item of a course page: a three-picture meaning quiz, then spoken practice of
 * the word and of a sentence, scored over a streaming speech connection. The host activity hands
 * the item over through setData before the view is built. initData then sets up the players, the
 * recording paths and a fresh or saved score bean, and showWordPage runs once the page is both
 * created and visible. The flags wordPicture, wordStage and sentStage decide which panels show and
 * how the back, next and mic buttons act. Recorded audio streams to the voice connection opened in
 * onStart; scores come back on its listener, are stored in the score bean and passed to the
 * activity, and then trigger a success or fail sound through the MediaPlayer that also plays
 * lesson audio.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.animation.Animator;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseTwoPostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest;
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
 * Implements three callbacks: MediaPlayer completion for lesson and feedback audio, click handling
 * for every bound control, and AudioPlayer2 completion for replaying the learner's own recording.
 */
public class CoursePartThridTwoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, View.OnClickListener, AudioPlayer2.AudioPlayerListener {
    @BindView(R.id.lav_course_part_two_image1)
    LottieAnimationView mAnimationView1;
    @BindView(R.id.lav_course_part_two_image2)
    LottieAnimationView mAnimationView2;
    @BindView(R.id.lav_course_part_two_image3)
    LottieAnimationView mAnimationView3;
    @BindView(R.id.iv_activity_course_back)
    ImageView mImageViewBack;
    @BindView(R.id.iv_course_part_two_image1cover)
    ImageView mImageViewCover1;
    @BindView(R.id.iv_course_part_two_image2cover)
    ImageView mImageViewCover2;
    @BindView(R.id.iv_course_part_two_image3cover)
    ImageView mImageViewCover3;
    @BindView(R.id.iv_course_part_two_last)
    ImageView mImageViewLast;
    @BindView(R.id.iv_course_part_two_next)
    ImageView mImageViewNext;
    @BindView(R.id.iv_course_part_two_image1)
    ImageView mImageViewPicture1;
    @BindView(R.id.iv_course_part_two_image2)
    ImageView mImageViewPicture2;
    @BindView(R.id.iv_course_part_two_image3)
    ImageView mImageViewPicture3;
    @BindView(R.id.iv_course_part_two_sent_mic)
    ImageView mImageViewSentMic;
    @BindView(R.id.iv_course_part_two_sent_play)
    ImageView mImageViewSentPlay;
    @BindView(R.id.iv_course_part_two_sent_playMic)
    ImageView mImageViewSentPlayMic;
    @BindView(R.id.iv_course_part_two_sentences_score)
    LottieAnimationView mImageViewSentencesScore;
    @BindView(R.id.iv_course_part_two_wordMic)
    ImageView mImageViewWordMic;
    @BindView(R.id.iv_course_part_two_wordPlayMic)
    ImageView mImageViewWordPlayMic;
    @BindView(R.id.iv_course_part_two_word_score)
    LottieAnimationView mImageViewWordScore;
    @BindView(R.id.ll_course_part_two_fayin_us)
    LinearLayout mLinearLayoutUssound;
    @BindView(R.id.rl_course_part_two_last_bg)
    RelativeLayout mRelativeLayoutLast;
    @BindView(R.id.rl_course_part_two_next_bg)
    RelativeLayout mRelativeLayoutNext;
    @BindView(R.id.rl_course_part_two_sentences)
    RelativeLayout mRelativeLayoutSent;
    @BindView(R.id.rl_course_part_two_tupian)
    RelativeLayout mRelativeLayoutTuPian;
    @BindView(R.id.rl_course_part_two_word)
    RelativeLayout mRelativeLayoutWord;
    @BindView(R.id.rl_course_part_two_yisi)
    RelativeLayout mRelativeLayoutYisi;
    @BindView(R.id.tv_course_part_two_jindu)
    TextView mTextViewJinDu;
    @BindView(R.id.tv_course_part_two_sentences)
    TextView mTextViewSent;
    @BindView(R.id.tv_activity_course_title)
    TextView mTextViewTitle;
    @BindView(R.id.tv_course_part_two_ustext)
    TextView mTextViewUStext;
    @BindView(R.id.tv_course_part_two_word)
    TextView mTextViewWord;
    @BindView(R.id.tv_course_part_two_word_title)
    TextView mTextViewWordTitle;
    @BindView(R.id.tv_course_part_two_word_yisi)
    TextView mTextViewWordYiSi;
    /**
     * Shown by the back button and by the activity's back press; its exit choice stops every audio
     * source before closing the activity.
     */
    CoursePartStopDialog stopDialog;
    VoiceConDialog voiceConDialog;
    /**
     * Appears when the voice connection fails; one choice retries the connection, the other closes
     * the activity.
     */
    VoiceConnFailDialog voiceConnFailDialog;
    /**
     * Source of the bundled success and fail sounds that playAudio opens.
     */
    AssetManager assetManager;
    /**
     * Directory against which image and lesson-audio names from the word bean are resolved, joined
     * with a slash.
     */
    String audioDir;
    /**
     * Created lazily by requestAudioFocus and null until the first request, which
     * abandonAudioFocus relies on.
     */
    AudioManager audioManager;
    /**
     * Plays back the learner's own recordings; the end of playback arrives in onPlayComplete.
     */
    AudioPlayer2 audioPlayer;
    /**
     * Set true only by the listener's connect callback and cleared on failure, on close and in
     * onStop; the mic buttons refuse to record while it is false.
     */
    boolean connected = false;
    /**
     * Joined with a dot and the word id to form the two recording paths built in initData.
     */
    String filePrefix;
    /**
     * Zero-based position of this item, taken from Message.what; it drives the progress text,
     * hides the back-step button at 0 and detects the last item.
     */
    int index;
    /**
     * Together with wordLength this gives the item total, shown after the slash and compared with
     * index + 1 to find the last item.
     */
    int phrasesLength;
    int wordLength;
    /**
     * Shared by lesson audio and score feedback sounds; stopPlayback resets it so that the next
     * setDataSource starts from the idle state.
     */
    MediaPlayer mediaPlayer;
    CoursePartThreeActivity activity;
    /**
     * Collects this item's scores; it is replaced by the activity's stored bean for the same word
     * id when one exists, so earlier scores survive a revisit.
     */
    CourseTwoPostBean postBean;
    /**
     * True between startRecording and stopRecording; most controls check it first and cancel the
     * recording before doing anything else.
     */
    boolean recording = false;
    /**
     * Built for each recording and set to null on stop, so every new recording gets a fresh
     * recorder bound to the current path.
     */
    Recorder recorder;
    String sentAudioPath;
    /**
     * sentStage, wordStage and wordPicture are switched together at each stage change and stand
     * for sentence reading, word reading and the picture quiz; stopPlayback, stopRecording and
     * onPlayComplete consult them to reset the matching icons.
     */
    boolean sentStage = false;
    boolean wordStage = false;
    /**
     * The current item, set by setData or restored from saved state; most methods read it without
     * a null check.
     */
    CoursePartThreeBean.WordsBean wordsBean;
    String wordAudioPath;
    VoiceStreamConnection voiceClient;
    /**
     * Kept in a field so that the same listener instance is passed both when focus is requested
     * and when it is abandoned.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> handleFocusChange(focusChange);
    /**
     * needLoad starts false, so setUserVisibleHint cannot show the page before initView has set it
     * true; leaving the item sets it true again, so that showing the item later replays the setup.
     */
    private boolean needLoad;
    private boolean userVisible;
    // 0 plays lesson audio, 1 plays the score feedback sound
    int playState = 0;
    /**
     * Starts true, so a fresh item opens on the picture quiz and plays the word's pronunciation.
     */
    boolean wordPicture = true;

    /**
     * Inflates the layout and arms the one-time load flag; showWordPage later needs these views.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetLoadFlags();
        return inflater.inflate(R.layout.fragment_course_part_thrid_two, container, false);
    }

    /**
     * Permanent and transient focus loss are handled the same way: lesson playback stops, a
     * recording in progress is cancelled rather than submitted, and replay of the learner's audio
     * stops. Regaining focus resumes nothing.
     */
    private void handleFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                break;
        }
    }

    /**
     * A fresh start expects setData to have supplied wordsBean already. On recreation, each field
     * is read back from the keys written by onSaveInstanceState, so the two key sets must stay in
     * step.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        postBean = new CourseTwoPostBean();
        activity = (CoursePartThreeActivity) getActivity();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);
        audioDir = activity.getZipDir();
        filePrefix = activity.getUnzipRootDir();
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            wordLength = savedInstanceState.getInt("WordLength");
            phrasesLength = savedInstanceState.getInt("PhrasesLength");
            wordsBean = savedInstanceState.getParcelable("mWordsBean");
            wordPicture = savedInstanceState.getBoolean("isWordPicture");
            wordStage = savedInstanceState.getBoolean("");
            sentStage = savedInstanceState.getBoolean("isSent");
            postBean = savedInstanceState.getParcelable("mPostBean");

        } else {
            // The fresh bean is seeded with the word id, the English text and the sentence, so a
            // submitted score identifies its item.
            postBean.setWordId(wordsBean.getWordId());
            postBean.setEngText(wordsBean.getText());
            postBean.setSentence(wordsBean.getSentenceText());
        }

        // Recording paths are derived from the word id: prefix /data/x and id 42 give
        // /data/x.42_word_word.wav and /data/x.42_word_sent.wav. The replay buttons are enabled
        // only when these files exist.
        wordAudioPath = filePrefix + "." + wordsBean.getWordId() + "_word_word.wav";
        sentAudioPath = filePrefix + "." + wordsBean.getWordId() + "_word_sent.wav";
        bindWordContent();

        setClickListeners();
        // Runs after the seeding and restoring above, so a bean the activity already holds for
        // this word wins over both.
        if (activity.getWordPostBean(wordsBean.getWordId()) != null) {
            postBean = activity.getWordPostBean(wordsBean.getWordId());
        }
        assetManager = activity.getAssetManager();
        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            // Stops every audio source before closing, so nothing keeps playing or recording once
            // the activity goes.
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
                    stopRecorder();
                }
                activity.killMyself();
            }
        });
        // The connection is only created here, with the stored token; onStart opens it.
        voiceClient = new VoiceStreamConnection(SharedPrefsKt.getString(getContext(), "token", null));

        voiceConDialog = new VoiceConDialog(getContext());
        voiceConnFailDialog = new VoiceConnFailDialog(getContext());
        voiceConnFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                // Declining closes the activity; accepting retries at the same endpoint that
                // onStart uses.
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    activity.killMyself();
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
        // Covers a page that is already visible when its data is initialised; setUserVisibleHint
        // covers later visibility, and clearing needLoad keeps showWordPage from running twice.
        if (getUserVisibleHint()) {
            if (needLoad) {
                showWordPage();
                needLoad = false;
            }
            userVisible = true;
        }

    }

    /**
     * Fills in the progress, the word, its American pronunciation, the sentence, three answer
     * pictures and the meanings. wordsBean must hold at least three options, because options 0 to
     * 2 are read directly.
     */
    private void bindWordContent() {
        // Progress is shown one-based: index 11 with 15 words and 5 phrases gives 12/20.
        SpannableString spannableString = new SpannableString((index + 1) + "/" + (wordLength + phrasesLength));
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(""));
        RelativeSizeSpan rss = new RelativeSizeSpan(1.4f);
        // The size span covers the current number and the colour span covers everything from the
        // slash on: in 12/20 characters 0 and 1 are enlarged, in 4/20 only character 0.
        if (index + 1 >= 10) {
            spannableString.setSpan(fcs, 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(rss, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(fcs, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(rss, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        mTextViewJinDu.setText(spannableString);

        mTextViewWord.setText(wordsBean.getText());
        // Concatenating an empty string turns a null pronunciation into the text null rather than
        // passing null to setText.
        mTextViewUStext.setText(wordsBean.getAmePron() + "");
        mTextViewSent.setText(wordsBean.getSentenceText());
        Glide.with(this)
                .load(audioDir + "/" + wordsBean.getOptions().get(0).getAnswerImage())
                .into(mImageViewPicture1);
        Glide.with(this)
                .load(audioDir + "/" + wordsBean.getOptions().get(1).getAnswerImage())
                .into(mImageViewPicture2);
        Glide.with(this)
                .load(audioDir + "/" + wordsBean.getOptions().get(2).getAnswerImage())
                .into(mImageViewPicture3);
        // Meanings are joined with a newline between entries and none after the last, so [a, b]
        // becomes a, newline, b; an empty list leaves the text empty.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < wordsBean.getChnText().size(); i++) {
            stringBuffer.append(i == wordsBean.getChnText().size() - 1 ? wordsBean.getChnText().get(i) : wordsBean.getChnText().get(i) + "\n");
        }
        mTextViewWordYiSi.setText(stringBuffer);
    }

    /**
     * Both replay buttons start disabled and are enabled only once a recording file exists or
     * playback of one finishes.
     */
    private void setClickListeners() {
        mImageViewNext.setOnClickListener(this);
        mImageViewPicture1.setOnClickListener(this);
        mImageViewPicture2.setOnClickListener(this);
        mImageViewPicture3.setOnClickListener(this);
        mLinearLayoutUssound.setOnClickListener(this);
        mImageViewWordMic.setOnClickListener(this);
        mImageViewWordPlayMic.setOnClickListener(this);
        mImageViewSentPlay.setOnClickListener(this);
        mImageViewSentMic.setOnClickListener(this);
        mImageViewSentPlayMic.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mImageViewLast.setOnClickListener(this);
        mImageViewWordPlayMic.setClickable(false);
        mImageViewSentPlayMic.setClickable(false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

        // The host packs the item into a Message: what is the index, arg1 the word count, arg2 the
        // phrase count and obj the word bean. Any other data is ignored. It must arrive before
        // initData, which reads wordsBean.
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            index = message.what;
            wordLength = message.arg1;
            phrasesLength = message.arg2;
            setWordsBean(message.obj);

        }

    }

    /**
     * With playState 0 this plays the given lesson file. With playState 1 it ignores url and plays
     * a bundled sound chosen by overall. A failure to open or prepare is only printed, which
     * leaves nothing playing.
     */
    public void playAudio(String url, float overall) {
        try {
            if (playState == 0) {
                // No reset comes before this, so the player must already be idle: either fresh, or
                // reset by stopPlayback after the previous track.
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Speed is adjusted after start, from the activity's level, and only for items not
                // marked as new-course content.
                if (!wordsBean.isNewCourse()) {
                    PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, activity.getLevel());
                }
                requestAudioFocus(getContext());

            } else {
                AssetFileDescriptor afd;
                // The 2.5 threshold is inclusive: an overall of 2.5 or 3.0 plays the success
                // sound, and 2.4 plays the fail sound.
                if (overall >= 2.5) {
                    afd = assetManager.openFd("void_mic_success.mp3");
                } else {
                    afd = assetManager.openFd("void_mic_fail.mp3");
                }
                // Reset here because a lesson track may still be loaded in the player.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Closing is possible once setDataSource has returned, because MediaPlayer keeps
                // its own reference to the descriptor.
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
     * Lesson audio and feedback sounds both end here, which resets the player and gives up audio
     * focus.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        // The field is set to null after release, so stopPlayback skips the player once it is
        // gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those that initData reads back.
        outState.putInt("index", index);
        outState.putInt("WordLength", wordLength);
        outState.putInt("PhrasesLength", phrasesLength);
        outState.putParcelable("mWordsBean", wordsBean);
        outState.putBoolean("isWordPicture", wordPicture);
        outState.putBoolean("", wordStage);
        outState.putBoolean("isSent", sentStage);
        outState.putParcelable("mPostBean", postBean);
    }

    /**
     * Opens the voice connection each time the fragment starts, and onStop finishes the stream, so
     * each start begins a new session. Each callback that touches views hands its work to the UI
     * thread, and only while the activity is alive.
     */
    @Override
    public void onStart() {
        super.onStart();

        voiceClient.connect(new VoiceStreamListener() {

            // A closed connection cancels any recording in progress, since no score can come back
            // for it.
            private void handleClosed() {
                if (recording) {
                    stopRecording(false);
                }
            }

            // Code -1 selects fail type 1 and any other code selects type 2. The dialog appears
            // only when this page is visible to the user, so pages that are not shown stay silent.
            private void handleFailure(int code) {

                if (recording) {
                    stopRecording(false);
                }

                if (!voiceConnFailDialog.isShowing()) {
                    if (code == -1) {
                        voiceConnFailDialog.setFailType(1);
                    } else {
                        voiceConnFailDialog.setFailType(2);
                    }
                    if (getUserVisibleHint()) {
                        voiceConnFailDialog.show();
                    }
                }
            }

            // The result's user data chooses the word branch or the sentence branch. Either branch
            // stores the scores in postBean, pushes the bean to the activity, reveals the next
            // button, animates the stars and stops lesson audio. Any other user data returns
            // before the feedback sound plays.
            private void handleResult(VoiceStreamResultPack resultPack) {

                VoiceStreamResult result = resultPack.getResult();
                if ("".equalsIgnoreCase(resultPack.getUserData())) {
                    if (FileUtils2.isExistingFile(wordAudioPath)) {
                        mImageViewWordPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewWordPlayMic.setClickable(true);
                    }
                    postBean.setWordScoreProNoAccent(result.getScoreProNoAccent());
                    postBean.setWordScoreProStress(result.getScoreProStress());
                    postBean.setWordOverall(result.getOverall());
                    activity.putWordPostBean(postBean);
                    mRelativeLayoutNext.setVisibility(View.VISIBLE);
                    StarScoreHelper.playStarAnimation(mImageViewWordScore, Float.valueOf(result.getOverall()));
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                } else if ("".equalsIgnoreCase(resultPack.getUserData())) {
                    postBean.setSentenceScoreProNoAccent(result.getScoreProNoAccent());
                    postBean.setSentenceScoreProFluency(result.getScoreProFluency());
                    postBean.setSentenceScoreProStress(result.getScoreProStress());
                    // The linking score is taken from the result's liaison value.
                    postBean.setSentenceScoreProLinking(result.getLiaison());
                    postBean.setSentenceOverall(result.getOverall());
                    highlightSentence(result, mTextViewSent);
                    activity.putWordPostBean(postBean);
                    if (FileUtils2.isExistingFile(sentAudioPath)) {
                        mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewSentPlayMic.setClickable(true);
                    }
                    mRelativeLayoutNext.setVisibility(View.VISIBLE);
                    StarScoreHelper.playStarAnimation(mImageViewSentencesScore, Float.valueOf(result.getOverall()));
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                } else {
                    return;
                }
                // Switching to playState 1 makes playAudio ignore the url and pick the success or
                // fail sound from the overall score. It stays 1 until a lesson-play action or
                // showWordPage sets it back to 0.
                playState = 1;
                playAudio("", Float.valueOf(result.getOverall()));
            }

            @SensorsDataInstrumented
            private void showMessage(String errorMessage) {
                ArmsUtils.makeText(getActivity(), errorMessage);
                SensorsDataAutoTrackHelper.trackTabHost(errorMessage);
            }


            @Override
            public void onSuccess(VoiceStreamResultPack pack) {
                Log.d("onSuccess", pack.toString());
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleResult(pack));
                }
            }

            @Override
            public void onConnected(String message) {
                // Also dismisses the connecting dialog that a mic tap may have raised.
                connected = true;
                Log.d("onConnect", message);
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, Response errorResponse) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleFailure(statusCode));
                }
            }

            @Override
            public void onClosed(int code, String reason) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> handleClosed());
                }
            }

            @Override
            public void onError(String msg) {

                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showMessage(msg));

                }
            }

            @Override
            public void onMessage(String message) {

            }

        }, "wss://speech.example:3001/course/part3");
    }

    /**
     * Stops lesson audio, cancels any recording and any replay, then ends the stream and marks the
     * connection as down. The mic stays blocked until onStart or showWordPage reconnects.
     */
    @Override
    public void onStop() {

        stopPlayback();
        if (recording) {
            stopRecording(false);
        }

        if (audioPlayer.isPlaying()) {
            stopRecorder();
        }

        super.onStop();
        if (voiceClient != null) {
            voiceClient.finishStream();
        }
        connected = false;
    }

    public void setWordsBean(Object object) {
        // An unchecked cast: any object other than a WordsBean fails here with a
        // ClassCastException.
        wordsBean = (CoursePartThreeBean.WordsBean) object;
    }

    /**
     * Resets the sentence play icon only for lesson audio in the sentence stage, since feedback
     * sounds never change it. It then stops the player and resets it to idle so playAudio can load
     * the next source, and drops audio focus.
     */
    public void stopPlayback() {
        if (playState == 0 && sentStage && mImageViewSentPlay != null) {
            mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_play);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }

    @Override
    public void onPlayComplete() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wordStage) {
                    if (mImageViewWordPlayMic != null) {
                        mImageViewWordPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewWordPlayMic.setClickable(true);
                    }
                }
                if (sentStage) {
                    if (mImageViewSentPlayMic != null) {
                        mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewSentPlayMic.setClickable(true);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needLoad && isVisibleToUser) {
            showWordPage();
            needLoad = false;
        }

        if (isVisibleToUser) {
            userVisible = true;
        } else if (userVisible) {
            userVisible = false;
        }
    }

    private void resetLoadFlags() {
        needLoad = true;
        userVisible = false;
    }

    /**
     * Sets the page up for its current stage each time it is shown. It hides the answer covers and
     * animations, sets the title and stops every audio source. It then plays the pronunciation on
     * the quiz stage, shows that stage's panels, takes over the activity's back press and
     * reconnects the voice client if needed.
     */
    private void showWordPage() {
        mImageViewCover1.setVisibility(View.GONE);
        mImageViewCover2.setVisibility(View.GONE);
        mImageViewCover3.setVisibility(View.GONE);
        mAnimationView1.setVisibility(View.GONE);
        mAnimationView2.setVisibility(View.GONE);
        mAnimationView3.setVisibility(View.GONE);
        mTextViewTitle.setText(activity.getCourseName() + "-Vocabulary");
        mTextViewTitle.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(mTextViewTitle.getContext()));
        playState = 0;

        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        if (recording) {
            stopRecording(false);
        }
        if (audioPlayer.isPlaying()) {
            stopRecorder();
        }
        // Only the quiz stage plays the pronunciation automatically; returning to the word-reading
        // stage stays silent.
        if (wordPicture) {
            playAudio(audioDir + "/" + wordsBean.getAmePronAudio(), 0f);
        }
        if (wordPicture) {
            mRelativeLayoutTuPian.setVisibility(View.VISIBLE);
            mRelativeLayoutYisi.setVisibility(View.INVISIBLE);
            mRelativeLayoutWord.setVisibility(View.VISIBLE);
            mRelativeLayoutSent.setVisibility(View.INVISIBLE);
            mRelativeLayoutNext.setVisibility(View.GONE);
        } else if (wordStage) {
            mRelativeLayoutTuPian.setVisibility(View.INVISIBLE);
            mRelativeLayoutYisi.setVisibility(View.VISIBLE);
            mRelativeLayoutWord.setVisibility(View.VISIBLE);
            mRelativeLayoutSent.setVisibility(View.INVISIBLE);
        }

        // The first item has no earlier page, so the back-step button is hidden.
        if (index == 0) {
            mRelativeLayoutLast.setVisibility(View.GONE);
        }
        // Each shown page installs its own listener, so the back key always acts on the visible
        // item: it shows the stop dialog and cancels a running recording.
        activity.setBackPressListener(new CoursePartThreeActivity.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (recording) {
                        stopRecording(false);
                        if (wordStage) {
                            mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                        if (sentStage) {
                            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                    }
                }
            }
        });
        if (!connected) {
            if (voiceClient != null) {
                voiceClient.reconnect("wss://speech.example:3001/course/part3");
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Nearly every branch first stops lesson audio, cancels any recording without submitting
        // it and stops replay, so only one audio source runs at a time. The analytics click is
        // tracked at the end, or just before the early returns in the mic branches.
        switch (v.getId()) {
            case R.id.iv_course_part_two_next:
                if (recording) {
                    stopRecording(false);
                    if (wordStage) {
                        mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                    }
                    if (sentStage) {
                        mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    }
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                // Outside the word stage, the next button only stops audio. In the word stage the
                // flags return to the quiz and needLoad is set, so the item replays from the start
                // when shown again. Then index + 1 equal to the total (for example 20 of 20) calls
                // requestPostData, and any other value calls finishCourse.
                if (wordStage) {
                    mRelativeLayoutNext.setVisibility(View.GONE);
                    if (recording) {
                        stopRecording(false);
                        if (wordStage) {
                            mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                        if (sentStage) {
                            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                    }
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (audioPlayer.isPlaying()) {
                        stopRecorder();
                    }
                    wordPicture = true;
                    wordStage = false;
                    sentStage = false;
                    needLoad = true;
                    if (index + 1 == wordLength + phrasesLength) {
                        activity.requestPostData();
                    } else {
                        activity.finishCourse();
                    }

                }
                break;
            case R.id.iv_course_part_two_last:

                if (recording) {

                    stopRecording(false);
                    if (wordStage) {
                        mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                    }
                    if (sentStage) {
                        mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    }

                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {

                    stopRecorder();
                }

                // Steps back one stage: sentence to word reading, word reading to the picture
                // quiz, and from the quiz to the previous page, with needLoad set so this item
                // reloads when shown again.
                if (sentStage) {
                    wordPicture = false;
                    wordStage = true;
                    sentStage = false;
                    mRelativeLayoutWord.setVisibility(View.VISIBLE);
                    mRelativeLayoutTuPian.setVisibility(View.GONE);
                    mRelativeLayoutYisi.setVisibility(View.VISIBLE);
                    mRelativeLayoutSent.setVisibility(View.GONE);
                    // A stored word score that is neither null nor empty is replayed as stars and
                    // reveals the next button.
                    if (postBean.getWordOverall() != null && !"".equals(postBean.getWordOverall())) {
                        StarScoreHelper.playStarAnimation(mImageViewWordScore, Float.valueOf(postBean.getWordOverall()));
                        mRelativeLayoutNext.setVisibility(View.VISIBLE);
                    }
                    mTextViewWordTitle.setText("请朗读下面单词");
                } else if (wordStage) {
                    wordPicture = true;
                    wordStage = false;
                    sentStage = false;
                    mRelativeLayoutTuPian.setVisibility(View.VISIBLE);
                    mRelativeLayoutYisi.setVisibility(View.GONE);
                    mRelativeLayoutSent.setVisibility(View.GONE);
                    mTextViewWordTitle.setText("");
                    if (index == 0) {
                        mRelativeLayoutLast.setVisibility(View.GONE);
                    }
                    mRelativeLayoutNext.setVisibility(View.GONE);

                } else if (wordPicture) {
                    needLoad = true;
                    wordPicture = true;
                    wordStage = false;
                    sentStage = false;
                    activity.previousPage();
                }
                break;
            case R.id.iv_course_part_two_image1:
                // The tapped option is correct when its title equals the word's answer, ignoring
                // case.
                if (wordsBean.getOptions().get(0).getAnswerTitle().equalsIgnoreCase(wordsBean.getAnswer())) {
                    showAnswerResult(mImageViewCover1, mAnimationView1, true);
                } else {
                    showAnswerResult(mImageViewCover1, mAnimationView1, false);
                }

                break;
            case R.id.iv_course_part_two_image2:
                if (wordsBean.getOptions().get(1).getAnswerTitle().equalsIgnoreCase(wordsBean.getAnswer())) {
                    showAnswerResult(mImageViewCover2, mAnimationView2, true);
                } else {
                    showAnswerResult(mImageViewCover2, mAnimationView2, false);
                }
                break;
            case R.id.iv_course_part_two_image3:
                if (wordsBean.getOptions().get(2).getAnswerTitle().equalsIgnoreCase(wordsBean.getAnswer())) {
                    showAnswerResult(mImageViewCover3, mAnimationView3, true);
                } else {
                    showAnswerResult(mImageViewCover3, mAnimationView3, false);
                }
                break;
            case R.id.ll_course_part_two_fayin_us:

                // Set before stopping, so that stopPlayback and playAudio treat this as lesson
                // audio rather than a feedback sound.
                playState = 0;
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    stopRecording(false);
                    if (wordStage) {
                        mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                    }
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                playAudio(audioDir + "/" + wordsBean.getAmePronAudio(), 0f);
                break;
            case R.id.iv_course_part_two_wordPlayMic:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                // Replay starts only if the recording file exists. The button is disabled either
                // way and is enabled again in onPlayComplete.
                if (FileUtils2.isExistingFile(wordAudioPath)) {
                    audioPlayer.play(wordAudioPath);
                    requestAudioFocus(getContext());
                }
                mImageViewWordPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                mImageViewWordPlayMic.setClickable(false);

                break;
            case R.id.iv_course_part_two_sent_playMic:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                if (recording) {
                    mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
                if (FileUtils2.isExistingFile(sentAudioPath)) {
                    audioPlayer.play(sentAudioPath);
                    requestAudioFocus(getContext());
                }
                mImageViewSentPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                mImageViewSentPlayMic.setClickable(false);

                break;
            case R.id.iv_course_part_two_sent_play:

                playState = 0;
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (recording) {
                    mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }

                // The icon shows stop while the sentence plays; stopPlayback switches it back when
                // lesson audio ends in the sentence stage.
                mImageViewSentPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playAudio(audioDir + "/" + wordsBean.getSentenceAudio(), 0f);
                break;
            case R.id.iv_course_part_two_wordMic:

                // Without a connection the tap only shows the connecting dialog. The click is
                // tracked here because the return skips the tracking call at the end.
                if (!connected) {

                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                // The mic button toggles: the first tap starts recording behind an animated icon,
                // and the second stops it and submits it for scoring. Every other stop cancels the
                // recording instead.
                if (!recording) {
                    Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewWordMic);
                    startRecording(wordAudioPath, "");
                } else {
                    stopRecording(true);
                }
                break;
            case R.id.iv_course_part_two_sent_mic:
                if (!connected) {
                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (audioPlayer.isPlaying()) {
                    stopRecorder();
                }
                if (!recording) {
                    Glide.with(activity)
                            .asGif()
                            .load(R.mipmap.voice_start)
                            .into(mImageViewSentMic);

                    startRecording(sentAudioPath, "");
                } else {
                    stopRecording(true);
                }
                break;
            case R.id.iv_activity_course_back:
                // Matches the activity's back press: shows the stop dialog and cancels any
                // recording.
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (recording) {
                        stopRecording(false);
                        if (wordStage) {
                            mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                        if (sentStage) {
                            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
                        }
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置答案反馈
     */
    private void showAnswerResult(final ImageView coverImageView, final LottieAnimationView answerResultView, final boolean isCorrect) {
        String coverColor = isCorrect ? "" : "";
        String filePath = isCorrect ? "" : "";
        coverImageView.setBackgroundColor(Color.parseColor(coverColor));
        answerResultView.setAnimation(filePath);
        answerResultView.loop(false);
        answerResultView.playAnimation();
        coverImageView.setVisibility(View.VISIBLE);
        answerResultView.setVisibility(View.VISIBLE);
        answerResultView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isCorrect) {
                    mRelativeLayoutTuPian.setVisibility(View.INVISIBLE);
                    mRelativeLayoutYisi.setVisibility(View.VISIBLE);
                    mRelativeLayoutSent.setVisibility(View.INVISIBLE);
                    if (postBean.getWordOverall() != null && !"".equals(postBean.getWordOverall())) {
                        StarScoreHelper.playStarAnimation(mImageViewWordScore, Float.valueOf(postBean.getWordOverall()));
                        mRelativeLayoutNext.setVisibility(View.VISIBLE);
                    } else {
                        mRelativeLayoutNext.setVisibility(View.GONE);
                    }
                    mRelativeLayoutLast.setVisibility(View.VISIBLE);
                    wordPicture = false;

                    wordStage = true;
                    sentStage = false;
                    mTextViewWordTitle.setText("请朗读下面单词");
                    if (FileUtils2.isExistingFile(wordAudioPath)) {
                        mImageViewWordPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                        mImageViewWordPlayMic.setClickable(true);
                    }

                }
                coverImageView.setVisibility(View.INVISIBLE);
                answerResultView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    public void abandonAudioFocus() {
        // Only a manager created by requestAudioFocus can hold focus, so a null manager means
        // there is nothing to give up.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Rebuilds the scored sentence as HTML, with each word in a red or black font tag, stores that
     * markup in postBean and shows it. Words come from splitting on single spaces. A bad-word
     * index is matched as the string of i + 1, and a missing-word index as the string of i. For he
     * is a good boy with bad indexes [2], the word is shows red and the others black.
     */
    private void highlightSentence(VoiceStreamResult result, TextView textView) {
        //答案中错误的单词，例如：he is a good boy
        StringBuffer answerString = new StringBuffer();
        String[] sentenceArray = result.getSentence().split(" ");

        List<String> badWordInedx = result.getBadWordIndex();

        List<String> missingIndex = result.getMissingWordIndex();

        for (int i = 0; i < sentenceArray.length; i++) {

            if (badWordInedx.contains(String.valueOf(i + 1))) {
                // Each word carries a leading space inside its tag; this is what separates the
                // words in the rendered text.
                answerString.append("<font color = '#ff0000'> " + sentenceArray[i] + "</font>");
            } else if (missingIndex.contains(String.valueOf(i))) {
                answerString.append("<font color = '#ff0000'> " + sentenceArray[i] + "</font>");
            } else {
                answerString.append("<font color = '#000000'> " + sentenceArray[i] + "</font>");
            }
        }


        postBean.setSentenceColorText(answerString.toString());
        textView.setText(Html.fromHtml(answerString.toString()));
    }

    /**
     * Gets the AudioManager on first use and asks for lasting focus on the music stream, using the
     * shared listener. Errors are only printed, and the caller carries on without focus.
     */
    private void requestAudioFocus(Context context) {

        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks recording first, so that focus-loss and button handlers can cancel it. A recorder is
     * built only when none exists; it writes to audioPath and streams to the voice client. The
     * session topic is built from the word id (id 42 gives course.part3.wordReading.42), and the
     * question id is passed along.
     */
    private void startRecording(String audioPath, String questionid) {

        recording = true;
        requestAudioFocus(getContext());

        if (recorder == null) {
            recorder = new RecorderBuilder().useStreamFileWrite(voiceClient).buildRecorder(audioPath);
        }
        if ("".equalsIgnoreCase(questionid)) {
            voiceClient.recordBegin("course.part3.wordReading." + wordsBean.getWordId(), new WordRequest(wordsBean.getText()), questionid);
        } else if ("".equalsIgnoreCase(questionid)) {

            voiceClient.recordBegin("course.part3.wordSentReading." + wordsBean.getWordId(), new FollowRequest(wordsBean.getSentenceText()), questionid);
        }
        recorder.startRecording();
    }

    /**
     * voiceCon true submits the recording for scoring through stopRecord; false discards it
     * through cancelRecord. The recorder is paused, stopped and dropped, and the mic icon of the
     * current stage is reset.
     */
    private void stopRecording(boolean voiceCon) {
        recording = false;

        abandonAudioFocus();

        if (null != recorder) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (voiceCon) {
                voiceClient.stopRecord();
            } else {
                voiceClient.cancelRecord();
            }
            recorder = null;
        }


        if (wordStage) {

            mImageViewWordMic.setImageResource(R.mipmap.ico_course_mic);
        }
        if (sentStage) {

            mImageViewSentMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    /**
     * Stops replay of the learner's recording and releases audio focus.
     */
    private void stopRecorder() {
        if (null != audioPlayer) {
            audioPlayer.stop();
        }
        abandonAudioFocus();
    }


}
