/*
 * Shows a course part's warm-up step: a background image and an expandable list of pronunciation
 * items whose audio plays when an item's speaker icon is tapped. The course data comes from
 * setData with a message whose what is 0, or from saved state, and must be present before initData
 * runs. initData reads the level and course directory from the hosting CoursePartOneActivity,
 * turns each text entry into a list sub-item, and connects the study button, the back icon and the
 * activity's back key to playback and a stop dialog. One MediaPlayer is reused for every item, and
 * playingPosition marks the highlighted row. stopPlayback resets the player, clears that highlight
 * and gives up audio focus, and it runs when playback finishes, when focus is lost, when the study
 * button is tapped and on destroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CoursePart1WordAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media player calls onCompletion when a clip ends, and the two ScreenAutoTracker methods give
 * Sensors Analytics this screen's identifier and title.
 */
public class CoursePartFirstOneFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, ScreenAutoTracker {
    @BindView(R.id.iv_course_part_one_back)
    ImageView mImageViewBack;
    /**
     * Created in initData and reused for every clip through reset; onDestroy releases it and sets
     * it to null, which is why stopPlayback checks for null.
     */
    MediaPlayer mediaPlayer;
    @BindView(R.id.iv_part_one_bg)
    ImageView mImageViewBg;
    @BindView(R.id.rv_course_part_first_one)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_course_part_one_study)
    Button mButton;
    /**
     * The course directory taken from the activity; both the background image path and each audio
     * path are built as this value plus "/" plus a relative name.
     */
    String audioBaseUrl;
    String audioKey;
    CoursePartOneBean partOneBean;
    CoursePart1WordAdapter wordAdapter;
    /**
     * The adapter position of the highlighted item, -1 until the first speaker tap; stopping does
     * not reset it, so it keeps the last tapped position.
     */
    int playingPosition = -1;
    CoursePartOneActivity activity;
    private AudioManager audioManager;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_first_one, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Only a Message whose what is 0 changes state, by storing its obj as the course bean; what 1,
     * other values and other payload types are ignored.
     */
    @Override
    public void setData(@Nullable Object data) {
        if (data == null) return;
        if (data instanceof Message) {
            Message message = (Message) data;
            switch (message.what) {
                case 0:
                    updateBean(message.obj);
                    break;
                case 1:
                    break;
            }
        }
    }
    CoursePartStopDialog stopDialog;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The host must be CoursePartOneActivity, or this cast throws ClassCastException.
        activity = (CoursePartOneActivity) getActivity();
        audioKey = activity.getLevel();
        audioBaseUrl = activity.getCourseDir();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this); // 监听播放完成
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                stopPlayback();
                activity.finishCourse();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // stopDialog is created further down in initData, but this listener reads it only
                // when clicked, by which time it exists.
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The width is still 0 before layout, so the resize is posted until after measuring; the
        // height becomes width / 1.58, cut down to an int, e.g. 1080 gives 683. The parent must be
        // a RelativeLayout for the cast to work.
        mImageViewBg.post(new Runnable() {
            @Override
            public void run() {
                int width = mImageViewBg.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageViewBg.getLayoutParams();
                layoutParams.height = (int) (width / 1.58);
                mImageViewBg.setLayoutParams(layoutParams);
            }
        });
        // A saved bean replaces any bean given through setData; if neither was set, partOneBean is
        // null and the image load below throws.
        if (savedInstanceState != null) {
            partOneBean = savedInstanceState.getParcelable("mPartOneBean");
            timber.log.Timber.tag(TAG).d("===" + partOneBean.toString());
        }
        Glide.with(mImageViewBg).load(audioBaseUrl + "/" + partOneBean.getImage()).into(mImageViewBg);
        List<MultiItemEntity> entityList = new ArrayList<>();
        List<CoursePartOneBean.PronsBean> prons = partOneBean.getProns();
        for (int p = 0; p < prons.size(); p++) {
            CoursePartOneBean.PronsBean pronsBean = prons.get(p);
            for (int i = 0; i < pronsBean.getChnText().size(); i++) {
                String s = pronsBean.getChnText().get(i);
                String[] split = s.split("\\.");
                CoursePartOneBean.PronsBean.WordsBean wordsBean = new CoursePartOneBean.PronsBean.WordsBean();
                wordsBean.setType(split[0] + ".");
                String trim = split[1];
                // String.trim only strips characters up to U+0020, so a leading ideographic space
                // U+3000 has to be cut off by hand before trimming.
                if (trim.startsWith("\u3000")) {
                    trim = trim.substring(1, trim.length()).trim();
                }
                wordsBean.setText(trim.trim());
                pronsBean.addSubItem(wordsBean);
            }
            entityList.add(pronsBean);
        }
        wordAdapter = new CoursePart1WordAdapter(entityList);
        // The adapter is attached in a posted task, after the list is laid out, while the click
        // listener and expandAll below act on the adapter at once.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setAdapter(wordAdapter);
            }
        });
        wordAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            onPronClick(adapter, view,position);
        }));
        wordAdapter.expandAll();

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
        // Back presses the activity intercepts open the same stop dialog as the back icon, so
        // either route leads to continue or exit.
        activity.setStopDialogListener(new CoursePartOneActivity.StopDialogListener() {
            @Override
            public void onBackIntercepted() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
            }
        });
    }

    /**
     * Only taps on the speaker icon do anything. A clip that is already playing is stopped and its
     * row un-highlighted, then the tapped row is highlighted and its audio starts, so tapping the
     * playing row replays it from the start. The "aa" payload asks the adapter for a partial
     * rebind of that row only.
     */
    private void onPronClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_laba) {
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
                if (playingPosition != -1) {
                    CoursePartOneBean.PronsBean pronsBean = (CoursePartOneBean.PronsBean) adapter.getData().get(playingPosition);
                    pronsBean.setPlay(false);
                    wordAdapter.notifyItemChanged(playingPosition, "aa");
                }
            }
            playingPosition = position;
            CoursePartOneBean.PronsBean pronsBean = (CoursePartOneBean.PronsBean) adapter.getData().get(position);
            if (playingPosition != -1) {
                CoursePartOneBean.PronsBean pronsBean2 = (CoursePartOneBean.PronsBean) adapter.getData().get(playingPosition);
                pronsBean2.setPlay(true);
                wordAdapter.notifyItemChanged(playingPosition, "aa");
            }
            playAudio(pronsBean.getAmePronAudio());
        }
    }


    /**
     * Kept in a field so the same listener instance is passed to both request and abandon;
     * abandoning matches the listener given in the request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = (focusChange) -> handleAudioFocusChange(focusChange);

    /**
     * Any loss of focus, whether permanent or temporary, stops playback for good; ducking and
     * regaining focus change nothing, so playback does not resume by itself.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS: // 永久丢失焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时丢失焦点
                stopPlayback(); // 停止播放
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 可降低音量，不做处理
                break;
            case AudioManager.AUDIOFOCUS_GAIN: // 重新获得焦点
                break;
        }
    }

    /**
     * The AudioManager is fetched once and cached. The result of the focus request is ignored, so
     * playback goes on even if focus is refused, and any exception is only printed.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to the idle state, the only state in which setDataSource is
     * allowed. prepare is synchronous and blocks the calling thread until the source is ready.
     * Speed is applied after start only when the course is not flagged new, and focus is requested
     * after playback begins. Only IOException is caught here.
     */
    public void playAudio(String audio) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioBaseUrl + "/" + audio);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (!partOneBean.isNewCourse())
                PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer, audioKey);
            requestAudioFocus(getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecked cast: data must be a CoursePartOneBean or this throws ClassCastException.
     */
    public void updateBean(Object data) {
        partOneBean = (CoursePartOneBean) data;
    }

    /**
     * Safe to call whether or not anything is playing. It clears the highlight of the last tapped
     * row through the adapter, so it needs initData to have built wordAdapter whenever
     * playingPosition is not -1.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (playingPosition != -1) {
            CoursePartOneBean.PronsBean pronsBean = (CoursePartOneBean.PronsBean) wordAdapter.getData().get(playingPosition);
            pronsBean.setPlay(false);
            wordAdapter.notifyItemChanged(playingPosition, "aa");
        }
        releaseAudioFocus();
    }

    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
    }

    /**
     * Stops first, which clears the highlight and abandons focus, then releases the player's
     * resources; the null check prevents a second release.
     */
    @Override
    public void onDestroy() {
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initData reads back when the fragment is recreated.
        outState.putParcelable("mPartOneBean", partOneBean);
    }

    // 连词点击回调接口
    public interface OnLinkingWordClickListener {
        /**
         * Passes the clicked position together with its linking-word entry.
         */
        void onLinkingWordClick(int position, CoursePartOneBean.LinkingWordsBean linkingWord);
    }

    // Sensor Analytics
    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/StudyPreheat";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "学习预热");
        return properties;
    }

}
