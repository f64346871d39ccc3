/*
 * Extends MediaPlayer to remember the last lifecycle call made through its overridden methods, so
 * callers can read the status without querying native state. Each override updates the status only
 * after the super call returns, so a call that throws leaves the old status. The player listens
 * for its own completion, marks COMPLETED, then forwards to the listener callers registered.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Java class that extends the Android MediaPlayer to expose player state
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    private Status status = Status.IDLE;
    private OnCompletionListener completionListener;

    public ManagedMediaPlayer() {
        // The super call is required, because the override below only stores listeners instead of
        // registering them.
        super.setOnCompletionListener(this);
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        status = Status.COMPLETED;
        if (completionListener != null)
            completionListener.onCompletion(mediaPlayer);
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        status = Status.PAUSED;
    }

    @Override
    public void reset() {
        super.reset();
        status = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        status = Status.INITIALIZED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Storing rather than registering keeps the constructor's self-registration in place; null
        // just turns forwarding off.
        completionListener = listener;
    }

    @Override
    public void start() {
        super.start();
        status = Status.STARTED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        status = Status.STOPPED;
    }

    /**
     * There is no prepared or error state, so prepareAsync and playback errors leave the status
     * unchanged.
     */
    public enum Status {
        IDLE,
        INITIALIZED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }
}
