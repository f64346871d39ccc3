package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * Level test answering: the questions are an H5 page the screen hosts (its script does not run here), so the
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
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
        // A finger's tap 12dp beside the middle of the 8.5 bar (below the band, locked) meets that bar, which says so.
        CustomChartView chart = plan.findViewById(R.id.mCustomChartView);
        ArmsTestHost.waitFor(() -> chart.getWidth() > 0); // shown after the plan's three-second animation
        PointF label = new PointF(); // drawn centred at the foot of its bar
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { if (text.equals("8.5")) label.set(x, y); }
        });
        float dp = chart.getResources().getDisplayMetrics().density;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, label.x + 12 * dp, label.y - 24 * dp, 0));
        assertEquals("你选的分数低于您的当前分数", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
    }
}
