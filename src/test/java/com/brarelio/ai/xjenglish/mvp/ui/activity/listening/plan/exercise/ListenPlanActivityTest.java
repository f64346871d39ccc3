package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnEndActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLevelTestActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLectureWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningEvaluationPrevActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningPlanEvaluationHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView;
import com.jess.arms.utils.ArmsUtils;
import com.liulishuo.okdownload.OkDownloadProvider;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import kotlin.Unit;
import okhttp3.FormBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The study plan's listening card opens ListenPlanActivity, which hosts the listening plan home; a user without the plan sees the join banner, one with a level test and a plan the plan's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListenPlanActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void listeningPlanHomeShowsJoinBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800001515");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ListenPlanActivity activity = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup().get();
        TextView joined = activity.findViewById(R.id.tv_number);
        ArmsTestHost.waitFor(() -> joined.getText().length() > 0);

        assertEquals("已有1200+用户加入计划，听力学习效率翻倍", joined.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.con_no_plan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.con_plan).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void levelTestAndPlanBringTheCards() throws Exception {
        Application app = buyer("13800001516");
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst(); // as the level test screen opens one
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .checkAnswersWithoutData(new FormBody.Builder().add("textId", "101").build()).blockingFirst(); // its page hands in nothing answered
        ActivityController<ListenPlanActivity> home = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup();
        TextView go = home.get().findViewById(R.id.tv_goto);
        ArmsTestHost.waitFor(() -> go.length() > 0);
        assertEquals("去制定学习计划", go.getText().toString());
        go.performClick();
        ListenMakePlanActivity plan = Robolectric.buildActivity(ListenMakePlanActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> plan.getPowerStatus() != null);
        assertEquals("5.0", plan.getScoreCurrent()); // the lowest band
        plan.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);

        home.pause().resume();
        ArmsTestHost.waitFor(() -> "开始学习".contentEquals(go.getText()));
        List<String> rings = new ArrayList<>();
        outsideCards(go.getRootView(), v -> v instanceof CircularProgressView && v.getVisibility() == View.VISIBLE, rings);
        assertEquals("rings outside the cards", Arrays.asList("progress_study"), rings); // no empty ring above the study ring
        List<Integer> rowIds = Arrays.asList(R.id.item_card, R.id.ielts_plan_card_title_tv, R.id.ielts_plan_card_description_layout, R.id.ielts_plan_card_description_tv,
                R.id.ielts_plan_card_lock_tv, R.id.ielts_plan_card_pass_tv, R.id.ielts_plan_card_score_tv, R.id.img_finish, R.id.img_level, R.id.ll_lock, R.id.ll_unlock,
                R.id.con_progress, R.id.tv_finish, R.id.tv_progress, R.id.background_wave, R.id.con_score, R.id.score_tv);
        List<String> copies = new ArrayList<>();
        outsideCards(go.getRootView(), v -> rowIds.contains(v.getId()), copies);
        assertEquals("card rows' views outside the cards", new ArrayList<String>(), copies);
        for (String words : new String[] {"当前分数", "目标分数"}) { // each score has its words just left of it, on its line
            TextView score = home.get().findViewById(words.equals("当前分数") ? R.id.tv_current_score : R.id.tv_target_score);
            TextView before = (TextView) ((ViewGroup) score.getParent()).getChildAt(((ViewGroup) score.getParent()).indexOfChild(score) - 1);
            assertEquals(words, before.getText().toString().trim());
            Rect w = ArmsTestHost.onScreen(before), s = ArmsTestHost.onScreen(score);
            assertTrue(words + " " + w + " beside its score " + s, w.right <= s.left && s.left - w.right < w.width() && w.top < s.bottom && s.top < w.bottom);
        }
        View conPlan = home.get().findViewById(R.id.con_plan);
        ViewParent up = go.getParent();
        while (up != null && up != conPlan) up = up.getParent();
        assertEquals("tv_goto in con_plan", conPlan, up);
        assertTrue("tv_goto a finger high: " + go.getHeight(), go.isShown() && go.getHeight() >= 48 * go.getResources().getDisplayMetrics().density);
        RecyclerView cards = home.get().findViewById(R.id.vertical_recyclerView);
        assertEquals(5, cards.getAdapter().getItemCount()); // three cards between the spacers
        RecyclerView.ViewHolder second = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(2));
        cards.getAdapter().bindViewHolder(second, 2);
        second.itemView.findViewById(R.id.item_card).performClick(); // locked until the first card is done
        assertEquals("暂未解锁测试，请按顺序进行学习", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        go.performClick();
        Intent learn = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ListenPlanLearnDetailActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(7, learn.getIntExtra("cardId", 0));
    }

    /**
     * Bought, no level test yet (no ability chart): 去测试 opens the level test's home (the tests all users handed in), the test
     * it offers, and the tests taken (the one handed in); the plan home's chart then reads that test's share right in each ability.
     */
    @Test
    public void goToTestOpensTheLevelTestAndItsPastTests() throws Exception {
        Application app = buyer("13800001518");
        ActivityController<ListenPlanActivity> plan = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup();
        ListenPlanActivity home = plan.get();
        TextView go = home.findViewById(R.id.tv_goto);
        ArmsTestHost.waitFor(() -> "去测试".contentEquals(go.getText()));
        assertEquals(Arrays.asList(""), ArmsTestHost.drawnTexts(home.getWindow().getDecorView(), CustomChartView.class));
        go.performClick();
        ActivityController<ListenPlanLevelTestActivity> level = Robolectric.buildActivity(ListenPlanLevelTestActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TextView count = level.get().findViewById(R.id.tv_frequency);
        ArmsTestHost.waitFor(() -> count.length() > 0);
        assertEquals("本月剩余测试次数 0/3", count.getText().toString());
        TextView done = level.get().findViewById(R.id.tv_num);
        int before = Integer.parseInt(done.getText().toString().replaceAll("\\D", ""));
        level.get().findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(level.get()).peekNextStartedActivity() != null);
        Intent offered = shadowOf(level.get()).getNextStartedActivity();
        assertEquals(1, offered.getIntExtra("customplan", 0)); // no target score yet
        ListeningEvaluationPrevActivity test = Robolectric.buildActivity(ListeningEvaluationPrevActivity.class, offered).setup().get();
        ArmsTestHost.waitFor(() -> test.getEvaluationData() != null);
        go.setText("");
        plan.pause().resume(); // a test begun but not handed in has no report yet: still 去测试, not the plan-making page
        ArmsTestHost.waitFor(() -> go.length() > 0);
        assertEquals("去测试", go.getText().toString());
        assertEquals("", cardText(home, 1, R.id.ielts_plan_card_title_tv)); // nor the plan's cards
        handIn(app);

        level.pause().resume();
        ArmsTestHost.waitFor(() -> "本月剩余测试次数 1/3".contentEquals(count.getText()));
        assertEquals("已有" + (before + 1) + "人完成测试", done.getText().toString());
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst(); // a second test begun, not handed in
        level.get().findViewById(R.id.tv_title_right).performClick();
        ListeningPlanEvaluationHistoryActivity past = Robolectric.buildActivity(ListeningPlanEvaluationHistoryActivity.class, shadowOf(level.get()).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> past.getTestReports().size() > 0);
        assertEquals(1, past.getTestReports().size()); // only the test handed in
        assertEquals("7.0", past.getTestReports().get(0).getScore());
        assertFalse(past.getTestReports().get(0).getEndTime().isEmpty()); // the time it was handed in
        // 词汇 干扰信息排除 语义理解 审题定位 辨音: question 1 (right) tests 词汇 审题定位 辨音, question 2 (not answered) 词汇 干扰信息排除 语义理解
        assertEquals(Arrays.asList("50", "0", "0", "100", "100"), past.getTestReports().get(0).getAlilityList());
        done.setText("");
        level.pause().resume(); // the second test, not handed in, is not counted
        ArmsTestHost.waitFor(() -> done.length() > 0);
        assertEquals("已有" + (before + 1) + "人完成测试", done.getText().toString());
        plan.pause().resume();
        ArmsTestHost.waitFor(() -> !ArmsTestHost.drawnTexts(home.getWindow().getDecorView(), CustomChartView.class).stream().allMatch(String::isEmpty)); // none while the page loads
        assertEquals(Arrays.asList("词汇 50% 干扰信息排除 0% 语义理解 0% 审题定位 100% 辨音 100%"), ArmsTestHost.drawnTexts(home.getWindow().getDecorView(), CustomChartView.class));
    }

    /** The older test history (started by nothing in this version), with no past test, offers its button to make a plan. */
    @Test
    public void olderHistoryWithoutPastTestsOffersToMakeAPlan() throws Exception {
        buyer("13800001519");
        ListenPlanHistoryActivity history = Robolectric.buildActivity(ListenPlanHistoryActivity.class).setup().get();
        View make = history.findViewById(R.id.tv_make_plan);
        assertTrue("make-plan button shown", make != null && make.isShown());
        make.performClick();
        assertEquals(ListenMakePlanActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the plan's 开始学习: the lesson card's page and its real-question set (the text's audio fetched, played, the set handed in), its key words
     * (one not known) to the set's end screen listing that word; then the lecture card's test (a wrong choice, then the
     * right ones) to its report page, the card shown tested on the plan; the stage test card's test, its band on the card.
     */
    @Test
    public void lessonsOfEachCardKindKeepTheirAnswers() throws Exception {
        Application app = buyer("13800001517");
        ListeningService listening = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class);
        listening.getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst();
        handIn(app);
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListenPlanService.class)
                .setPlan(new FormBody.Builder().add("scoreFrom", "7.0").add("scoreTarget", "7.5").build()).blockingFirst();
        ActivityController<ListenPlanActivity> home = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup();
        TextView go = home.get().findViewById(R.id.tv_goto);
        ArmsTestHost.waitFor(() -> "开始学习".contentEquals(go.getText()));
        go.performClick();

        ListenPlanLearnDetailActivity lesson = Robolectric.buildActivity(ListenPlanLearnDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        TextView minutes = lesson.findViewById(R.id.tv_hint);
        ArmsTestHost.waitFor(() -> minutes.length() > 0);
        assertEquals("练习课", ((TextView) lesson.findViewById(R.id.tv_course)).getText().toString());
        assertEquals(2, lesson.getAdapter().getData().size()); // the card's key words
        lesson.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        Intent real = shadowOf(lesson).getNextStartedActivity();
        assertEquals(ListenPlanExercisePreviousYearQuestionActivity.class.getName(), real.getComponent().getClassName());
        assertEquals(101, ((ListeningPlanExerciseQuesItemBean) real.getSerializableExtra("questionData")).getRealQuesInfo().get(0).getTextId().intValue());
        ActivityController<ListenPlanExercisePreviousYearQuestionActivity> shown = Robolectric.buildActivity(ListenPlanExercisePreviousYearQuestionActivity.class, real).setup();
        ListenPlanExercisePreviousYearQuestionActivity set = shown.get();
        set.onPageFinish("", ""); // its page loaded, then plays the text and hands the set in, as its script does
        set.examinationZhenTellQuestionInfo("{\"type\":\"audio\"}", "");
        TextView played = set.findViewById(R.id.title_tv);
        ArmsTestHost.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return "00:01/00:01".contentEquals(played.getText()); }); // played to its end
        assertEquals("00:01/00:01", played.getText().toString());
        set.examinationZhenTestIsOver("{\"quesSetReportInfo\":{\"rightRate\":\"100\",\"badQuesItemsInfo\":[]}}", "");
        assertEquals(ListenPlanLearnEndActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        shown.pause().stop().destroy(); // finished: its study timer stops with it

        Intent words = new Intent(app, ListeningPlanExerciseActivity.class).putExtra("cardId", 7).putExtra("type", 1); // as the lesson page opens its key words
        ListeningPlanExerciseActivity exercise = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, words).setup().get();
        ArmsTestHost.waitFor(() -> exercise.getCurrentFragment() != null && exercise.getCurrentFragment().getView() != null);
        exercise.getCurrentFragment().getView().findViewById(R.id.answer_tv0).performClick(); // not known: the word's detail
        ShadowDialog.getLatestDialog().findViewById(R.id.ctv_word_collection).performClick();
        ArmsTestHost.waitFor(() -> exercise.getCurrentIndex() == 1 && exercise.getCurrentFragment().getView() != null);
        exercise.getCurrentFragment().getView().findViewById(R.id.answer_tv1).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(exercise).peekNextStartedActivity() != null);
        ListenPlanLearnEndActivity end = Robolectric.buildActivity(ListenPlanLearnEndActivity.class, shadowOf(exercise).getNextStartedActivity()).setup().get();
        assertEquals("50", ((TextView) end.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("abandon", end.getAdapter().getData().get(0).getContent());

        home.pause().resume();
        ArmsTestHost.waitFor(() -> "已完成".equals(cardText(home.get(), 1, R.id.tv_finish))); // 开始学习 goes on at the lecture card
        go.performClick();
        Intent lecture = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("1", lecture.getStringExtra("lectureType"));
        ListeningPlanExerciseActivity test = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, lecture).setup().get();
        ArmsTestHost.waitFor(() -> test.getCurrentFragment() != null && test.getCurrentFragment().getView() != null);
        choose(test, 0); // "two": wrong, tried again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choose(test, 1);
        ArmsTestHost.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return test.getCurrentIndex() == 1; });
        ArmsTestHost.waitFor(() -> test.getCurrentFragment().getView() != null);
        choose(test, 0);
        ArmsTestHost.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return shadowOf(test).peekNextStartedActivity() != null; });
        assertEquals(ListenPlanLectureWebViewActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        ArmsTestHost.waitFor(test::isFinishing); // its leaving noted on the server (notifyOutQuesPage), it closes
        assertTrue(test.isFinishing());

        home.pause().resume();
        ArmsTestHost.waitFor(() -> !"待测试".equals(cardText(home.get(), 2, R.id.ielts_plan_card_lock_tv)));
        assertEquals("等级", cardText(home.get(), 2, R.id.ielts_plan_card_lock_tv)); // tested

        go.performClick(); // the stage test card: its test opened, its section handed in (one of two right: 7.0, below the target)
        ListeningEvaluationPrevActivity stage = Robolectric.buildActivity(ListeningEvaluationPrevActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> stage.getEvaluationData() != null);
        assertEquals(1, stage.getIntent().getIntExtra("testType", 0));
        handIn(app);
        home.pause().resume();
        ArmsTestHost.waitFor(() -> "7.0".equals(cardText(home.get(), 3, R.id.ielts_plan_card_score_tv)));
        assertEquals("未通过", cardText(home.get(), 3, R.id.ielts_plan_card_pass_tv));
    }

    @Test
    public void pastPaperLeftBeforeAnyQuestionCountdownStartsNone() throws Exception {
        Application app = buyer("13800001518");
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst();
        handIn(app);
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListenPlanService.class)
                .setPlan(new FormBody.Builder().add("scoreFrom", "7.0").add("scoreTarget", "7.5").build()).blockingFirst();
        ActivityController<ListenPlanActivity> home = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup();
        TextView go = home.get().findViewById(R.id.tv_goto);
        ArmsTestHost.waitFor(() -> "开始学习".contentEquals(go.getText()));
        go.performClick();
        ListenPlanLearnDetailActivity lesson = Robolectric.buildActivity(ListenPlanLearnDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) lesson.findViewById(R.id.tv_hint)).length() > 0);
        lesson.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        ActivityController<ListenPlanExercisePreviousYearQuestionActivity> shown =
                Robolectric.buildActivity(ListenPlanExercisePreviousYearQuestionActivity.class, shadowOf(lesson).getNextStartedActivity()).setup();
        shown.get().onPageFinish("", ""); // its page loaded; no question has asked for a countdown yet
        shadowOf(Looper.getMainLooper()).idle();
        shown.pause().stop().start().resume(); // the app sent to the background and back
        Thread.sleep(1600); // the countdown's first ticks, had one started
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) shown.get().findViewById(R.id.title_tv)).getText().toString());
        shown.pause().stop().destroy();
    }

    /** The views outside the card list (its rows have their own) that match, by id name. */
    private static void outsideCards(View view, Predicate<View> match, List<String> found) {
        if (view.getId() == R.id.vertical_recyclerView) return;
        if (match.test(view)) found.add(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) outsideCards(((ViewGroup) view).getChildAt(i), match, found);
    }

    /** The level test's page hands in its section: one of two right. */
    /** A signed-in buyer of the plan, with the audio, downloads and microphone its lessons use on the host. */
    private static Application buyer(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(account);
        server.setPurchased(account, "listenPlan");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1000, 1000, 1000); // Robolectric reports 0 free bytes
        return app;
    }

    private static void handIn(Application app) {
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class).checkAnswers(new FormBody.Builder()
                .add("answerObj", "{\"textId\":101,\"answers\":[{\"itemId\":1,\"userAnswer\":\"double\"}]}").build()).blockingFirst();
    }

    /** A text of the plan's card row at the position (after the spacer), as the list binds it now. */
    private static String cardText(ListenPlanActivity home, int position, int id) {
        RecyclerView cards = home.findViewById(R.id.vertical_recyclerView);
        if (cards.getAdapter() == null || cards.getAdapter().getItemCount() < 4) return "";
        RecyclerView.ViewHolder row = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(position));
        cards.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static void choose(ListeningPlanExerciseActivity test, int option) {
        ((ViewGroup) test.getCurrentFragment().getView().findViewById(R.id.selection_layout)).getChildAt(option).performClick();
    }
}
