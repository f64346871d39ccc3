/*
 * Registers one local broadcast receiver in attachView and removes it in detachView, which must be
 * called to balance it. The listener field is shared between the two: detachView clears it, and
 * the receiver checks it, so a broadcast that arrives late does nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver;

/**
 * Passes the player's state broadcasts (AudioPlayer and the notification controls) on to the
 * attached screen: a start or resume is onResumed, a pause or focus loss onPaused, the end of a
 * track onStopped.
 */
public class ListenerPresenter {

    public interface ListenerStateListener {
        void onPaused();

        void onResumed();

        void onStopped();
    }

    private final Context context;
    private ListenerStateListener listener;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast that arrives after detachView, or one that carries no action, is
            // dropped.
            if (listener == null || action == null) return;
            if (action.equals(AudioPlayer.MUSIC_START_ACTION) || action.equals(NotificationReceiver.ACTION_START_PLAYER)) {
                listener.onResumed();
            } else if (action.equals(AudioPlayer.MUSIC_STOP_ACTION)) {
                listener.onPaused();
            } else if (action.equals(AudioPlayer.MUSIC_COMPLETION_ACTION)) {
                listener.onStopped();
            }
        }
    };

    public ListenerPresenter(Context context) {
        this.context = context;
    }

    public void attachView(ListenerStateListener listener) {
        this.listener = listener;
        // The filter must list every action that onReceive branches on; an action left out here
        // would never reach the receiver.
        IntentFilter filter = new IntentFilter(AudioPlayer.MUSIC_START_ACTION);
        filter.addAction(NotificationReceiver.ACTION_START_PLAYER);
        filter.addAction(AudioPlayer.MUSIC_STOP_ACTION);
        filter.addAction(AudioPlayer.MUSIC_COMPLETION_ACTION);
        LocalBroadcastUtils.registerLocalReceiver(context, stateReceiver, filter);
    }

    public void detachView() {
        // The receiver is unregistered before the listener is cleared, so no further broadcast is
        // delivered to a detached screen.
        LocalBroadcastUtils.unregisterLocalReceiver(context, stateReceiver);
        listener = null;
    }
}
