/*
 * Signs in on the shared StubServer, opens CourseExplainActivity for camp class 3, and follows its
 * test button into SpeakingTrainingChoiceTestActivity, built from the intent that button started.
 * The choice activity pages through two words. Each answer advances the progress text and the
 * pager, and the last one starts SpeakingTrainingRepeatTestActivity. That start carries a map from
 * word id to the chosen position as a 1-based string, along with the camp class id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseExplainActivity;
import java.util.HashMap;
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

/** The camp class's explanation starts its test from the server; the choice test pages through its words, counts answers and hands them (1-based) to the repeat test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpeakingTrainingChoiceTestActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Started once before any test, because the explanation activity loads its theme and its
        // test from this server.
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void answeringEveryWordStartsTheRepeatTest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is committed before any activity is built, so the activities' requests run as
        // the signed-in account.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000022")); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camp class's explanation, as the study home opens it; its test button loads the class's test.
        CourseExplainActivity explain = Robolectric.buildActivity(CourseExplainActivity.class,
                new Intent(app, CourseExplainActivity.class).putExtra(CourseExplainActivity.Companion.getCampClassIdKey(), 3)).setup().get();
        TextView theme = explain.findViewById(R.id.tv_theme);
        // tv_theme is filled only after the server's reply, so non-empty text marks the loaded
        // state.
        ArmsTestHost.waitFor(() -> theme.length() > 0);
        assertEquals("Hobbies", theme.getText().toString());
        explain.findViewById(R.id.btn_explain).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(explain).peekNextStartedActivity() != null);
        // This exact intent is used to build the choice activity, so the test runs on the extras
        // the explanation really passes.
        Intent intent = shadowOf(explain).getNextStartedActivity();
        assertEquals(SpeakingTrainingChoiceTestActivity.class.getName(), intent.getComponent().getClassName());
        SpeakingTrainingChoiceTestActivity activity = Robolectric.buildActivity(SpeakingTrainingChoiceTestActivity.class, intent).setup().get();
        // Idling the main looper lets the pager lay out its pages before their children are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = activity.findViewById(R.id.progress_tv);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("已完成 0/2", progress.getText().toString());

        // Pager child 0 is the first word's page; the test expects three choice views on it.
        ViewGroup page0 = pager.getChildAt(0).findViewById(R.id.choices_layout);
        assertEquals(3, page0.getChildCount());
        // Child index 2 is the third choice. It is expected to be stored as "3" under word id 11.
        page0.getChildAt(2).performClick();
        assertEquals("已完成 1/2", progress.getText().toString());
        // Answering moves the pager on to the second word's page.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup page1 = pager.getChildAt(1).findViewById(R.id.choices_layout);
        // Child index 1 becomes "2" under word id 12. Since this is the last word, the click
        // should start the repeat test.
        page1.getChildAt(1).performClick();

        Intent repeat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakingTrainingRepeatTestActivity.class.getName(), repeat.getComponent().getClassName());
        // The extra comes back as a Serializable, so it is cast to a wildcard HashMap. get(11)
        // autoboxes to an Integer, which matches keys that are Integer word ids.
        HashMap<?, ?> answers = (HashMap<?, ?>) repeat.getSerializableExtra("choiceTestAnswerMap");
        assertEquals("3", answers.get(11));
        assertEquals("2", answers.get(12));
        // The -1 default means a missing campClassId would fail this check instead of passing
        // quietly.
        assertEquals(3, repeat.getIntExtra("campClassId", -1));
    }
}
