/*
 * Streams listening audio through one shared player: startPlayMusic loads an item's URL, prepares
 * it asynchronously, and seeks and starts it once preparation completes. Each start also takes
 * audio focus and a Wi‑Fi lock, and runs a polling task that broadcasts progress every 100 ms.
 * Pausing, resuming and stopping flip the toStart flag, which ends that polling loop, and they
 * release focus and the lock, refresh the notification and announce the change through local
 * broadcasts. System focus changes pause, duck or resume the player. When a track completes while
 * the app is in the background, the player fetches the next listening type's details and passes
 * them to IListenerPlayerService.startPlay.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.api.ApiServices;
import com.brarelio.ai.xjenglish.api.HttpCallback;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.ThreadPoolManager;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Last requested playback speed. It stays zero until it is set on API 23 or later, and
     * startPlayMusic treats zero as normal speed 1.0.
     */
    private float speedFloat;
    private static final String TAG = "AudioPlayer";

    private ManagedMediaPlayer mMediaPlayer;

    private WifiManager.WifiLock mWifiLock;

    /**
     * The item currently loaded. startPlayMusic or setListenerDetailBean sets it, and it is sent
     * with progress broadcasts, notifications and focus-loss pauses.
     */
    ListenerDetailBean.DataBean mListenerDetailBean;

    private AudioManager mAudioManager;
    public static final String MUSIC_COMPLETION_ACTION = "com.mvp.ui.activity.services.music.completion.action.sq";
    public static final String MUSIC_PROGRESS_ACTION = "com.mvp.ui.activity.services.music.progress.action.ssf";

    /**
     * The polling task is reused by every start and resume; only playerReset replaces it.
     */
    ProgressRunnable mSeekBarThread;

    /**
     * Builds the first player, so every method can rely on mMediaPlayer being non-null from
     * construction on.
     */
    private AudioPlayer() {
        playerReset();
    }


    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, lazily and
     * exactly once.
     */
    private static class SingletonHolder {
        private static AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return AudioPlayer.SingletonHolder.INSTANCE;
    }
    /**
     * Fetches details for the given type asynchronously. On success it copies the type id, image
     * URL and list position into the result and has the service play it from position 0. A null
     * typesBean does nothing, and failures or error responses are ignored.
     */
    public void initHttp(IListeneTypesBean.DataBean.TypesBean typesBean, int position) {
        if (typesBean != null) {
            String typeId = typesBean.getTypeId();
            ApiServices.iListenByTypeService().getListenerDetail(typeId).enqueue(new HttpCallback<ResponseBody>() {
                @Override
                protected void handleSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body, malformed JSON or a null getData result throws inside this
                        // try. The exception is only logged, so nothing plays.
                        String string = response.body().string();
                        Log.e(TAG, "onSuccessCall: listener---对应的数据返回"+string );
                        ListenerDetailBean listenerDetailBean = new Gson().fromJson(string,ListenerDetailBean.class);
                        if (listenerDetailBean != null) {
                            ListenerDetailBean.DataBean dataBean = listenerDetailBean.getData();
                            dataBean.setTypeId(typesBean.getTypeId());
                            dataBean.setImageUrl(typesBean.getImageUrl());
                            dataBean.setPosition(position);
                            IListenerPlayerService.startPlay(Application.appContext,dataBean, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void handleFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                protected void handleErrorResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }
            });
        }

    }
    /**
     * Set only when a transient focus loss paused playback, so regaining focus resumes only pauses
     * this class caused itself, never a pause made by the user.
     */
    private boolean isPausedByFocusLossTransient;

    /**
     * Releases any previous player and builds a fresh one wired to this class's callbacks. It also
     * recreates the wake mode, the Wi‑Fi lock and the polling task, and clears toStart.
     */
    private void playerReset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new ManagedMediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Goes through ManagedMediaPlayer's override, which stores the listener and forwards to it
        // after marking the status COMPLETED.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.reset();
        initWifiLock();
        mSeekBarThread = new ProgressRunnable();
        toStart = false;
    }


    /**
     * Makes the player keep a partial wake lock during playback, so the CPU keeps running with the
     * screen off. It also creates a Wi‑Fi lock but does not acquire it; wifiLockStart and
     * wifiLockStop manage it.
     */
    public void initWifiLock() {
        mMediaPlayer.setWakeMode(Application.appContext, PowerManager.PARTIAL_WAKE_LOCK);
        mWifiLock = ((WifiManager)Application.appContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
    }

    /**
     * 设置自定义的播放速度
     */
    public void setSpeedOptions(float speedFloat) {
        // Below API 23 the speed is not even stored, because PlaybackParams is unavailable. Calls
        // are ignored until a source has been loaded. Changing params can set a non-playing player
        // going, so the else branch pauses it again.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.speedFloat = speedFloat;
                if (mMediaPlayer != null && toSetResourceStart) {
                    if (isPlayerMusicPlaying()) {
                        mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speedFloat));
                    } else {
                        mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speedFloat));
                        mMediaPlayer.pause();
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取播放速度
     */
    public float getSpeedFloat() {
        return speedFloat;

    }

    /**
     * True while playback is meant to run; the polling loop exits as soon as this is false.
     */
    private boolean toStart;
    public static final String MUSIC_STOP_ACTION = "com.mvp.ui.activity.services.music.stop.aco.st";
    /**
     * Resets, stops and releases the current player; only playerReset builds a new one. Any
     * exception from those calls is logged, and the flag, focus, lock and broadcast cleanup below
     * still runs.
     */
    public void stopMusic(){
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toStart = false;
        abandonAudioFocus();
        wifiLockStop();
        // Type 0 signals stopped or paused to listeners, matching the pause path in
        // NotificationReceiver; its play path sends type 1.
        Intent intent = new Intent(MUSIC_STOP_ACTION);
        intent.putExtra("type",0);
        LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,intent);
    }


    /**
     * 获取当前播放时间
     */
    public int getCurrentMusicPosition() {

        // Position in milliseconds. It is 0 until a source has been loaded and whenever the player
        // throws.
        int currentPosition = 0;
        try {
            if (null != mMediaPlayer && toSetResourceStart) {
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentPosition = 0;
        }
        return currentPosition;
    }

    /**
     * 获取当前播放音频总时间
     */
    public int getCurrentMusicTotalPosition() {
        // Duration in milliseconds, or 0 in the same cases as the position. MediaPlayer itself may
        // report -1 when the stream has no known duration.
        int totalPlayTime = 0;
        try {
            if (null != mMediaPlayer && toSetResourceStart) {
                totalPlayTime = mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
            totalPlayTime = 0;
        }
        return totalPlayTime;
    }

    //音频焦点状态监听器，
    private AudioManager.OnAudioFocusChangeListener audioListener = focusChange -> {
        // Only the three loss cases and a regain are acted on; any other code returns without
        // logging.
        String msg = "";
        switch (focusChange) {
            //获得焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only if a transient loss paused the player and it is still PAUSED.
                if (isPausedByFocusLossTransient && mMediaPlayer.getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                    mMediaPlayer.start();
                }
                // Restores full volume after a duck, and clears the transient flag in every gain.
                mMediaPlayer.setVolume(1.0f, 1.0f);
                isPausedByFocusLossTransient = false;
                msg = "重新获得焦点";

                break;
            //永久丢失焦点，如被其他播放器抢占
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss pauses, gives up focus, asks the service to pause the item and
                // broadcasts stop type 0. It returns early because its message is already logged.
                mMediaPlayer.pause();
                abandonAudioFocus();
                msg = "永久丢失焦点，如被其他播放器抢占";
                Log.e(TAG, msg);
                IListenerPlayerService.pause(Application.appContext,mListenerDetailBean);
                Intent intent = new Intent(MUSIC_STOP_ACTION);
                intent.putExtra("type",0);
                LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,intent);
                return;
            //短暂丢失焦点，如来电
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                isPausedByFocusLossTransient = true;
                mMediaPlayer.pause();
                msg = "短暂丢失焦点，如来电";
                break;
            //瞬间丢失焦点，如通知
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // A duckable loss halves the volume instead of pausing.
                mMediaPlayer.setVolume(0.5f, 0.5f);
                msg = "瞬间丢失焦点，如通知";
                break;
            default:
                return;
        }
        Log.e(TAG, msg);
    };


    public void wifiLockStart() {
        // The isHeld check keeps acquires from stacking. A WifiLock is reference-counted by
        // default, so a second acquire would need a second release.
        if (mWifiLock != null && !mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }


    public void wifiLockStop() {
        // Releases only a held lock, so repeated stops do not throw on an unheld lock.
        if (mWifiLock != null&&mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public boolean isToMusicStart() {
        return toStart;
    }

    /**
     * 开始播放音频
     */
    public void startPlayMusic(ListenerDetailBean.DataBean mListenerDetailBean, int progress) {
        // An empty URL returns after storing the item but before any player or flag change.
        try {
            this.mListenerDetailBean = mListenerDetailBean;
            String audioUrl = mListenerDetailBean.getAudioUrl();
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            // Set before loading so the polling loop started below does not exit at once.
            // toSetResourceStart stays true from here on, since only this method sets it and
            // nothing here clears it.
            toStart = true;
            toSetResourceStart = true;
            MusicNotifier.getInstance().showNotification(this.mListenerDetailBean);
            // ManagedMediaPlayer records STOPPED and then IDLE, so setDataSource moves it to
            // INITIALIZED.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns immediately. The listener installed next replaces this class's
            // onPrepared, so seeking and starting happen when preparation finishes. A negative
            // progress such as -1 keeps the current spot, and 0 seeks to the start.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> {
                // 按照初始位置播放
                if (progress >= 0) {
                    mp.seekTo(progress);
                }
                mp.start();
                Intent intent = new Intent(NotificationReceiver.ACTION_START_PLAYER);
                LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,intent);
            });

            // Reapplies the stored speed to each new track. For example, 1.5 set earlier persists,
            // and an unset 0 becomes 1.0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams()
                        .setSpeed(speedFloat == 0 ? 1.0f : speedFloat));
            }
            requestAudioFocusManager(Application.appContext);
            wifiLockStart();
            // The loop polls while toStart is true and the status is not STOPPED.
            ThreadPoolManager.getDefaultSinglePool().execute(mSeekBarThread);

        } catch (Exception e) {
            // On any failure the player is rebuilt and the start is retried once. isRetryingStart
            // stops a second failure from recursing again, and finally clears it either way.
            e.printStackTrace();
            playerReset();
            if (!isRetryingStart) {
                isRetryingStart = true;
                try {
                    startPlayMusic(mListenerDetailBean,progress);
                } finally {
                    isRetryingStart = false;
                }
            }

        }
    }

    /**
     * Set once a non-empty URL has been handed to the player. It gates speed changes and the
     * position and duration queries.
     */
    private boolean toSetResourceStart;

    private boolean isRetryingStart;

    // 请求音频焦点
    private void requestAudioFocusManager(Context context) {
        // Asks for lasting focus on the music stream, creating the AudioManager on first use. The
        // result is only logged, so playback goes on even if focus is denied.
        try {
            // 申请焦点
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            int requestResult = mAudioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            Log.e(TAG, requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "initAudioManager: 声音请求准许" : "initAudioManager: 声音请求失败");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void abandonAudioFocus() {
        // Does nothing if focus was never requested.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioListener);
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放完成后事件
        Log.e(TAG, "onCompletion: 播放已完成");
        try {
            boolean appBackground = Application.isAppBackground();
            if (appBackground) {
                int position = Application.launchMode;
                IListeneTypesBean.DataBean dataBean = Application.listenData;
                if (dataBean != null) {
                    List<IListeneTypesBean.DataBean.TypesBean> types = dataBean.getTypes();
                    if (types != null) {
                        if (position < types.size() - 1) {
                            initHttp(types.get(position + 1), position + 1);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,new Intent(MUSIC_COMPLETION_ACTION));

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //资源加载成功后事件,
    }

    /**
     * Broadcasts position, duration and the current item every 100 ms, but only while the status
     * is STARTED. While paused it keeps looping silently until toStart turns false or the status
     * becomes STOPPED. It rereads mMediaPlayer on each pass, so it follows a player that
     * playerReset rebuilt.
     */
    class ProgressRunnable implements Runnable {

        @Override
        public void run() {

            while (mMediaPlayer != null && toStart &&
                    mMediaPlayer.getStatus() != ManagedMediaPlayer.Status.STOPPED) {
                if (mMediaPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    // 播放中
                   Intent intent = new Intent(MUSIC_PROGRESS_ACTION);
                   intent.putExtra("progress",AudioPlayer.getInstance().getCurrentMusicPosition());
                   intent.putExtra("total_progress",AudioPlayer.getInstance().getCurrentMusicTotalPosition());
                   intent.putExtra("bean",AudioPlayer.getInstance().getListenerDetailBean());
                   LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,intent);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running until its own condition
                    // fails.
                    e.printStackTrace();
                }
            }
        }
    }

    public ListenerDetailBean.DataBean getListenerDetailBean() {
        return mListenerDetailBean;
    }


    /**
     * Status checks read the state ManagedMediaPlayer tracks, not the native player. A prepared
     * but never started player still reports INITIALIZED.
     */
    public boolean isPlayerMusicPlayIdel() {

        return mMediaPlayer.getStatus() == ManagedMediaPlayer.Status.IDLE;
    }

    private boolean isPlayerMusicPause() {

        return mMediaPlayer.getStatus() == ManagedMediaPlayer.Status.PAUSED;
    }

    /**
     * toStart is cleared first so the polling loop ends. If pause throws, the focus, lock and
     * notification steps are skipped.
     */
    public void musicPause(){
        try {
            toStart = false;
            mMediaPlayer.pause();
            abandonAudioFocus();
            wifiLockStop();
            MusicNotifier.getInstance().showNotification(mListenerDetailBean);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Resumes the loaded source without reloading it. toStart is set before the loop is submitted,
     * then start type 0 is broadcast and the notification is refreshed.
     */
    public void musicStart(){
        try {
            toStart = true;
            mMediaPlayer.start();
            //获取焦点
            requestAudioFocusManager(Application.appContext);
            wifiLockStart();
            ThreadPoolManager.getDefaultSinglePool().execute(mSeekBarThread);
            Intent intent = new Intent(MUSIC_START_ACTION);
            intent.putExtra("type",0);
            LocalBroadcastUtils.sendLocalBroadcast(Application.appContext,intent);
            // 显示通知
            MusicNotifier.getInstance().showNotification(mListenerDetailBean);
        } catch (Exception e) {
           e.printStackTrace();
        }

    }
    /**
     * Ids are compared ignoring case. An item must already be loaded and have a non-null id, or
     * this throws.
     */
    public boolean isCurrentMusicPause(ListenerDetailBean.DataBean listenerBean) {
        // 同一音频且播放器处于 PAUSED 状态时为 true
        boolean retValue = false;
        if (mListenerDetailBean.getIListenId().equalsIgnoreCase(listenerBean.getIListenId())) {
            if (isPlayerMusicPause()) {
                retValue = true;
            }
        }

        return retValue;
    }

    public boolean isPlayerMusicPlaying() {

        return mMediaPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED;
    }
    /**
     * Callers using this reference directly bypass toStart, focus and the Wi‑Fi lock.
     */
    public ManagedMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }
    public void setListenerDetailBean(ListenerDetailBean.DataBean listenerDetailBean) {
        mListenerDetailBean = listenerDetailBean;
    }
    public static final String MUSIC_START_ACTION = "com.mvp.ui.activity.services.music.start.aco.st";


}
