/*
 * Checks that the Oral Crusher entrance for lecture 1, unit 1 starts the practice for a result and
 * closes once that result comes back. The test clicks start and takes the intent the entrance
 * started. It builds the practice from that intent so its extras carry over. It then checks the
 * first question as loaded from the stub server: progress 1 of 2, its prompt, two options, two
 * tags and 0% before any answer. Returning RESULT_OK to the entrance must make it finish.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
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

/** Oral Crusher: the entrance (as a unit's crusher row starts it) opens the practice, which loads the unit's questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralCrusherEntranceActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void entranceOpensPracticeWithFirstQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000101");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        Intent intent = new Intent(app, IeltsPlanOralCrusherEntranceActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        IeltsPlanOralCrusherEntranceActivity entrance = Robolectric.buildActivity(IeltsPlanOralCrusherEntranceActivity.class, intent).setup().get();
        // The start button launches the practice for a result, so the intent is read from the
        // for-result record.
        entrance.findViewById(R.id.start_button).performClick();
        Intent practice = shadowOf(entrance).getNextStartedActivityForResult().intent;
        // The entrance must start the practice class itself, not another screen.
        assertEquals(IeltsPlanOralCrusherActivity.class.getName(), practice.getComponent().getClassName());

        IeltsPlanOralCrusherActivity activity = Robolectric.buildActivity(IeltsPlanOralCrusherActivity.class, practice).setup().get();
        ViewGroup options = activity.findViewById(R.id.options_layout);
        // Options appear only after the unit's questions load from the server.
        ArmsTestHost.waitFor(() -> options.getChildCount() > 0);
        // The progress text shows question 1 of the unit's 2.
        assertEquals("1/2 选出正确的表达", ((TextView) activity.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals("我住在市中心。", ((TextView) activity.findViewById(R.id.text_word)).getText().toString());
        assertEquals(2, options.getChildCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tags_layout)).getChildCount());
        assertEquals("正确率 0%", ((TextView) activity.findViewById(R.id.correct_percent_tv)).getText().toString());
        // Delivering RESULT_OK for the practice intent stands in for the practice closing; the
        // entrance must react by finishing.
        shadowOf(entrance).receiveResult(practice, Activity.RESULT_OK, null); // the practice finished: the entrance closes too
        assertTrue(entrance.isFinishing());
    }
}
