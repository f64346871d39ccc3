/*
 * Checks the long-sentence flow from home screen to result screen against a stub server shared by
 * the class. The test signs in, stores the token in shared prefs, and opens the home with the
 * extras the plan's process screen sends. It waits for the subtitle to load, clicks start, and
 * builds the practice from the intent that click started. The practice's report callback is then
 * invoked directly with a JSON report. The screen that callback starts must show the report's
 * counts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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

/**
 * Long sentences: the home opens the splitting practice, whose H5 page (not run by Robolectric's WebView) calls
 * back longDifficultSentenceDone with its report; the result screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanLongSentenceHomeActivityTest {
    /**
     * One stub server serves every test in the class; it starts before the first test and shuts
     * down after the last.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Fails with a ClassCastException if the view is not a TextView, or a NullPointerException if
     * the id is not in the current layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceReportShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000163");
        // commitPrefs takes a Kotlin function returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the reading plan's process screen opens training type 4.
        Intent intent = new Intent(app, ReadingPlanLongSentenceHomeActivity.class).putExtra("type", 0).putExtra("textId", "301")
                .putExtra("quesSetType", 6).putExtra("isStart", 1).putExtra("longSentenceType", 0).putExtra("trainingType", "4");
        ReadingPlanLongSentenceHomeActivity home = Robolectric.buildActivity(ReadingPlanLongSentenceHomeActivity.class, intent).setup().get();
        // The subtitle starts empty and fills only when the load finishes, so asserting on it
        // before this wait would race the load.
        ArmsTestHost.waitFor(() -> text(home, R.id.subtitle_tv).length() > 0);
        assertEquals("Cambridge 15 Test 1 Passage 1", text(home, R.id.subtitle_tv));
        home.findViewById(R.id.start_study_layout).performClick();

        // getNextStartedActivity hands over and removes the intent the click started; Robolectric
        // does not launch it, so the test builds the practice screen from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadingPlanLongSentenceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("quesSetType", 0));
        ReadingPlanLongSentenceActivity practice = Robolectric.buildActivity(ReadingPlanLongSentenceActivity.class, next).setup().get();
        assertEquals("长难句拆分", text(practice, R.id.title_tv));
        // The expected result values follow this report: quesItemCount 3 gives "3组长难句"; the type 0
        // entry's right 2 and error 1 match the right and wrong counts; the type 1 entry's error 0
        // matches the second wrong count. The second argument is an empty JSON object.
        practice.longDifficultSentenceDone("{\"textId\":\"301\",\"quesSetType\":\"6\",\"reportInfo\":{\"source\":\"Cambridge 15 Test 1 Passage 1\","
                + "\"quesItemCount\":3,\"longDiffDetail\":[{\"type\":0,\"total\":3,\"right\":2,\"error\":1},{\"type\":1,\"total\":3,\"right\":3,\"error\":0}]}}", "{}");

        Intent result = shadowOf(practice).getNextStartedActivity();
        assertEquals(ReadingPlanLongSentenceResultActivity.class.getName(), result.getComponent().getClassName());
        ReadingPlanLongSentenceResultActivity shown = Robolectric.buildActivity(ReadingPlanLongSentenceResultActivity.class, result).setup().get();
        assertEquals("3组长难句", text(shown, R.id.word_total_count_tv));
        assertEquals("2", text(shown, R.id.right_count_tv));
        assertEquals("1", text(shown, R.id.wrong_count_tv));
        assertEquals("0", text(shown, R.id.wrong_count_tv1));
    }
}
