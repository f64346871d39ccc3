package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.AnotherCourseBoutiqueFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** 我的 -> 我的课程: with no boutique class bought, the 精品课 page is empty and its button opens the courses tab's 精品课. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AnotherCourseActivityTest {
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
    public void emptyBoutiquePageOpensTheBoutiqueCourses() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit()
                .putString("token", server.signIn("13800000122")).commit();
        AnotherCourseActivity activity = Robolectric.buildActivity(AnotherCourseActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        AnotherCourseBoutiqueFragment boutique = (AnotherCourseBoutiqueFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2);
        ArmsTestHost.waitFor(() -> boutique.getView() != null && boutique.loadService.getLoadLayout().findViewById(R.id.tvGoToBoutiqueCourse) != null);
        View button = boutique.loadService.getLoadLayout().findViewById(R.id.tvGoToBoutiqueCourse);
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("26", next.getStringExtra("home_jump_detail"));
    }
}
