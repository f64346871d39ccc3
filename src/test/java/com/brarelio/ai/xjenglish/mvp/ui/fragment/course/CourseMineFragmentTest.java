/*
 * Robolectric tests that drive the main activity's courses tab against a local stub server, which
 * is started once for the class and shut down after it. Each test signs in its own phone number
 * and commits the token to shared preferences before building the activity, so the activity's
 * requests carry that account. Where a test swaps a server handler, it keeps the handler that
 * handle returns and puts it back afterwards, so the class's other test sees the default answer.
 * The helpers count adapter rows, force a layout so rows exist as child views, and search a view
 * tree for visible text.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseLiveFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * Courses tab: the open classes page lists the server's first page; a free class that has ended is joined and its replay
 * plays; 我的课程 then lists it as the account's own open class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CourseMineFragmentTest {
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
     * Counts the adapter's data rather than laid-out children, so it works before any layout; it
     * gives -1 when no adapter is set yet, so a wait on "more than 0" keeps waiting instead of
     * failing on null.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Measures and lays out the list in a fixed 1080 by 4000 frame so that its rows exist as child
     * views before getChildAt reads them.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first search of the tree: a TextView whose text equals the given text decides by its
     * own isShown, which also needs every ancestor to be visible; a hidden match gives false for
     * that branch and the search goes on with its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** No course of its own and none left to recommend: 我的课程 shows its empty page. */
    @Test
    public void noCoursesShowsTheEmptyPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Committed synchronously so the token is stored before the activity's first request reads
        // it.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000122")).commit();
        // Both course lists come back empty, so the page has neither the account's courses nor
        // recommendations to show.
        StubServer.Handler all = server.handle("www.service.example", "/app/v3/MyCourse/allMyCourses",
                ex -> ex.ok(new JsonParser().parse("{\"courses\":{\"myCourses\":[],\"recommendCourses\":[]},"
                        + "\"h5Url\":\"https://www.service.example/h5/aiCourse.html\",\"selfWebviewUrl\":\"https://www.service.example/h5/liveDetail.html\","
                        + "\"shareUrl\":\"https://www.service.example/h5/liveShare.html\"}")));
        try {
            MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
            // Page 2 of the main pager is the courses tab, and page 0 of that tab's own pager is
            // 我的课程.
            CourseFragment courses = (CourseFragment) ((FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getPage(2);
            CourseMineFragment mine = (CourseMineFragment) courses.getPagerAdapter().getPage(0);
            ArmsTestHost.waitFor(() -> shows(mine.getView(), "暂无课程"));
            assertTrue(shows(mine.getView(), "暂无课程"));
        } finally {
            // Restoring in finally keeps the default course answer for the other test even when an
            // assertion above fails.
            server.handle("www.service.example", "/app/v3/MyCourse/allMyCourses", all);
        }
    }

    @Test
    public void joinedReplayIsListedAsTheAccountsOwn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000121")).commit();
        // The open classes list fails first, so its page shows the load-failure view; the default
        // handler is kept in list for the retry.
        StubServer.Handler list = server.handle("www.service.example", "/app/v3/liveCourse/getCoursesList", ex -> ex.error(500, "500", "down"));
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 activity = controller.get();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        CourseFragment courses = (CourseFragment) tabs.getPage(2);
        CourseMineFragment mine = (CourseMineFragment) courses.getPagerAdapter().getPage(0);
        RecyclerView own = mine.getView().findViewById(R.id.rcy_course);
        RecyclerView recommended = mine.getView().findViewById(R.id.rcy_recommend);
        // The wait is on the recommended list because the account's own list is expected to stay
        // empty, and a wait on it could not tell loaded from not yet loaded.
        ArmsTestHost.waitFor(() -> rows(recommended) > 0);
        assertEquals(0, rows(own)); // nothing bought or joined yet
        assertEquals(3, rows(recommended)); // the AI courses, none bought

        CourseLiveFragment live = (CourseLiveFragment) courses.getPagerAdapter().getPage(1);
        RecyclerView open = live.getView().findViewById(R.id.rcy_course);
        ArmsTestHost.waitFor(() -> live.getView().findViewById(R.id.rl_data_load_fail) != null); // the list failed once
        // The default handler goes back before the retry tap, so the retry gets the real list; the
        // tap goes to the failure view's parent.
        server.handle("www.service.example", "/app/v3/liveCourse/getCoursesList", list);
        ((View) live.getView().findViewById(R.id.rl_data_load_fail).getParent()).performClick(); // 点击重试
        ArmsTestHost.waitFor(() -> rows(open) > 0);
        assertEquals(3, rows(open)); // the open classes, not the boutique one
        // Rows must be laid out before getChildAt(0) can return the first class's view.
        layOut(open);
        assertEquals("Part 2: describing a place", ((TextView) open.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        open.getChildAt(0).findViewById(R.id.text_living).performClick(); // ended and free: joined, then its replay
        // peekNextStartedActivity only looks, so the wait does not consume the intent that
        // getNextStartedActivity then takes.
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperPlayerActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("https://files.example/live/301.mp4", replay.getStringExtra("videoUrl"));

        controller.pause().resume(); // back from the player: 我的课程 reloads
        // Two rows: the section header row for open classes and the joined class's row beneath it,
        // as the next two asserts read.
        ArmsTestHost.waitFor(() -> rows(own) == 2);
        layOut(own);
        assertEquals("公开课", ((TextView) own.getChildAt(0).findViewById(R.id.tv_section_header)).getText().toString());
        assertEquals("Part 2: describing a place", ((TextView) own.getChildAt(1).findViewById(R.id.tv_course_name)).getText().toString());
    }
}
