/*
 * Shows the pronunciation report for a course part: an overall score ring, bars for accuracy,
 * fluency and stress, and the best and worst sentences. Each of those two sentences has one button
 * to replay the reference audio and one to replay the learner's recording. Result data comes from
 * the host CoursePartOneActivity's callback bean and is drawn by showResult, which runs only after
 * the view exists and the page is visible. Reference audio and recordings given by URL play
 * through one MediaPlayer, while local wav recordings play through AudioPlayer2. Each click
 * handler stops both players first, and each playback ends in stopPlayback or resetPlaybackState,
 * which restore the icons, re-enable the mic buttons and release audio focus.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.view.GoodProgressView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//发音结果
public class CoursePartFirstFiveFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener, ScreenAutoTracker
{
    /**
     * Set by initView and cleared once showResult has run, so the result is drawn at most once per
     * inflated view. Whichever of initData or setUserVisibleHint first sees the page visible draws
     * it.
     */
    private boolean pendingInit;
    /**
     * True while the page is known to be visible. It is set by a visible hint or by initData
     * finding the page visible, and cleared by a hidden hint or a newly created view.
     */
    private boolean visibleHintHandled;

    @BindView(R.id.tv_fayinshuiping_badword)
    TextView mTextViewFYSPBadWord;
    @BindView(R.id.tv_fayinshuiping_badword_score)
    TextView mTextViewFYSPBadWordScore;
    @BindView(R.id.ll_course_part_result_bad)
    LinearLayout mLinearLayoutBad;
    @BindView(R.id.iv_course_part_result_bad)
    ImageView mImageViewBad;
    @BindView(R.id.ll_course_part_result_bad_mic)
    LinearLayout mLinearLayoutBadMic;
    @BindView(R.id.iv_course_part_result_bad_mic)
    ImageView mImageViewBadMic;
    @BindView(R.id.bt_course_part_five_over)
    Button mButtonOver;
    @BindView(R.id.tv_course_part_result_jibai)
    TextView mTextViewJiBai;
    @BindView(R.id.tv_fayinshuiping_word)
    TextView mTextViewFYSPWord;
    @BindView(R.id.tv_fayinshuiping_word_score)
    TextView mTextViewFYSPWordScore;
    @BindView(R.id.iv_course_part_result_beast)
    ImageView mImageViewBeast;
    @BindView(R.id.ll_course_part_result_beast)
    LinearLayout mLinearLayoutBeast;
    @BindView(R.id.iv_course_part_result_beast_mic)
    ImageView mImageViewBeastMic;
    @BindView(R.id.ll_course_part_result_beast_mic)
    LinearLayout mLinearLayoutBeastMic;
    @BindView(R.id.tv_result_zhunquedu_score)
    TextView mTextViewZhunQueDuScore;
    @BindView(R.id.good_progress_zhunquedu)
    GoodProgressView mProgressViewZhunQueDu;
    @BindView(R.id.tv_result_liulidu_score)
    TextView mTextViewLiuLiDuScore;
    @BindView(R.id.good_progress_liulidu)
    GoodProgressView mProgressViewLiuLiDu;
    @BindView(R.id.tv_result_zhongyin_score)
    TextView mTextViewZhongYinScore;
    @BindView(R.id.good_progress_zhongyin)
    GoodProgressView mProgressViewZhongYin;
    @BindView(R.id.miaoshu)
    TextView mTextViewMiaoShu;
    @BindView(R.id.cpb)
    CirclePercentBar mCirclePercentBar;

    @BindView(R.id.iv_course_part_rest_back)
    ImageView mImageViewBack;


    /**
     * Plays reference sentence audio and any audio given by URL. It is created in initData and
     * released and nulled in onDestroy.
     */
    MediaPlayer audioPlayer;
    /**
     * Plays local wav recordings and reports their end through onPlayComplete.
     */
    AudioPlayer2 waveAudioPlayer;


    CoursePartOneActivity activity;
    CoursePartOneBean courseBean;
    CourseCallBackBean callBackBean;
    CoursePartStopDialog stopDialog;
    HashMap<String, CourseOnePostBean> postBeans;
    HashMap<String, CourseOnePostBean> postBeansCache;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> handleAudioFocusChange(focusChange);

    /**
     * Only a permanent or transient focus loss stops playback; every other focus change is
     * ignored.
     */
    private void handleAudioFocusChange(int focusChange)
    {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        {
            // 失去音频焦点，停止播放
            stopPlayback();
        }
    }

    /**
     * The AudioManager is fetched once and kept, so abandonAudioFocus can later release the same
     * listener. Any exception here is only printed, and playback carries on without focus.
     */
    private void requestAudioFocus(Context context)
    {
        try
        {
            if (audioManager == null)
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called for each newly inflated view, so the result is drawn again once that view becomes
     * visible.
     */
    private void markPendingInit()
    {
        pendingInit = true;
        visibleHintHandled = false;
    }

    /**
     * Needs initData to have run first, because it uses the activity field, the stop dialog, the
     * zip prefix and both players.
     */
    private void showResult()
    {
        ((CoursePartOneActivity) getActivity()).setFragment(this);
        // The activity calls this on a back press; here it only opens the stop dialog if it is not
        // already showing.
        activity.setStopDialogListener(new CoursePartOneActivity.StopDialogListener()
        {
            @Override
            public void onBackIntercepted()
            {
                if (!stopDialog.isShowing())
                {
                    stopDialog.show();
                }
            }
        });

        resetPlayIcons();
        resetMicIcons();

        // Without a callback bean no scores are filled in and none of the four play buttons gets a
        // listener.
        callBackBean = ((CoursePartOneActivity) getActivity()).getCallBackBean();
        if (callBackBean != null)
        {
            // The type and index of the best (max) and worst (min) sentence are captured here; the
            // mic buttons use them to build local wav file names.
            final String maxType = callBackBean.getMaxType();
            final String minType = callBackBean.getMinType();
            final String maxIndex = callBackBean.getMaxIndex();
            final String minIndex = callBackBean.getMinIndex();

            // Float.valueOf throws on null or non-numeric text, so every score field read below
            // must hold a number. The ring is driven by score times 20.
            float score = Float.valueOf(callBackBean.getScore());
            mCirclePercentBar.animateProgressDefault((float) (score * 20), new DecelerateInterpolator());

            // The bars also use the score times 20, truncated by the cast: an accuracy of 3.27
            // gives 65.4, so the bar gets 65 while the label shows 3.3分.
            int zhunquedu = (int) (Float.valueOf(callBackBean.getAccuracy()) * 20);

            timber.log.Timber.tag(TAG).d("====准确度====" + zhunquedu);

            mProgressViewZhunQueDu.setProgressValue(zhunquedu);
            mTextViewZhunQueDuScore.setText(formatScore(Float.valueOf(callBackBean.getAccuracy())) + "分");

            int liulidu = (int) (Float.valueOf(callBackBean.getFluency()) * 20);
            timber.log.Timber.tag(TAG).d("====流利度====" + liulidu);

            mProgressViewLiuLiDu.setProgressValue(liulidu);
            mTextViewLiuLiDuScore.setText(formatScore(Float.valueOf(callBackBean.getFluency())) + "分");

            int zhongyin = (int) (Float.valueOf(callBackBean.getStress()) * 20);
            timber.log.Timber.tag(TAG).d("====重音====" + zhongyin);

            mProgressViewZhongYin.setProgressValue(zhongyin);
            mTextViewZhongYinScore.setText(formatScore(Float.valueOf(callBackBean.getStress())) + "分");

            mTextViewMiaoShu.setText(callBackBean.getInfo());

            mTextViewFYSPWord.setText(callBackBean.getMaxText());
            mTextViewFYSPBadWord.setText(callBackBean.getMinText());

            mTextViewJiBai.setText(callBackBean.getPercent());

            // Scores of the best and worst sentence, each shown with one decimal.
            float fyspWordScore = Float.valueOf(callBackBean.getMax());
            float fyspWordScoreBad = Float.valueOf(callBackBean.getMin());

            mTextViewFYSPWordScore.setText(formatScore(fyspWordScore) + "分");
            mTextViewFYSPBadWordScore.setText(formatScore(fyspWordScoreBad) + "分");


            // Best sentence, reference audio: stop whatever is playing, try the local course file
            // for that sentence, and only if that fails play the original audio URL. With neither,
            // nothing plays and the icon stays idle.
            mLinearLayoutBeast.setOnClickListener(new View.OnClickListener()
            {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // Stopping first keeps only one source audible and resets every icon before
                    // the new one is marked as playing.
                    if (audioPlayer.isPlaying())
                    {
                        stopPlayback();
                    }
                    if (waveAudioPlayer.isPlaying())
                    {
                        resetPlaybackState();
                    }

                    boolean isExisting = playSentenceAudio(callBackBean.getMaxIndex(), mImageViewBeast);
                    if (!isExisting)
                    {
                        //播放服务器的地址
                        if (!TextUtils.isEmpty(callBackBean.getMaxFileOriginalUrl()))
                        {
                            playAudio(callBackBean.getMaxFileOriginalUrl(), false);
                            mImageViewBeast.setImageResource(R.mipmap.ico_result_music_playing);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Same flow for the worst sentence, keyed by the min index and the min original URL.
            mLinearLayoutBad.setOnClickListener(new View.OnClickListener()
            {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (audioPlayer.isPlaying())
                    {
                        stopPlayback();
                    }
                    if (waveAudioPlayer.isPlaying())
                    {
                        resetPlaybackState();
                    }

                    boolean isExisting = playSentenceAudio(callBackBean.getMinIndex(), mImageViewBad);
                    if (!isExisting)
                    {
                        //播放服务器的地址
                        if (!TextUtils.isEmpty(callBackBean.getMinFileOriginalUrl()))
                        {
                            playAudio(callBackBean.getMinFileOriginalUrl(), false);
                            mImageViewBad.setImageResource(R.mipmap.ico_result_music_playing);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // Best sentence, learner's recording: the local wav is preferred, then the recording
            // URL. isExisting ends true whenever either one was started.
            mLinearLayoutBeastMic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (audioPlayer.isPlaying())
                    {
                        stopPlayback();
                    }
                    if (waveAudioPlayer.isPlaying())
                    {
                        resetPlaybackState();
                    }



                    boolean isExisting = false;
                    String wavFileName = "";
                    // Type 0 picks the list recording and type 1 the dialog recording. For
                    // example, prefix P, index 3 and type 1 give P.3_dialog.wav; any other type
                    // leaves the name empty.
                    if ("0".equals(maxType))
                    {
                        wavFileName = fileNamePrefix + "." + maxIndex + "_list.wav";
                    }
                    else if ("1".equals(maxType))
                    {
                        wavFileName = fileNamePrefix + "." + maxIndex + "_dialog.wav";
                    }

                    if (FileUtils2.isExistingFile(wavFileName))
                    {
                        isExisting = true;
                        waveAudioPlayer.play(wavFileName);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(callBackBean.getMaxFileUrl()))
                        {
                            isExisting = true;
                            // Passing true skips the level-based speed change, so the recording
                            // plays at whatever speed the player already has.
                            playAudio(callBackBean.getMaxFileUrl(), true);
                        }
                    }
                    if (isExisting)
                    {
                        requestAudioFocus(getContext());
                        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        // Both mic buttons stay disabled until resetPlaybackState runs, so a
                        // second recording cannot be started on top of this one.
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Same as the best-sentence mic button, but using the worst sentence's type, index and
            // recording URL.
            mLinearLayoutBadMic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (audioPlayer.isPlaying())
                    {
                        stopPlayback();
                    }

                    if (waveAudioPlayer.isPlaying())
                    {
                        resetPlaybackState();
                    }

                    String soeFileName = "";
                    if ("0".equals(minType))
                    {
                        soeFileName = fileNamePrefix + "." + minIndex + "_list.wav";
                    }
                    else if ("1".equals(minType))
                    {
                        soeFileName = fileNamePrefix + "." + minIndex + "_dialog.wav";
                    }

                    if (FileUtils2.isExistingFile(soeFileName))
                    {
                        waveAudioPlayer.play(soeFileName);
                        requestAudioFocus(getContext());
                        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(callBackBean.getMinFileUrl()))
                        {
                            playAudio(callBackBean.getMinFileUrl(), true);
                            requestAudioFocus(getContext());
                            mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                            mLinearLayoutBeastMic.setEnabled(false);
                            mLinearLayoutBadMic.setEnabled(false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * This is the only place the mic buttons are re-enabled; their icons are reset with them.
     */
    private void resetPlaybackState()
    {
        if (waveAudioPlayer != null)
        {
            waveAudioPlayer.stop();
        }
        resetMicIcons();
        mLinearLayoutBeastMic.setEnabled(true);
        mLinearLayoutBadMic.setEnabled(true);
        abandonAudioFocus();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        markPendingInit();
        return inflater.inflate(R.layout.fragment_course_part_first_five, container, false);
    }

    /**
     * The pattern ##0.0 always prints exactly one decimal and at least one integer digit: 3 gives
     * 3.0, 12.34 gives 12.3, 0.5 gives 0.5. A new DecimalFormat is built on each call with the
     * default locale's symbols.
     */
    public String formatScore(float score)
    {
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(score);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent)
    {

    }

    @Override
    public void setData(@Nullable Object data)
    {

    }


    /**
     * Taken from the activity's zip dir. Recording names are built from it as
     * prefix.index_list.wav or prefix.index_dialog.wav.
     */
    String fileNamePrefix;

    @Override
    public void initData(@Nullable Bundle savedInstanceState)
    {
        // Caches the activity and its course data, which showResult, playAudio and
        // playSentenceAudio read later.
        activity = (CoursePartOneActivity) getActivity();
        courseBean = activity.getPartOneBean();
        fileNamePrefix = activity.getZipDir();

        postBeans = activity.getScoreMap();
        postBeansCache = activity.getDialogMap();

        // Finishing stops any playback before asking the activity to open part two, so no audio
        // runs on into the next screen.
        mButtonOver.setOnClickListener(new View.OnClickListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if (audioPlayer.isPlaying())
                {
                    stopPlayback();
                }
                if (waveAudioPlayer.isPlaying())
                {
                    resetPlaybackState();
                }
                ((CoursePartOneActivity) getActivity()).openPartTwo(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Continue only closes the dialog; exit closes it and then calls killMyself on the
        // activity.
        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener()
        {
            @Override
            public void onGoOnClicked()
            {
                if (stopDialog.isShowing())
                {
                    stopDialog.cancel();
                }
            }

            @Override
            public void onExitClicked()
            {
                if (stopDialog.isShowing())
                {
                    stopDialog.cancel();
                }
                activity.killMyself();
            }
        });

        // Both players register this fragment as their completion listener. They must exist before
        // any click handler or onStop calls isPlaying on them.
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnCompletionListener(this);

        waveAudioPlayer = new AudioPlayer2();
        waveAudioPlayer.setOnCompletionListener(this);


        mImageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                if (!stopDialog.isShowing())
                {
                    stopDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        
        // If the page is already visible once setup is done, the result is drawn now; otherwise
        // setUserVisibleHint draws it later.
        if (getUserVisibleHint())
        {
            if (pendingInit)
            {
                showResult();
                pendingInit = false;
            }
            visibleHintHandled = true;
        }
    }

    /**
     * Takes a file path or a URL. prepare is synchronous, so start follows as soon as it returns.
     * With usePlaybackSpeed false, the activity level's speed is applied, but only for courses
     * that are not new. With true, the speed is left as it is.
     */
    public void playAudio(String path, boolean usePlaybackSpeed)
    {
        try
        {
            // reset returns the player to idle from any earlier state so that a new data source
            // can be set.
            audioPlayer.reset();

            audioPlayer.setDataSource(path);
            audioPlayer.prepare();
            audioPlayer.start();
            if (!usePlaybackSpeed && !courseBean.isNewCourse())
            {
                PlaybackSpeedUtils.setPlaybackSpeed(audioPlayer, activity.getLevel());
            }
            requestAudioFocus(getContext());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The caller sets the playing state after this returns, so it is undone afterwards.
            mLinearLayoutBeastMic.post(() ->
            {
                resetPlayIcons();
                resetPlaybackState();
            });
        }
    }

    public void abandonAudioFocus()
    {
        if (audioManager != null)
        {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Finds the first sentence whose id matches index, ignoring case. It returns true and shows
     * the playing icon only if that sentence's audio exists under the course dir. A null index, no
     * match or a missing file all return false, which makes the caller fall back to a URL.
     */
    public boolean playSentenceAudio(String index, ImageView audioMusic)
    {
        if (index != null)
        {
            for (int i = 0; i < courseBean.getSentences().size(); i++)
            {
                if (index.equalsIgnoreCase(courseBean.getSentences().get(i).getSentenceId()))
                {
                    String wavName = courseBean.getSentences().get(i).getAudio();
                    timber.log.Timber.tag(TAG).d(activity.getCourseDir() + "/" + wavName);
                    if (FileUtils2.isExistingFile(activity.getCourseDir() + "/" + wavName))
                    {
                        playAudio(activity.getCourseDir() + "/" + wavName, false);
                        audioMusic.setImageResource(R.mipmap.ico_result_music_playing);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public void resetPlayIcons()
    {
        mImageViewBeast.setImageResource(R.mipmap.ico_result_music);
        mImageViewBad.setImageResource(R.mipmap.ico_result_music);
    }

    /**
     * The MediaPlayer finished; stopPlayback resets every icon and re-enables the mic buttons.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        stopPlayback();
    }

    /**
     * The views are changed on the UI thread through runOnUiThread, and nothing happens once
     * DensityUtils reports the activity is no longer alive.
     */
    @Override
    public void onPlayComplete()
    {
        if (DensityUtils.isActivityAlive(getActivity()))
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    resetMicIcons();
                    resetPlaybackState();
                }
            });
        }
    }

    public void resetMicIcons()
    {
        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic);
        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic);
    }

    /**
     * Full reset covering both players. Calling stop and then reset leaves the MediaPlayer idle
     * for the next playAudio, and resetPlaybackState stops the wav player and unlocks the mic
     * buttons.
     */
    public void stopPlayback()
    {
        resetPlayIcons();
        if (audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer.reset();
        }
        resetMicIcons();
        resetPlaybackState();
        abandonAudioFocus();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaving the screen stops whichever player is running.
     */
    @Override
    public void onStop()
    {
        if (audioPlayer.isPlaying())
        {
            stopPlayback();
        }
        if (waveAudioPlayer.isPlaying())
        {
            resetPlaybackState();
        }
        super.onStop();
    }

    /**
     * The MediaPlayer is released and set to null, so the null check in stopPlayback skips it from
     * then on.
     */
    @Override
    public void onDestroy()
    {
        if (audioPlayer != null)
        {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Draws the result the first time the page becomes visible after initView. Before initView,
     * pendingInit is false, so the hint is only stored by the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingInit && isVisibleToUser)
        {
            showResult();
            pendingInit = false;
        }

        if (isVisibleToUser)
        {
            visibleHintHandled = true;
            return;
        }

        if (visibleHintHandled)
        {
            visibleHintHandled = false;
        }
    }

    /**
     * Page address and title that Sensors Analytics reports for this screen when tracking it
     * automatically.
     */
    @Override
    public String getScreenUrl() {
        return "exampleapp://page/StudyPart1Report";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "发音结果学习报告");
        return properties;
    }
}
