/*
 * Plays a two-question Oral Crusher unit to the end; the second question is answered by reading
 * the right option aloud. Before the practice opens, several things are set up: media gets a fixed
 * duration, ArmsTestHost.feedVoice is switched on, the account is signed in, and recording and
 * storage permissions are granted. The test answers question one by tapping, then picks the right
 * option on question two. It records for about two seconds of real time and stops. It then expects
 * a visible score, 100%, and a finish screen that repeats 2/2 and the same percent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/** Oral Crusher practice, read-aloud question: the right option read aloud is scored over the websocket and goes up; then the finish screen shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralCrusherReadAloudTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void readAloudAnswerIsScoredAndFinishes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0)); // the result sound
        ArmsTestHost.feedVoice(true);
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000103")); return Unit.INSTANCE; });
        // Granted before the activity is built, since the read-aloud step records from the
        // microphone and stores audio.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, IeltsPlanOralCrusherActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        IeltsPlanOralCrusherActivity activity = Robolectric.buildActivity(IeltsPlanOralCrusherActivity.class, intent).setup().get();
        ViewGroup options = activity.findViewById(R.id.options_layout);
        // isConnected is a private field read by reflection. Scoring goes over the websocket, so
        // the test waits for both the options and that connection before answering.
        ArmsTestHost.waitFor(() -> options.getChildCount() > 0 && ReflectionHelpers.<Boolean>getField(activity, "isConnected"));
        View next = activity.findViewById(R.id.next_layout);
        options.getChildAt(1).performClick(); // "I live in the city centre.", right
        ArmsTestHost.waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        options.getChildAt(0).performClick(); // "My favourite season is autumn.", right: read it aloud
        // Picking the right option on a read-aloud question shows the record controls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_layout).getVisibility());
        activity.findViewById(R.id.mic_button_json).performClick();
        // Starting the recording shows voicLine, which is also the view tapped below to stop it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voicLine).getVisibility());
        // Wall-clock time, not the shadow clock, so the recording gets two real seconds of input
        // before it is stopped.
        long reading = System.currentTimeMillis() + 2000; // two seconds of reading
        ArmsTestHost.waitFor(() -> System.currentTimeMillis() > reading);
        activity.findViewById(R.id.voicLine).performClick();
        // The next button appears once the reading's score has come back over the websocket.
        ArmsTestHost.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.score_star_layout).getVisibility()); // scored 3 or more
        // Both questions right: 2 of 2 gives 100%.
        assertEquals("正确率 100%", ((TextView) activity.findViewById(R.id.correct_percent_tv)).getText().toString());
        next.performClick(); // "完成"
        // The last question's next button starts the finish screen. It is built from that intent
        // so it shows the numbers the practice passed on.
        Intent finish = shadowOf(activity).getNextStartedActivity();
        IeltsPlanOralCrusherFinishActivity done = Robolectric.buildActivity(IeltsPlanOralCrusherFinishActivity.class, finish).setup().get();
        assertEquals("2/2", ((TextView) done.findViewById(R.id.question_count_tv)).getText().toString());
        assertEquals("正确率 100%", ((TextView) done.findViewById(R.id.correct_percent_tv)).getText().toString());
    }
}
