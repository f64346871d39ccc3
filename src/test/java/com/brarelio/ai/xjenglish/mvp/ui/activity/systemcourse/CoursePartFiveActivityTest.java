package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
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

/** Lesson player part five (free talk): as part four hands over, the package the server names shows its question, and the spoken answer is scored over the websocket and its result page opens; handed in, the lesson's end opens the appraisal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CoursePartFiveActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void spokenAnswerIsScoredAndItsResultShown() throws Exception {
        Application app = CoursePartTwoActivityTest.signedInLearner(server);
        // As part four starts it when its expressions are done.
        Intent intent = new Intent(app, CoursePartFiveActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "5").putExtra("md5", "8c0ea007d3d16eb26fdfc1cf05caa187").putExtra("md55", "8c0ea007d3d16eb26fdfc1cf05caa187")
                .putExtra("isAiCourse", false);
        CoursePartFiveActivity activity = Robolectric.buildActivity(CoursePartFiveActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.bt_next) != null);
        activity.findViewById(R.id.bt_next).performClick(); // past the title page to the question
        assertEquals("Do you like your hometown?", ((TextView) activity.findViewById(R.id.tv_course_part_six_quest)).getText().toString());
        long connected = System.currentTimeMillis() + 1000; // the scoring socket opens with the page
        ArmsTestHost.waitFor(() -> System.currentTimeMillis() > connected);

        activity.findViewById(R.id.iv_course_part_six_mic).performClick();
        Thread.sleep(2000); // two seconds of answer
        activity.findViewById(R.id.iv_course_part_six_mic).performClick();
        ArmsTestHost.waitFor(() -> activity.getVoiceStreamResult() != null);
        assertTrue(Float.parseFloat(activity.getVoiceStreamResult().getOverall()) > 0);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.fl_course_five_viewpager)).getCurrentItem());

        ArmsTestHost.waitFor(activity::isReady); // the answer was handed in (getCoursePartCallback)
        activity.findViewById(R.id.bt_bottom).performClick(); // on to the model answer
        activity.findViewById(R.id.bt_course_part_six_over).performClick();
        Intent appraise = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseAppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        assertEquals("11", appraise.getStringExtra("courseId"));
    }
}
