/*
 * Plays one listening item at a time from a list passed in the intent, showing its text in a list
 * and its audio with a seek bar, play/pause and previous/next controls. initData reads the list
 * and start position, wires listeners, then loadListening asks the presenter for the item's
 * detail. The presenter answers through showListenDetail, which fills the adapter and calls
 * playAudio, or through onListenDetailComplete, which shows the retry panel. playAudio prepares
 * the MediaPlayer synchronously and starts a Timer whose task posts the playback position to
 * progressHandler, which moves the seek bar on the main thread. Each position whose detail is
 * shown is appended to musicIdList, and killMyself hands that list back to the caller as the
 * activity result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component.ilisten.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenDetailModule;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ilisten.ListenDetailPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenDetailDesAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import kotlin.Pair;

/**
 * Describe: iListen Detail Activity
 */
public class OldListenDetailActivity extends BaseActivity<ListenDetailPresenter> implements
        MediaPlayer.OnCompletionListener, ListenDetailContract.ListenDetailView {
    @BindView(R.id.ilisten_detail_back)
    ImageView mImageViewBack;
    @BindView(R.id.ilisten_detail_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ilisten_detail_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.ilisten_detail_music_nowtime)
    TextView mTextViewMusicNowTime;
    @BindView(R.id.ilisten_detail_music_totaltime)
    TextView mTextViewMusicTotalTime;
    @BindView(R.id.ilisten_detail_music_play)
    ImageView mImageViewMusicPlay;
    @BindView(R.id.ilisten_detail_music_stop)
    ImageView mImageViewMusicStop;
    @BindView(R.id.ilisten_detail_music_left)
    ImageView mImageViewMusicLeft;
    @BindView(R.id.ilisten_detail_music_right)
    ImageView mImageViewMusicRight;
    @BindView(R.id.ilisten_detail_desc_up)
    ImageView mImageViewDescUp;
    //数据加载界面
    @BindView(R.id.rl_ilisten_detail_data_loading)
    RelativeLayout mLayoutDataLoading;
    @BindView(R.id.lav_ilisten_detail_data_loading)
    LottieAnimationView mAnimationViewLoading;
    //数据加载重新加载界面
    @BindView(R.id.rl_ilisten_detail_data_load_fail)
    RelativeLayout mLayoutDataLoadFail;
    @BindView(R.id.bt_ilisten_detail_data_load_fail)
    Button mButtonDataLoadFail;
    //数据加载成功界面
    @BindView(R.id.rl_ilisten_detail_data_load_success)
    RelativeLayout mLayoutDataLoadSuccess;

    /**
     * Rebuilt for each detail shown, with a fresh header view carrying the title.
     */
    ListenDetailDesAdapter descAdapter;
    MediaPlayer mediaPlayer;
    /**
     * Index into listeningBeans of the current item; saved and restored across recreation.
     */
    int musicPosition;
    /**
     * Replaced by each successful playAudio; cancelled before each load, on exit and on destroy.
     */
    Timer progressTimer;
    TimerTask progressTask;
    Handler progressHandler;
    ArrayList<ListenBean.ListeningsBean> listeningBeans;
    /**
     * Running sum of vertical scroll deltas in pixels since the last detail was shown; drives the
     * up-arrow visibility.
     */
    private int scrollOffset = 0;
    /**
     * When true, playAudio starts playback as soon as the player is prepared; the shown code only
     * ever assigns it true.
     */
    boolean shouldPlay = false;
            /**
             * Set in initListeners when the list holds exactly one item; greys out previous/next
             * and makes completion rewind instead of advance.
             */
            boolean singleListening = false;//单个模块
    /**
     * Set when a single item finishes; the next play press consumes it to count and record another
     * listen.
     */
    boolean pendingReplay = false;
    /**
     * Positions in the order their details were shown, repeats included; for a single item its
     * size is returned as the listen count.
     */
    ArrayList<Integer> musicIdList;
    Pair<String, String> resultPair;


    /**
     * Formats a millisecond count as minutes:seconds; using UTC keeps the device time zone offset
     * out, so 75000 ms gives 01:15.
     */
    private String formatTime(int time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    @SuppressLint("HandlerLeak")
    private void initListeners() {
        //进度监听
        progressHandler = new Handler() {
            // The timer task puts the position in milliseconds into msg.what, so it goes straight
            // into the seek bar, whose max is the duration in the same unit.
            public void handleMessage(Message msg) {
                int currTime = msg.what;
                // Skips updates once the binding has nulled the views, since timer messages may
                // still arrive.
                if (null != mSeekBar) {
                    mSeekBar.setProgress(currTime);
                    mTextViewMusicNowTime.setText(formatTime(currTime));
                }
            }
        };

        //SeekBar监听
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, matching the max set to the duration, so it can be
                // passed straight to seekTo; releasing the thumb always resumes playback.
                int progress = seekBar.getProgress();
                mediaPlayer.seekTo(progress);
                shouldPlay = true;
                startPlayback();
            }
        });

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killMyself();
            }
        });

        //播放
        mImageViewMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a single item has finished, pressing play counts a new listen: the
                // position is appended again and the presenter records it by the item's id.
                if (singleListening && pendingReplay) {
                    pendingReplay = false;
                    musicIdList.add(musicPosition);
                    mPresenter.recordListen(listeningBeans.get(0).getListeningId());
                }
                shouldPlay = true;
                startPlayback();
            }
        });

        //停止
        mImageViewMusicStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
            }
        });

        //上一首
        mImageViewMusicLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });

        //下一首
        mImageViewMusicRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive scrolling down and negative scrolling up, so the sum tracks
                // distance from the top; the arrow appears once it reaches 60 pixels.
                scrollOffset = scrollOffset + dy;
                mImageViewDescUp.setVisibility((scrollOffset >= 60) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        //是否单个资源
        if (listeningBeans.size() == 1) {
            // Relies on listeningBeans already being read from the intent, which initData does
            // before calling this method.
            singleListening = true;
        }

        if (singleListening) {
            // With one item, previous and next would only reload it, so both are greyed and
            // disabled.
            mImageViewMusicLeft.setImageResource(R.mipmap.ico_ilisten_detail_left_hui);
            mImageViewMusicRight.setImageResource(R.mipmap.ico_ilisten_detail_right_hui);
            mImageViewMusicLeft.setEnabled(false);
            mImageViewMusicRight.setEnabled(false);
        }

        //数据加载失败，重试
        mButtonDataLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutDataLoadSuccess.setVisibility(View.GONE);
                mLayoutDataLoading.setVisibility(View.VISIBLE);
                mLayoutDataLoadFail.setVisibility(View.GONE);
                // Retries the same item that failed to load.
                loadListening(musicPosition);
            }
        });
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_listen_detail;
    }


    /**
     * Shows the loading panel, stops the progress timer and pauses audio before requesting the
     * detail, so the old item stops feeding the seek bar while the new one loads. position must be
     * a valid index into listeningBeans.
     */
    public void loadListening(int position) {
        if (null != mLayoutDataLoadSuccess) {
            mLayoutDataLoadSuccess.setVisibility(View.GONE);
        }
        if (null != mLayoutDataLoading) {
            mLayoutDataLoading.setVisibility(View.VISIBLE);
        }
        if (null != mLayoutDataLoadFail) {
            mLayoutDataLoadFail.setVisibility(View.GONE);
        }
        if (null != progressTimer) {
            progressTimer.cancel();
        }
        pausePlayback();
        String listeningId = listeningBeans.get(position).getListeningId();
        mPresenter.loadDetail(listeningId);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .listenDetailModule(new ListenDetailModule(this))
                .build()
                .inject(this);
    }

    /**
     * Called by the presenter with the loaded detail: records the position, rebuilds the text list
     * and prepares the audio.
     */
    @Override
    public void showListenDetail(ListenDetailBean bean) {
        if (null != mLayoutDataLoadSuccess) {
            mLayoutDataLoadSuccess.setVisibility(View.VISIBLE);
        }
        if (null != mLayoutDataLoading) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (null != mLayoutDataLoadFail) {
            mLayoutDataLoadFail.setVisibility(View.GONE);
        }
        // Appended on every successful load, so returning to an item adds it again.
        musicIdList.add(musicPosition);

        String audioUrl = bean.getAudioUrl();
        mImageViewDescUp.setVisibility(View.INVISIBLE);
        // The new adapter starts at the top, so the scroll sum is reset with the arrow hidden.
        scrollOffset = 0;

        descAdapter = new ListenDetailDesAdapter(bean.getContent());
        View header = LayoutInflater.from(this).inflate(R.layout.item_ilisten_detail_desc_header, null, false);
        descAdapter.setHeaderView(header);
        TextView mName = (TextView) descAdapter.getHeaderView().findViewById(R.id.ilisten_detail_name);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(descAdapter);
        descAdapter.notifyDataSetChanged();

        playAudio(audioUrl);
        // playAudio leaves the play button disabled only when preparing failed; the retry panel is
        // then already shown and no duration is available.
        if (!mImageViewMusicPlay.isEnabled()) {
            return;
        }
        // Duration in milliseconds; it becomes the seek bar max so progress and player position
        // share units.
        int total = mediaPlayer.getDuration();
        mName.setText(bean.getChnTitle() + bean.getEngTitle());
        mTextViewMusicTotalTime.setText(formatTime(total));
        mTextViewMusicNowTime.setText("00:00");
        mSeekBar.setMax(total);
    }

    /**
     * reset() returns the player to idle so a new data source can be set even while one is loaded,
     * and prepare() blocks until the source is ready. The play button stays disabled for that span
     * and is re-enabled only on success, which showListenDetail checks afterwards.
     */
    public void playAudio(String audioUrl) {
        try {
            mImageViewMusicPlay.setEnabled(false);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            mImageViewMusicPlay.setEnabled(true);

            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    progressHandler.sendEmptyMessage(currentPosition);
                }
            };
            // Posts the position every 10 ms with no initial delay; the task runs on the timer
            // thread, so the Handler carries the value to the main thread.
            progressTimer.schedule(progressTask, 0, 10);

            if (shouldPlay) {
                startPlayback();
            }
        } catch (IOException e) {
            // A source that cannot be prepared is handled like a failed load, showing the retry
            // panel.
            e.printStackTrace();
            onListenDetailComplete();
        }
    }

    /**
     * Order matters: listeningBeans must be set before initListeners checks its size, and the
     * player must exist before loadListening pauses it.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mLayoutDataLoadSuccess.setVisibility(View.GONE);
        mLayoutDataLoading.setVisibility(View.VISIBLE);
        mLayoutDataLoadFail.setVisibility(View.GONE);

        startLoadingAnimation();
        listeningBeans = getIntent().getParcelableArrayListExtra("listBean");
        mSeekBar.setProgress(0);
        initListeners();

        musicIdList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        if (savedInstanceState != null) {
            musicPosition = savedInstanceState.getInt("musicPosition");
            musicIdList = savedInstanceState.getIntegerArrayList("musicIdList");
            // The restored list may already end with the current position; since a successful
            // reload appends it again, it is dropped first. For example [2, 5] with position 5
            // becomes [2], then [2, 5] after the reload.
            if (!musicIdList.isEmpty() && musicIdList.get(musicIdList.size() - 1) == musicPosition) {
                musicIdList.remove(musicIdList.size() - 1);
            }
        } else {
            // On first launch the start index comes from the caller, defaulting to the first item.
            musicPosition = getIntent().getIntExtra("MusicPosition", 0);
        }

        // Makes the first item play as soon as it is prepared.
        shouldPlay = true;
        loadListening(musicPosition);
    }

    /**
     * Stops the timer, pending progress messages and audio, then returns musicIdList with result
     * code 0x5002. For a single item it also returns a Pair of its listening id and the list size
     * as a string; an item shown once and replayed once gives "2".
     */
    @Override
    public void killMyself() {
        if (null != progressTimer) {
            progressTimer.cancel();
        }
        progressHandler.removeCallbacksAndMessages(null);
        stopPlayback();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("musicPositionId", musicIdList);
        if (listeningBeans.size() == 1) {
            String listeningId = listeningBeans.get(0).getListeningId();
            String size = musicIdList.size() + "";
            System.out.println("mPair==size:" + size);
            resultPair = new Pair<>(listeningId, size);
            intent.putExtra("mPair", resultPair);
        }
        setResult(0x5002, intent);
        finish();
    }

    @Override
    public void onListenDetailComplete() {
        if (null != mLayoutDataLoadSuccess) {
            mLayoutDataLoadSuccess.setVisibility(View.GONE);
        }
        if (null != mLayoutDataLoading) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (null != mLayoutDataLoadFail) {
            mLayoutDataLoadFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps from the first item to the last: at 0 with 4 items it becomes 4, then 3.
     */
    public void playPrevious() {
        musicPosition = (musicPosition == 0) ? listeningBeans.size() : musicPosition;
        musicPosition--;
        loadListening(musicPosition);
    }

    public void playNext() {
        // Wraps from the last item back to index 0.
        musicPosition = musicPosition == listeningBeans.size() - 1 ? 0 : musicPosition + 1;
        loadListening(musicPosition);
    }

    public void startLoadingAnimation() {
        mAnimationViewLoading.setImageAssetsFolder("dataloading/images");
        mAnimationViewLoading.setAnimation("dataloading/xiaojingloading.json");
        mAnimationViewLoading.loop(true);
        mAnimationViewLoading.playAnimation();
    }

    /**
     * Swaps the play icon for the stop icon; the player must already be prepared.
     */
    public void startPlayback() {
        mediaPlayer.start();
        mImageViewMusicPlay.setVisibility(View.INVISIBLE);
        mImageViewMusicStop.setVisibility(View.VISIBLE);
    }

    public void pausePlayback() {
        // Pauses only a live, playing player, but resets the icons either way.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mImageViewMusicPlay.setVisibility(View.VISIBLE);
        mImageViewMusicStop.setVisibility(View.INVISIBLE);
    }

    /**
     * Called only from killMyself; the player is released later in onDestroy.
     */
    public void stopPlayback() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void showLoading() {
        ProgressDialogHelper.INSTANCE.showProgressDialog(this);
    }

    @Override
    public void hideLoading() {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    /**
     * A single item rewinds to the start and waits for play, arming pendingReplay; a list advances
     * to the next item, which starts on its own because shouldPlay is already true.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        pausePlayback();
        if (singleListening) {
            pendingReplay = true;
            mediaPlayer.seekTo(0);//位置回到起点
        } else {
            playNext();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes through killMyself(), so the result is always set; repeated key
        // events fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            killMyself();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page tracking is paired with onResume under the same TAG.
     */
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    /**
     * Cancels the timer and clears queued progress messages before releasing the player, so the
     * task stops querying it first.
     */
    @Override
    protected void onDestroy() {
        if (null != progressTimer) {
            progressTimer.cancel();
        }
        progressHandler.removeCallbacksAndMessages(null);
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * These values are read back in initData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("musicPosition", musicPosition);
        outState.putIntegerArrayList("musicIdList", musicIdList);
    }
}
