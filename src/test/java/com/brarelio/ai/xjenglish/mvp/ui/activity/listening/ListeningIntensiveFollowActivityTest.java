/*
 * Runs follow-reading for text 101 on StubServer, with the user signed in and recording permitted
 * before the activity is built. The first test waits until recording is possible and the sentence
 * shows, and checks the mic button's size and picture. It then taps the mic twice around two
 * seconds of reading and waits for the score's stars and word. The second test pauses and resumes
 * the screen and checks that the first websocket no longer sends.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import okhttp3.WebSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** Follow-reading: the sentence read into the microphone streams over the websocket and the server's score shows as stars and a word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningIntensiveFollowActivityTest {
    /**
     * One server for both tests, started once and shut down after them.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Native graphics and a fixed 360x640 dp screen give the views real layout bounds and
     * drawables for the size and picture checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void readSentenceIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000031");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // feedVoice(true) is set before the activity is built, ahead of any recording.
        ArmsTestHost.feedVoice(true);
        // Registers a 30,000 ms duration and no preparation delay for the remote audio URL that
        // the screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/audio/c14t1s1.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent intent = new Intent(app, ListeningIntensiveFollowActivity.class).putExtra("textId", 101);
        ListeningIntensiveFollowActivity activity = Robolectric.buildActivity(ListeningIntensiveFollowActivity.class, intent).setup().get();
        TextView sentence = activity.findViewById(R.id.text_word);
        // The sentence is read only once recording is possible and its text has loaded; both
        // conditions must hold.
        ArmsTestHost.waitFor(() -> activity.getCanRecord() && sentence.getText().length() > 0);
        assertEquals("I'd like to book a room, please.", sentence.getText().toString());
        // Sentence 1 of the text's 2 sentences.
        assertEquals("第1/2句", ((TextView) activity.findViewById(R.id.sentence_index_tv)).getText().toString());

        View mic = activity.findViewById(R.id.mic_button_json); // the record button above 点击跟读 shows its mic, at a finger's size
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, and otherwise
        // fills seen with the part that is.
        assertTrue("mic on screen", mic.getGlobalVisibleRect(seen));
        // 44 dp in pixels is 44 times the density, so at a density of 2 each side must be at least
        // 88 px.
        assertTrue(seen.toShortString(), seen.width() >= 44 * app.getResources().getDisplayMetrics().density && seen.height() >= 44 * app.getResources().getDisplayMetrics().density);
        assertTrue("mic picture", mic.getBackground() != null && mic.getBackground().getIntrinsicWidth() > 0);
        // The first tap starts recording; the second tap, two seconds later, stops it, and the
        // score follows.
        activity.findViewById(R.id.mic_button_json).performClick();
        assertTrue(activity.getRecording());
        long reading = System.currentTimeMillis() + 2000; // two seconds of reading
        ArmsTestHost.waitFor(() -> System.currentTimeMillis() > reading);
        activity.findViewById(R.id.mic_button_json).performClick();
        ViewGroup stars = activity.findViewById(R.id.star_layout);
        // Stars are added as children once the server's score arrives.
        ArmsTestHost.waitFor(() -> stars.getChildCount() > 0);
        assertTrue("stars shown", stars.getChildCount() > 0);
        String verdict = ((TextView) activity.findViewById(R.id.score_tv)).getText().toString();
        // Any of the three verdict words passes; the check is on the score being shown, not on a
        // set score.
        assertTrue(verdict, verdict.equals("Good!") || verdict.equals("Perfect!") || verdict.equals("Bad"));
    }

    /** A resume with no stop before it (a screen over it for a moment) connects again: the socket it replaces is closed. */
    @Test
    public void resumeAgainClosesTheSocketItReplaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000034");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/audio/c14t1s1.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent intent = new Intent(app, ListeningIntensiveFollowActivity.class).putExtra("textId", 101);
        // The controller is kept so the test can drive the lifecycle after setup.
        ActivityController<ListeningIntensiveFollowActivity> screen = Robolectric.buildActivity(ListeningIntensiveFollowActivity.class, intent).setup();
        ArmsTestHost.waitFor(() -> screen.get().getCanRecord());
        // The socket is captured before the pause and resume, so the old one can be tested
        // afterwards.
        WebSocket first = screen.get().getVoiceStreamConnection().getWebSocket();
        screen.pause().resume();
        // OkHttp's send returns false once a socket is closing or closed, so false shows the
        // resume closed it.
        assertFalse("replaced socket closed", first.send("{}"));
    }
}
