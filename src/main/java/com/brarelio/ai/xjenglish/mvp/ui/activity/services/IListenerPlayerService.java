/*
 * A started, never-bound service that plays listening audio through the shared AudioPlayer. The
 * static helpers first hand the bean to AudioPlayer. They then pack it, and for start and resume
 * also the position, into Intent extras "bean" and "pos", tag the Intent with an action and start
 * the service. onStartCommand reads those extras back into fields and dispatches on the action.
 * onCreate attaches the service to MusicNotifier, and onDestroy removes the foreground state.
 * stop() simply stops the service.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.MusicNotifier;

/**
 * 听力 播放的服务
 */
public class IListenerPlayerService extends PlayerMusicBaseService {



    /**
     * Last bean and position read from a command. They persist across commands, so an Intent with
     * no extras reuses the previous values.
     */
    ListenerDetailBean.DataBean currentBean;
    int currentPosition;

    public static void stop(Context mContext){
        mContext.stopService(new Intent(mContext,IListenerPlayerService.class));
    }

    /**
     * 暂停听力
     */
    public static void  pause(Context mContext, ListenerDetailBean.DataBean beans){
        // With a null bean nothing is sent and the service is not started.
        if(beans == null){
            return;
        }
        // AudioPlayer receives the bean right away, before the service handles the Intent.
        AudioPlayer.getInstance().setListenerDetailBean(beans);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",beans);
        Intent intent = new Intent(mContext, IListenerPlayerService.class);
        intent.setAction(ACTION_PAUSE_MUSIC);
        intent.putExtras(bundle);
        mContext.startService(intent);
    }


    /**
     * 继续播放
     */
    public static void resumeOrPlay(Context mContext, ListenerDetailBean.DataBean beans, int pos) {
        if(beans == null){
            return;
        }
        AudioPlayer.getInstance().setListenerDetailBean(beans);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",beans);
        bundle.putInt("pos",pos);
        Intent intent = new Intent(mContext, IListenerPlayerService.class);
        intent.setAction(ACTION_RESUME_MUSIC);
        intent.putExtras(bundle);
        mContext.startService(intent);
    }

    /**
     * 开始播放
     *
     * @param mContext 上下文
     * @param beans    数据
     * @param pos      索引
     */
    public static void startPlay(Context mContext, ListenerDetailBean.DataBean beans, int pos) {
        if(beans == null){
            return;
        }
        AudioPlayer.getInstance().setListenerDetailBean(beans);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",beans);
        bundle.putInt("pos",pos);
        Intent intent = new Intent(mContext, IListenerPlayerService.class);
        intent.setAction(ACTION_START_MUSIC);
        intent.putExtras(bundle);
        mContext.startService(intent);
    }



    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MusicNotifier.getInstance().attachService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicNotifier.getInstance().removeForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action is ignored. Every path returns START_NOT_STICKY, so
        // the system does not recreate the service with a null intent.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }

        Bundle bundle = intent.getExtras();
        // pause() puts no "pos" extra, so getInt yields 0 and overwrites the stored position.
        if (bundle != null) {
            currentBean = (ListenerDetailBean.DataBean) bundle.getSerializable("bean");
            currentPosition = bundle.getInt("pos");
        }
        // No bean from this command or any earlier one means there is nothing to act on.
        if (currentBean == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        // Resume only calls musicStart when AudioPlayer reports this bean as paused. Otherwise
        // control falls through to the full start below.
        if (action.equalsIgnoreCase(ACTION_RESUME_MUSIC)) {
            if (AudioPlayer.getInstance().isCurrentMusicPause(currentBean)) {
                AudioPlayer.getInstance().musicStart();
                return START_NOT_STICKY;
            }
        } else  if(action.equalsIgnoreCase(ACTION_PAUSE_MUSIC)){
            AudioPlayer.getInstance().musicPause();
            return START_NOT_STICKY;
        } else if (action.equalsIgnoreCase(ACTION_NEXT_MUSIC) || !action.equalsIgnoreCase(ACTION_START_MUSIC)) {
            // 下一曲目和未知动作不处理
            return START_NOT_STICKY;
        }
        // Reached for a start action, or for a resume whose bean is not paused. For example,
        // resume with pos 3 on a stopped bean starts playback at index 3.
        AudioPlayer.getInstance().startPlayMusic(currentBean, currentPosition);
        return START_NOT_STICKY;
    }
}
