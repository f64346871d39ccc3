/*
 * Handles the player-control broadcast, whose action is compared ignoring case, and routes it on
 * its "type" extra. "playing" resumes or plays the carried bean with position -1, "pause" pauses
 * it and "exit" stops the service. The initialization, prepared, completion and status events are
 * accepted and ignored. Play and pause also rebroadcast AudioPlayer.MUSIC_STOP_ACTION locally,
 * with type 1 after play and 0 after pause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;

public class NotificationReceiver extends BroadcastReceiver {

    public static String TYPE_KEY = "type";
    /**
     * AudioPlayer sends this once preparation has started playback; this receiver filters on a
     * different action.
     */
    public static String ACTION_START_PLAYER = "com.mvp.ui.activity.services.music.start.player";
    public static String EVENT_INIT_SOURCE = "onInitSource";
    public static String SOURCE_KEY = "source";
    public static String EVENT_PREPARED = "onPrepared";
    public static String EVENT_COMPLETION = "onCompletion";
    public static String EVENT_PLAY_STATUS = "onPlayStatus";
    public static String EVENT_EXIT = "exit";
    public static String EVENT_PAUSE = "pause";
    public static String EVENT_PLAYING = "playing";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action) || !action.equalsIgnoreCase("com.mvp.ui.activity.services.music.action")) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Without extras there is no type, so nothing happens.
        if (bundle == null) {
            return;
        }
        // A missing or unknown type matches no branch and does nothing.
        String type = bundle.getString(TYPE_KEY);
        if (EVENT_INIT_SOURCE.equals(type)) {   //初始化资源
            return;

        }
        if (EVENT_PREPARED.equals(type)) {  //prepare完成
            return;
        }
        if (EVENT_COMPLETION.equals(type)) {    //播放完成
            return;
        }
        if (EVENT_PLAY_STATUS.equals(type)) {   //播放过程中的时间
            return;
        }
        if (EVENT_PLAYING.equals(type)) { //开始播放
            // The "bean" extra must hold a serializable ListenerDetailBean.DataBean. A missing key
            // passes null on to the service.
            IListenerPlayerService.resumeOrPlay(context,
                    (ListenerDetailBean.DataBean) bundle.getSerializable("bean"), -1);
            Intent progressIntent = new Intent(AudioPlayer.MUSIC_STOP_ACTION);
            progressIntent.putExtra("type", 1);
            LocalBroadcastUtils.sendLocalBroadcast(context,progressIntent);
            return;

        }
        if (EVENT_PAUSE.equals(type)) { //暂停播放
            IListenerPlayerService.pause(context, (ListenerDetailBean.DataBean) bundle.getSerializable("bean"));
            Intent progressIntent = new Intent(AudioPlayer.MUSIC_STOP_ACTION);
            progressIntent.putExtra("type", 0);
            LocalBroadcastUtils.sendLocalBroadcast(context,progressIntent);
            return;
        }
        // Only "exit" is compared ignoring case; the other events need an exact match.
        if (EVENT_EXIT.equalsIgnoreCase(type)) {
            IListenerPlayerService.stop(context);

        }


    }
}
