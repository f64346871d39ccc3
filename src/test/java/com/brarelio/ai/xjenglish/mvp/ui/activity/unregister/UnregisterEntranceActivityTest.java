/*
 * Walks the account deletion flow across three screens, each built by hand from the intent the one
 * before it started. The entrance's confirm opens the reason screen, and the reason screen passes
 * the chosen reason on as the unregisterReason extra. The page screen then loads the deletion URL
 * carrying the stored token. The stub server lives for the whole class and issues the token, which
 * the test stores under "token" first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Delete account: confirm, pick a listed reason (its label is sent) or "other" and type a reason, and the signed-in account's deletion page opens with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class UnregisterEntranceActivityTest {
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
    public void confirmThenReasonOpensTheDeletionPage() throws Exception {
        String token = server.signIn("13812345679");
        Context app = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes the token synchronously, so it is in place before any
        // activity is built.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();

        UnregisterEntranceActivity entrance = Robolectric.buildActivity(UnregisterEntranceActivity.class).setup().get();
        entrance.findViewById(R.id.ok_tv).performClick();
        // Robolectric records started screens without launching them, so the test builds each one
        // from the captured intent.
        Intent toReason = shadowOf(entrance).getNextStartedActivity();
        UnregisterReasonActivity reason = Robolectric.buildActivity(UnregisterReasonActivity.class, toReason).setup().get();
        View next = reason.findViewById(R.id.next_tv);
        // Checkbox 2 is a listed reason; the assert shows that its label text itself goes into the
        // extra.
        reason.findViewById(R.id.checkbox_2).performClick();
        next.performClick();
        assertEquals("课程内容不符合需求", shadowOf(reason).getNextStartedActivity().getStringExtra("unregisterReason"));
        // Checkbox 5 is the free-text choice: it reveals the reason field, and next is already
        // enabled while that field is still empty.
        reason.findViewById(R.id.checkbox_5).performClick();
        EditText reasonText = reason.findViewById(R.id.reason_et);
        assertEquals(View.VISIBLE, reasonText.getVisibility());
        assertTrue(next.isEnabled());
        reasonText.setText("no time to study");
        next.performClick();

        Intent toPage = shadowOf(reason).getNextStartedActivity();
        assertEquals(UnregisterWebViewActivity.class.getName(), toPage.getComponent().getClassName());
        assertEquals("no time to study", toPage.getStringExtra("unregisterReason"));
        UnregisterWebViewActivity page = Robolectric.buildActivity(UnregisterWebViewActivity.class, toPage).setup().get();
        // The test waits until the WebView shadow records a loaded URL before reading it.
        ArmsTestHost.waitFor(() -> shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Passing the URL as the message prints the full address if either check fails.
        assertTrue(url, url.startsWith("https://live.example/live/h5/account/destory?"));
        assertTrue(url, url.contains("token=" + token));
    }
}
