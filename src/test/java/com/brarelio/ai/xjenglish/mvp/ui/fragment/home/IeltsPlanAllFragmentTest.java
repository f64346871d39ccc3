package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 9: the study plan tab loads the plan page from the server; a user without a plan or VIP sees the not-started panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanAllFragmentTest {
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
    public void planTabShowsCountdownAndNotStartedPanel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IeltsPlanAllFragment fragment = new IeltsPlanAllFragment();
        // As the main screen's pager shows the tab: added, then made visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        TextView label = fragment.getView().findViewById(R.id.tv_oral_time);
        ArmsTestHost.waitFor(() -> label.getText().length() > 0);

        assertEquals("距考试还有 30 天", label.getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_status_oral_false).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rl_status_oral_true).getVisibility());
    }
}
