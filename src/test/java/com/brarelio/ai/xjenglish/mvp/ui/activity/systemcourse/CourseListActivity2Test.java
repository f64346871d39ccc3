package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;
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

/** Job 18: the oral course list shows one tab per level, with that level's courses, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CourseListActivity2Test {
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
    public void courseListShowsLevelsFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000000");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        CourseListActivity2 activity = Robolectric.buildActivity(CourseListActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ArmsTestHost.waitFor(() -> pager.getAdapter().getCount() > 0);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Level 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Level 2", pager.getAdapter().getPageTitle(1));
        assertEquals("Hometown", activity.getCourseItems().get(0).getCourses().get(0).getTopic());
        assertEquals(1, activity.getCourseItems().get(1).getCourses().size());
        assertEquals(0, pager.getCurrentItem());
    }
}
