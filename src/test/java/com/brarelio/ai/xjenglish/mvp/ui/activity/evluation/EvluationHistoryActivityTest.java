package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.google.gson.Gson;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 23: the quiz history lists each past result from the server; a row opens that result's scores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHistoryActivityTest {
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
    public void historyListsServerResultsAndRowOpensDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserQuizStatusBean status = new Gson().fromJson("{\"levelNumber\":\"4\",\"leftTimes\":\"1\"}", UserQuizStatusBean.class);
        Intent intent = new Intent(app, EvluationHistoryActivity.class).putExtra("userQuizStatusBean", status);
        EvluationHistoryActivity activity = Robolectric.buildActivity(EvluationHistoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_evluation_history_recycler);
        ArmsTestHost.waitFor(() -> list.getChildCount() >= 2);

        View first = list.getChildAt(0);
        assertEquals("LEVEL 4", ((TextView) first.findViewById(R.id.tv_evluation_history_level_title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) first.findViewById(R.id.tv_evluation_history_level_time)).getText().toString());
        assertEquals("Can answer simple questions",
                ((TextView) list.getChildAt(1).findViewById(R.id.rl_evluation_history_level_desc)).getText().toString());

        first.findViewById(R.id.rl_evluation_history_click).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvluationHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q2", next.getStringExtra("historyID"));

        // The detail screen shows that result's scores from the server.
        EvluationHistoryDetailActivity detail = Robolectric.buildActivity(EvluationHistoryDetailActivity.class, next).setup().get();
        TextView intro = detail.findViewById(R.id.tv_evluation_result_level_desc);
        ArmsTestHost.waitFor(() -> intro.getText().length() > 0);
        assertEquals("Can talk about familiar topics", intro.getText().toString());
        assertEquals("62%", ((TextView) detail.findViewById(R.id.tv_evluation_result_jibai)).getText().toString());
        assertEquals(80, ((ProgressBar) detail.findViewById(R.id.pb_evluation_result_fayin)).getProgress());
    }
}
