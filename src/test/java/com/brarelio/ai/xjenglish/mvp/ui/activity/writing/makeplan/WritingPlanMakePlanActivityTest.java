/*
 * Drives the writing plan flow against a StubServer that is started once for the class and shut
 * down after both tests. The first test builds the loading screen, advances the main looper so it
 * starts its next screen, then builds the plan screen from that intent. The second test builds the
 * plan screen directly and sends it a cancelled touch. Each test registers a setPlanInfo handler
 * before the plan screen exists, so the request made when next is tapped is captured. After
 * waiting for the four score labels, each test checks the preselected target and the value the
 * server received.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.google.gson.JsonObject;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** Making a writing plan: the loading screen leads to the target choice, whose levels come from the server and whose chosen target is sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingPlanMakePlanActivityTest {
    /**
     * One server instance is shared by both tests, so a handler one test registers is used for
     * requests on the same route.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void loadLeadsToPlanWhoseTargetIsSent() throws Exception {
        Intent load = new Intent().putExtra("type", 2);
        WritingPlanMakePlanLoadActivity loading = Robolectric.buildActivity(WritingPlanMakePlanLoadActivity.class, load).setup().get();
        assertEquals("制定写作备考计划", ((TextView) loading.findViewById(R.id.title_tv)).getText().toString());
        // Advances the paused main looper's clock by 4.5 s and runs every task posted for that
        // span; if nothing was started by then, the shadow returns null and the next line fails.
        ShadowLooper.idleMainLooper(4500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(WritingPlanMakePlanActivity.class.getName(), next.getComponent().getClassName());

        // An AtomicReference makes the value the server's handler thread stores visible to the
        // test thread that reads it after the screen finishes.
        AtomicReference<String> sent = new AtomicReference<>();
        // The handler records the targetScore parameter and answers with an empty JSON object,
        // which is enough for the screen to finish.
        server.handle("services.app-host.example", "/services/app/writing/v1/writing/setPlanInfo", ex -> {
            sent.set(ex.param("targetScore"));
            return ex.ok(new JsonObject());
        });
        WritingPlanMakePlanActivity plan = Robolectric.buildActivity(WritingPlanMakePlanActivity.class, next).setup().get();
        // The labels arrive from the server asynchronously, so the test polls until all four are
        // present before reading them.
        ArmsTestHost.waitFor(() -> plan.getChartTitleList().size() == 4);
        assertEquals("[5.5, 6.0, 6.5, 7.0]", plan.getChartTitleList().toString());
        ArmsTestHost.assertLabelsFit(plan.findViewById(R.id.mCustomChartView), "5.5", "6.0", "6.5", "7.0");
        assertEquals("雅思写作6.5: 名校", ((TextView) plan.findViewById(R.id.tv_conf)).getText().toString()); // slot 2 preselected
        plan.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(plan::isFinishing);
        // 6.5 is the entry at index 2 of [5.5, 6.0, 6.5, 7.0], matching the preselected slot shown
        // in tv_conf.
        assertEquals("6.5", sent.get());
        // The plan screen reports RESULT_OK to its caller as it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void cancelledGestureOnBarKeepsTarget() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        server.handle("services.app-host.example", "/services/app/writing/v1/writing/setPlanInfo", ex -> {
            sent.set(ex.param("targetScore"));
            return ex.ok(new JsonObject());
        });
        WritingPlanMakePlanActivity plan = Robolectric.buildActivity(WritingPlanMakePlanActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ArmsTestHost.waitFor(() -> plan.getChartTitleList().size() == 4);
        View chart = plan.findViewById(R.id.mCustomChartView);
        ArmsTestHost.assertLabelsFit(chart, "5.5", "6.0", "6.5", "7.0"); // draws the bars
        // a finger lands on the 7.0 bar, then the parent takes the gesture over (a scroll): no tap
        float x = chart.getWidth() * 7f / 8, y = chart.getHeight() - 10;
        // Both events share t as their down time; the cancel is stamped 50 ms later, as a parent
        // taking over a scroll would send it.
        long t = SystemClock.uptimeMillis();
        // x sits at 7/8 of the width, the middle of the last of four equal quarters; y is 10 px
        // above the chart's bottom edge.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // ACTION_CANCEL, not ACTION_UP, ends the gesture, so the chart must not count it as a tap
        // and the 6.5 selection stays.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals("雅思写作6.5: 名校", ((TextView) plan.findViewById(R.id.tv_conf)).getText().toString());
        plan.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(plan::isFinishing);
        // The target sent is still the preselected 6.5, not the 7.0 under the cancelled touch.
        assertEquals("6.5", sent.get());
    }
}
