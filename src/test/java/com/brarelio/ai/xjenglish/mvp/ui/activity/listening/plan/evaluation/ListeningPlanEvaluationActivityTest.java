package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity;
import com.jess.arms.utils.ArmsUtils;
import kotlin.Unit;
import okhttp3.FormBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/**
 * Job 14, level test answering: the questions are an H5 page the screen hosts (its script does not run here), so the
 * test plays the page's calls into the screen: opened signed in, "all answered" asks to hand in (继续答题 goes back to
 * the questions), hand-in goes to the page with its answers (checkAnswers), the test's end opens the report, whose page
 * leads to the plan made from the test's band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningPlanEvaluationActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void handInGoesToThePageAndTheEndOpensTheReportAndThePlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000015");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0)); // the section's audio
        int testId = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst().getData().getTestId(); // as the level test's start screen opens it
        // As the level test's start screen opens it (navigateToEvaluation).
        Intent intent = new Intent(app, ListeningPlanEvaluationActivity.class).putExtra("evaluationIndex", 0).putExtra("testId", testId)
                .putExtra("audioUrl", "https://files.example/listenPlan/31-1.mp3").putExtra("textId", 311).putExtra("setId", 31)
                .putExtra("type", "0").putExtra("reportPageUrl", "https://web.example/live/h5/listen/report").putExtra("isUpgradeTest", false)
                .putExtra("cardId", 0).putExtra("testType", 0).putExtra("customplan", 0);
        ListeningPlanEvaluationActivity activity = Robolectric.buildActivity(ListeningPlanEvaluationActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/listen/examination/test?webview=1&version=112&token=" + token));
        activity.onPageFinish(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60_000, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());

        String played = shadowOf(page).getLastEvaluatedJavascript();
        activity.examinationHandInAlert(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView handIn = ask.findViewById(R.id.continue_tv), back = ask.findViewById(R.id.exit_tv);
        assertEquals("交卷", handIn.getText().toString());
        assertEquals("继续答题", back.getText().toString());
        assertTrue(handIn.getHeight() > 0 && back.getHeight() > 0);
        back.performClick(); // back to the questions: nothing handed in
        assertFalse(ask.isShowing());
        assertEquals(played, shadowOf(page).getLastEvaluatedJavascript());
        activity.examinationHandInAlert(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_tv).performClick();
        assertEquals("javascript:setExaminationHandIn(1)", shadowOf(page).getLastEvaluatedJavascript());
        activity.checkAnswers("{\"textId\":101,\"answers\":[{\"itemId\":1,\"userAnswer\":\"double\"},{\"itemId\":2,\"userAnswer\":\"Riverside\"}]}", null);

        activity.examinationIsOver(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningPlanEvaluationGenerateReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(testId, report.getIntExtra("testId", 0));

        // The report's wait screen (its animation shipped) opens the report page, whose "make a plan" opens the plan
        // screen with the band of the test (every answer right: 8.5, the top band it can plan one above).
        ListeningPlanEvaluationGenerateReportActivity wait = Robolectric.buildActivity(ListeningPlanEvaluationGenerateReportActivity.class, report).setup().get();
        ArmsTestHost.waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null);
        ListenPlanResultWebViewActivity result = Robolectric.buildActivity(ListenPlanResultWebViewActivity.class, shadowOf(wait).getNextStartedActivity()).setup().get();
        result.customizePreparationPlan("", null);
        ListenMakePlanActivity plan = Robolectric.buildActivity(ListenMakePlanActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> plan.getPowerStatus() != null);
        assertEquals("8.5", plan.getScoreCurrent());
        assertEquals("我希望水平达到雅思听力9.0", ((TextView) plan.findViewById(R.id.tv_next)).getText().toString());
    }
}
