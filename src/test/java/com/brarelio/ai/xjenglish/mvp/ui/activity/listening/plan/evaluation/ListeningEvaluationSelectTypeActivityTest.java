/*
 * Robolectric tests of the level-test type choice and the self-test flow, sharing one StubServer
 * for the class. In the first two tests, before any sign-in, continuing the unfinished real test
 * leads to the prep screen with last committed text 205. The first test goes on into that prep
 * screen with storage permission, the download provider's context and faked free space, then
 * checks the questions screen's extras. openSelfTest walks the select, score and date screens to
 * the self-test. Other tests use it to check that an answer moves the test on, that reopening
 * resumes at the next question, the leave dialog's button size, and answering after the dialog is
 * closed with back.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseSelfActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;

/** The level test type choice loads the server's test state; an unfinished real test asks to continue it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningEvaluationSelectTypeActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void unfinishedRealTestContinuesFromTheLastText() throws Exception {
        ListeningEvaluationSelectTypeActivity activity = Robolectric.buildActivity(ListeningEvaluationSelectTypeActivity.class).setup().get();
        // The content layout becomes visible only once the test state has loaded, so the start
        // buttons are not clicked earlier.
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.type1_start_tv).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否继续未完成的测试 ？", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // bottom_right_tv is the dialog's continue choice; it hands over to the prep screen.
        dialog.findViewById(R.id.bottom_right_tv).performClick();
        Intent prev = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningEvaluationPrevActivity.class.getName(), prev.getComponent().getClassName());
        assertEquals("205", prev.getStringExtra("inTestLastCommitTextId"));
        // The default is -1, so reading 0 proves isStart was sent explicitly.
        assertEquals(0, prev.getIntExtra("isStart", -1));
        // After handing over, the choice screen finishes itself.
        assertTrue(activity.isFinishing());

        // The test screen opens a new level test on the server, downloads its section's audio and hands over to the questions.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as the manifest's provider gives the downloader its context
        // The three 1000s are block count, free blocks and available blocks for external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // Robolectric reports 0 free bytes
        // Sign-in happens after the prev intent is captured, so the prep screen's server requests
        // carry this token.
        String token = server.signIn("13800000141");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ListeningEvaluationPrevActivity test = Robolectric.buildActivity(ListeningEvaluationPrevActivity.class, prev).setup().get();
        // The evaluation data holds the server's testId, which the questions intent is checked
        // against at 559.
        ArmsTestHost.waitFor(() -> test.getEvaluationData() != null);
        test.findViewById(R.id.start_evaluation_tv).performClick();
        // The questions screen is started only after the audio download step, so it is polled with
        // peek rather than taken at once.
        ArmsTestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent questions = shadowOf(test).getNextStartedActivity();
        assertEquals(ListeningPlanEvaluationActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(test.getEvaluationData().getTestId().intValue(), questions.getIntExtra("testId", 0));
        assertEquals(101, questions.getIntExtra("textId", 0));
    }

    @Test
    public void selfTestTakesTheLastScoreAndDateThenOffersTheUnfinishedRealTest() throws Exception {
        ListeningEvaluationSelectTypeActivity activity = Robolectric.buildActivity(ListeningEvaluationSelectTypeActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.type0_start_tv).performClick();
        ListeningEvaluationSelfCollectInfoScoreActivity score = Robolectric.buildActivity(ListeningEvaluationSelfCollectInfoScoreActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView scores = score.findViewById(R.id.score_recycler_view);
        scores.getChildAt(3).performClick(); // 5.0
        score.findViewById(R.id.next_tv).performClick();
        Intent next = shadowOf(score).getNextStartedActivity();
        // The chosen score travels to the date screen as the string "5.0", not as a number.
        assertEquals("5.0", next.getStringExtra("score"));
        ListeningEvaluationSelfCollectInfoDateActivity date = Robolectric.buildActivity(ListeningEvaluationSelfCollectInfoDateActivity.class, next).setup().get();
        date.findViewById(R.id.goto_test_tv).performClick(); // 立即测试, with the real test unfinished
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // goon_tv is this dialog's continue button; it leads to the same prep screen and last text
        // 205 as the choice screen's dialog.
        dialog.findViewById(R.id.goon_tv).performClick();
        Intent prev = shadowOf(date).getNextStartedActivity();
        assertEquals(ListeningEvaluationPrevActivity.class.getName(), prev.getComponent().getClassName());
        assertEquals("205", prev.getStringExtra("inTestLastCommitTextId"));
    }

    @Test
    public void selfTestKeepsTheAnswerAndContinuesAtTheNextQuestion() throws Exception {
        String token = server.signIn("13800000142");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // With false, openSelfTest presses no dialog button, so it starts the self-test directly.
        ListeningPlanExerciseSelfActivity selfTest = openSelfTest(false);
        ((ViewGroup) selfTest.findViewById(R.id.selection_layout)).getChildAt(1).performClick(); // the first question's second option
        ArmsTestHost.waitFor(() -> selfTest.getCurrentIndex() == 1, 100); // the answer taken, the next question

        // With true, the continue button of the select screen's dialog is pressed, so that dialog
        // must appear now that an answer has been saved.
        ListeningPlanExerciseSelfActivity resumed = openSelfTest(true); // 自测模式 again: 继续测试
        TextView stem = resumed.getCurrentFragment().getView().findViewById(R.id.text_sentence);
        // The stem is the second question's, so the resumed test starts after the answered one,
        // not at the start.
        assertEquals("Which number do you hear: fifteen?", stem.getText().toString());
    }

    /** Back on the self-test asks to leave; 保存并退出 and 继续测试 each show their words a finger high. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void leavingTheSelfTestAsksWithFingerHighButtons() throws Exception {
        String token = server.signIn("13800000143");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ListeningPlanExerciseSelfActivity selfTest = openSelfTest(false);
        selfTest.onBackPressed();
        // Idling the main looper lets the leave dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        // density converts pixels to dp; for example, at density 2.0 the 48 dp limit below is 96
        // px.
        float dp = selfTest.getResources().getDisplayMetrics().density;
        String[] words = {"保存并退出", "继续测试"};
        int[] ids = {R.id.negative_tv, R.id.positive_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView button = leave.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            // getGlobalVisibleRect returns false when the button is entirely off screen or
            // clipped, so this proves each label is actually shown.
            assertTrue(words[i] + " shown", button.getGlobalVisibleRect(new Rect()));
            assertTrue(words[i] + " " + button.getHeight() / dp + "dp high", button.getHeight() >= 48 * dp);
        }
        leave.findViewById(R.id.positive_tv).performClick(); // 继续测试
        // 继续测试 closes the dialog and the self-test stays open.
        assertFalse(leave.isShowing());
    }

    /** The leave dialog closed with back instead of 继续测试: the question still takes its answer. */
    @Test
    public void selfTestAnswersAfterTheLeaveDialogIsClosedWithBack() throws Exception {
        String token = server.signIn("13800000144");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ListeningPlanExerciseSelfActivity selfTest = openSelfTest(false);
        selfTest.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own back closes it without pressing either button.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) selfTest.findViewById(R.id.selection_layout)).getChildAt(1).performClick();
        ArmsTestHost.waitFor(() -> selfTest.getCurrentIndex() == 1, 100);
        assertEquals(1, selfTest.getCurrentIndex());
    }

    /** The select screen's 自测模式 (继续测试 when asked), a score, the date screen's 下一步: the self-test as it opens. */
    private static ListeningPlanExerciseSelfActivity openSelfTest(boolean continueTest) throws Exception {
        ListeningEvaluationSelectTypeActivity activity = Robolectric.buildActivity(ListeningEvaluationSelectTypeActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.type0_start_tv).performClick();
        // The continue choice is made on the select screen's dialog, before the score screen is
        // built from the next started intent.
        if (continueTest) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
        ListeningEvaluationSelfCollectInfoScoreActivity score = Robolectric.buildActivity(ListeningEvaluationSelfCollectInfoScoreActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((RecyclerView) score.findViewById(R.id.score_recycler_view)).getChildAt(3).performClick();
        score.findViewById(R.id.next_tv).performClick();
        ListeningEvaluationSelfCollectInfoDateActivity date = Robolectric.buildActivity(ListeningEvaluationSelfCollectInfoDateActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        // This uses the date screen's next_tv (下一步), not goto_test_tv, so the flow goes to the
        // self-test rather than to the real-test dialog.
        date.findViewById(R.id.next_tv).performClick();
        // The self-test's start intent comes asynchronously, so it is polled with peek before
        // being taken.
        ArmsTestHost.waitFor(() -> shadowOf(date).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ListeningPlanExerciseSelfActivity.class, shadowOf(date).getNextStartedActivity()).setup().get();
    }
}
