/*
 * Shows the score report for the third course part and lets the learner replay the best and worst
 * scoring item, either as the course's original audio or as their own recording. When the fragment
 * first becomes visible, bindResult reads the CourseCallBackBean from the hosting
 * CoursePartThreeActivity, fills the score views and wires four playback buttons. Original audio
 * and remote recordings go through one shared MediaPlayer via playUrl, while local wav recordings
 * go through AudioPlayer2. Completion callbacks from both players lead into stopPlayback or
 * resetPlayback, which restore icons, re-enable the mic buttons and give up audio focus.
 * bindResult relies on the players and paths that initData sets up, and mNeedLoad keeps the
 * binding to one run per view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import timber.log.Timber;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.view.GoodProgressView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the completion listener for both players and as the analytics SDK's screen tracker, so
 * one set of reset methods handles the end of every kind of playback.
 */
public class CoursePartThridFourFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener, ScreenAutoTracker {

    @BindView(R.id.bt_course_part_five_over)
    Button mButtonOver;
    @BindView(R.id.circlebar_score)
    CirclePercentBar mCirclePercentBar;
    @BindView(R.id.good_progress_zhunquedu)
    GoodProgressView mProgressViewZQD;
    @BindView(R.id.tv_result_zhunquedu_score)
    TextView mTextViewZhunQueDuScore;
    @BindView(R.id.good_progress_liulidu)
    GoodProgressView mProgressViewLLD;
    @BindView(R.id.tv_result_liulidu_score)
    TextView mTextViewLiuLiDuScore;
    @BindView(R.id.good_progress_zhongyin)
    GoodProgressView mProgressViewZY;
    @BindView(R.id.tv_result_zhongyin_score)
    TextView mTextViewZhongYinScore;
    @BindView(R.id.miaoshu)
    TextView mTextViewMiaoShu;
    @BindView(R.id.tv_course_part_result_jibai)
    TextView mTextViewJiBai;
    @BindView(R.id.tv_fayinshuiping_word)
    TextView mTextViewFYSPGoodWord;
    @BindView(R.id.tv_fayinshuiping_word_score)
    TextView mTextViewFYSPWordScore;
    @BindView(R.id.ll_course_part_result_beast)
    LinearLayout mRelativeLayoutBeast;
    @BindView(R.id.iv_course_part_result_beast)
    ImageView mImageViewBeast;
    @BindView(R.id.ll_course_part_result_beast_mic)
    LinearLayout mLinearLayoutBeastMic;
    @BindView(R.id.iv_course_part_result_beast_mic)
    ImageView mImageViewBeastMic;
    @BindView(R.id.tv_fayinshuiping_badword)
    TextView mTextViewFYSPBadWord;
    @BindView(R.id.tv_fayinshuiping_badword_score)
    TextView mTextViewFYSPBadWordScore;
    @BindView(R.id.ll_course_part_result_bad)
    LinearLayout mRelativeLayoutBad;
    @BindView(R.id.iv_course_part_result_bad)
    ImageView mImageViewBad;
    @BindView(R.id.ll_course_part_result_bad_mic)
    LinearLayout mLinearLayoutBadMic;
    @BindView(R.id.iv_course_part_result_bad_mic)
    ImageView mImageViewBadMic;
    @BindView(R.id.iv_course_part_rest_back)
    ImageView mImageViewBack;

    /**
     * 返回按钮时弹出的退出窗口
     */
    CoursePartStopDialog mStopDialog;
    /**
     * Host activity, cast from getActivity in initData; it supplies the unzip and zip paths, the
     * course bean, the level, the results bean and navigation.
     */
    CoursePartThreeActivity mActivity;
    /**
     * 课程包解压文件路径
     */
    String mFilePrefix;
    /**
     * 第三部分所有资源
     */
    CoursePartThreeBean mCourseBean;
    /**
     * Results shown by this screen, read from the activity in bindResult and written to the saved
     * state under the key "mCallBackBean".
     */
    CourseCallBackBean mCallBackBean;
    /**
     * Created in initData and shared by every original-audio and remote-URL playback; playUrl
     * resets it before each use and onDestroyView releases it.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Plays the learner's local wav recordings; its end is reported through onPlayComplete.
     */
    AudioPlayer2 mAudioWavePlayer;
    /**
     * True from initState until bindResult first runs, so the score animation and click listeners
     * are set up once per inflated view.
     */
    private boolean mNeedLoad;
    /**
     * Tracks the last visibility hint: set in initData or setUserVisibleHint(true), cleared when
     * the hint turns false.
     */
    private boolean mIsVisible;
    /**
     * Fetched lazily in requestAudioFocus, so it stays null until the first playback and
     * abandonAudioFocus does nothing before then.
     */
    private AudioManager mAudioManager;

