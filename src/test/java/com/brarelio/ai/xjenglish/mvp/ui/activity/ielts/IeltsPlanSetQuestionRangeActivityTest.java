/*
 * Runs the question-range screen under Robolectric against a stub server: the first build waits
 * for the season's counts, changes the part and the daily count, and commits. Committing finishes
 * the screen and starts the daily plan. A second screen is then built from the same intent, and
 * because it shows the saved count and part, the choice must have come back from the server and
 * not from the first instance.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/** Question range: the season's counts load, the chosen range is saved on the server and shown when reopened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanSetQuestionRangeActivityTest {
    /**
     * One stub server for the class, started before the test and shut down after it.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void chosenRangeIsSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000092");
        // The Kotlin helper takes a function returning Unit, so the lambda has to return
        // Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the target score screen starts it.
        Intent intent = new Intent(app, IeltsPlanSetQuestionRangeActivity.class).putExtra("fromPlanDaily", false);
        IeltsPlanSetQuestionRangeActivity first = Robolectric.buildActivity(IeltsPlanSetQuestionRangeActivity.class, intent).setup().get();
        TextView end = first.findViewById(R.id.seekbar_end_tv);
        // The end label stays empty until the season's counts load, so it serves as the load
        // signal.
        ArmsTestHost.waitFor(() -> end.getText().length() > 0);
        assertEquals("50", end.getText().toString()); // all parts, new questions: 40 + 20 + 30, capped at 50
        assertEquals("20题", ((TextView) first.findViewById(R.id.question_count_tv)).getText().toString()); // no setting yet: 20
        ((RadioGroup) first.findViewById(R.id.question_part_rg)).check(R.id.plan9_part_2); // parts 2 and 3: 50
        ((SeekBar) first.findViewById(R.id.seek_bar)).setProgress(9); // 10 a day
        // At 50 questions and 10 a day, the shown range of 4 to 6 days brackets 50 / 10 = 5.
        assertEquals("4~6天练完本季题", ((TextView) first.findViewById(R.id.question_time_range_tv)).getText().toString());
        // With fromPlanDaily false, committing finishes the screen and starts the daily plan,
        // which the next two lines wait for and check.
        first.findViewById(R.id.commit).performClick();
        ArmsTestHost.waitFor(first::isFinishing);
        assertEquals(IeltsPlanDailyActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The same intent builds a new instance, so the values it shows must come from the server.
        ActivityController<IeltsPlanSetQuestionRangeActivity> again = Robolectric.buildActivity(IeltsPlanSetQuestionRangeActivity.class, intent).setup();
        TextView count = again.get().findViewById(R.id.question_count_tv);
        // contentEquals compares the label's CharSequence by its characters, whatever span type
        // the TextView holds.
        ArmsTestHost.waitFor(() -> "10题".contentEquals(count.getText()));
        assertEquals(R.id.plan9_part_2, ((RadioGroup) again.get().findViewById(R.id.question_part_rg)).getCheckedRadioButtonId());
    }
}
