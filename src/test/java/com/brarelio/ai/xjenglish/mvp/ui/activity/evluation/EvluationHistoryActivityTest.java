/*
 * Drives the quiz history and its detail screen against a StubServer shared by the class. The test
 * first posts two answers through the app's own Retrofit service, so the server records a finished
 * quiz. It then opens the history with the status the server returns, opens the first row's detail
 * and submits feedback from it. Each screen loads over the network, so every check waits with
 * ArmsTestHost.waitFor. At the end the test reopens the detail from the same intent to see that
 * the kept feedback hides the label.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.jess.arms.utils.ArmsUtils;
import java.time.LocalDate;
import kotlin.Unit;
import okhttp3.MultipartBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * The quiz history lists the user's finished quiz as the server kept it from the answers sent; a row opens
 * that result's scores, whose feedback (refused empty, then rated) the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHistoryActivityTest {
    /**
     * Started once before the class and shut down after it; each test signs in its own phone
     * number, so accounts do not share quiz or feedback records.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the detail from a row's intent and blocks until the level description has text, which
     * marks the result as loaded; only then are the bars and labels meaningful. A second call
     * builds a new screen, so the result is loaded from the server again.
     */
    private static EvluationHistoryDetailActivity openDetail(Intent intent) throws Exception {
        EvluationHistoryDetailActivity detail = Robolectric.buildActivity(EvluationHistoryDetailActivity.class, intent).setup().get();
        TextView intro = detail.findViewById(R.id.tv_evluation_result_level_desc);
        ArmsTestHost.waitFor(() -> intro.getText().length() > 0);
        return detail;
    }

    @Test
    public void historyListsTheFinishedQuizAndItsFeedbackIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000025");
        // The token is committed before any request, so the answers and the status below are
        // recorded for this account.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        EvluationPartOneService service = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()
                .obtainRetrofitService(EvluationPartOneService.class);
        // The quiz page's answers to the zip's two questions, each scored 4 of 5: the second ends the quiz.
        for (int i = 0; i < 2; i++) {
            // blockingFirst makes each answer land before the next one is sent and before the
            // status is read; partIndex goes 0 then 1 for questions q1 and q2.
            service.postQuesAnswer(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("questionId", "q" + (i + 1))
                    .addFormDataPart("partId", "1").addFormDataPart("partIndex", "" + i).addFormDataPart("answer", "")
                    .addFormDataPart("score", "4").build()).blockingFirst();
        }
        UserQuizStatusBean status = service.getUserQuizStatus().blockingFirst().getData(); // as the home's entrance opens the history
        // After the second answer finishes the quiz, the server reports status "0", and the
        // history is started with exactly that bean.
        assertEquals("0", status.getQuizStatus());

        Intent intent = new Intent(app, EvluationHistoryActivity.class).putExtra("userQuizStatusBean", status);
        EvluationHistoryActivity activity = Robolectric.buildActivity(EvluationHistoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_evluation_history_recycler);
        // Rows are bound only after the history request returns, so the test polls until at least
        // one child exists.
        ArmsTestHost.waitFor(() -> list.getChildCount() >= 1);
        View first = list.getChildAt(0);
        assertEquals("LEVEL 7", ((TextView) first.findViewById(R.id.tv_evluation_history_level_title)).getText().toString());
        // The row's date is the day the answers were posted, written as an ISO date, so it reads
        // as today.
        assertEquals(LocalDate.now().toString(), ((TextView) first.findViewById(R.id.tv_evluation_history_level_time)).getText().toString());
        assertEquals("Can read common words aloud", ((TextView) first.findViewById(R.id.rl_evluation_history_level_desc)).getText().toString());

        first.findViewById(R.id.rl_evluation_history_click).performClick();
        // The row click starts the detail; this same intent's historyID extra is later named in
        // the kept feedback.
        Intent next = shadowOf(activity).getNextStartedActivity();
        EvluationHistoryDetailActivity detail = openDetail(next);
        // 80 matches each answer's score of 4 out of 5: 4 / 5 = 0.8, shown as 80 on the
        // pronunciation bar.
        assertEquals(80, ((ProgressBar) detail.findViewById(R.id.pb_evluation_result_fayin)).getProgress());
        TextView level = detail.findViewById(R.id.tv_evluation_result_level_number); // the code's white level on a ground it reads on
        ArmsTestHost.assertLevelAndBarsRead(level, detail.findViewById(R.id.pb_evluation_result_tingli), detail.findViewById(R.id.pb_evluation_result_fayin), detail.findViewById(R.id.pb_evluation_result_cihui), detail.findViewById(R.id.pb_evluation_result_yufa), detail.findViewById(R.id.pb_evluation_result_liuliu));
        View feedbackLabel = detail.findViewById(R.id.tv_evluation_result_pingjia);
        assertEquals(View.VISIBLE, feedbackLabel.getVisibility());

        feedbackLabel.performClick();
        Intent feedbackIntent = shadowOf(detail).getNextStartedActivity();
        EvaluationFinishFeedbackActivity feedback = Robolectric.buildActivity(EvaluationFinishFeedbackActivity.class, feedbackIntent).setup().get();
        feedback.findViewById(R.id.submit).performClick(); // nothing rated, nothing typed
        // Submitting with no star and no text shows this prompt dialog, and nothing is sent; the
        // dialog is dismissed so that the next one is the latest.
        assertEquals("亲，给个反馈吧～", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_view)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        LinearLayout rows = feedback.findViewById(R.id.list_layout);
        ViewGroup stars = rows.getChildAt(0).findViewById(R.id.rating_bar);
        assertEquals(5, stars.getChildCount());
        // Only an ACTION_UP is dispatched to the fourth star (index 3); that is enough to rate the
        // first row 4, and the other rows stay 0, giving [4, 0, 0, 0].
        stars.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        feedback.findViewById(R.id.submit).performClick();
        // The feedback is sent off the main thread, so the test polls the server's record for this
        // phone until it is no longer empty.
        ArmsTestHost.waitFor(() -> !server.feedback("13800000025").isEmpty());
        assertEquals("quizComplete " + next.getStringExtra("historyID") + ": [4, 0, 0, 0]", server.feedback("13800000025").get(0));

        // A fresh detail for the same history entry hides the feedback label now that the server
        // holds feedback for it.
        assertEquals(View.INVISIBLE, openDetail(next).findViewById(R.id.tv_evluation_result_pingjia).getVisibility());
    }
}
