/*
 * Plays one audio clip from a URL with a play/pause button and a seek bar. The constructor
 * inflates the layout and creates the MediaPlayer. setView then finds the views, sets the data
 * source, prepares at once only on Wi-Fi and wires every listener, so it has to run before any
 * tap. The flags prepareRequested and prepared follow the player's state, so prepareAsync is not
 * repeated and start or seek happen only after preparation. A runnable on the seek bar polls the
 * position each second until release sets released under the view's lock.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.IOException;

public class LayoutOneActionDetailAudioView extends LayoutOneActionDetailMixedView {

    /**
     * Created in inflateView during construction, so it exists before setView gives it a data
     * source; release resets and frees it.
     */
    MediaPlayer mediaPlayer;
    /**
     * progressBar and playButton stay null until setView looks them up.
     */
    SeekBar progressBar;

    ImageView playButton;

    /**
     * Set once prepareAsync has been called, or when the data source could not be set.
     * MediaPlayer throws IllegalStateException if
     * prepareAsync is called again in the Preparing state.
     */
    boolean prepareRequested = false;
    /**
     * Set only by onPrepared, directly or through startPlayback, and cleared by the error
     * listener; it gates start, seek and position polling.
     */
    boolean prepared = false;
    Runnable progressUpdater;
    /**
     * Before preparation the seek bar max is this placeholder; onPrepared replaces it with the
     * length in milliseconds, for example 90000 for a 90-second clip.
     */
    int duration = Integer.MAX_VALUE;
    /**
     * Written by release and read by the progress runnable, both while holding this view's
     * monitor.
     */
    boolean released = false;

    public LayoutOneActionDetailAudioView(Context context) {
        this(context, null);
    }

    public LayoutOneActionDetailAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionDetailAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public static LayoutOneActionDetailAudioView create(Context context) {
        return new LayoutOneActionDetailAudioView(context);
    }

    /**
     * The flag is set under the same lock the progress runnable holds, so a run that starts after
     * this point returns without touching the player or posting again.
     */
    @Override
    public void release() {
        synchronized (this) {
            released = true;
        }
        // Any exception from reset or release is printed and swallowed, so release does not throw.
        try {
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used as the seek-complete listener, so the bar jumps to the new position right after a seek
     * instead of waiting for the next one-second poll.
     */
    private void updateProgress(MediaPlayer mp) {
        progressBar.setProgress(mp.getCurrentPosition());
    }

    /**
     * 播放还是暂停
     */
    @SensorsDataInstrumented
    private void onPlayClick(View v) {


        // There are four cases. If audio is playing, the tap pauses it. If the player is prepared,
        // the tap starts it. If no prepare has been requested, the tap calls prepareAsync, which
        // only records the duration when it finishes, so a later tap starts playback. If a prepare
        // was already requested, the tap swaps in startPlayback as the prepared listener.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setMediaButtonState(false);
        } else {
            if (prepared) {
                mediaPlayer.start();
                setMediaButtonState(true);
            } else if (!prepareRequested) {
                prepareRequested = true;
                mediaPlayer.prepareAsync();
            } else if (prepareRequested && !prepared) {
                mediaPlayer.setOnPreparedListener(this::startPlayback);
            }
        }
        // Reached after every branch, so each tap is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passing true shows the pause icon while audio plays; false shows the play icon.
     */
    private void setMediaButtonState(boolean play) {
        if (play) {
            playButton.setImageResource(R.mipmap.one_audio_pause);
        } else {
            playButton.setImageResource(R.mipmap.one_audio_play);
        }
    }

    private static void onSeekComplete(MediaPlayer mp) {
        int pos = mp.getCurrentPosition();
    }

    /**
     * onPrepared runs first so the bar's max and the prepared flag are set before playback starts.
     */
    private void startPlayback(MediaPlayer mp) {

        onPrepared(mp);

        mp.start();
        setMediaButtonState(true);
    }

    /**
     * Pausing and seeking to 0 leaves the player prepared at the start, so the next tap takes the
     * prepared branch and replays; the seek-complete listener then puts the bar back at 0.
     */
    private void onCompletion(MediaPlayer mp) {
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);

        setMediaButtonState(false);
    }

    private void onPrepared(MediaPlayer mp) {
        // getDuration is in milliseconds, the same unit as getCurrentPosition, so bar positions
        // map straight to playback time: in a 90000 ms clip the middle is 45000.
        int duration = mediaPlayer.getDuration();

        this.duration = duration;
        progressBar.setMax(this.duration);

        prepared = true;
    }

    private void showPlayToast(String url, View v) {
        Toast.makeText(getContext(), "play: " + url, Toast.LENGTH_SHORT).show();
    }

    public static int getResourceID()
    {
        return R.layout.item_one_action_detail_audio;
    }

    /**
     * Called from the constructor; the new player is in the Idle state, which setDataSource in
     * setView needs.
     */
    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);

        mediaPlayer = new MediaPlayer();

    }


    /**
     * Expects the player still in Idle, as the constructor leaves it, because setDataSource is
     * only valid there.
     */
    @Override
    public void setView(OneActionInfo info) {

        playButton = (ImageView) findViewById(R.id.iv_audio_play);
        progressBar = (SeekBar) findViewById(R.id.progressView);

        final String mediaUrl = info.getFileUrl();
        playButton.setOnClickListener(v -> {
            showPlayToast(mediaUrl, v);
        });

        try {
            this.mediaPlayer.setDataSource(mediaUrl);
            // Prepares early only on Wi-Fi; on other networks the first tap calls prepareAsync
            // instead.
            if (NetworkUtils.isWifiConnected(getContext()) && !prepareRequested) {
                prepareRequested = true;
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Marking the request as made stops taps from calling prepareAsync on a player that
            // has no data source.
            prepareRequested = true;
        }

        this.playButton.setOnClickListener(this::onPlayClick);


        this.mediaPlayer.setOnSeekCompleteListener(LayoutOneActionDetailAudioView::onSeekComplete);


        // Holds the view's lock while it checks released and reads the position, then reposts
        // itself on the bar every 1000 ms; the chain ends only when released is true.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                synchronized (LayoutOneActionDetailAudioView.this) {
                    if (released) return;
                    if (prepared) {
                        progressBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                    progressBar.postDelayed(this, 1000);
                }
            }
        };
        progressBar.setMax(duration);
        progressBar.post(progressUpdater);

        // seek
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last value the user dragged to; onProgressChanged ignores changes made by
            // setProgress, so the one-second poll does not overwrite it.
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    this.progress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before preparation a drag moves only the bar, not the player.
                if (prepared) {
                    mediaPlayer.seekTo(this.progress);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        this.mediaPlayer.setOnCompletionListener(this::onCompletion);

        // This default prepared listener only records the duration; onPlayClick swaps in
        // startPlayback when a tap arrives during preparation.
        this.mediaPlayer.setOnPreparedListener(this::onPrepared);

        // After every seekTo, from a drag or from the rewind in onCompletion, the bar moves to the
        // player's new position.
        this.mediaPlayer.setOnSeekCompleteListener(this::updateProgress);

        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("mediaPlayer", "mediaPlayer onError " + what + " " + extra);
                // reset returns the player to Idle and the data source is set again. The flags
                // are cleared to match. Returning true keeps MediaPlayer from also calling the
                // completion listener.
                mediaPlayer.reset();
                prepared = false;
                prepareRequested = false;
                try {
                    mediaPlayer.setDataSource(mediaUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    // As in setView, a failed setDataSource marks the request as made so taps do
                    // not call prepareAsync without a source.
                    prepareRequested = true;
                }
                // The icon goes back to play because playback has stopped.
                setMediaButtonState(false);
                return true;
            }
        });

        /**
         * 进度条宽度 = 背景图宽度 - 播放键宽度 - detail_audio_progress_margin_end
         */
        final ImageView bgView = (ImageView)findViewById(R.id.iv_audio_bg);

        progressBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Recomputed before every draw: a 1000 px background, a 120 px play button and a
                // 40 px margin give an 840 px bar.
                int w = bgView.getMeasuredWidth()
                        - playButton.getMeasuredWidth()
                        - (int) getResources().getDimension(R.dimen.detail_audio_progress_margin_end);

                ViewGroup.LayoutParams lp = progressBar.getLayoutParams();

                lp.width = w;
                progressBar.setLayoutParams(lp);
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

    }

}
