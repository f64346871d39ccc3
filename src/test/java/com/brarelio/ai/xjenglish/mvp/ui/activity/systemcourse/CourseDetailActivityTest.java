/*
 * Checks that an open course's detail screen lists its five lesson parts and that the first part
 * starts the part-one player. The test signs in through the StubServer and commits the returned
 * token to shared preferences. It grants storage and audio permissions and builds the detail
 * activity from a CourseBean passed as an extra. The part rows can be read right after setup, but
 * the first row's click listener appears only once the course's detail has come back from the
 * server, so the test waits before clicking. The started intent is recorded by the Robolectric
 * shadow rather than launched.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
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

/** A course of the home course list opens its detail, whose lesson tab lists the five parts; the first starts the lesson player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CourseDetailActivityTest {
    /**
     * One server serves the whole class; it is started before the test and shut down after it.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void lessonTabListsThePartsAndTheFirstStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000181");
        // The token is committed before the activity is built, so the detail request sent during
        // setup carries it.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        CourseBean course = new CourseBean(); // as CourseHomeRecyclerItemAdapter opens an open course
        course.setCourseId("11");
        course.setTopic("Hometown");
        course.setAllowVisited(true);
        course.setStudyProgress("0");
        // The Parcelable cast picks that putExtra overload, so the activity has to read courseBean
        // back as a Parcelable.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, new Intent(app, CourseDetailActivity.class).putExtra("courseBean", (android.os.Parcelable) course)).setup().get();
        ViewGroup parts = detail.getLessonFragment().getView().findViewById(R.id.content_layout);
        // The count is checked without waiting, so the five rows must exist as soon as setup
        // returns.
        assertEquals(5, parts.getChildCount());
        assertEquals("发音训练", ((TextView) parts.getChildAt(0).findViewById(R.id.part_subtitle)).getText().toString());
        // the layout shows 开始学习 from the start: the row is tappable once the course's detail has come
        ArmsTestHost.waitFor(() -> parts.getChildAt(0).hasOnClickListeners());
        assertEquals(View.VISIBLE, parts.getChildAt(0).findViewById(R.id.play).getVisibility());
        parts.getChildAt(0).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity on the next line still
        // returns it.
        ArmsTestHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(CoursePartOneActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
