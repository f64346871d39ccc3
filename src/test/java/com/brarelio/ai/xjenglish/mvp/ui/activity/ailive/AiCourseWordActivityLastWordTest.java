/*
 * Robolectric test for the end of an AI word book. It signs in, makes every MediaPlayer source
 * report a 1000 ms length, opens word book 101 and clicks next twice. Before each click it waits
 * until the button is enabled and progress shows, and after it waits until progress reads the
 * expected step. On the third and last word it checks the word and the "完成" label, then shows that
 * one more click leaves the button enabled and the progress at 3/3.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** AI word practice: "next" walks the word book; on its last word the button reads "完成" and asks for no further word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AiCourseWordActivityLastWordTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void lastWordEndsTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800002019");
        // commitPrefs takes a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, AiCourseWordActivity.class).putExtra("wordBookId", "101").putExtra("wordBookName", "Speaking Part 1 Words");
        AiCourseWordActivity activity = Robolectric.buildActivity(AiCourseWordActivity.class, intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_ailive_word_progress);
        // The book starts at 1/3, so two clicks walk it from 1/3 to 2/3 and then to 3/3.
        for (String expected : new String[] {"2/3", "3/3"}) {
            // The button is clicked only once it is enabled and some progress is shown, so each
            // step starts from a loaded word.
            ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rl_button_next_word).isEnabled() && progress.getText().length() > 0);
            activity.findViewById(R.id.rl_button_next_word).performClick();
            ArmsTestHost.waitFor(() -> expected.equals(progress.getText().toString()));
            assertEquals(expected, progress.getText().toString());
        }
        assertEquals("landmark", ((TextView) activity.findViewById(R.id.tv_ailive_word)).getText().toString());
        assertEquals("完成", ((TextView) activity.findViewById(R.id.tv_button_next_word)).getText().toString());
        activity.findViewById(R.id.rl_button_next_word).performClick(); // the last word: nothing more to ask for
        // On the last word the click neither disables the button nor moves the progress past 3/3.
        assertEquals(true, activity.findViewById(R.id.rl_button_next_word).isEnabled());
        assertEquals("3/3", progress.getText().toString());
    }
}
