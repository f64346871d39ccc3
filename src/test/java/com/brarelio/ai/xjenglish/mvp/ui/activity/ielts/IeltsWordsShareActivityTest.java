/*
 * Opens the detail screen for one word, follows it to the finished-words card and shares that card
 * to QQ, all against a stub server started once for the class. The test signs an account in,
 * stores its token, and waits for the word to arrive from the server. It then follows the activity
 * the detail starts into the share screen and taps the QQ option. The share must start an intent
 * for QQ's package that names a non-empty image file. It must also raise the server's share count
 * for that account to exactly one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.io.File;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** An AI course word's full detail ends in the finished-words card (layout_root), captured and handed to QQ as an image; the share is counted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsShareActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void wordCardIsHandedToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play the word's audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the word's audio
        String token = server.signIn("13800000029");
        // commitPrefs takes a Kotlin lambda, so the Java lambda must return Unit.INSTANCE. The
        // token is written under "token" before the activity is built.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // as AiCourseWordActivity's 查看完整释义 starts it
        Intent intent = new Intent(app, IeltsWordsNewDetailActivity.class).putExtra("wordId", 5101).putExtra("hideLike", true);
        IeltsWordsNewDetailActivity detail = Robolectric.buildActivity(IeltsWordsNewDetailActivity.class, intent).setup().get();
        TextView word = detail.findViewById(R.id.ielts_word_detail2_word);
        // The word text arrives from the server asynchronously, so the test polls until it reads
        // hometown.
        ArmsTestHost.waitFor(() -> "hometown".contentEquals(word.getText()));
        assertEquals("hometown", word.getText().toString());
        detail.findViewById(R.id.text_next_word).performClick();
        // The next-word button starts the share screen. Building it from the intent the detail
        // started carries over whatever extras the detail put on it.
        IeltsWordsShareActivity activity = Robolectric.buildActivity(IeltsWordsShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.image_share).performClick();
        activity.shareDialog.findViewById(R.id.image_share_qq).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        // A missing file has length 0, so this proves the card was written out as an image before
        // the share intent left.
        assertTrue(new File(share.intent.getStringExtra("imageLocalUrl")).length() > 0);
        // The count is raised by a request the app sends on its own, so the test polls for it
        // before asserting.
        ArmsTestHost.waitFor(() -> server.wordCardShares("13800000029") == 1);
        assertEquals(1, server.wordCardShares("13800000029"));
    }
}
