/*
 * Shows a list of word entries delivered by the presenter and plays a word's audio from its URL
 * when the horn icon in its row is tapped. One MediaPlayer, created in initData, is reused for
 * every clip. A tap stops any current playback, remembers the tapped horn and calls playAudio.
 * Once the clip is prepared, onPrepared starts the horn animation and playback, then requests
 * transient audio focus. Completion, focus loss and the next tap all go through stopPlayback,
 * which restores the horn icon, resets the player and abandons focus. Loading and failure
 * placeholders share one container, the list is saved with instance state, and onDestroy releases
 * the player.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component.iwords.WordsNoteComponent;
import com.brarelio.ai.xjenglish.di.module.WordsNoteModule;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsNotePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsNoteAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadingFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Because the activity implements the completion and prepared listeners, the shared player reports
 * those events to it directly.
 */
public class WordsNoteActivity  extends BaseActivity<WordsNotePresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, WordsNoteContract.View2, RetryListener {
    @BindView(R.id.rv_words_note)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_words_note_back)
    ImageView mImageView;

    private DataLoadingFragment dataLoadingFragment;
    private DataLoadFailFragment dataLoadFailFragment;
    private FragmentManager fragmentManager;
    /**
     * Replaced by the list passed to showWordsNotes. This is the list onSaveInstanceState writes.
     */
    private ArrayList<WordsNoteBean.WordsInfoBean> wordsList;
    private WordsNoteAdapter adapter;
    private AudioManager audioManager;
    /**
     * Horn animation view of the most recently tapped row. stopPlayback restores its static icon,
     * and the field keeps pointing at that view afterwards.
     */
    private LottieAnimationView playingHornView;

    /**
     * Created in initData, reset and reused for each clip, then released and set to null in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;

    /**
     * Ducking or regaining focus leaves playback running. Permanent or transient loss stops
     * playback and gives up focus.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: stopPlayback(); break;
        }
    };

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus(Context context) {
        try {
            // The AudioManager is fetched on the first request and kept for abandonAudioFocus.
            // Focus is asked for STREAM_MUSIC as a transient gain, and the result is only logged,
            // so playback has already started and continues even if the request is denied. Any
            // exception is printed and swallowed.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "initAudioManager: 声音请求准许");
            } else {
                Log.d(TAG, "initAudioManager: 声音请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the gray voice animation from the given asset path and plays it once, replacing the
     * image the horn showed. stopPlayback later restores the static horn icon.
     */
    public static void playGrayVoiceAnimation(LottieAnimationView mOpVoice) {
        mOpVoice.setAnimation("playvido/grayvoice.json");
        mOpVoice.loop(false);
        mOpVoice.playAnimation();
    }

    /**
     * 加载等待页
     */
    private void showLoadingFragment() {
        // replace keeps at most one placeholder in the container. commitAllowingStateLoss allows
        // the swap even after state has been saved.
        fragmentManager.beginTransaction().replace(R.id.fl_words_note, dataLoadingFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 展示加载失败页
     */
    private void showLoadFailFragment() {
        fragmentManager.beginTransaction().replace(R.id.fl_words_note, dataLoadFailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        return R.layout.activity_words_note;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        WordsNoteComponent
                .builder()
                .appComponent(appComponent)
                .wordsNoteModule(
                        new WordsNoteModule(this))
                .build()
                .inject(this);
    }

    public void playAudio(String wordAudioUrl) {
        try {
            // reset returns the player to its idle state, so setDataSource is allowed whatever
            // state the previous clip left it in. prepareAsync returns at once, and playback
            // starts later in onPrepared. An IOException is printed, and the player stays
            // unprepared with nothing playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(wordAudioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWordsNotes(ArrayList<WordsNoteBean.WordsInfoBean> wordsList) {
        // The null check skips the update when the views are not bound.
        if (mRecyclerView != null) {
            //加载结束,界面准备完毕展示数据
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_words_note);
            // Removes the current placeholder by its field reference, so the list becomes visible
            // after either a first load or a retry.
            if (fragment instanceof DataLoadingFragment) {
                fragmentManager.beginTransaction().remove(dataLoadingFragment)
                        .commitAllowingStateLoss();
            } else if (fragment instanceof DataLoadFailFragment) {
                fragmentManager.beginTransaction().remove(dataLoadFailFragment)
                        .commitAllowingStateLoss();
            }
            this.wordsList = wordsList;
            // The adapter is handed this same list instance.
            adapter.setNewData(this.wordsList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //加载UI初始化
        dataLoadingFragment = new DataLoadingFragment();
        dataLoadFailFragment = new DataLoadFailFragment();
        //加载失败页加载刷新监听
        dataLoadFailFragment.setRetryListener(this);
        fragmentManager = getSupportFragmentManager();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        wordsList = new ArrayList<>();
        adapter = new WordsNoteAdapter(this,wordsList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the horn child lead to audio. The tapped view is cast to a Lottie
                // view, so the row layout must use that widget at this ID.
                if (id == R.id.iv_words_note_horn) {
                    // Stops the current clip first, so its horn is restored before playingHornView
                    // is switched to the newly tapped horn.
                    if (mediaPlayer.isPlaying()){
                        stopPlayback();
                    }
                    playingHornView = (LottieAnimationView) view;
                    // A row whose audio URL is null or empty does nothing beyond stopping any
                    // current playback.
                    if (((WordsNoteBean.WordsInfoBean) adapter.getData().get(position)).getWordAudioUrl()!= null&&
                            !"".equalsIgnoreCase(((WordsNoteBean.WordsInfoBean)adapter.getData().get(position)).getWordAudioUrl())){
                        playAudio(((WordsNoteBean.WordsInfoBean)adapter.getData().get(position)).getWordAudioUrl());
                    }
                }
            }
        });

        // On recreation the saved list is shown directly, without a presenter call.
        if (savedInstanceState != null) {
            wordsList = savedInstanceState.getParcelableArrayList("mList");
            showWordsNotes(wordsList);
        } else {
            //展示加载界面
            showLoadingFragment();
            //加载数据
            loadData();
        }
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onNotesEmpty() {
        showLoadFailFragment();
    }

    public void loadData() {
        mPresenter.loadNotes();
    }

    public void stopPlayback() {
        // Restores the static horn icon. stop followed by reset then returns the player to idle so
        // the next playAudio can set a new source.
        if (playingHornView!=null) {
            playingHornView.setImageResource(R.mipmap.ico_words_note_horn);
        }
        if (mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }

    /**
     * 释放强占焦点,与申请焦点成对使用
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    /**
     * 加载失败的时候点击加载
     */
    @Override
    public void onRetry() {
        showLoadingFragment();
        mPresenter.loadNotes();
    }

    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // A clip that finishes on its own goes through the same cleanup as a manual stop, which
        // restores the icon and releases focus.
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses stopPlayback only while playing, so focus is abandoned and the icon restored before
        // the player's resources are released. Setting the field to null makes later stopPlayback
        // calls, such as one from a focus change, skip the player.
        if (mediaPlayer.isPlaying()){
            stopPlayback();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the horn animation first, then playback, and requests focus only after playback
        // has begun. The null check guards against the field having been set to null in onDestroy.
        if (playingHornView != null) {
            playGrayVoiceAnimation(playingHornView);
        }
        if (mediaPlayer !=null) {
            mediaPlayer.start();
            requestAudioFocus(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list so initData can show it again after recreation without reloading.
        outState.putParcelableArrayList("mList",wordsList);
    }
}
