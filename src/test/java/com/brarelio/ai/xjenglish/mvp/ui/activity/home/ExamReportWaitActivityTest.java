package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.google.gson.JsonObject;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 6: after the mock exam the wait screen counts down the server's time left and polls until the report is ready, then opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ExamReportWaitActivityTest {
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
    public void waitsForTheReportThenOpensIt() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // The report is being made for the first two answers (time left, first status check), ready after.
        server.handle("www.service.example", "/app/getUserExamReportStatus", ex -> {
            JsonObject body = ex.base();
            if (asked.incrementAndGet() > 2) body.getAsJsonObject("data").addProperty("lastTimeExamStatus", "succeed");
            return ex.json(body);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamReportWaitActivity.class).putExtra("examId", "5001");
        ExamReportWaitActivity activity = Robolectric.buildActivity(ExamReportWaitActivity.class, intent).setup().get();
        TextView countdown = activity.findViewById(R.id.tv_countdown_times);
        ArmsTestHost.waitFor(() -> countdown.getText().length() > 0);
        assertTrue(countdown.getText().toString().startsWith("04:"));

        for (int i = 0; i < 3 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5001", report.getStringExtra("reportId"));
        assertEquals(6.5, report.getDoubleExtra("userScore", 0), 0.001);
        assertTrue(asked.get() >= 3);
        assertTrue(activity.isFinishing());
    }
}
