/*
 * Robolectric test of the plan-history activity. It signs in an account, stores its token, starts
 * the activity with no extras and waits for the list to fill from the server. It then checks the
 * first plan's name, period and scores, and taps its practice link to read the day passed to the
 * next screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Plan history: the user's past plans load from the server and show; a plan's practice opens for its last day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsKeyKingPlanHistoryActivityTest {
    private static StubServer server;
    /**
     * One server per class, shut down after every test in it has run.
     */
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void pastPlansShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000094");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the question bank plan home's history entry starts it (no extras).
        IeltsKeyKingPlanHistoryActivity activity = Robolectric.buildActivity(IeltsKeyKingPlanHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows appear only after the server reply is bound, so the test polls until the list has
        // at least one child.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        View item = list.getChildAt(0);
        assertEquals("30天备考套餐", ((TextView) item.findViewById(R.id.plan_name)).getText().toString());
        // The period shows both dates with dots, joined by a dash.
        assertEquals("2026.10.01-2026.10.30", ((TextView) item.findViewById(R.id.plan_period)).getText().toString());
        assertEquals("6.0", ((TextView) item.findViewById(R.id.exam_score)).getText().toString());
        assertEquals("6.5", ((TextView) item.findViewById(R.id.exam_target)).getText().toString());
        item.findViewById(R.id.goto_practise_tv).performClick();
        // The practice screen receives the period's last date in yyyy-MM-dd form, the same date
        // the period shows with dots.
        assertEquals("2026-10-30", shadowOf(activity).getNextStartedActivity().getStringExtra("day"));
    }
}
