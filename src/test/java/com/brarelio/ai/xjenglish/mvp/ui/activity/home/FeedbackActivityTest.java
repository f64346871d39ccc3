/*
 * Drives the feedback screen under Robolectric against one StubServer that is started before the
 * class and shut down after it. Each test signs in its own account and commits the token to prefs
 * before building the activity. It then works the form and checks two things: the latest toast,
 * and the feedback the stub recorded for that account. Separate accounts keep the recorded lists
 * apart, since both tests share one server.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.util.Collections;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Feedback: what the user types, with the kind picked, is what the server receives; empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class FeedbackActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The token is committed before buildActivity(...).setup(), so it is already in prefs when the
     * activity is created, started and resumed.
     */
    private static FeedbackActivity open(String account) {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity activity = open("13800001005");
        RadioGroup kinds = activity.findViewById(R.id.feedback_type);
        // Clicks the radio group's child at index 1; the stub records this choice as kind "2", as
        // the expected entry shows.
        kinds.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("听力音频无法播放");
        activity.findViewById(R.id.submit).performClick();
        // The activity finishing is taken as the sign that the submit round trip is over, so the
        // toast and server checks come after it.
        ArmsTestHost.waitFor(activity::isFinishing);

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The stub stores each feedback as "kind: text", so a single-element list means exactly
        // one submission reached it.
        assertEquals(Collections.singletonList("2: 听力音频无法播放"), server.feedback("13800001005"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity activity = open("13800002005");
        activity.findViewById(R.id.submit).performClick();
        // No waitFor, because nothing should reach the server; draining the main looper runs
        // whatever the click posted, so the toast check sees it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty only holds because this account is used by no other test on the shared server.
        assertTrue(server.feedback("13800002005").isEmpty());
    }
}
