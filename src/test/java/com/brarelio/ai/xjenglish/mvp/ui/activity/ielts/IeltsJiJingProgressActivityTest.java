/*
 * Robolectric test of the progress activity under the ArmsTestHost.Host application, which
 * ArmsTestHost.install sets up for the run instead of signing a user in. The name and score come
 * from the intent extras. The sub-scores and the per-part and total progress come from a server
 * reply, so the test waits for that reply before comparing the rendered text and the progress bar.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The question-bank progress screen shows the user's sub-scores and per-part progress from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ArmsTestHost.Host.class)
public class IeltsJiJingProgressActivityTest {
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
     * Reads a TextView's current text as a String, so that checks can compare it with equals.
     */
    private static String text(IeltsJiJingProgressActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void progressScreenShowsScoresFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.install(app);
        Intent intent = new Intent(app, IeltsJiJingProgressActivity.class).putExtra("name", "Ann").putExtra("score", "6.5");
        IeltsJiJingProgressActivity activity = Robolectric.buildActivity(IeltsJiJingProgressActivity.class, intent).setup().get();
        // The fluency text is empty until the reply is bound, so a non-empty value marks the load
        // as done.
        ArmsTestHost.waitFor(() -> text(activity, R.id.tv_plan_fluency).length() > 0);

        assertEquals("Ann", text(activity, R.id.tv_name_plan));
        assertEquals("6.5", text(activity, R.id.tv_plan_fluency));
        // the sub-score reads with its label beside it
        assertEquals("流利度", ((TextView) ((ViewGroup) activity.findViewById(R.id.tv_plan_fluency).getParent()).getChildAt(0)).getText().toString());
        assertEquals("5.5", text(activity, R.id.tv_plan_gram));
        assertEquals("60%", text(activity, R.id.tv_part1_progress));
        assertEquals("40%", text(activity, R.id.tv_progress_perc));
        // The bar is set to the same 40 that the total-progress text shows as a percentage.
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.pb_total_progress)).getProgress());
    }
}
