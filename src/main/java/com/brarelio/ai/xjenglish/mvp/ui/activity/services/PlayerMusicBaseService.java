/*
 * Defines the intent action strings for the start, pause, resume and next commands of the
 * listening player service, and two static ways to end it. stopService asks the system to stop
 * IListenerPlayerService by its class. release first stops the music on the shared AudioPlayer
 * instance, then calls stopService.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;

/**
 * The commands the listening player service takes, and the static calls that stop it.
 */
public abstract class PlayerMusicBaseService extends Service {
    public static final String ACTION_START_MUSIC = "com.mvp.ui.activity.services.music.start";
    public static final String ACTION_PAUSE_MUSIC = "com.mvp.ui.activity.services.music.pause";
    public static final String ACTION_RESUME_MUSIC = "com.mvp.ui.activity.services.music.resume";
    public static final String ACTION_NEXT_MUSIC = "com.mvp.ui.activity.services.music.next";

    /**
     * Stopping a service that is not running does no harm; Context.stopService then simply returns
     * false.
     */
    public static void stopService(Context context) {
        context.stopService(new Intent(context, IListenerPlayerService.class));
    }

    /**
     * Stops playback, then the service.
     */
    public static void release(Context context) {
        AudioPlayer.getInstance().stopMusic();
        stopService(context);
    }
}
