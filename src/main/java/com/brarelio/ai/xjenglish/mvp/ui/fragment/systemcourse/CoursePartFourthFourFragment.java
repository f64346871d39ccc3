/*
 * Shows the score report for one part of a course and lets the learner replay sounds from it.
 * lazyLoad reads a CourseCallBackBean from the host CoursePartFourActivity and fills a circular
 * bar, the highest- and lowest-scored texts, their scores and a percent text. Two players share
 * the screen: a MediaPlayer plays original audio (a local unzipped file, else a URL) or a remote
 * recording, while AudioPlayer2 plays a local WAV recording. Each click handler first stops
 * whatever is playing, then starts one sound and swaps its icon. Completion, focus loss and onStop
 * call the reset methods, which restore icons, re-enable the mic rows and abandon audio focus.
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

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePartFourthFourFragment extends CourseBaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener, ScreenAutoTracker {

    @BindView(R.id.iv_course_part_rest_back)
    ImageView mImageViewBack;
    @BindView(R.id.bt_course_part_four_over)
    Button mButtonOver;
    @BindView(R.id.iv_course_part_result_beast)
    ImageView mImageViewBeast;
    @BindView(R.id.iv_course_part_result_bad)
    ImageView mImageViewBad;
    @BindView(R.id.iv_course_part_result_beast_mic)
    ImageView mImageViewBeastMic;
    @BindView(R.id.iv_course_part_result_bad_mic)
    ImageView mImageViewBadMic;
    @BindView(R.id.tv_course_part_result_jibai)
    TextView mTextViewJiBai;
    @BindView(R.id.ll_course_part_result_beast)
    LinearLayout mRelativeLayoutBeast;
    @BindView(R.id.ll_course_part_result_bad)
    LinearLayout mRelativeLayoutBad;
    @BindView(R.id.ll_course_part_result_beast_mic)
    LinearLayout mLinearLayoutBeastMic;
    @BindView(R.id.ll_course_part_result_bad_mic)
    LinearLayout mLinearLayoutBadMic;
    @BindView(R.id.tv_fayinshuiping_word)
    TextView mTextViewFYSPGoodWord;
    @BindView(R.id.tv_fayinshuiping_badword)
    TextView mTextViewFYSPBadWord;
    @BindView(R.id.tv_fayinshuiping_word_score)
    TextView mTextViewFYSPWordScore;
    @BindView(R.id.tv_fayinshuiping_badword_score)
    TextView mTextViewFYSPBadWordScore;
    @BindView(R.id.cpb_part_score)
    CirclePercentBar mCirclePercentBar;

    CoursePartFourActivity activity;
    MediaPlayer mediaPlayer;
    CoursePartStopDialog stopDialog;
    CoursePartFourBean partBean;
    CourseCallBackBean callBackBean;
    String recordPrefix;
    private AudioManager audioManager;
    /**
     * Kept as one fixed instance so that abandonAudioFocus passes AudioManager the same listener
     * object that requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = this::handleAudioFocusChange;
    AudioPlayer2 wavPlayer;

    /**
     * On a permanent or transient loss, whichever player is active is stopped and its icons reset.
     * Ducking and regaining focus do nothing, so playback does not resume after a transient loss.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    resetRecordingState();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    /**
     * The AudioManager is fetched once and then reused. Any exception is only printed, so playback
     * that has already started keeps going without focus.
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
     * This undoes the mic-row disabling and the playing mic icons of a recording, and releases
     * audio focus.
     */
    private void resetRecordingState() {
        if (wavPlayer != null) {
            wavPlayer.stop();
        }
        resetMicIcons();
        // Both rows are re-enabled together because each mic handler disables both while a
        // recording plays.
        mLinearLayoutBeastMic.setEnabled(true);
        mLinearLayoutBadMic.setEnabled(true);
        abandonAudioFocus();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_fourth_four, container, false);
    }

    /**
     * The pattern gives one decimal place and at least one integer digit: 5f becomes "5.0" and
     * 0.46f becomes "0.5".
     */
    public String formatScore(float score) {
        DecimalFormat format = new DecimalFormat("##0.0");
        return format.format(score);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * reset() lets the shared player take a new source whatever its state. prepare() is
     * synchronous, so a remote URL is loaded on the calling thread before start. The speed is
     * changed only for original audio of courses that are not new, and focus is requested only
     * after a successful start.
     */
    public void playAudio(String url, boolean isWav) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // 旧课程的原音需按设置调整播放速率
            if (!isWav && !partBean.isNewCourse()) {
                PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, activity.getLevel());
            }
            requestAudioFocus(getContext());
        } catch (IOException e) {
            e.printStackTrace();
            // getView() is null once the view is gone, and in that case no reset is posted.
            View root = getView();
            if (root != null) {
                // The caller sets the playing state after this returns, so it is undone afterwards.
                root.post(() -> {
                    resetFlags();
                    resetMicIcons();
                    resetRecordingState();
                });
            }
        }
    }

    /**
     * Matches the key against sentence ids, ignoring case, and the first match decides. If the
     * file exists under the unzip dir, it is played, the icon is set and true is returned;
     * otherwise false is returned without checking later matches. A null key or no match also
     * returns false, which lets callers fall back to a URL.
     */
    public boolean playExpressionAudio(String key, ImageView view) {
        if (key != null) {
            for (int i = 0; i < partBean.getExpressions().size(); i++) {
                if (key.equalsIgnoreCase(partBean.getExpressions().get(i).getSentenceId())) {
                    String audioUrl = partBean.getExpressions().get(i).getAudio();
                    timber.log.Timber.tag(tag).d(activity.getUnzipDir() + "/" + audioUrl);
                    if (FileUtils2.isExistingFile(activity.getUnzipDir() + "/" + audioUrl)) {
                        playAudio(activity.getUnzipDir() + "/" + audioUrl, false);
                        timber.log.Timber.tag(tag).d("播放本地的原音音频");
                        view.setImageResource(R.mipmap.ico_result_music_playing);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        // The host must be a CoursePartFourActivity or the cast throws. The fragment is the
        // completion listener for both players: the MediaPlayer ends in onCompletion and
        // AudioPlayer2 ends in onPlayComplete.
        activity = (CoursePartFourActivity) getActivity();
        recordPrefix = activity.getCourseId();
        partBean = activity.getPartFourBean();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        wavPlayer = new AudioPlayer2();
        wavPlayer.setOnCompletionListener(this);
        mButtonOver.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Both players are stopped before jumping to the next part, so no sound carries
                // over into it.
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (wavPlayer.isPlaying()) {
                    resetRecordingState();
                }
                activity.jumpToPartFive();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // In this dialog, continue only dismisses it, and exit ends the activity through
        // killMyself.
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

                activity.killMyself();
            }
        });

        // All three callbacks are empty, so this fragment takes no action on the activity's
        // stop-dialog events.
        activity.setStopCallback(new CoursePartFourActivity.StopDialogCallback() {
            @Override
            public void onStopDialogShown() {

            }

            @Override
            public void onStopDialogContinue() {

            }

            @Override
            public void onStopDialogExit() {

            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The check stops repeated taps from calling show() on a dialog that is already
                // open.
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void resetFlags() {
        mImageViewBeast.setImageResource(R.mipmap.ico_result_music);
        mImageViewBad.setImageResource(R.mipmap.ico_result_music);
    }

    @Override
    public void onPlayComplete() {
        // Icon and focus reset is posted to the UI thread, and skipped entirely once the activity
        // is no longer alive.
        if (DensityUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetMicIcons();
                    resetRecordingState();
                }
            });

        }
    }

    /**
     * If callBackBean is null, nothing is filled in and no row listeners are attached, so the four
     * rows stay inert.
     */
    @Override
    public void lazyLoad() {
        activity.hideTitle();
        resetFlags();
        resetMicIcons();
        callBackBean = ((CoursePartFourActivity) getActivity()).getCallBackBean();
        if (callBackBean != null) {
            final String maxType = callBackBean.getMaxType();
            String minType = callBackBean.getMinType();
            final String maxIndex = callBackBean.getMaxIndex();
            final String minIndex = callBackBean.getMinIndex();
            // The score string is parsed with Float.valueOf, which throws on non-numeric text. The
            // bar is given 20 times the score, so 4.5 becomes 90.
            float v = Float.valueOf(callBackBean.getScore());
            mCirclePercentBar.animateProgressDefault(20 * v, new DecelerateInterpolator());
            mTextViewFYSPGoodWord.setText(callBackBean.getMaxText());
            mTextViewFYSPBadWord.setText(callBackBean.getMinText());
            mTextViewJiBai.setText(callBackBean.getPercent());
            // Max and min are parsed the same way and shown with one decimal followed by "分", so
            // "87" shows as "87.0分".
            float beastScore = Float.valueOf(callBackBean.getMax());
            float badScore = Float.valueOf(callBackBean.getMin());
            mTextViewFYSPWordScore.setText(formatScore(beastScore) + "分");
            mTextViewFYSPBadWordScore.setText(formatScore(badScore) + "分");
            // The max row tries the local file for the max index first. If that fails and the URL
            // is empty, nothing plays and the icon stays idle.
            mRelativeLayoutBeast.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (wavPlayer.isPlaying()) {
                        resetRecordingState();
                    }

                    //播放原音
                    if (!playExpressionAudio(callBackBean.getMaxIndex(), mImageViewBeast)) {
                        // This URL fallback runs when no local expression file matched or existed.
                        if (!TextUtils.isEmpty(callBackBean.getMaxFileOriginalUrl())) {
                            playAudio(callBackBean.getMaxFileOriginalUrl(), false);
                            timber.log.Timber.tag(tag).d("播放网络url的原音音频");
                            mImageViewBeast.setImageResource(R.mipmap.ico_result_music_playing);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mRelativeLayoutBad.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }

                    if (wavPlayer.isPlaying()) {
                        resetRecordingState();
                    }

                    //播放原音
                    if (!playExpressionAudio(callBackBean.getMinIndex(), mImageViewBad)) {
                        if (!TextUtils.isEmpty(callBackBean.getMinFileOriginalUrl())) {
                            playAudio(callBackBean.getMinFileOriginalUrl(), false);
                            timber.log.Timber.tag(tag).d("播放网络url的原音音频");
                            mImageViewBad.setImageResource(R.mipmap.ico_result_music_playing);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The local path is the course id, a dot, the sentence index and ".wav": id "c1" with
            // index "3" gives "c1.3.wav". Focus is requested here because AudioPlayer2 does not go
            // through playAudio.
            mLinearLayoutBeastMic.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (wavPlayer.isPlaying()) {
                        resetRecordingState();
                    }
                    String recordNameStr = recordPrefix + "." + maxIndex + ".wav";
                    if (FileUtils2.isExistingFile(recordNameStr)) {
                        wavPlayer.play(recordNameStr);
                        //请求音频焦点
                        requestAudioFocus(getContext());
                        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        // Both mic rows stay disabled until resetRecordingState runs, on
                        // completion, on stop or on focus loss.
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);
                    } else {
                        // With no local WAV, the remote recording goes through the MediaPlayer
                        // with isWav true, so no speed change is applied.
                        if (!TextUtils.isEmpty(callBackBean.getMaxFileUrl())) {
                            playAudio(callBackBean.getMaxFileUrl(), true);
                            mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                            mLinearLayoutBeastMic.setEnabled(false);
                            mLinearLayoutBadMic.setEnabled(false);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Mirrors the max mic row but uses the min index and the min URL.
            mLinearLayoutBadMic.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    if (wavPlayer.isPlaying()) {
                        resetRecordingState();
                    }
                    String recordNameStr = recordPrefix + "." + minIndex + ".wav";
                    if (FileUtils2.isExistingFile(recordNameStr)) {
                        wavPlayer.play(recordNameStr);
                        //请求音频焦点
                        requestAudioFocus(getContext());
                        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic_playing);
                        mLinearLayoutBeastMic.setEnabled(false);
                        mLinearLayoutBadMic.setEnabled(false);
                    } else {
                        if (!TextUtils.isEmpty(callBackBean.getMinFileUrl())) {
                            playAudio(callBackBean.getMinFileUrl(), true);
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

    public void resetMicIcons() {
        mImageViewBeastMic.setImageResource(R.mipmap.ico_result_my_mic);
        mImageViewBadMic.setImageResource(R.mipmap.ico_result_my_mic);
    }

    /**
     * Together with getTrackProperties, gives the Sensors Data auto-tracker the page address and
     * title for this screen's view events.
     */
    @Override
    public String getScreenUrl() {
        return "exampleapp://page.example/StudyPart4Report";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "表达训练学习报告");
        return properties;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean is stored under the key "mCallBackBean"; lazyLoad reads it from the activity
        // rather than from this bundle.
        outState.putParcelable("mCallBackBean", callBackBean);

    }

    @Override
    public void onStop() {
        // Both players are silenced before super.onStop, so no sound continues while the fragment
        // is not visible.
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        if (wavPlayer.isPlaying()) {
            resetRecordingState();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        abandonAudioFocus();
        // Nulling the player after release makes the null check in stopPlayback skip it later.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Also calls resetRecordingState, which stops the WAV player, so this one call fully stops
     * either player and restores all four icons.
     */
    public void stopPlayback() {
        resetFlags();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        resetMicIcons();
        resetRecordingState();
        abandonAudioFocus();
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Called when the MediaPlayer finishes original audio or a remote recording, and returns the
     * screen to idle.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }
}
