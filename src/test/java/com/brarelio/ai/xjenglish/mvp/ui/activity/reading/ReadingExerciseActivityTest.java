package com.brarelio.ai.xjenglish.mvp.ui.activity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingProcessActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingExerciseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingExerciseHistoryFragment;
import com.jess.arms.utils.ArmsUtils;
import fj.edittextcount.lib.FJEditTextCount;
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
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Reading exercise: the real-question screen opens on its two tabs, and an error report reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingExerciseActivityTest {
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
    public void exerciseTabsAndErrorReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000016");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the reading plan's process screen starts it for a real-question set.
        Intent intent = new Intent(app, ReadingExerciseActivity.class).putExtra("textId", "7").putExtra("isStart", 1);
        ReadingExerciseActivity activity = Robolectric.buildActivity(ReadingExerciseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("真题练习", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("答题记录", pager.getAdapter().getPageTitle(1).toString());

        TextView report = activity.findViewById(R.id.report_error_tv);
        assertEquals("反馈", report.getText().toString());
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        FJEditTextCount box = dialog.findViewById(R.id.et_report_content);
        ((EditText) box.getChildAt(0)).setText("第3题答案有误");
        dialog.findViewById(R.id.report_error_submit).performClick();
        ArmsTestHost.waitFor(() -> "报错提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("报错提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * The exercise page tells the screen each time it has loaded (onPageFinish); the screen sets the page up
     * once, and does not load the exercise again over the page shown (a part of the exercise opened from a link stays).
     */
    @Test
    public void pageFinishedDoesNotLoadTheExerciseAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000114");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(app, ReadingExerciseActivity.class).putExtra("textId", "7").putExtra("isStart", 1);
        ReadingExerciseActivity activity = Robolectric.buildActivity(ReadingExerciseActivity.class, intent).setup().get();
        ReadingExerciseFragment questions = (ReadingExerciseFragment) activity.getPagerAdapter().getPage(0);
        WebView page = questions.getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://live.app.example/live/h5/reading/test?textId=7&"));
        String part = "https://live.app.example/live/h5/reading/test?textId=7&part=2&webview=1";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, part);
        assertEquals(part, shadowOf(page).getLastLoadedUrl());

        questions.onPageFinish(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(part, shadowOf(page).getLastLoadedUrl());
        questions.releaseTimer();
    }

    /**
     * The plan's 真题 opens the passage's real question set; its answers are the H5 page's (its script does not
     * run here), so the test plays its calls: a choice asked of the screen goes back to the page, a hand-in with questions left asks first, then goes to the page, and the
     * test's end turns to the answer records (none kept for a new user).
     */
    @Test
    public void realQuestionsOpenFromThePlanAndHandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000034");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the passage's study dialog (开始学习) starts it.
        IeltsReadingProcessActivity process = Robolectric.buildActivity(IeltsReadingProcessActivity.class,
                new Intent(app, IeltsReadingProcessActivity.class).putExtra("textId", "301")).setup().get();
        ArmsTestHost.waitFor(() -> !process.getTrainingSubjects().isEmpty());
        process.findViewById(R.id.img_real_question).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(process).peekNextStartedActivity() != null);
        ReadingExerciseActivity exercise = Robolectric.buildActivity(ReadingExerciseActivity.class,
                shadowOf(process).getNextStartedActivity()).setup().get();
        ReadingExerciseFragment questions = (ReadingExerciseFragment) exercise.getPagerAdapter().getPage(0);
        assertEquals("Cambridge 15 Test 1 Passage 1", ((TextView) questions.getView().findViewById(R.id.topic_tv)).getText().toString());

        WebView page = questions.getView().findViewById(R.id.web_view);
        // the page asks the screen for a choice: its letters, the one tapped handed to the page (1 = A)
        questions.openSelectOptionByApp("{\"numberStr\":\"1\",\"OptionCount\":3,\"options\":[\"TRUE\",\"FALSE\",\"NOT GIVEN\"]}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView letters = choice.findViewById(R.id.dialog_listening_select_option_recyclerview);
        assertEquals(3, letters.getChildCount());
        letters.getChildAt(1).performClick();
        assertEquals("B(FALSE)", ((TextView) choice.findViewById(R.id.option_single_choice_tv)).getText().toString());
        assertEquals("javascript:setSelectOptionForWeb([2])", shadowOf(page).getLastEvaluatedJavascript());
        // the page's picture, shown large; a tap beside it closes it
        questions.openImgByApp("https://files.example/reading/301.png", null);
        Dialog picture = ShadowDialog.getLatestDialog();
        ImageView shown = picture.findViewById(R.id.show_picture_iv);
        ArmsTestHost.waitFor(() -> shown.getDrawable() != null);
        assertTrue(picture.isShowing() && shown.getDrawable() != null);
        picture.findViewById(R.id.show_picture_background_layout).performClick();
        assertFalse(picture.isShowing());

        questions.isSectionAnswerCompleted("false", null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("有题目未完成，请仔细检查并完成作答", ((TextView) ask.findViewById(R.id.message_tv)).getText().toString());
        ask.findViewById(R.id.left_tv).performClick();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:setExaminationHandIn({type: 1, time: "));
        questions.examinationIsOver(null, null);
        ReadingExerciseHistoryFragment records = (ReadingExerciseHistoryFragment) exercise.getPagerAdapter().getPage(1);
        ArmsTestHost.waitFor(() -> records.getView().findViewById(R.id.hint_text) != null);
        assertEquals(1, ((ViewPager) exercise.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("暂无记录", ((TextView) records.getView().findViewById(R.id.hint_text)).getText().toString());
    }

    /**
     * Subject 3 (the word pairs' screen) is counted from the sets that screen answers: both pairs of set 4
     * answered, the progress page shows subject 3 finished and subject 4 (long sentences, set 6) not started.
     */
    @Test
    public void progressCountsEachSubjectFromTheSetsItsScreenAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000053");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        IeltsReadingService service = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class);
        for (String quesId : new String[] {"30141", "30142"}) // as the word pairs' study sends them
            service.commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3014")
                    .add("userAnswer", "{\"quesId\":\"" + quesId + "\",\"isRight\":true}").build()).blockingFirst();
        IeltsReadingProcessActivity process = Robolectric.buildActivity(IeltsReadingProcessActivity.class,
                new Intent(app, IeltsReadingProcessActivity.class).putExtra("textId", "301")).setup().get();
        ArmsTestHost.waitFor(() -> !process.getTrainingSubjects().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, process.getTrainingSubjects().get(1).getTrainingType());
        assertEquals(2, process.getTrainingSubjects().get(1).getLastPracQuesSetStat());
        assertEquals(0, process.getTrainingSubjects().get(2).getLastPracQuesSetStat());
        TextView first = ((LinearLayout) process.findViewById(R.id.ll_history)).getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(first.getText().toString().endsWith("完成了词组搭配"));
    }
}
