package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity;
import java.util.Locale;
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

/** After the mock exam the wait screen counts down and polls until the exam has ended, then opens its report, made from the answers sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ExamReportWaitActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void waitsForTheReportThenOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000061");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the exam screen sent it: an answer to parts 1 and 2 of exam 5001; the exam has not ended yet.
        ArmsTestHost.answerExam("5001", "Part1", "Part2");

        Intent intent = new Intent(app, ExamReportWaitActivity.class).putExtra("examId", "5001");
        ExamReportWaitActivity activity = Robolectric.buildActivity(ExamReportWaitActivity.class, intent).setup().get();
        TextView countdown = activity.findViewById(R.id.tv_countdown_times);
        ArmsTestHost.waitFor(() -> countdown.getText().length() > 0);
        assertTrue(countdown.getText().toString().startsWith("04:"));
        for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); } // the first status answers "waiting"
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The exam screen ends the exam; a later poll finds the report ready.
        ArmsTestHost.endExam(token, "5001");
        for (int i = 0; i < 3 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5001", report.getStringExtra("reportId"));
        double score = report.getDoubleExtra("userScore", 0);
        assertTrue("scored from the answer", score > 0);
        assertTrue(activity.isFinishing());

        // The report shows the exam's score, and its review the question answered.
        IeltsReportActivity shown = Robolectric.buildActivity(IeltsReportActivity.class, report).setup().get();
        TextView total = shown.findViewById(R.id.tv_score);
        RecyclerView part1 = shown.findViewById(R.id.rv_part_one_rv);
        ArmsTestHost.waitFor(() -> total.getText().length() > 0 && part1.getAdapter() != null);
        assertEquals(String.format(Locale.US, "%.1f", score), total.getText().toString());
        assertEquals(1, part1.getAdapter().getItemCount());
        assertEquals("1s", ((TextView) shown.findViewById(R.id.tv_part_two_answer_time)).getText().toString());
        RecyclerView pron = shown.findViewById(R.id.rv_card_pronounciation_rv); // the report's mispronounced word
        ArmsTestHost.waitFor(() -> pron.getChildCount() > 0);
        assertEquals("hometown", ((TextView) pron.getChildAt(0).findViewById(R.id.tv_pron_words)).getText().toString());
    }

    /** Once a mock exam is scored, the plan's scores are that exam's and its 查看报告 shows (it stayed hidden: only the mini test counted). */
    @Test
    public void planShowsTheReportLinkAfterAMockExam() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000053");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsTestHost.answerExam("5301", "Part1");
        ArmsTestHost.endExam(token, "5301");
        ArmsTestHost.postPlan(token, "setIeltsTarget", "currentScore", "5.5", "targetScore", "7.0", "duration", "60"); // as the flag screen sets it
        SelfStudyPlanActivity plan = Robolectric.buildActivity(SelfStudyPlanActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> !plan.getDateInfos().isEmpty());
        TextView report = plan.findViewById(R.id.tv_exam_analyse);
        assertEquals(View.VISIBLE, report.getVisibility());
        assertEquals("查看报告", report.getText().toString());
    }

    /** A plan made with a chosen current score and no test yet (no scores): 修改计划 opens the flag screen. */
    @Test
    public void planWithoutATestOpensTheFlagScreenToUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000054");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsTestHost.postPlan(token, "setIeltsTarget", "currentScore", "5.5", "targetScore", "7.0", "duration", "60");
        SelfStudyPlanActivity plan = Robolectric.buildActivity(SelfStudyPlanActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> !plan.getDateInfos().isEmpty());
        plan.findViewById(R.id.img_update_plan).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(IeltsSetFlagActivity.class.getName(), next.getComponent().getClassName());
    }
}
