/*
 * Plays one lesson audio file with play/pause, a seek bar and a remaining-time label, above a
 * pager that holds a title page followed by one page per question. The lesson bean arrives through
 * setData (message code 0) before initData runs, or comes back from saved state; initData then
 * prepares the player from the activity's course folder and builds the pager. While audio plays, a
 * Timer reads the player position every 10 ms and posts it to a Handler that updates the seek bar
 * and label on the main thread, and every pause path cancels that Timer and clears the Handler.
 * Playback starts by itself only the first time the fragment becomes visible, and only if it was
 * never stopped or saved and the activity reports itself loaded. Moving past the last page pauses
 * the audio and asks the activity for its next page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseFragmentPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正式课第二章节
 */
public class CoursePartSecondOneFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, ScreenAutoTracker {


    @BindView(R.id.tv_course_part_one_name)
    TextView mTextViewName;//背景名称
    @BindView(R.id.iv_course_part_one_play)
    ImageView mImageViewPlayAudio;//播放音频类型按钮
    @BindView(R.id.course_part_one_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.detail_music_totaltime)
    TextView mTotalTime;//剩余播放时间
    @BindView(R.id.vp_course_viewpager)
    NoScrollViewPager mViewPager;//存放Fragment

    /**
     * Set in initData from getActivity(), so it is null until then.
     */
    CoursePartTwoActivity activity;
    // 音频时间
    int duration;
    /**
     * A new Timer and task are made on every startPlayback, because a cancelled Timer cannot be
     * scheduled again.
     */
    Timer timer;
    TimerTask timerTask;
    Handler handler;

    MediaPlayer mediaPlayer;
    String audioDirectory; //媒体播放路径
    CoursePartTwoBean partBean;
    CourseFragmentPagerAdapter pagerAdapter;
    List<Fragment> fragments;
    int currentPage = 0;
    /**
     * Becomes true in onStop and onSaveInstanceState and is restored from saved state; while true,
     * registerActivityCallbacks does not start playback.
     */
    boolean backstage = false;

    private boolean userVisible;
    /**
     * True after each view inflation until registerActivityCallbacks has run once for that view.
     */
    private boolean needsStart;

