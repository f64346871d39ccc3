package com.brarelio.ai.xjenglish;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer keeps no playback speed (getPlaybackParams is native); this one keeps it. Every test has it
 * (robolectric.properties): the app's player outlives a test, and one made under another shadow fails the cast.
 */
@Implements(MediaPlayer.class)
public class PlaybackSpeedShadow extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams();
    @Implementation protected PlaybackParams getPlaybackParams() { return params; }
    @Implementation protected void setPlaybackParams(PlaybackParams p) { params = p; }
}