    public CoursePartThridFourFragment() {

    }

    /**
     * Called from initView, so every new view binds the results again.
     */
    private void initState() {
        mNeedLoad = true;
        mIsVisible = false;
    }

    /**
     * Fills all score views from the activity's results bean and attaches the four replay
     * listeners; if the bean is null, the views keep their layout defaults and no replay listener
     * is set.
     */
    private void bindResult() {
        mActivity.setCurrentFragment(CoursePartThridFourFragment.this);
        // Icons are reset first so a playing icon left from an earlier binding does not stay on
        // screen.
        resetOriginalIcons();
        resetMicIcons();
        mCallBackBean = mActivity.getCallBackBean();
        if (mCallBackBean != null) {

            // Type and index are captured once for the mic listeners, while the original-audio
            // listeners read them from the bean again at click time.
            final String maxType = mCallBackBean.getMaxType();
            final String minType = mCallBackBean.getMinType();
            final String maxIndex = mCallBackBean.getMaxIndex();

            final String minIndex = mCallBackBean.getMinIndex();


            // Scores arrive as strings and are scaled by 20 for the bars, so a score of "4.5"
            // animates the circle to 90.
            mCirclePercentBar.animateProgressDefault(Float.valueOf(mCallBackBean.getScore()) * 20f, new DecelerateInterpolator());
            // The int cast truncates: an accuracy of "3.37" gives 67.4, so the bar shows 67 while
            // the text shows "3.4分".
            mProgressViewZQD.setProgressValue((int) (Float.valueOf(mCallBackBean.getAccuracy()) * 20f));
            mTextViewZhunQueDuScore.setText(formatScore(Float.valueOf(mCallBackBean.getAccuracy())) + "分");
            mProgressViewLLD.setProgressValue((int) (Float.valueOf(mCallBackBean.getFluency()) * 20f));
            mTextViewLiuLiDuScore.setText(formatScore(Float.valueOf(mCallBackBean.getFluency())) + "分");
            mProgressViewZY.setProgressValue((int) (Float.valueOf(mCallBackBean.getStress()) * 20f));
            mTextViewZhongYinScore.setText(formatScore(Float.valueOf(mCallBackBean.getStress())) + "分");
            mTextViewMiaoShu.setText(mCallBackBean.getInfo());
            mTextViewFYSPGoodWord.setText(mCallBackBean.getMaxText());
            mTextViewFYSPBadWord.setText(mCallBackBean.getMinText());
            mTextViewJiBai.setText(mCallBackBean.getPercent());
            // Scores of the best and worst item, shown beside their words.
            final float max = Float.valueOf(mCallBackBean.getMax());
            final float min = Float.valueOf(mCallBackBean.getMin());
            mTextViewFYSPWordScore.setText(formatScore(max) + "分");
            mTextViewFYSPBadWordScore.setText(formatScore(min) + "分");
            // Stops whatever is playing, then tries the best item's audio from the course package;
            // only if that fails does it fall back to the remote original URL, and if that is
            // empty nothing plays.
            mRelativeLayoutBeast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (mAudioWavePlayer.isPlaying()) {
                        resetPlayback();
                    }

                    if (!playLocalAudio(mCallBackBean.getMaxType(), mCallBackBean.getMaxIndex(), mImageViewBeast)) {

                        if (!TextUtils.isEmpty(mCallBackBean.getMaxFileOriginalUrl())) {
                            playUrl(mCallBackBean.getMaxFileOriginalUrl(), false);

                            Timber.tag(TAG).i("播放网络url的原音音频");

                            // Set here because playUrl only plays; the local path sets the icon
                            // inside playLocalAudio.
                            mImageViewBeast.setImageResource(R.mipmap.ico_result_music_playing);

                        }
                    }

                }
            });

            // Same flow as the best-item button, using the min type, index and URL for the worst
            // item.
            mRelativeLayoutBad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (mAudioWavePlayer.isPlaying()) {
                        resetPlayback();
                    }
                    if (!playLocalAudio(mCallBackBean.getMinType(), mCallBackBean.getMinIndex(), mImageViewBad)) {

                        if (!TextUtils.isEmpty(mCallBackBean.getMinFileOriginalUrl())) {
                            playUrl(mCallBackBean.getMinFileOriginalUrl(), false);

                            Timber.tag(TAG).i("播放网络url的原音音频");

                            mImageViewBad.setImageResource(R.mipmap.ico_result_music_playing);

                        }
                    }


                }
            });
            // Replays the learner's own recording of the best item, preferring a local wav file
            // over the remote recording URL.
            mLinearLayoutBeastMic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (mAudioWavePlayer.isPlaying()) {
                        resetPlayback();
                    }

                    // The file name joins the unzip root, the index and a suffix picked by type;
                    // for type "3" and index "12" it is mFilePrefix + ".12_phrase_phrase.wav".
                    // Types other than these four leave the name empty.
                    String maxWavName = "";

                    if ("2".equals(maxType)) {
                        maxWavName = mFilePrefix + "." + maxIndex + "_word_word.wav";
                    } else if ("3".equals(maxType)) {
                        maxWavName = mFilePrefix + "." + maxIndex + "_phrase_phrase.wav";
                    } else if ("6".equals(maxType)) {
                        maxWavName = mFilePrefix + "." + maxIndex + "_word_sent.wav";
                    } else if ("7".equals(maxType)) {
                        maxWavName = mFilePrefix + "." + maxIndex + "_phrase_sent.wav";
                    }

                    // Both mic buttons are disabled while a recording plays so two recordings
                    // cannot overlap; resetPlayback enables them again.
                    if (FileUtils2.isExistingFile(maxWavName)) {
                        mAudioWavePlayer.play(maxWavName);
                        requestAudioFocus(getContext());

                        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);

                    } else {
                        if (!TextUtils.isEmpty(mCallBackBean.getMaxFileUrl())) {
                            // Passing true marks this as the learner's recording, so playUrl skips
                            // the speed change.
                            playUrl(mCallBackBean.getMaxFileUrl(), true);


                            mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                            mLinearLayoutBeastMic.setEnabled(false);
                            mLinearLayoutBadMic.setEnabled(false);
                        }
                    }


                }
            });
            // Mirror of the best-item mic button for the worst item, using minType and minIndex.
            mLinearLayoutBadMic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (mAudioWavePlayer.isPlaying()) {
                        resetPlayback();
                    }


                    String minWavName = "";
                    if ("2".equals(minType)) {
                        minWavName = mFilePrefix + "." + minIndex + "_word_word.wav";
                    } else if ("3".equals(minType)) {
                        minWavName = mFilePrefix + "." + minIndex + "_phrase_phrase.wav";
                    } else if ("6".equals(minType)) {
                        minWavName = mFilePrefix + "." + minIndex + "_word_sent.wav";
                    } else if ("7".equals(minType)) {
                        minWavName = mFilePrefix + "." + minIndex + "_phrase_sent.wav";
                    }

                    if (FileUtils2.isExistingFile(minWavName)) {
                        mAudioWavePlayer.play(minWavName);
                        requestAudioFocus(getContext());

                        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);

                    } else {

                        if (!TextUtils.isEmpty(mCallBackBean.getMinFileUrl())) {
                            playUrl(mCallBackBean.getMinFileUrl(), true);


                            mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                            mLinearLayoutBeastMic.setEnabled(false);
                            mLinearLayoutBadMic.setEnabled(false);
                        }
                    }


                }
            });
        }

    }

    /**
     * Stops only the wav player, resets the mic icons, re-enables both mic buttons and gives up
     * audio focus. The MediaPlayer and the original-audio icons are untouched.
     */
    private void resetPlayback() {
        if (mAudioWavePlayer != null) {
            mAudioWavePlayer.stop();
        }
        resetMicIcons();
        mLinearLayoutBeastMic.setEnabled(true);
        mLinearLayoutBadMic.setEnabled(true);
        abandonAudioFocus();
    }

    /**
     * initState runs on each inflation so a recreated view binds its results again.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initState();
        return inflater.inflate(R.layout.fragment_course_part_thrid_four, container, false);
    }

    /**
     * Rounds to one decimal with at least one integer digit: 3.37 becomes "3.4", 5 becomes "5.0",
     * and 0.25 becomes "0.2" under DecimalFormat's default half-even rounding.
     */
    public String formatScore(float score) {
        String newScore = new DecimalFormat("##0.0").format(score);
        return newScore;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {


        // Paths and the course bean are taken from the activity here; playLocalAudio and the mic
        // listeners read them later.
        mActivity = (CoursePartThreeActivity) getActivity();
        mFilePrefix = mActivity.getUnzipRootDir();
        mCourseBean = mActivity.getPartThreeBean();

        // Stops both players before moving on, then hides the button so it cannot be pressed again
        // while part four launches.
        mButtonOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (mAudioWavePlayer.isPlaying()) {
                    resetPlayback();
                }

                mButtonOver.setVisibility(View.GONE);
                mActivity.launchPartFour();
            }
        });
        // The exit dialog either just closes (go on) or closes and finishes the activity (exit).
        mStopDialog = new CoursePartStopDialog(getContext());
        mStopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (mStopDialog.isShowing()) {
                    mStopDialog.cancel();
                }
            }

            @Override
            public void onExitClicked() {
                if (mStopDialog.isShowing()) {
                    mStopDialog.cancel();
                }
                mActivity.killMyself();
            }
        });
        // Both players exist only after this point; every listener and lifecycle method that
        // touches them depends on initData having run.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mAudioWavePlayer = new AudioPlayer2();
        mAudioWavePlayer.setOnCompletionListener(this);

        // The system back key and the on-screen back image behave the same way: they open the
        // dialog unless it is already showing.
        mActivity.setBackPressListener(new CoursePartThreeActivity.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (!mStopDialog.isShowing()) {
                    mStopDialog.show();
                }
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStopDialog.isShowing()) {
                    mStopDialog.show();
                }

            }
        });
        // If the fragment is already visible when its data is set up, it binds now; otherwise
        // setUserVisibleHint binds when it becomes visible.
        if (getUserVisibleHint()) {
            if (mNeedLoad) {
                bindResult();
                mNeedLoad = false;
            }
            mIsVisible = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Plays a local path or remote URL on the shared MediaPlayer. reset returns it to the idle
     * state so a new source can be set, and prepare blocks until the source is ready.
     */
    public void playUrl(String url, boolean isUserRecording) {

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Speed follows the activity's level only for original audio of courses that are not
            // new; recordings always play at normal speed.
            if (!isUserRecording && !mCourseBean.isNewCourse()) {
                PlaybackSpeedUtils.setPlaybackSpeed(mMediaPlayer, mActivity.getLevel());
            }
            requestAudioFocus(getContext());
        } catch (IOException e) {
            e.printStackTrace();
            // The reset is posted rather than run at once because click handlers set the playing
            // icon after playUrl returns; posting makes the reset run after that and leaves the
            // idle icons showing.
            mButtonOver.post(() -> {
                resetOriginalIcons();
                resetPlayback();
            });
        }

    }

    /**
     * Finds the word or phrase whose id matches index, picks its audio field by type and plays it
     * from the zip directory. Returns true only when a file was found and handed to playUrl, so
     * callers know when to try the remote URL.
     */
    public boolean playLocalAudio(String type, String index, ImageView imageView) {
        // A missing type or index means no local lookup is possible.
        if (!(type != null && index != null)) {
            return false;
        } else {

            String audioName = "";
            boolean found = false;

            // Types "2" and "6" search words (pronunciation and sentence audio), types "3" and "7"
            // search phrases (phrase and sentence audio); ids are compared without regard to case
            // and the first match wins.
            if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("6")) {

                for (int i = 0; i < mCourseBean.getWords().size(); i++) {
                    if (index.equalsIgnoreCase(mCourseBean.getWords().get(i).getWordId())) {
                        if (type.equalsIgnoreCase("2")) {
                            audioName = mCourseBean.getWords().get(i).getEngPronAudio();
                        } else if (type.equalsIgnoreCase("6")) {
                            audioName = mCourseBean.getWords().get(i).getSentenceAudio();
                        }
                        found = true;
                        break;
                    }
                }
            } else if (type.equalsIgnoreCase("3") || type.equalsIgnoreCase("7")) {
                for (int i = 0; i < mCourseBean.getPhrases().size(); i++) {
                    if (index.equalsIgnoreCase(mCourseBean.getPhrases().get(i).getPhraseId())) {
                        if (type.equalsIgnoreCase("3")) {
                            audioName = mCourseBean.getPhrases().get(i).getAudio();
                        } else if (type.equalsIgnoreCase("7")) {
                            audioName = mCourseBean.getPhrases().get(i).getSentenceAudio();
                        }
                        found = true;
                        break;
                    }
                }
            } else {
                return false;
            }

            // 没有匹配的单词或短语
            if (!found) {
                return false;
            }

            Timber.tag(TAG).i(mActivity.getZipDir() + "/" + audioName);
            // The file must exist under zipDir + "/" + audioName; if not, false sends the caller
            // to the remote URL.
            if (FileUtils2.isExistingFile(mActivity.getZipDir() + "/" + audioName)) {
                String mWavName = mActivity.getZipDir() + "/" + audioName;
                playUrl(mWavName, false);

                Timber.tag(TAG).i("播放本地的原音音频");

                imageView.setImageResource(R.mipmap.ico_result_music_playing);

                return true;
            }
            return false;
        }
    }

    /**
     * Puts both original-audio buttons back to their idle icon.
     */
    public void resetOriginalIcons() {
        mImageViewBeast.setImageResource(R.mipmap.ico_result_music);
        mImageViewBad.setImageResource(R.mipmap.ico_result_music);
    }

    /**
     * Views may only be touched on the UI thread, so the reset runs there, and only while the
     * activity is still alive.
     */
    @Override
    public void onPlayComplete() {
        if (DensityUtils.isActivityAlive(getActivity())) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetMicIcons();
                    resetPlayback();
                }
            });
        }

    }

    /**
     * Puts both mic buttons back to their idle icon.
     */
    public void resetMicIcons() {
        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic);
        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic);
    }

    /**
     * Full stop: stops the MediaPlayer and resets it to idle so the next playUrl can set a source,
     * then through resetPlayback also stops the wav player and re-enables the mic buttons.
     */
    public void stopPlayback() {
        resetOriginalIcons();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        resetMicIcons();
        resetPlayback();
        abandonAudioFocus();

    }


    /**
     * Screen identifier reported to the analytics SDK for this report page.
     */
    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/StudyPart3Report";
    }

    /**
     * 神策扩展参数
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {

        JSONObject properties = new JSONObject();
        properties.put("$title", "流利词汇学习报告");

        return properties;
    }

    /**
     * Passes the same listener instance that was used for the request, which is how AudioManager
     * matches the release.
     */
    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Permanent and transient loss both stop playback on whichever player is active; the duck case
     * is ignored, so playback continues at whatever volume the system applies.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: //获取焦点
                break;
            case AudioManager.AUDIOFOCUS_LOSS:     //失去焦点
                if (mMediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (mAudioWavePlayer.isPlaying()) {
                    resetPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:    //短暂性失去焦点
                if (mMediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (mAudioWavePlayer.isPlaying()) {
                    resetPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  //短暂性丢失焦点(可降音)，不做处理
                break;
        }
    }

    /**
     * Requests full focus on the music stream after each playback starts; exceptions are only
     * printed, so playback goes on without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            int streamType = AudioManager.STREAM_MUSIC;
            mAudioManager.requestAudioFocus(mAudioFocusListener, streamType, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single field holds the listener so request and abandon use the same instance.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> onAudioFocusChange(focusChange);

    /**
     * The MediaPlayer finished, so stopPlayback restores the icons, the mic buttons and audio
     * focus.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        stopPlayback();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The results bean is stored under the key "mCallBackBean" in the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCallBackBean", mCallBackBean);
    }

    /**
     * Playback stops when the fragment is no longer visible on screen.
     */
    @Override
    public void onStop() {

        if (mMediaPlayer.isPlaying()) {
            stopPlayback();
        }
        if (mAudioWavePlayer.isPlaying()) {
            resetPlayback();
        }

        super.onStop();
    }

    /**
     * After release the MediaPlayer cannot be used again; a new one is built in initData when the
     * view is recreated.
     */
    @Override
    public void onDestroyView() {
        abandonAudioFocus();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroyView();
    }

    /**
     * Binds results the first time the fragment becomes visible to the user, then only tracks
     * visibility; later hints do not bind again until initState resets mNeedLoad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNeedLoad && isVisibleToUser) {
            bindResult();
            mNeedLoad = false;
        }
        if (isVisibleToUser) {
            mIsVisible = true;
            return;
        }
        if (mIsVisible) {
            mIsVisible = false;
        }
    }
}
