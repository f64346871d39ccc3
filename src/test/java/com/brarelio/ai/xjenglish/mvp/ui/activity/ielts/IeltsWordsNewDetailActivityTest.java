/*
 * Opens a word's detail screen for word 101 against the stub server, plays the British clip to its
 * end and then pauses the screen. Every media player is put into assert mode as it is created, so
 * any call the player refuses in its current state fails the test. That is also why there is no
 * assertion after the pause: the test passes only if pausing makes no refused call on a finished
 * player.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.time.Duration;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** A word's detail plays its pronunciation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsNewDetailActivityTest {
    /**
     * Started once for the class and shut down after it.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void leavingAfterTheClipEndedStopsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000032");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // Every clip lasts 1000 ms and needs no preparation time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A call the player refuses in its state fails the test, as it fails on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<IeltsWordsNewDetailActivity> controller = Robolectric.buildActivity(IeltsWordsNewDetailActivity.class,
                new Intent(app, IeltsWordsNewDetailActivity.class).putExtra("wordId", 101)).setup();
        IeltsWordsNewDetailActivity detail = controller.get();
        // Waits for the word's data, since the detail is filled in only after the server answers.
        ArmsTestHost.waitFor(() -> detail.findViewById(R.id.desc_eng) != null);
        assertEquals("abandon hope", ((TextView) detail.findViewById(R.id.desc_eng)).getText().toString());
        detail.findViewById(R.id.word_detail_read_UK).performClick(); // the British clip plays to its end
        // Two seconds of looper time run past the 1000 ms clip, so the player has completed before
        // the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause(); // the screen goes to the background
    }
}
