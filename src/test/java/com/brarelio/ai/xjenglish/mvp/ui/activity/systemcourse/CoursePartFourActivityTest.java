/*
 * Checks that part four shows the sentence to translate from the package named by the md5 extra,
 * and that a spoken translation comes back with a score. The learner comes from
 * CoursePartTwoActivityTest.signedInLearner, which prepares the download provider, storage,
 * microphone and fed voice. The test waits one second for the scoring socket to connect. It then
 * clicks the microphone twice around a pause, and polls until sentence e1 holds a result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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

/** Lesson player part four (expressions): the package the server names shows its sentence to translate, and the spoken translation is scored over the websocket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CoursePartFourActivityTest {
    /**
     * One server for the class, started before the test and shut down after it.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void spokenTranslationIsScored() throws Exception {
        Application app = CoursePartTwoActivityTest.signedInLearner(server);
        // As the part selection starts it.
        Intent intent = new Intent(app, CoursePartFourActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "4").putExtra("md5", "c0f0e8cb6ea83413b5c0b6c6c9d35314");
        CoursePartFourActivity activity = Robolectric.buildActivity(CoursePartFourActivity.class, intent).setup().get();
        // The view is polled because it exists only once the package has been downloaded and
        // shown.
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.iv_course_part_three_chtex) != null);
        assertEquals("那是我长大的地方。", ((TextView) activity.findViewById(R.id.iv_course_part_three_chtex)).getText().toString());
        // The wait uses wall-clock time, not a view state, because nothing on screen marks the
        // socket as open.
        long connected = System.currentTimeMillis() + 1000; // the scoring socket opens with the page
        ArmsTestHost.waitFor(() -> System.currentTimeMillis() > connected);

        activity.findViewById(R.id.iv_course_part_three_mic).performClick();
        Thread.sleep(1500); // 1.5 s of speaking
        activity.findViewById(R.id.iv_course_part_three_mic).performClick();
        // e1 is the id the package gives this sentence; it stays null until the socket's result
        // arrives.
        ArmsTestHost.waitFor(() -> activity.getSentenceBean("e1") != null);
        String overall = activity.getSentenceBean("e1").getOverall();
        assertTrue(overall, Float.parseFloat(overall) > 0);
        // After a scored answer, the next-step bar is shown.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.rl_course_part_three_next_bg).getVisibility());
    }
}
