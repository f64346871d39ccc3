/*
 * Runs the Oral Crusher practice for lecture 1, unit 1 of a signed-in account and checks how picks
 * are judged and how progress is kept on the stub server. open signs a phone number in, stores its
 * token, builds the practice and waits for the option views. The tests then tap options by index
 * and read the shown texts. Each test signs in its own number so that server-side progress from
 * one test does not reach another. The second test opens the same number twice to see that
 * progress resume.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/** Oral Crusher practice, choice question: the answer goes up when the right option is found, and the server judges the first pick; reopened, it goes on after the last answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralCrusherActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static IeltsPlanOralCrusherActivity open(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token goes into prefs before the activity is built; commitPrefs takes a Kotlin
        // lambda, hence Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn(phone)); return Unit.INSTANCE; });
        Intent intent = new Intent(app, IeltsPlanOralCrusherActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        IeltsPlanOralCrusherActivity activity = Robolectric.buildActivity(IeltsPlanOralCrusherActivity.class, intent).setup().get();
        // Options are added once the questions arrive from the server, so a non-empty
        // options_layout means the first question is shown.
        ArmsTestHost.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.options_layout)).getChildCount() > 0);
        return activity;
    }

    private static String text(IeltsPlanOralCrusherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPickIsTheAnswer() throws Exception {
        IeltsPlanOralCrusherActivity activity = open("13800000102");
        ViewGroup options = activity.findViewById(R.id.options_layout);
        View next = activity.findViewById(R.id.next_layout);
        options.getChildAt(0).performClick(); // "I am live in the city centre.", wrong: nothing goes up yet
        // A wrong pick leaves the next button hidden, so the user can still pick again.
        assertEquals(View.GONE, next.getVisibility());
        options.getChildAt(1).performClick(); // the right one, after a wrong pick: it goes up as the wrong pick
        ArmsTestHost.waitFor(() -> next.getVisibility() == View.VISIBLE);
        // The first pick was wrong, so the question counts as not right: 0 right over the unit's 2
        // questions shows 0%.
        assertEquals("正确率 0%", text(activity, R.id.correct_percent_tv));
        next.performClick();
        assertEquals("我最喜欢的季节是秋天。", text(activity, R.id.text_word));
        // Question two is the unit's last, so the next button's text reads 完成 there.
        assertEquals("完成", text(activity, R.id.next_tv));
    }

    @Test
    public void reopenedPracticeGoesOnAfterTheLastAnswer() throws Exception {
        IeltsPlanOralCrusherActivity first = open("13800000104");
        ((ViewGroup) first.findViewById(R.id.options_layout)).getChildAt(1).performClick(); // right
        // Waiting for the next button means the right pick has been judged and recorded before a
        // second activity opens.
        ArmsTestHost.waitFor(() -> first.findViewById(R.id.next_layout).getVisibility() == View.VISIBLE);
        IeltsPlanOralCrusherActivity again = open("13800000104");
        // A new activity for the same account resumes on question 2 of 2. One right answer over
        // the two questions shows 50%.
        assertEquals("2/2 选出正确的表达并读出", text(again, R.id.progress_tv));
        assertEquals("正确率 50%", text(again, R.id.correct_percent_tv));
    }
}
