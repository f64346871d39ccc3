package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 1: a deep link to the nine-points pack is routed by UrlSchemeMiddleActivity; an unpaid user gets the pack's landing page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class UrlSchemeMiddleActivityTest {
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
    public void ninePointsLinkOpensLandingPageWhenUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000011")).commit();
        Intent link = new Intent(app, UrlSchemeMiddleActivity.class).putExtra("urlScheme", "brarelio://jingxiaoai/listeningNinePoints");
        UrlSchemeMiddleActivity activity = Robolectric.buildActivity(UrlSchemeMiddleActivity.class, link).setup().get();
        ArmsTestHost.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningNinePointsPayWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://live.example/live/h5/listen/ninePoints?webview=1", next.getStringExtra(WebViewActivity.KEY_URL));
    }
}
