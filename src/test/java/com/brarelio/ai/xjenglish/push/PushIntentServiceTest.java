package com.brarelio.ai.xjenglish.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity;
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

/** Job 31: a homework push payload is shown as a notification; tapping it opens the main screen, which opens the homework list on that homework's month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class PushIntentServiceTest {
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
    public void homeworkPushOpensHomeworkList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000031")).commit();
        String payload = "{\"isNotification\":\"0\",\"pushType\":\"3\",\"title\":\"作业提醒\",\"content\":\"老师布置了新的口语作业\","
                + "\"contentFlag\":\"{\\\"homeworkId\\\":\\\"hw42\\\",\\\"startDate\\\":\\\"2026-03-15\\\"}\"}";
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", app.getPackageName(), "cid1", payload.getBytes(StandardCharsets.UTF_8)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("作业提醒", shadowOf(shown).getContentTitle().toString());
        new NotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        Intent detail = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) if (started.hasExtra("push_bean")) detail = started;
        assertEquals(MainActivity2.class.getName(), detail.getComponent().getClassName());

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, detail).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(IeltsHomeworkListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hw42", opened.getStringExtra("homeworkId"));
        assertEquals(3, opened.getIntExtra("month", 0));
    }
}
