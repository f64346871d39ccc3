/*
 * Checks the wait after a quiz: while the quiz is not ended the screen keeps polling and shows its
 * waiting text. Once the quiz is ended it broadcasts the score and starts the flag screen with it.
 * The flag screen marks the cell of the current score, and choosing a target and a time builds a
 * plan screen that shows the same score. Every screen is built by hand from the intent the
 * previous one recorded. Answers and the end of the quiz are posted straight to the stub server
 * with OkHttp, standing in for the quiz screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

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
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SelfStudyPlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsPlanScoreAdapter;
import com.brarelio.ai.xjenglish.receiver.IeltsLittleTestScoreReceiver;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** The score wait polls until the server has scored the ended quiz, then broadcasts the score and opens the target screen, which marks it; the plan set there opens with the quiz's scores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsLittleTestWaitForScoreActivityTest {
    /**
     * Shared by the whole class; started in start and shut down in stop.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    @Test
    public void scoreComesOnceTheQuizHasEnded() throws Exception {
        // The token saved under "token" in the app's prefs is what the screens send with their
        // requests.
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000072");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        String[] broadcast = {null};
        // The receiver's lambda cannot assign a local variable, so the broadcast text is kept in a
        // one-element array.
        IeltsLittleTestScoreReceiver.Companion.register(app, new IeltsLittleTestScoreReceiver(text -> broadcast[0] = text));
        // As the quiz screen sent it: one answer (1.5 s of a 440 Hz voice, 16 kHz 16 bit); the quiz has not ended yet.
        byte[] pcm = ArmsTestHost.voice(0, 48000);
        OkHttpClient http = new OkHttpClient();
        // Posts one answer as a multipart form with evaluateId, questionId, questionText and a wav
        // part; closing the response releases the connection.
        http.newCall(new Request.Builder().url("https://ielts.example:12108/homePageEval/sendQuestion").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("evaluateId", "101").addFormDataPart("questionId", "1.question1").addFormDataPart("questionText", "Do you work or are you a student?")
                .addFormDataPart("audio", "1.question1.wav", RequestBody.create(MediaType.parse("audio/wav"), pcm)).build()).build()).execute().close();

        IeltsLittleTestWaitForScoreActivity wait = Robolectric.buildActivity(IeltsLittleTestWaitForScoreActivity.class,
                new Intent(app, IeltsLittleTestWaitForScoreActivity.class).putExtra("quizId", "101")).setup().get();
        // Each round sleeps 300 ms, then runs one second of the main looper, so the screen's
        // delayed polls run about three times before the quiz has ended.
        for (int i = 0; i < 3; i++) { Thread.sleep(300); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); } // a few rounds of "not scored yet"
        assertEquals("正在生成你的测试结果分数", ((TextView) wait.findViewById(R.id.wait_word_tv)).getText().toString());
        assertNull(shadowOf(wait).peekNextStartedActivity());

        // The quiz screen's commit ends the quiz; the next rounds find it scored.
        http.newCall(new Request.Builder().url("https://www.service.example/app/v2/endQuiz").header("authorization", "Bearer " + token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("quizId", "101").addFormDataPart("isSkipped", "false").build())
                .build()).execute().close();
        // Each poll moves the main looper on by a second, so the screen's next timed request can
        // fire.
        ArmsTestHost.waitFor(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return shadowOf(wait).peekNextStartedActivity() != null; });
        // Runs the tasks still queued before taking the started intent.
        ShadowLooper.idleMainLooper(); Intent flag = shadowOf(wait).getNextStartedActivity();
        assertEquals(IeltsSetFlagActivity.class.getName(), flag.getComponent().getClassName());
        // A missing extra reads as 0, so a score above 0 shows it came from the server.
        double score = flag.getDoubleExtra("userScore", 0);
        assertTrue("scored from the answer", score > 0);
        // The broadcast carries the score as String.valueOf gives it, so a score of 5.5 must
        // arrive as "5.5".
        assertEquals(String.valueOf(score), broadcast[0]);

        // The flag screen marks the current score among its cells (4.0 at least).
        IeltsSetFlagActivity set = Robolectric.buildActivity(IeltsSetFlagActivity.class, flag).setup().get();
        RecyclerView now = set.findViewById(R.id.rv_score_now);
        List<IeltsPlanBean> cells = ((IeltsPlanScoreAdapter) now.getAdapter()).getData();
        // If no cell has isStation 1, marked stays -1 and the get below throws; if several do, the
        // last one wins.
        int marked = -1;
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).getIsStation() == 1) marked = i;
        // Scores under 4 are marked on the lowest cell: a score of 3.5 expects the 4.0 cell, and
        // 6.0 expects the 6.0 cell, within 0.001.
        assertEquals(Math.max(4, score), Double.parseDouble(cells.get(marked).getTextDesc()), 0.001);
        // The holder's text must match the adapter's data, so the cell is drawn as well as stored.
        assertEquals(cells.get(marked).getTextDesc(), ((IeltsPlanScoreAdapter.ViewHolder) now.findViewHolderForAdapterPosition(marked)).descText.getText().toString());

        // Target 9.0 in 30 days: the plan made shows the quiz's score, a week of days from today, and how hard it is.
        ((RecyclerView) set.findViewById(R.id.rv_score)).findViewHolderForAdapterPosition(8).itemView.performClick();
        ((RecyclerView) set.findViewById(R.id.rv_time)).findViewHolderForAdapterPosition(2).itemView.performClick();
        View makePlan = set.findViewById(R.id.rl_bottom_button);
        assertEquals("确定并制定计划", ((TextView) set.findViewById(R.id.tv_button_desc)).getText().toString());
        // The words must sit directly in the clickable layout, and that layout must have been laid
        // out with a height above 0.
        assertTrue(set.findViewById(R.id.tv_button_desc).getParent() == makePlan && makePlan.getHeight() > 0); // its words in the button, which shows
        makePlan.performClick();
        ArmsTestHost.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        SelfStudyPlanActivity plan = Robolectric.buildActivity(SelfStudyPlanActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        TextView mark = plan.findViewById(R.id.tv_mark);
        // The score is filled in after a request, so the test waits for any text first.
        ArmsTestHost.waitFor(() -> mark.getText().length() > 0);
        assertEquals(String.valueOf(score), mark.getText().toString());
        // The day tabs must number seven.
        assertEquals(7, ((android.support.design.widget.TabLayout) plan.findViewById(R.id.tab_day)).getTabCount());
        assertEquals("有挑战", ((TextView) plan.findViewById(R.id.tv_level)).getText().toString());
    }
}
