/*
 * Covers two interest screens against a shared stub server, each test with its own account. The
 * first test uses SetInterestActivity: it picks female and the rows at positions 2 and 3,
 * completes, checks the sex pref, and then fetches the profile straight from the stub over HTTP
 * with the bearer token. The other two tests use SetInterestActivity2. There gender and then
 * identity are picked, with the main looper advanced after each, and interests come last. They
 * check the prefs written on commit, including that six picks are cut to five.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.time.Duration;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Choosing interests: pick a gender and two interests, and the server keeps them for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SetInterestActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void genderAndInterestsAreSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000021");
        // Committed before the activity is built, so requests made from it carry this account's
        // token.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        SetInterestActivity activity = Robolectric.buildActivity(SetInterestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.interest_layout);
        // A RecyclerView has no child views until it is measured and laid out. Measuring with 0
        // (unspecified) and laying out in a 1080x1920 box makes getChildAt return the visible
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        activity.findViewById(R.id.female_layout).performClick();
        // Rows at positions 2 and 3 are clicked, and the server is expected to hold "2,3", so the
        // saved ids follow row positions.
        list.getChildAt(2).performClick();
        list.getChildAt(3).performClick();
        activity.findViewById(R.id.complete).performClick();
        ArmsTestHost.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Female is stored as "0".
        assertEquals("0", app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("sex", null));
        // A plain OkHttpClient reads the profile outside the app, so the check is on what the
        // server kept, not on the app's cache.
        String profile = new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/getBasicInfoOfUser")
                .header("authorization", "Bearer " + token).build()).execute().body().string();
        // The body is passed as the message, so a failure prints what the server returned.
        assertTrue(profile, profile.contains("\"interests\":\"2,3\"") && profile.contains("\"sex\":\"0\""));
    }

    @Test
    public void stepsScreenSavesGenderIdentityAndInterests() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000022")).commit();
        SetInterestActivity2 activity = Robolectric.buildActivity(SetInterestActivity2.class).setup().get();
        activity.findViewById(R.id.female_layout).performClick();
        // Advances the paused looper 500 ms so work posted after the gender click, with up to that
        // delay, runs before the identity click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.college_student_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = activity.findViewById(R.id.interest_layout);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Confirms that position 2 is the "雅思" row, tying the saved "2" to that interest.
        assertEquals("雅思", ((TextView) list.getChildAt(2).findViewById(R.id.interest_text)).getText().toString());
        list.getChildAt(2).performClick();
        activity.findViewById(R.id.commit).performClick();
        ArmsTestHost.waitFor(activity::isFinishing);
        assertEquals("2", app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("interests", null));
        // The college student choice is stored as identify "1".
        assertEquals("1", app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("identify", null));
    }

    @Test
    public void sixthInterestIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000023")).commit();
        SetInterestActivity2 activity = Robolectric.buildActivity(SetInterestActivity2.class).setup().get();
        activity.findViewById(R.id.female_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.college_student_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = activity.findViewById(R.id.interest_layout);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 6; i++) list.getChildAt(i).performClick();   // five at most
        activity.findViewById(R.id.commit).performClick();
        ArmsTestHost.waitFor(activity::isFinishing);
        // The sixth click, on position 5, is refused, so only positions 0 to 4 are saved, joined
        // by commas.
        assertEquals("0,1,2,3,4", app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("interests", null));
    }
}
