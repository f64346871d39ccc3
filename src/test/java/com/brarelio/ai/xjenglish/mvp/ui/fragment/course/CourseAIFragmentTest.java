/*
 * Checks the AI course list in the courses tab, a study-home deep link, and the locked and
 * unlocked topics of a course catalogue. Each test signs in its own account on the shared
 * StubServer and writes the returned token under "token" in the app's preference file before any
 * screen is built. The first two tests also mark course 101 as bought for their account.
 * RecyclerViews are measured and laid out by hand at 1080 px wide so their rows can be reached.
 * Taps are judged by the intent the shadow records as started and by the extras that intent
 * carries.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course;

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
import com.brarelio.ai.xjenglish.mvp.ui.activity.UrlSchemeMiddleActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiCourseListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAICatalogActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseFragment;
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

/**
 * The courses tab's AI page lists v3/AICourse/getCourseList's groups and courses; a bought course opens its study home.
 * The catalogue locks each topic after an unfinished one; an open topic's page shows its two lessons and the next topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CourseAIFragmentTest {
    /**
     * One server serves all three tests; a separate phone number per test gives each its own
     * account and purchases.
     */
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
    public void aiTabListsServerCoursesAndOpensBoughtOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the token synchronously, so it is stored before MainActivity2 is built
        // below.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000019")).commit();
        // Marks course 101 as bought for this account; the study home opened at the end must carry
        // that same id.
        server.setPurchased("13800000019", "course:101");
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // The casts fix the positions: main tab 2 must be a CourseFragment and its own page 2 a
        // CourseAIFragment, or a ClassCastException fails the test.
        CourseFragment courses = (CourseFragment) tabs.getPage(2);
        CourseAIFragment ai = (CourseAIFragment) courses.getPagerAdapter().getPage(2);
        RecyclerView list = ai.getView().findViewById(R.id.rcy_ai);
        // The list is filled from the server asynchronously, so the test polls until an adapter is
        // set and holds at least one row.
        ArmsTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Group headers and courses share one list of five rows; positions 0 and 3 are the two
        // group headers, with the bought course at position 1.
        assertEquals(5, list.getAdapter().getItemCount());
        // The list is not laid out on any screen here, so exact measure and layout at 1080 by 4000
        // px make it bind rows; without this, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("IELTS Speaking", ((TextView) list.getChildAt(0).findViewById(R.id.tv_section_header)).getText().toString());
        View bought = list.getChildAt(1);
        assertEquals("Speaking Part 1 Basics", ((TextView) bought.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("40%", ((TextView) bought.findViewById(R.id.tv_completion_percentage)).getText().toString());
        assertEquals("IELTS Writing", ((TextView) list.getChildAt(3).findViewById(R.id.tv_section_header)).getText().toString());

        // The click goes to the constraintLayout inside the row, the view the test expects to
        // respond to taps.
        bought.findViewById(R.id.constraintLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiStudyHomeActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing courseId fails the assertion rather than
        // passing.
        assertEquals(101, next.getIntExtra("courseId", 0));
    }

    /** A brarelio://jingxiaoai/aiStudyHome link (as handleUrlScheme hands it on) opens a bought course's study home. */
    @Test
    public void aiStudyHomeLinkOpensTheBoughtCourse() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800002119")).commit();
        server.setPurchased("13800002119", "course:101");
        UrlSchemeMiddleActivity link = Robolectric.buildActivity(UrlSchemeMiddleActivity.class, new Intent(app, UrlSchemeMiddleActivity.class)
                .putExtra("urlScheme", "brarelio://jingxiaoai/aiStudyHome?courseId=101")).setup().get();
        // The intent is read only after the middle activity finishes, so it has already handed the
        // link on.
        ArmsTestHost.waitFor(link::isFinishing);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(AiStudyHomeActivity.class.getName(), next.getComponent().getClassName());
        // Both the target screen and courseId 101 from the link's query must come through.
        assertEquals(101, next.getIntExtra("courseId", 0));
    }

    @Test
    public void catalogueOpensAnUnlockedTopic() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This account has no purchase set; only the catalogue's locking rules are under test.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800001119")).commit();
        // As the study home's catalogue entry starts it.
        CourseAICatalogActivity catalogue = Robolectric.buildActivity(CourseAICatalogActivity.class,
                new Intent(app, CourseAICatalogActivity.class).putExtra("courseId", 101).putExtra("courseType", "系统课")).setup().get();
        RecyclerView topics = catalogue.findViewById(R.id.rcy_catalog);
        // The catalogue waits for exactly three topics from the server.
        ArmsTestHost.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 3);
        // 8000 px of height lets all three topics and their nested lesson lists lay out, so rows
        // inside each can be found.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 8000);
        assertEquals("Work and study", ((TextView) topics.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The third topic follows an unfinished one, so its precondition note shows.
        assertEquals(View.VISIBLE, topics.getChildAt(2).findViewById(R.id.tv_preconditions).getVisibility()); // after an unfinished topic

        RecyclerView lessons = topics.getChildAt(2).findViewById(R.id.rcy_catalog_item);
        // If this locked tap started anything, getNextStartedActivity below would return that
        // intent first and the AiCourseListActivity check would fail.
        lessons.getChildAt(0).performClick(); // locked: nothing opens
        RecyclerView open = topics.getChildAt(1).findViewById(R.id.rcy_catalog_item);
        open.getChildAt(0).performClick();
        Intent next = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(AiCourseListActivity.class.getName(), next.getComponent().getClassName());
        // Topic 12 is the open second row, "Work and study".
        assertEquals(12, next.getIntExtra("topicId", 0));

        AiCourseListActivity topic = Robolectric.buildActivity(AiCourseListActivity.class, next).setup().get();
        TextView title = topic.findViewById(R.id.text_ailive_list_title);
        // The topic page fills its title after a server reply, so the test polls until text
        // appears.
        ArmsTestHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("Work and study", title.getText().toString());
        assertEquals("Work and study 1", ((TextView) topic.findViewById(R.id.text_ailive_list_part1_name)).getText().toString());
        // The topic page names both of its lessons, numbered 1 and 2 after the topic's title.
        assertEquals("Work and study 2", ((TextView) topic.findViewById(R.id.text_ailive_list_part2_name)).getText().toString());
    }
}
