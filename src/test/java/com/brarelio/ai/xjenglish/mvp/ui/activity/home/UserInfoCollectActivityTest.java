/*
 * Walks the built-in questionnaire of the user-info form by clicking option views in its bottom
 * option row and checks what the next question puts on screen. A stub server runs for the whole
 * class. Before each click the test waits for the row to hold the option it needs, because the
 * options appear only after the previous answer. The first path, the first option twice, ends on a
 * question that has a date picker and a single confirm button. The second path, choices 0, 1, 1,
 * 0, ends on the education wheel's confirm button.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker.DatePicker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The questionnaire opened without a question list asks its built-in questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class UserInfoCollectActivityTest {
    /**
     * Shared by both tests; started once before them and shut down once after them.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void registeredForTheNextExamAsksItsDate() throws Exception {
        UserInfoCollectActivity form = Robolectric.buildActivity(UserInfoCollectActivity.class).setup().get();
        ViewGroup options = form.findViewById(R.id.bottom_layout1);
        // Two passes of the same click. The wait comes first because ViewGroup.getChildAt returns
        // null on an empty row, and performClick would then throw.
        for (int i = 0; i < 2; i++) {
            ArmsTestHost.waitFor(() -> options.getChildCount() > 0, 100);
            options.getChildAt(0).performClick();   // 是 (sat the exam), 是 (registered for the next one)
        }
        ArmsTestHost.waitFor(() -> options.getChildCount() > 0, 100);
        // Exactly one child means the answer options have been replaced by the lone confirm
        // button.
        assertEquals(1, options.getChildCount());
        assertEquals("确认", ((TextView) options.getChildAt(0)).getText().toString());
        // The date picker is looked up as the first child of the other bottom container, not of
        // the option row.
        assertTrue(((ViewGroup) form.findViewById(R.id.bottom_layout0)).getChildAt(0) instanceof DatePicker);
    }

    /** The education wheel (type 300) after the job question (type 0) shows its confirm button. */
    @Test
    public void educationQuestionAfterAChoiceShowsItsOptions() throws Exception {
        UserInfoCollectActivity form = Robolectric.buildActivity(UserInfoCollectActivity.class).setup().get();
        ViewGroup options = form.findViewById(R.id.bottom_layout1);
        for (int choice : new int[] {0, 1, 1, 0}) {   // 是, 否 (not registered), 否 (no target), 学生
            // Waiting for more than choice children makes sure the index exists: choice 1 needs
            // two options before the second one is clicked.
            ArmsTestHost.waitFor(() -> options.getChildCount() > choice, 100);
            options.getChildAt(choice).performClick();
        }
        ArmsTestHost.waitFor(() -> options.getChildCount() > 0, 100);
        assertEquals("确认", ((TextView) options.getChildAt(0)).getText().toString());
        // Zero tolerance, so the row must be fully opaque, not at any partial alpha.
        assertEquals(1.0f, options.getAlpha(), 0f);
    }
}
