/*
 * Drives the study home screen against a stub server started once for the class. A signed-in
 * account opens curriculum 12, and the test checks the camp's title, term, progress and answer
 * chips. It then follows the study button into the course explanation screen and its
 * reference-answer dialog, and ends with the share dialog's tv_QQ entry. Each step works on the
 * activity or dialog the step before produced, so the order of the clicks matters.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import org.robolectric.shadows.ShadowDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The speaking camp's study home (curriculumMainInfo): the camp the order list names, with the account's progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class StudyHomeActivityTest {
    /**
     * Shared by the class's test. It is started before the test runs and shut down after it, in
     * the class-level hooks below.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void campHomeShowsTheOrderedCamp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is committed to shared preferences before the activity is built, so it is
        // already stored when setup() runs the activity's lifecycle.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000221")); return Unit.INSTANCE; });
        // As the order list opens a bought camp (buyState 0).
        StudyHomeActivity home = Robolectric.buildActivity(StudyHomeActivity.class,
                new Intent(app, StudyHomeActivity.class).putExtra(StudyHomeActivity.StudyHomeExtras.getCurriculumIdKey(), 12)).setup().get();
        TextView title = home.findViewById(R.id.tv_course_jingxiaoai);
        // The title is filled in only after the server answers, so the assertions below run after
        // waitFor sees it non-empty rather than straight after setup().
        ArmsTestHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("口语训练营", title.getText().toString());
        assertEquals("第 3 期", ((TextView) home.findViewById(R.id.tv_course_ai)).getText().toString());
        assertEquals("0%", ((TextView) home.findViewById(R.id.tv_progress)).getText().toString()); // no camp test handed in yet
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.flex_answer)).getChildCount());

        home.findViewById(R.id.btn_study).performClick(); // the class to learn is one the server answers
        // The intent the study button started is taken from the home's shadow and replayed to
        // build the next screen, so the explanation screen gets exactly the extras the button put
        // in.
        CourseExplainActivity explain = Robolectric.buildActivity(CourseExplainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView theme = explain.findViewById(R.id.tv_theme);
        ArmsTestHost.waitFor(() -> theme.length() > 0);
        assertEquals("Hobbies", theme.getText().toString());
        explain.findViewById(R.id.tv_video).performClick(); // 参考答案
        // getLatestDialog returns the most recently shown dialog, which here is the one the
        // tv_video click opened.
        assertEquals("I like reading books, because they take me to other worlds.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The share target is installed before the share button is pressed, so it is present when
        // the share dialog is built and used.
        ArmsTestHost.installQq(app);
        home.findViewById(R.id.img_study_share).performClick();
        // Clears what was started so far, so the check below sees only what the tv_QQ click
        // starts.
        shadowOf(home).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_QQ).performClick();
        // The share starts its activity for result, which may come later than the click, so the
        // test waits for the peek before taking it with getNextStartedActivityForResult.
        ArmsTestHost.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals("com.tencent.mobileqq", shadowOf(home).getNextStartedActivityForResult().intent.getPackage());
    }
}