    /**
     * Formats a millisecond length as minutes and seconds only, in UTC, so 95000
     * gives "01:35" and anything past an hour wraps round.
     */
    private String formatTime(int length) {
        Date date = new Date(length);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    //音频焦点
    private AudioManager.OnAudioFocusChangeListener focusListener = (focusChange) -> onFocusChanged(focusChange);
    private AudioManager audioManager;

    /**
     * The AudioManager is fetched once and kept; any exception is only printed, so playback goes
     * on without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            // Long-term focus on the music stream; later changes arrive in onFocusChanged through
            // focusListener.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 焦点切换
     *
     * @param focusChange
     */
    private void onFocusChanged(int focusChange) {
        // Only a full or transient loss pauses; a duckable loss and a regain leave playback as it
        // is, so audio does not resume by itself after a transient loss.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * 重置可见状态标记
     */
    private void resetFlags() {
        // Reset on each view inflation so the next visible moment registers with the activity
        // again.
        needsStart = true;
        userVisible = false;
    }

    /**
     * fragment的activity是否需加载
     */
    private void registerActivityCallbacks() {
        // After a stop or a state save, backstage blocks the automatic start, so the user has to
        // press play.
        if (!backstage && ((CoursePartTwoActivity) getActivity()).isLoaded()) {
            startPlayback();
        }
        activity.setCurrentFragment(this);
        // onExitConfirmed only stops the progress Timer and Handler; the player itself is not
        // paused here.
        activity.setActivityListener(new CoursePartTwoActivity.ActivityListener() {
            @Override
            public void onResumeRequested() {

            }

            @Override
            public void onPauseRequested() {

            }

            @Override
            public void onExitConfirmed() {
                if (timer != null) {
                    timer.cancel();
                    timerTask.cancel();
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * 初始化SeekBar
     */
    @SuppressLint("HandlerLeak")
    private void initSeekBar() {
        // Created on the main thread, so positions posted from the Timer thread are applied to
        // views there; msg.what carries the position in ms. Example: duration 95000 and position
        // 30000 give "-01:05".
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int position = msg.what;
                // mSeekBar is null after unbind, so messages that arrive late are ignored.
                if (mSeekBar != null) {
                    mSeekBar.setProgress(position);
                    mTotalTime.setText("-" + formatTime(duration - position));
                }
            }
        };

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The old Timer is cancelled before startPlayback makes a new one, so two Timers
                // never post at once; startPlayback also starts the player, so dropping the thumb
                // while paused resumes playback.
                mediaPlayer.seekTo(seekBar.getProgress());
                if (timer != null) {
                    timer.cancel();
                    timerTask.cancel();
                    handler.removeCallbacksAndMessages(null);
                }
                startPlayback();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetFlags();
        View view = inflater.inflate(R.layout.fragment_course_part_second_one, container, false);
        return view;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Restores the bean and the backstage flag; a restored fragment therefore never starts by
        // itself.
        if (savedInstanceState != null) {
            partBean = savedInstanceState.getParcelable("mPartTwoBean");
            backstage = savedInstanceState.getBoolean("isBackstage");
        }
        activity = (CoursePartTwoActivity) getActivity();
        // The audio file path is this folder, "/", and the bean's audio name.
        audioDirectory = activity.getCourseDirPath();

        // One player per initData, released in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        mImageViewPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mImageViewPlayAudio.setImageResource(R.mipmap.ico_course_play);
                    if (timer != null) {
                        timer.cancel();
                        timerTask.cancel();
                        handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    startPlayback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // partBean must already be set here, through setData or saved state.
        mTextViewName.setText(partBean.getTopic());
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(audioDirectory + "/" + partBean.getAudio());
                // Prepared synchronously so that getDuration below has the file's length.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        duration = mediaPlayer.getDuration();
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(0);
        mTotalTime.setText("-" + formatTime(duration));
        initSeekBar();

        initViewPager();

        // Covers a visibility hint that came before the view existed; needsStart keeps this from
        // registering twice.
        if (getUserVisibleHint()) {
            if (needsStart) {
                registerActivityCallbacks();
                needsStart = false;
            }
            userVisible = true;
        }
    }

    @Override
    public void setData(@Nullable Object data) {
        // Only code 0 carries data, the lesson bean; code 1 and any other codes are ignored.
        if (data != null && data instanceof Message) {
            Message msg = (Message) data;
            switch (msg.what) {
                case 0:
                    setPartBean(msg.obj);
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    }

    public void setPartBean(Object partBean) {
        this.partBean = (CoursePartTwoBean) partBean;
    }

    /**
     * Page 0 is the title page and page i+1 shows question i; the title page is given no data
     * here.
     */
    public void initViewPager() {
        fragments = new ArrayList<>();
        // One Message is shared by all question pages; arg1 (question index) and obj (that
        // question) are overwritten on each pass of the loop.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = partBean;
        CoursePartSecondTitleFragment partTitleFragment = new CoursePartSecondTitleFragment();
        fragments.add(partTitleFragment);
        for (int i = 0; i < partBean.getQuestions().size(); i++) {
            msg.arg1 = i;
            CoursePartTwoBean.QuestionsBean questionsBean = (CoursePartTwoBean.QuestionsBean) partBean.getQuestions().get(i);
            // Each question copies the lesson's new-course flag.
            questionsBean.setNewCourse(partBean.isNewCourse());
            msg.obj = questionsBean;
            CoursePartSecondTwoFragment partTwoFragment = new CoursePartSecondTwoFragment();
            partTwoFragment.setData(msg);
            fragments.add(partTwoFragment);
        }
        pagerAdapter = new CourseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setSlidingEnable(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is the index that showNextPage and showPreviousPage step from.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // ViewPager treats a limit below 1 as 1, so the pages next to the current one are still
        // created.
        mViewPager.setOffscreenPageLimit(0);
    }

    public void showNextPage() {
        // Example: a title page and 3 questions give 4 pages; on page 3 the audio pauses, the
        // activity's loaded flag is cleared and the activity moves on.
        if (currentPage < fragments.size() - 1) {
            mViewPager.setCurrentItem(currentPage + 1);
        } else {
            pausePlayback();
            ((CoursePartTwoActivity) getActivity()).setLoaded(false);
            ((CoursePartTwoActivity) getActivity()).nextPage();
        }
    }

    public void showPreviousPage() {
        // On the first page this does nothing.
        if (currentPage > 0) {
            mViewPager.setCurrentItem(currentPage - 1);
        }
    }

    /**
     * Stops progress updates only; the player keeps its state.
     */
    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getScreenUrl() {
        // Screen identifier reported to the analytics tracker for this page.
        return "jingxiaoai://page/StudyPart2Start";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "听力浸泡");
        return properties;
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // For lessons not marked new, the playback speed follows the activity's level.
            if (!partBean.isNewCourse()){
                PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, activity.getLevel());
            }
            mImageViewPlayAudio.setImageResource(R.mipmap.ico_course_pause);
        }
        // The previous Timer reference is replaced here, so a running one must be cancelled first,
        // as the seek and play paths do.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int length = mediaPlayer.getCurrentPosition();
                handler.sendEmptyMessage(length);
            }
        };
        // First run at once, then every 10 ms, each run posting the current position to the
        // Handler.
        timer.schedule(timerTask, 0, 10);
        requestAudioFocus(getContext());
    }

    public void pausePlayback() {
        // Null check because this can run from a focus change or completion after the views were
        // unbound.
        if (mImageViewPlayAudio != null) {
            mImageViewPlayAudio.setImageResource(R.mipmap.ico_course_play);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (!partBean.isNewCourse()){
                PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer,activity.getLevel());
            }
            mediaPlayer.pause();
        }
        // Cancelling the Timer and clearing the Handler leave the seek bar at the last posted
        // position.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        // Focus is given up on every pause, including one caused by a focus loss.
        releaseAudioFocus();
    }

    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        // Set directly because the last polled position may fall short of the full duration.
        mTotalTime.setText("-00:00");
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Stopped only while playing, then reset and released; the null marks the player as
            // gone for later checks.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mPartTwoBean", partBean);
        // A saved fragment is marked as in the background so that, once re-created, it does not
        // start on its own.
        backstage = true;
        outState.putBoolean("isBackstage", backstage);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pauses on stop and sets backstage, so returning to the screen does not restart the
        // audio.
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        }
        backstage = true;
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible moment after inflation registers with the activity and may start
        // playback; later visible moments do not.
        if (needsStart && isVisibleToUser) {
            registerActivityCallbacks();
            needsStart = false;
        }
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            if (userVisible) {
                userVisible = false;
            }
        }
    }
}
