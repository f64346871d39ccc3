package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningTabListFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The AI course's listening list: the study home's 听力 opens the course's list (set 3), filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningTabListActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void aiCourseListeningListIsFilled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AiStudyHomeActivity home = Robolectric.buildActivity(AiStudyHomeActivity.class,
                new Intent(app, AiStudyHomeActivity.class).putExtra("courseId", 101)).setup().get();
        TextView level = home.findViewById(R.id.text_level_desc);
        ArmsTestHost.waitFor(() -> level.getText().length() > 0);
        home.findViewById(R.id.layout_listener).performClick();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(3, tabs.getIntExtra("setId", 0));
        ListeningTabListActivity list = Robolectric.buildActivity(ListeningTabListActivity.class, tabs).setup().get();
        assertEquals("基础班听力", ((TextView) list.findViewById(R.id.title_text_view)).getText().toString());
        ArmsTestHost.waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0)).getQuestAdapter() != null);
        ListeningTabListFragment first = (ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, first.getItems().size()); // group header + 2 texts
    }
}
