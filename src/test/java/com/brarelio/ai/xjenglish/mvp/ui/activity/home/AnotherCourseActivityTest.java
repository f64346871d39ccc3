/*
 * Checks the "my courses" screen against a StubServer shared by both tests, with a different
 * account in each. The first test joins class 301 by a direct HTTP call carrying the bearer token.
 * It then waits on the first pager page's list until two items arrive and lays the list out by
 * hand so that its rows exist as views. The second test signs in an account with no boutique
 * purchase, moves the pager to index 2 and taps the empty page's button. It expects MainActivity2
 * to start with home_jump_detail "26".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.AnotherCourseBoutiqueFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * 我的 -> 我的课程: the 公开课 tab lists the account's open classes under their section (已结束 for an ended one); with no
 * boutique class bought, the 精品课 page is empty and its button opens the courses tab's 精品课.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AnotherCourseActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void openClassesTabListsTheJoinedClassUnderItsSection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000251");
        // commit writes synchronously, so the token is in the app's prefs file before the join
        // call and the activity read it.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // The account joined the free replay of class 301, as the open classes list does.
        new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/v3/liveCourse/joinCourseImmediately/301")
                .header("authorization", "Bearer " + token).build()).execute().close();
        AnotherCourseActivity mine = Robolectric.buildActivity(AnotherCourseActivity.class).setup().get();
        // Page 0 of the pager adapter is the open classes tab, the first page built by setup.
        View page = ((FragmentPagerItemAdapter) ((ViewPager) mine.findViewById(R.id.view_pager)).getAdapter()).getPage(0).getView();
        RecyclerView list = page.findViewById(R.id.rcy_course);
        // Two items are expected, the section header and the joined class; the first child is read
        // as the header below.
        ArmsTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand at 1080 by 4000, so the adapter's rows are
        // attached; getChildAt only returns attached views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("已结束", ((TextView) list.getChildAt(0).findViewById(R.id.tv_section_header)).getText().toString());
    }

    @Test
    public void emptyBoutiquePageOpensTheBoutiqueCourses() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit()
                .putString("token", server.signIn("13800000122")).commit();
        AnotherCourseActivity activity = Robolectric.buildActivity(AnotherCourseActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A ViewPager builds only the pages next to the current one by default, so moving to index
        // 2 makes the boutique page exist.
        pager.setCurrentItem(2);
        AnotherCourseBoutiqueFragment boutique = (AnotherCourseBoutiqueFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2);
        // The empty state lives in loadService's load layout and not in the fragment's own view,
        // so the button is looked up there.
        ArmsTestHost.waitFor(() -> boutique.getView() != null && boutique.loadService.getLoadLayout().findViewById(R.id.tvGoToBoutiqueCourse) != null);
        View button = boutique.loadService.getLoadLayout().findViewById(R.id.tvGoToBoutiqueCourse);
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // The tab to open is passed as the string "26", not as an int extra.
        assertEquals("26", next.getStringExtra("home_jump_detail"));
    }
}
