package com.brarelio.ai.xjenglish.app.utils.audiowav;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a recorded answer (wav) file; one file at a time, a new play() stops the previous one. The
 * listener hears when a file has played to its end.
 */
public class AudioPlayer2 {

    public interface AudioPlayerListener {
        void onPlayComplete();
    }

    private MediaPlayer mPlayer;
    private AudioPlayerListener mListener;

    public void setOnCompletionListener(AudioPlayerListener listener) {
        mListener = listener;
    }

    public void play(String path) {
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                if (mListener != null) mListener.onPlayComplete();
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            stop();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void stop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
