package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomIeltsChartView;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** Daily practice: a spoken answer to the question streams over the websocket, the server's score shows under it and 全部 lists it among the user's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes; vad-lib, which recording loads, loads in one sandbox only, so every class that loads it (VADProcessorTest too) shares this mode
public class IeltsKeyKingPractiseActivityTest {
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }
    @Test
    public void recordedAnswerIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000009");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(false);
        // As the question bank's topic list starts it: one Part 1 question of the theme.
        ActivityController<IeltsKeyKingPractiseActivity> controller = practise("1", "Hometown", Arrays.asList(101, 102), Arrays.asList("Part1", "Part1"));
        IeltsKeyKingPractiseActivity activity = controller.get();
        assertEquals("Where is your hometown?", ((TextView) activity.findViewById(R.id.question_text)).getText().toString());
        activity.findViewById(R.id.mic_button_json).performClick();
        assertTrue(activity.isRecording()); Thread.sleep(1500); // 1.5 s of voice
        activity.findViewById(R.id.voicLine).performClick();
        View answer = activity.findViewById(R.id.user_answer_layout);
        ArmsTestHost.waitFor(() -> answer.getVisibility() == View.VISIBLE); // the score shows under the question
        assertEquals(View.VISIBLE, answer.getVisibility());
        String score = ((TextView) answer.findViewById(R.id.tv_average)).getText().toString();
        assertTrue("score shown", Integer.parseInt(score) > 0);
        assertTrue(activity.getData().getQuestionStatus().get(0));
        // 全部 opens the user's answers to the question, the one just recorded with its score.
        answer.findViewById(R.id.tv_user_answer).performClick();
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsMyAnswerActivity.class.getName(), mine.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(IeltsMyAnswerActivity.class, mine).setup().get().findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(((TextView) answer.findViewById(R.id.tv_average)).getText().toString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_average)).getText().toString());
        // 参考答案 opens the reference answer over the question, beside the others' answers tab.
        activity.findViewById(R.id.buttons_model_answer_layout).performClick();
        Dialog reference = ShadowDialog.getLatestDialog();
        ArmsTestHost.waitFor(() -> reference.findViewById(R.id.tv_problem) != null);
        assertEquals("Where is your hometown?", ((TextView) reference.findViewById(R.id.tv_problem)).getText().toString());
        reference.dismiss();
        // The next question records and is scored as the first was.
        activity.findViewById(R.id.next_button).performClick();
        ArmsTestHost.waitFor(activity::isDataLoaded);
        assertVoicedAnswerScored(activity);
        // 上一题: the first question, left and come back to, shows its score and 全部(1), and takes an answer again.
        activity.findViewById(R.id.prev_button).performClick();
        ArmsTestHost.waitFor(activity::isDataLoaded);
        View again = activity.getCurrentFragment().getView().findViewById(R.id.user_answer_layout);
        ArmsTestHost.waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(score, ((TextView) again.findViewById(R.id.tv_average)).getText().toString());
        assertEquals("全部(1)", ((TextView) again.findViewById(R.id.tv_user_answer)).getText().toString());
        assertVoicedAnswerScored(activity);
        controller.pause().stop().destroy();
    }

    /** A part 2 topic: its question shows with its cue card's points, a spoken answer to it is scored, and its 详情报告 names its sub-scores and lists the words read wrong. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void part2TopicShowsItsCueCardAndScoresTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        ActivityController<IeltsKeyKingPractiseActivity> controller = practise("2", "Describe a person who helps others", Arrays.asList(201), Arrays.asList("Part2"));
        IeltsKeyKingPractiseActivity activity = controller.get();
        RecyclerView points = activity.findViewById(R.id.rv_part2_quest_rv);
        ArmsTestHost.waitFor(() -> points.getAdapter() != null);
        assertEquals("Describe a person who often helps others.", ((TextView) activity.findViewById(R.id.tv_part2_quest)).getText().toString());
        assertEquals(4, points.getAdapter().getItemCount());
        assertVoicedAnswerScored(activity); // 1.5 s of voice: the question's last words are read wrong
        // 详情报告 opens its report, which lists the words read wrong.
        TextView report = activity.getCurrentFragment().getView().findViewById(R.id.tv_report);
        assertEquals("详情报告", report.getText().toString());
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发音 词汇 语法 流利度", ((TextView) dialog.findViewById(R.id.tv_pronunciation)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_vocabulary)).getText()
                + " " + ((TextView) dialog.findViewById(R.id.tv_grammar)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_fluency)).getText());
        RecyclerView words = dialog.findViewById(R.id.rv_pronounciation_rv);
        ArmsTestHost.waitFor(() -> words.getChildCount() > 0); // laid out as the dialog's window lays it out, on the phone's screen
        ArrayList<String> listed = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) listed.add(((TextView) words.getChildAt(i).findViewById(R.id.tv_pron_words)).getText().toString());
        assertTrue(listed.toString(), listed.contains("others.") && !listed.contains("Describe"));
        controller.pause().stop().destroy();
    }

    /** The part 2&3 topic's part 3 question, after its part 2 one, is scored and its 详情报告 shows the score. */
    @Test
    public void part3QuestionOfTheTopicIsScoredAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        ActivityController<IeltsKeyKingPractiseActivity> controller = practise("2", "Describe a person who helps others", Arrays.asList(201, 301, 302), Arrays.asList("Part2", "Part3", "Part3"));
        IeltsKeyKingPractiseActivity activity = controller.get();
        activity.findViewById(R.id.next_button).performClick();
        ArmsTestHost.waitFor(activity::isDataLoaded);
        View page = activity.getCurrentFragment().getView();
        assertEquals("Why do some people like to help others?", ((TextView) page.findViewById(R.id.question_text)).getText().toString().trim());
        assertVoicedAnswerScored(activity);
        View answer = page.findViewById(R.id.user_answer_layout);
        int score = Integer.parseInt(((TextView) answer.findViewById(R.id.tv_average)).getText().toString());
        answer.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("约为雅思\n" + score / 100 + ".0 - " + score / 100 + ".5 分水平", ((TextView) report.findViewById(R.id.score_range)).getText().toString());
        assertEquals(((TextView) answer.findViewById(R.id.tv_Fluency)).getText().toString(), ((TextView) report.findViewById(R.id.tv_fluency_score)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** An answer the stand-in scores 6.5 is 650 on the app's 0..1000, and 详情报告 puts it at IELTS 6.0 - 6.5. */
    @Test
    public void reportShowsTheBandOfTheScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 1.85 s of voice, then silence: the stand-in hears 1.77 s of it (the app holds back its first 80 ms) of the
        // 2.45 s the question's 7 words take, 6.5 of 9.
        ArmsTestHost.feedVoice(true, 1850);
        ActivityController<IeltsKeyKingPractiseActivity> controller = practise("1", "Hometown", Arrays.asList(102), Arrays.asList("Part1"));
        IeltsKeyKingPractiseActivity activity = controller.get();
        activity.findViewById(R.id.mic_button_json).performClick();
        Thread.sleep(2500);
        activity.findViewById(R.id.voicLine).performClick();
        View answer = activity.getCurrentFragment().getView().findViewById(R.id.user_answer_layout);
        ArmsTestHost.waitFor(() -> answer.getVisibility() == View.VISIBLE);
        answer.findViewById(R.id.tv_report).performClick();
        assertEquals("约为雅思\n6.0 - 6.5 分水平", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score_range)).getText().toString());
        assertEquals("650", ((TextView) answer.findViewById(R.id.tv_average)).getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * The daily plan: 开始 on its topic row opens the topic's question; the answer counts on the plan, its rate,
     * and today's bar with the day's mean on the chart; once the range's questions are all answered, 设置题目范围 shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dailyPlanTopicShowsItsQuestionAndCountsTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000097");
        server.setPurchased("13800000097", "ieltsPlan");
        ArmsTestHost.postPlan(token, "setDailySetting", "count", "1", "part", "2", "type", "0"); // one part 2 topic a day
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArmsTestHost.feedVoice(true);
        IeltsPlanDailyActivity daily = Robolectric.buildActivity(IeltsPlanDailyActivity.class).setup().get();
        View start = startOfFirstRow(daily);
        start.performClick();
        Intent practise = shadowOf(daily).getNextStartedActivityForResult().intent;
        ActivityController<IeltsKeyKingPractiseActivity> controller = Robolectric.buildActivity(IeltsKeyKingPractiseActivity.class, practise).setup();
        IeltsKeyKingPractiseActivity activity = controller.get();
        ArmsTestHost.waitFor(() -> activity.isConnected() && activity.isDataLoaded());
        assertEquals("Describe a person who often helps others.", ((TextView) activity.findViewById(R.id.tv_part2_quest)).getText().toString());
        shadowOf(activity.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertVoicedAnswerScored(activity);
        controller.pause().stop().destroy();
        IeltsPlanDailyActivity again = Robolectric.buildActivity(IeltsPlanDailyActivity.class).setup().get();
        String mean = ((TextView) ((View) startOfFirstRow(again).getParent()).findViewById(R.id.tv_plan_score)).getText().toString(); // its one answer's
        assertEquals("1/3", ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("33", ((TextView) again.findViewById(R.id.tv_percet)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.card_setting).getVisibility());
        View chart = again.findViewById(R.id.customIeltsChartView);
        assertEquals(Arrays.asList(LocalDate.now() + " " + mean), ArmsTestHost.drawnTexts(chart, CustomIeltsChartView.class));
        ArmsTestHost.assertLabelsFit(chart, LocalDate.now().toString(), mean);
        // The topic's part 3 questions, as the practice screen sends them: the range is done.
        ArmsTestHost.answer(token, "Part3.301");
        ArmsTestHost.answer(token, "Part3.302");
        IeltsPlanDailyActivity done = Robolectric.buildActivity(IeltsPlanDailyActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> done.findViewById(R.id.card_setting).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.findViewById(R.id.card_setting).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.rcy_push).getVisibility());
        assertEquals("100", ((TextView) done.findViewById(R.id.tv_percet)).getText().toString());
    }

    /** The first topic row's 开始, once the daily plan shows it. */
    private static View startOfFirstRow(IeltsPlanDailyActivity daily) throws Exception {
        RecyclerView rows = daily.findViewById(R.id.rcy_push);
        View[] start = new View[1];
        ArmsTestHost.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount() && start[0] == null; i++) start[0] = rows.getChildAt(i).findViewById(R.id.tv_plan_start);
            return start[0] != null;
        });
        return start[0];
    }

    /**
     * The practice page as the question bank's topic list starts it (the topic's questions and their parts), connected and
     * its question loaded; a player with nothing loaded goes to its error state on stop()/seekTo(), as on a device.
     */
    private static ActivityController<IeltsKeyKingPractiseActivity> practise(String part, String theme, List<Integer> ids, List<String> parts) throws InterruptedException {
        IeltsQuestionData data = new IeltsQuestionData();
        data.setQuestionIds(new ArrayList<>(ids)); data.setQuestionParts(new ArrayList<>(parts));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsKeyKingPractiseActivity.class).putExtra("part", part).putExtra("theme", theme)
                .putExtra("data", data).putExtra("isInterceptError", true).putExtra("questionType", "0");
        ActivityController<IeltsKeyKingPractiseActivity> controller = Robolectric.buildActivity(IeltsKeyKingPractiseActivity.class, intent).setup();
        IeltsKeyKingPractiseActivity activity = controller.get();
        ArmsTestHost.waitFor(() -> activity.isConnected() && activity.isDataLoaded());
        shadowOf(activity.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return controller;
    }

    /** 1.5 s of voice on the page shown: its score and length show under its question. */
    private static void assertVoicedAnswerScored(IeltsKeyKingPractiseActivity activity) throws Exception {
        activity.findViewById(R.id.mic_button_json).performClick();
        assertTrue(activity.isRecording()); Thread.sleep(1500);
        activity.findViewById(R.id.voicLine).performClick();
        View answer = activity.getCurrentFragment().getView().findViewById(R.id.user_answer_layout);
        ArmsTestHost.waitFor(() -> answer.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(((TextView) answer.findViewById(R.id.tv_average)).getText().toString()) > 0);
        assertTrue(((TextView) answer.findViewById(R.id.tv_user_question_time)).getText().toString().matches("[1-9].*”"));
    }
}
