/*
 * Two end-to-end push tests share one StubServer that is started once for the class. In the first,
 * PushIntentService turns a raw payload into a notification; its tap intent is handed to
 * NotificationReceiver, which starts MainActivity2 with a push_bean extra, and MainActivity2 then
 * opens the homework list using the id and month from the payload. The second sets up a VIP user's
 * plan and answers on the server, opens MainActivity2 with push_type 21b1, and checks the plan
 * home's labels, its drawn progress ring, and the done mark that appears after a second answer and
 * a reload.
 */
package com.brarelio.ai.xjenglish.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentTextBar2;
import com.igexin.sdk.message.GTTransmitMessage;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/**
 * A homework push payload is shown as a notification; tapping it opens the main screen, which opens the homework list on that homework's month.
 * A plan push (21b1) opens the question bank plan's home with the user's own scores, days and answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class PushIntentServiceTest {
    /**
     * Server state is shared by both tests, so each signs in a different phone number to keep its
     * account apart.
     */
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
        // commit writes the token synchronously, before any app code runs.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000031")).commit();
        // contentFlag is itself a JSON string, escaped once for Java and once for JSON; the month
        // of its startDate is what becomes the month extra of 3 asserted below.
        String payload = "{\"isNotification\":\"0\",\"pushType\":\"3\",\"title\":\"作业提醒\",\"content\":\"老师布置了新的口语作业\","
                + "\"contentFlag\":\"{\\\"homeworkId\\\":\\\"hw42\\\",\\\"startDate\\\":\\\"2026-03-15\\\"}\"}";
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        // The payload bytes are UTF-8 so the Chinese title and content decode intact.
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", app.getPackageName(), "cid1", payload.getBytes(StandardCharsets.UTF_8)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("作业提醒", shadowOf(shown).getContentTitle().toString());
        // The saved intent is the one the notification's PendingIntent wraps, and delivering it to
        // the receiver directly stands for the user's tap.
        new NotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        Intent detail = null;
        // Drains every started activity and keeps the last one with a push_bean extra; if none has
        // it, detail stays null and the next line fails.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) if (started.hasExtra("push_bean")) detail = started;
        assertEquals(MainActivity2.class.getName(), detail.getComponent().getClassName());

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, detail).setup().get();
        // Setting up MainActivity2 with the push intent is enough for it to start the homework
        // list.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(IeltsHomeworkListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hw42", opened.getStringExtra("homeworkId"));
        assertEquals(3, opened.getIntExtra("month", 0));
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, and the fixed screen size
     * gives the ring a real size to draw into.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void planPushOpensPlanHomeWithUsersProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000045");
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        server.setVip("13800000045", "svip");
        // As the flag and question range screens send them: 5.5 now, 7.0 aimed at in 60 days; one part 1 topic a day.
        ArmsTestHost.postPlan(token, "setIeltsTarget", "currentScore", "5.5", "targetScore", "7.0", "duration", "60");
        ArmsTestHost.postPlan(token, "setDailySetting", "count", "1", "part", "1", "type", "0");
        ArmsTestHost.answer(token, "Part1.101"); // one of Hometown's two questions, today

        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app, MainActivity2.class).putExtra("push_type", "21b1")).setup(); // as the notification's tap hands it over
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(IeltsJiJingPlanHomeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<IeltsJiJingPlanHomeActivity> home = Robolectric.buildActivity(IeltsJiJingPlanHomeActivity.class, opened).setup();
        TextView target = home.get().findViewById(R.id.exam_target);
        ArmsTestHost.waitFor(() -> target.getText().length() > 0);

        assertEquals("7.0", target.getText().toString());
        assertEquals("5.5", ((TextView) home.get().findViewById(R.id.exam_score)).getText().toString());
        // Day 1 of the 60-day duration set above.
        assertEquals("1/60", ((TextView) home.get().findViewById(R.id.study_period)).getText().toString());
        // One of part 1's two questions has been answered.
        assertEquals("1/2", ((CirclePercentTextBar2) home.get().findViewById(R.id.progress_part1)).getText());
        // The ring draws, inside its box, its blue arc and its value in dark ink in the middle.
        View ring = home.get().findViewById(R.id.progress_part1);
        // Running pending layout gives the ring a non-zero size; createBitmap would throw on zero.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        int arc = 0, value = 0, w = drawn.getWidth(), h = drawn.getHeight();
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int p = drawn.getPixel(x, y);
            // An arc pixel is opaque and has a blue channel more than 100 above its red channel.
            if (Color.alpha(p) > 128 && Color.blue(p) - Color.red(p) > 100) arc++;
            // A value pixel is opaque, near black (luminance under 0.1) and inside the central
            // half box; for w 200 that is x from 51 to 149.
            if (Color.alpha(p) > 128 && Color.luminance(p) < 0.1f && Math.abs(x - w / 2) < w / 4 && Math.abs(y - h / 2) < h / 4) value++;
        }
        // The message carries both counts, so a failure shows how far each one fell short.
        assertTrue("arc pixels " + arc + ", value pixels " + value, arc > 100 && value > 20);
        assertEquals(View.GONE, home.get().findViewById(R.id.layout_progress_part2).getVisibility()); // parts 2 and 3 are outside the range
        TextView study = home.get().findViewById(R.id.goto_study_tv);
        assertEquals("去学习", study.getText().toString());
        study.performClick(); // today's plan list
        assertEquals(IeltsJiJingPlanListActivityActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        ArmsTestHost.answer(token, "Part1.102"); // Hometown's other question: part 1 is done
        // Pausing and resuming the home stands for returning from the list, which reloads it;
        // waitFor polls until the ring reads 2/2.
        home.pause().resume(); // back from the list, the home reloads
        ArmsTestHost.waitFor(() -> "2/2".equals(((CirclePercentTextBar2) ring).getText()));
        shadowOf(Looper.getMainLooper()).idle();
        View done = home.get().findViewById(R.id.complete_part1); // its done mark shows a picture where the ring was
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.INVISIBLE, ring.getVisibility());
        // The done mark must sit at the ring's left edge, in its place.
        assertEquals(ring.getLeft(), done.getLeft());
        Bitmap mark = Bitmap.createBitmap(done.getWidth(), done.getHeight(), Bitmap.Config.ARGB_8888);
        done.draw(new Canvas(mark));
        int painted = 0;
        for (int y = 0; y < mark.getHeight(); y++) for (int x = 0; x < mark.getWidth(); x++) if (Color.alpha(mark.getPixel(x, y)) > 128) painted++;
        // More than half of the mark's pixels must be opaque.
        assertTrue("done mark pixels " + painted, painted > mark.getWidth() * mark.getHeight() / 2);
        // Both activities are taken through the rest of their lifecycle so that neither outlives
        // the test.
        home.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
