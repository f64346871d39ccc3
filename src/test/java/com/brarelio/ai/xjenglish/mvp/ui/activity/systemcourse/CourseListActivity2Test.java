/*
 * Drives the oral course screens against the StubServer. The first test hands in part scores
 * through the app's own Retrofit CourseService before the list opens. It then checks the level
 * tabs, the star row, the covers and the progress row built from those scores. The second test
 * goes from the sales page's free lesson to the detail screen and its part rows, then gives a like
 * on the appraisal page. A new detail screen then reads the like count back. The third test opens
 * the invite sheet and checks the package of the share intent started for a result. Each test
 * signs in a different account, so scores, purchases and likes left by one test do not reach the
 * others.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.jess.arms.utils.ArmsUtils;
import kotlin.Unit;
import okhttp3.FormBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * The oral course list shows one tab per level, with that level's courses, from the server, the stars of a course
 * the user finished and, once the oral course is bought, the progress of a course of it begun. The sales page's free
 * lesson opens the course detail, whose first part row starts the lesson player; a like given on the appraisal is counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CourseListActivity2Test {
    /**
     * Started once for the class; accounts and scores a test creates stay on it until the class
     * ends.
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
    public void courseListShowsLevelsFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000000");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Hands in all five parts of course 11 with an overall of 3. The list later shows this as
        // three of five stars.
        for (int part = 1; part <= 5; part++) { // as Hometown's five lesson parts hand in, each scored 3
            // blockingFirst waits for each reply, so every score is stored before the activity is
            // built.
            ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(CourseService.class).postCourseScore(new FormBody.Builder()
                    .add("courseId", "11").add("partId", String.valueOf(part)).add("practice", "[{\"overall\":3}]").build()).blockingFirst();
        }
        // The purchase is set before course 12's score is handed in. The test later expects that
        // course's progress row to be shown.
        server.setPurchased("13800000000", "oralEnglishClass"); // and, the oral course bought, Work's part one
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(CourseService.class).postCourseScore(new FormBody.Builder()
                .add("courseId", "12").add("partId", "1").add("practice", "[{\"overall\":3}]").build()).blockingFirst();
        CourseListActivity2 activity = Robolectric.buildActivity(CourseListActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's adapter has no pages until the server's levels arrive, so the count is
        // polled before any assertion.
        ArmsTestHost.waitFor(() -> pager.getAdapter().getCount() > 0);

        // Two levels come back: Level 1 holds Hometown and Work, and Level 2 holds one course.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Level 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Level 2", pager.getAdapter().getPageTitle(1));
        assertEquals("Hometown", activity.getCourseItems().get(0).getCourses().get(0).getTopic());
        assertEquals(1, activity.getCourseItems().get(1).getCourses().size());
        assertEquals(0, pager.getCurrentItem());
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.recycler_view) != null && ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
        // The rating bar's children are its five star images, one per lesson part.
        ViewGroup stars = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.rating_bar); // Hometown's, of 5
        assertEquals(5, stars.getChildCount());
        // With a score of 3, stars at index 0 to 2 use the full image and index 3 onward the empty
        // one. The check looks at the boundary pair, children 2 and 3.
        assertEquals(R.mipmap.star_course_list_full, shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.star_course_list_empty, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        RecyclerView level1 = activity.findViewById(R.id.recycler_view);
        assertServedCover(level1.getChildAt(0));
        // Scrolling makes the RecyclerView bind position 1. Its view holder can be null until that
        // layout has run, hence the wait.
        level1.scrollToPosition(1);
        ArmsTestHost.waitFor(() -> level1.findViewHolderForAdapterPosition(1) != null);
        View work = level1.findViewHolderForAdapterPosition(1).itemView; // Work's
        assertServedCover(work);
        // One of the five parts handed in for course 12 gives the text 1/5.
        assertEquals("已学习1/5", ((TextView) work.findViewById(R.id.progress_text_view)).getText().toString());
        assertEquals(View.VISIBLE, work.findViewById(R.id.progressbar_layout).getVisibility());
        work.performClick();
        // There is no wait before reading the started activity, so the row's click must start the
        // detail screen synchronously.
        assertEquals(CourseDetailActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row's cover shows the stand-in's picture, not the placeholder it has until that loads. */
    private static void assertServedCover(View row) throws InterruptedException {
        ImageView cover = row.findViewById(R.id.cover);
        // Polls until the cover is no longer the placeholder. The assertion then repeats the check
        // so that a timeout still fails with a clear message.
        ArmsTestHost.waitFor(() -> cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.placeholder_90x120);
        assertNotEquals(R.mipmap.placeholder_90x120, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void freeLessonOpensItsFirstPartAndCountsALike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000118");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // The detail screen opened from the free lesson is built in this same test, so both
        // permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // As CourseNavigator opens the sales page for an account that has not bought the course.
        CourseLandPage land = Robolectric.buildActivity(CourseLandPage.class).setup().get();
        TextView price = land.findViewById(R.id.tv_price);
        // The price text is empty until the server's reply fills it.
        ArmsTestHost.waitFor(() -> price.getText().length() > 0);
        assertEquals("199.0", price.getText().toString());
        land.findViewById(R.id.tv_free).performClick();
        // tv_free's click starts the detail screen at once, and this intent is reused to build
        // that screen twice below.
        Intent free = shadowOf(land).getNextStartedActivity();
        assertEquals(CourseDetailActivity2.class.getName(), free.getComponent().getClassName());

        CourseDetailActivity2 detail = Robolectric.buildActivity(CourseDetailActivity2.class, free).setup().get();
        ViewGroup parts = detail.findViewById(R.id.content_layout);
        ArmsTestHost.waitFor(() -> parts.getChildCount() == 5);
        assertEquals("0 人学习过    0 人喜欢", ((TextView) detail.findViewById(R.id.statistics)).getText().toString());
        parts.getChildAt(1).performClick(); // part two is locked before part one is done
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        parts.getChildAt(0).performClick();
        // Part one's start waits on something asynchronous, so the test peeks until the intent is
        // queued.
        ArmsTestHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent part = shadowOf(detail).getNextStartedActivity();
        assertEquals(CoursePartOneActivity.class.getName(), part.getComponent().getClassName());
        assertEquals("12", part.getStringExtra("courseId"));
        assertEquals("1", part.getStringExtra("partId"));

        // As part five starts the appraisal when the lesson is done.
        CourseAppraiseActivity appraise = Robolectric.buildActivity(CourseAppraiseActivity.class, new Intent(app, CourseAppraiseActivity.class)
                .putExtra("courseId", "12").putExtra("courseName", "Work").putExtra("isAiCourse", false)).setup().get();
        appraise.findViewById(R.id.like_image_view).performClick();
        // The appraisal finishes itself after the like is handed in. Waiting on isFinishing keeps
        // the new detail screen from reading the count too early.
        ArmsTestHost.waitFor(appraise::isFinishing);
        // A freshly built detail screen, from the same free-lesson intent, fetches the statistics
        // again and so shows the new like.
        CourseDetailActivity2 again = Robolectric.buildActivity(CourseDetailActivity2.class, free).setup().get();
        TextView statistics = again.findViewById(R.id.statistics);
        ArmsTestHost.waitFor(() -> statistics.getText().length() > 0);
        // Only the like count moves from 0 to 1; the learned count stays 0.
        assertEquals("0 人学习过    1 人喜欢", statistics.getText().toString());
    }

    @Test
    public void inviteSheetSharesToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000119");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsTestHost.installQq(app);
        // As the list's invite entry opens it.
        CourseOralPullNewActivity invite = Robolectric.buildActivity(CourseOralPullNewActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> invite.findViewById(R.id.tv_next).hasOnClickListeners());
        invite.findViewById(R.id.tv_next).performClick();
        // Drops the intents tv_next has started, so the following checks see only what the share
        // button starts.
        shadowOf(invite).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq).performClick();
        // The share is started for a result, so the test reads the for-result queue, not the plain
        // started-activity queue.
        ArmsTestHost.waitFor(() -> shadowOf(invite).peekNextStartedActivityForResult() != null);
        assertEquals("com.tencent.mobileqq", shadowOf(invite).getNextStartedActivityForResult().intent.getPackage());
    }
}
