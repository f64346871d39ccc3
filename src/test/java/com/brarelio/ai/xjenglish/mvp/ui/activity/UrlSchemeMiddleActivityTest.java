package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity;
import com.brarelio.ai.xjenglish.push.NotificationReceiver;
import com.brarelio.ai.xjenglish.push.PushIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 1: a push whose route is a brarelio://jingxiaoai link reaches the main screen, which finds itself as the link's
 *  VIEW handler and hands it to UrlSchemeMiddleActivity; the nine-points link gives an unpaid user the pack's landing page. */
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
    public void pushedNinePointsLinkOpensLandingPageWhenUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000011")).commit();
        String payload = "{\"isNotification\":\"0\",\"pushType\":\"0\",\"title\":\"九分听力\",\"content\":\"听力提分包上线\","
                + "\"routePathInApp\":\"brarelio://jingxiaoai/listeningNinePoints\"}";
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", app.getPackageName(), "cid1", payload.getBytes(StandardCharsets.UTF_8)));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        new NotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        Intent pushed = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (started.hasExtra("push_bean")) pushed = started;

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, pushed).setup().get();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlSchemeMiddleActivity.class.getName(), link.getComponent().getClassName());
        UrlSchemeMiddleActivity activity = Robolectric.buildActivity(UrlSchemeMiddleActivity.class, link).setup().get();
        ArmsTestHost.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningNinePointsPayWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://live.example/live/h5/listen/ninePoints?webview=1", next.getStringExtra(WebViewActivity.KEY_URL));
        assertTrue(Robolectric.buildActivity(ListeningNinePointsPayWebViewActivity.class, next).setup().get().findViewById(R.id.back).isShown());
    }
}
