/*
 * Exercises the page's JavaScript bridge directly. The test stores a token and opens the page with
 * a URL and a reason. It then fetches the object registered under "android" from the WebView
 * shadow and calls its two bridge methods as page script would. The first call must evaluate
 * setDestoryReason with the reason quoted; the second must clear the token and start the login
 * screen with a cleared task.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * The deletion page: it asks the app for the reason picked before (its "android" bridge hands it back) and,
 * once it has deleted the account, tells the app, which signs out and returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class UnregisterWebViewActivityTest {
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
    public void pageGetsTheReasonAndDeletionSignsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit()
                .putString("token", server.signIn("13812345681")).commit();
        Intent intent = new Intent(app, UnregisterWebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, "https://live.example/live/h5/account/destory")
                .putExtra("unregisterReason", "no time to study");
        UnregisterWebViewActivity page = Robolectric.buildActivity(UnregisterWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The object registered as the bridge is the activity itself, hence the cast.
        UnregisterWebViewActivity bridge = (UnregisterWebViewActivity) shadowOf(web).getJavascriptInterface("android");

        // Both bridge arguments are null; the call must still answer with the stored reason.
        bridge.getDestoryReason(null, null);
        ArmsTestHost.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:setDestoryReason(\"no time to study\")", shadowOf(web).getLastEvaluatedJavascript());

        bridge.destoryAccountComplete(null, null);
        ArmsTestHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // getString with a null default returns null only when the key is absent, so this checks
        // that the token was removed, not blanked.
        assertNull(app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("token", null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity3.class.getName(), next.getComponent().getClassName());
        // Masking the flags lets other flags be set alongside; only CLEAR_TASK is required.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
