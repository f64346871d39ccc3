package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest;

import static com.brarelio.ai.xjenglish.ArmsTestHost.catalog;
import static com.brarelio.ai.xjenglish.ArmsTestHost.onScreen;
import static com.brarelio.ai.xjenglish.ArmsTestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService;
import com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadRealQuestionActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadTestHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingRecommendActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingReportWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanLoadActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.ArmsUtils;
import java.time.Duration;
import java.time.LocalDate;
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
import server.StubServer;

/** Reading level test: from the plan home's entry through the exam question to a new official test from the server;
 *  left open, the plan home's 继续测试 reopens it; a self test answered once and left is resumed after that answer.
 *  A handed-in self test shows on the plan home with its score; after a second, 查看报告 lists both, the 6.5 row's bars not full.
 *  The home's score, date and ability bars are none before a test, then the last test's.
 *  Its bottom bar (开始制定备考计划) hides before a test; after one the home leads through its cards, each from what the account did: plan, class, practice, catalog.
 *  No target (0.0) before the plan; the bar at the foot of the cards, the home's scores its own beside a card's labels, the
 *  cards' buttons a finger's height, the renew overlay over the cards; 添加老师 shows the teacher; the basic practice card's
 *  recommended passages are the account's, a started one 继续学习, a removed one gone on reload.
 *  The catalog brings the home to a card tapped, the only way from the basic practice to the craze practice.
 *  The last study line hides before a practice answer, then shows the day of the last one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanLevelTestEntranceActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void signIn(String phone) {
        String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
    }

    /** The plan home's level test card tapped, its offer to go on with the open test taken: the screen it starts. */
    private static Intent continued() throws Exception {
        IeltsReadingHomeActivity home = home();
        home.findViewById(R.id.tv_test_start).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否继续未完成的测试 ？", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.tv_two).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String title(Activity a) { return ((TextView) a.findViewById(R.id.title_tv)).getText().toString(); }

    @Test
    public void entranceToOfficialTest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000161");
        // As IeltsReadingHomeActivity starts it when no test is left unfinished.
        Intent intent = new Intent(app, ReadingPlanLevelTestEntranceActivity.class).putExtra("isStart", 1)
                .putExtra("leftTimes", 2).putExtra("totalTimes", 2).putExtra("lastTime", 0).putExtra("reportStatus", 0);
        ReadingPlanLevelTestEntranceActivity entrance = Robolectric.buildActivity(ReadingPlanLevelTestEntranceActivity.class, intent).setup().get();
        assertEquals("本月剩余测试次数 2 次", ((TextView) entrance.findViewById(R.id.tv_level_num_success)).getText().toString());
        entrance.findViewById(R.id.tv_next).performClick();

        ReadingPlanLevelTestCollectInfoActivity info = next(entrance, ReadingPlanLevelTestCollectInfoActivity.class);
        assertTrue(!info.findViewById(R.id.tv_next).isEnabled());
        info.findViewById(R.id.tv_no).performClick();
        info.findViewById(R.id.tv_next).performClick();

        ReadingPlanLevelTestSelectTypeActivity type = next(info, ReadingPlanLevelTestSelectTypeActivity.class);
        type.findViewById(R.id.type0_start_tv).performClick();
        ArmsTestHost.waitFor(type::isFinishing);

        Intent official = shadowOf(type).getNextStartedActivity();
        assertEquals(ReadingPlanLevelTestOfficialEntranceActivity.class.getName(), official.getComponent().getClassName());
        assertEquals(1, official.getIntExtra("model", 0));
        assertTrue(official.getIntExtra("evaluationId", 0) > 0);
        OfficerEvaluationQuesInfoBean ques = (OfficerEvaluationQuesInfoBean) official.getSerializableExtra("officerEvaluationQues");
        assertNotNull(ques);
        assertEquals("Alexander Henderson", ques.getBaseInfo().getTitle());
        // Left (the official test's hand-in is the H5 page's): the plan home offers 继续测试, which reopens the same test.
        Intent resumed = continued();
        assertEquals(ReadingPlanLevelTestOfficialEntranceActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(official.getIntExtra("evaluationId", 0), resumed.getIntExtra("evaluationId", -1));
    }

    @Test
    public void selfTestResumedAfterItsAnswer() throws Exception {
        signIn("13800000162");
        ReadingPlanLevelTestSelfActivity test = selfTest();
        assertEquals("自我测评-词汇", title(test));
        ((LinearLayout) test.findViewById(R.id.selection_layout)).getChildAt(0).performClick();
        // The next question follows a second after the server took the answer.
        ArmsTestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "自我测评-语法".equals(title(test));
        });
        assertEquals("自我测评-语法", title(test));
        // Left: the plan home's 继续测试 goes on with the same test after the answer the server kept.
        Intent resumed = continued();
        assertEquals(ReadingPlanLevelTestSelfActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(test.getIntent().getIntExtra("evaluationId", 0), resumed.getIntExtra("evaluationId", -1));
        ReadingPlanLevelTestSelfActivity again = Robolectric.buildActivity(ReadingPlanLevelTestSelfActivity.class, resumed).setup().get();
        assertEquals("自我测评-语法", title(again));
    }

    @Test
    public void reportPageGetsAnEmptyAnswer() throws Exception {
        signIn("13800000168");
        // As a self test's last answer opens its report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingReportWebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, "https://live.app.example/live/h5/reading/report?reportId=1");
        ReadingReportWebViewActivity report = Robolectric.buildActivity(ReadingReportWebViewActivity.class, intent).setup().get();
        report.getAnswerText(null, null); // the page asks for the typed answer; none was typed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setAnswerText('')", shadowOf((WebView) report.findViewById(R.id.web_view)).getLastEvaluatedJavascript());
    }

    /** A new plan home, once its level test card is shown. */
    private static IeltsReadingHomeActivity home() throws Exception {
        IeltsReadingHomeActivity home = Robolectric.buildActivity(IeltsReadingHomeActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> ((LinearLayout) home.findViewById(R.id.ll_card)).getChildCount() > 0);
        return home;
    }

    private static String score(Activity a) { return ((TextView) a.findViewById(R.id.tv_level_score)).getText().toString(); }

    /** A new self test from the type screen (as the collect-info screen starts it for a user who has not taken the official test). */
    private static ReadingPlanLevelTestSelfActivity selfTest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanLevelTestSelectTypeActivity.class).putExtra("examFlag", 0).putExtra("isStart", 1);
        ReadingPlanLevelTestSelectTypeActivity type = Robolectric.buildActivity(ReadingPlanLevelTestSelectTypeActivity.class, intent).setup().get();
        type.findViewById(R.id.type1_start_tv).performClick();
        ArmsTestHost.waitFor(() -> type.findViewById(R.id.countdown_layout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ReadingPlanLevelTestSelfActivity test = next(type, ReadingPlanLevelTestSelfActivity.class);
        return test;
    }

    /** A new self test, its questions answered with these options: the last answer hands it in. */
    private static void handInSelfTest(int... options) throws Exception {
        ReadingPlanLevelTestSelfActivity test = selfTest();
        for (int i = 0; i < options.length; i++) {
            String asked = title(test);
            ((LinearLayout) test.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.selection_layout)).getChildAt(options[i]).performClick();
            ArmsTestHost.waitFor(() -> !asked.equals(title(test)) || test.isFinishing(), 100);
        }
        assertTrue(test.isFinishing());
    }

    @Test
    public void handedInSelfTestsShowOnHomeAndHistory() throws Exception {
        signIn("13800000163");
        assertEquals("0.0 |  | 0 | ", ArmsTestHost.planScore(home())); // no score before a test, then the last one's
        handInSelfTest(1, 1);
        IeltsReadingHomeActivity tested = home();
        assertEquals("6.5", score(tested));
        assertEquals("6.5 | 最新的一次测评于 " + LocalDate.now() + " | 722 | 词汇 72% 语义理解 72% 审题定位 72% 阅读速度 72%", ArmsTestHost.planScore(tested));
        handInSelfTest(0, 0);
        IeltsReadingHomeActivity home = home();
        assertEquals("4.0", score(home));
        home.findViewById(R.id.tv_report).performClick();
        IeltsReadTestHistoryActivity history = next(home, IeltsReadTestHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rcy_read_history);
        ArmsTestHost.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        String[] scores = {"4.0", "6.5"}; // newest first, each row scrolled to in turn
        for (int i = 0; i < 2; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(scores[i], ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.readTestScore)).getText().toString());
        }
        // The 6.5 row's bars are not full.
        ProgressBar bar = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progressBarA);
        assertTrue(bar.getProgress() < bar.getMax());
    }

    /** The shown TextView whose words are these, or null. */
    private static TextView shownText(View in, String words) {
        if (in instanceof TextView && in.isShown() && ((TextView) in).getText().toString().trim().equals(words)) return (TextView) in;
        for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) in).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View in, int id) { return ((TextView) in.findViewById(id)).getText().toString(); }

    /** The home's card (ll_card), once it holds view id. */
    private static LinearLayout card(IeltsReadingHomeActivity home, int id) throws Exception {
        LinearLayout cards = home.findViewById(R.id.ll_card);
        ArmsTestHost.waitFor(() -> cards.findViewById(id) != null);
        return cards;
    }

    /** A home's button that tells the server (setUserStat) tapped: the screen it opens, once the server took it. */
    private static String tapStat(IeltsReadingHomeActivity home, View button) throws Exception {
        button.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ArmsTestHost.waitFor(() -> !loading.isShowing());
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertFingerHigh(View card, int... ids) {
        for (int id : ids) assertTrue(card.getResources().getResourceEntryName(id), card.findViewById(id).getHeight() >= 48 * card.getResources().getDisplayMetrics().density);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void planHomeCardsFollowTheAccount() throws Exception {
        signIn("13800000164");
        ActivityController<IeltsReadingHomeActivity> c = Robolectric.buildActivity(IeltsReadingHomeActivity.class).setup();
        IeltsReadingHomeActivity home = c.get();
        card(home, R.id.tv_test_start);
        assertEquals("阅读水平测试", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("0.0", text(home.getWindow().getDecorView(), R.id.tv_target_score));
        // The header as the writing home's: the back button at the top, each score with its word beside it above the chart, the chart above the cards.
        shadowOf(Looper.getMainLooper()).idle();
        Rect chart = onScreen(home.findViewById(R.id.mCustomChartView));
        assertTrue("back button at the top", onScreen(home.findViewById(R.id.img_back)).bottom
                <= Math.min(onScreen(home.findViewById(R.id.img_user)).top, onScreen(home.findViewById(R.id.tv_current_score)).top));
        String[] words = {"当前分数", "目标分数"};
        int[] values = {R.id.tv_current_score, R.id.tv_target_score};
        for (int i = 0; i < 2; i++) {
            TextView word = shownText(home.getWindow().getDecorView(), words[i]);
            Rect value = onScreen(home.findViewById(values[i]));
            assertTrue(words[i] + " beside its score above the chart", word != null && onScreen(word).right <= value.left
                    && onScreen(word).top < value.bottom && value.top < onScreen(word).bottom && value.bottom <= chart.top);
        }
        assertTrue("chart above the cards", chart.bottom <= onScreen(home.findViewById(R.id.fl_bg)).top);
        assertFalse("阅读水平测试已完成 shown", home.findViewById(R.id.tv_start_hint).isShown() || home.findViewById(R.id.tv_start).isShown());
        handInSelfTest(1, 1);
        c.pause().resume();
        card(home, R.id.tv_level_score);
        assertTrue(home.findViewById(R.id.tv_start).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("开始制定备考计划 below the card", onScreen(home.findViewById(R.id.con_bottom)).top >= onScreen(home.findViewById(R.id.ll_card)).bottom);
        assertEquals("开始制定备考计划", text(home.getWindow().getDecorView(), R.id.tv_start));
        home.findViewById(R.id.tv_start).performClick();
        // The plan card: its make plan sends the target chosen, the card then shows it.
        card(home, R.id.tv_satrt_plan).findViewById(R.id.tv_satrt_plan).performClick();
        WritingPlanMakePlanLoadActivity load = next(home, WritingPlanMakePlanLoadActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        WritingPlanMakePlanActivity plan = next(load, WritingPlanMakePlanActivity.class);
        ArmsTestHost.waitFor(() -> plan.getChartTitleList().size() == 4);
        plan.findViewById(R.id.tv_next).performClick(); // the target preselected, one above the test's 6.5
        ArmsTestHost.waitFor(plan::isFinishing);
        c.pause().resume();
        LinearLayout planned = card(home, R.id.tv_plan_score);
        assertEquals("7.0 顶尖名校 修改", text(planned, R.id.tv_plan_score) + " " + text(planned, R.id.tv_plan_desc) + " " + text(planned, R.id.tv_update_score));
        // The class card: asking for the teacher is kept, which lets the home go on to the basic practice.
        home.findViewById(R.id.tv_start).performClick();
        LinearLayout classCard = card(home, R.id.img_teacher_bg);
        assertEquals(0.5f, home.findViewById(R.id.tv_start).getAlpha(), 0);
        classCard.findViewById(R.id.tv_add).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        ArmsTestHost.waitFor(() -> !asked.isShowing());
        View teacher = next(home, ListeningAddTeacherActivity.class).getWindow().getDecorView(); // the teacher's WeChat and class code
        ArmsTestHost.waitFor(() -> !text(teacher, R.id.tv_code).isEmpty());
        assertEquals("微信号：xj-plan-teacher XJ2026", text(teacher, R.id.tv_wechat) + " " + text(teacher, R.id.tv_code));
        c.pause().resume();
        ArmsTestHost.waitFor(() -> home.findViewById(R.id.tv_start) != null && home.findViewById(R.id.tv_start).getAlpha() == 1f);
        assertEquals("前往基础阅读练习", text(home.getWindow().getDecorView(), R.id.tv_start));
        home.findViewById(R.id.tv_start).performClick();
        // The basic practice: once started, it recommends a passage of the practice list; unpaid, the renew overlay covers it.
        LinearLayout basic = card(home, R.id.img_basic_bg);
        shadowOf(Looper.getMainLooper()).idle(); // its labels
        assertEquals("6.5 7.0", text(home.getWindow().getDecorView(), R.id.tv_current_score) + " " + text(home.getWindow().getDecorView(), R.id.tv_target_score));
        assertFingerHigh(basic, R.id.tv_rage_start);
        LinearLayout labels = basic.findViewById(R.id.ll_hint);
        assertEquals(3, labels.getChildCount());
        for (int i = 0; i < 3; i++) {
            View label = labels.getChildAt(i).findViewById(R.id.tv_traget);
            label.requestRectangleOnScreen(new Rect(0, 0, label.getWidth(), label.getHeight()), true); // the page scrolled to it
            Rect seen = new Rect();
            assertTrue("label " + (i + 1) + " on screen", label.getGlobalVisibleRect(seen) && seen.width() == label.getWidth() && seen.height() == label.getHeight());
        }
        assertEquals(IeltsReadingRecommendActivity.class.getName(), tapStat(home, basic.findViewById(R.id.tv_rage_start)));
        c.pause().resume();
        LinearLayout practice = card(home, R.id.tv_theme);
        assertEquals("基础阅读练习 | The history of glass | Matching headings | 新文章 | 完成度：0/2", text(home.getWindow().getDecorView(), R.id.tv_title) + " | "
                + text(practice, R.id.tv_theme) + " | " + text(practice, R.id.tv_prac_title) + " | " + text(practice, R.id.tv_new) + " | " + text(practice, R.id.tv_finish));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_renew).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertFingerHigh(practice, R.id.tv_study, R.id.tv_rage_start);
        assertTrue("the renew overlay over the cards", onScreen(home.findViewById(R.id.fl_renew)).contains(onScreen(practice)));
        TextView renew = home.findViewById(R.id.tv_renew);
        assertTrue(renew.isShown() && "立即续费".equals(renew.getText().toString()));
        home.findViewById(R.id.tv_target).performClick(); // 练习目标: the practice's labels, one under another
        LinearLayout listed = ShadowDialog.getLatestDialog().findViewById(R.id.ll_hint);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("labels stacked", onScreen(listed.getChildAt(1)).top >= onScreen(listed.getChildAt(0)).bottom);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The home's card, once a new one is shown after the action. */
    private static LinearLayout cardAfter(IeltsReadingHomeActivity home, Runnable action) throws Exception {
        LinearLayout cards = home.findViewById(R.id.ll_card);
        View before = cards.getChildAt(0);
        action.run();
        ArmsTestHost.waitFor(() -> cards.getChildCount() > 0 && cards.getChildAt(0) != before);
        return cards;
    }

    /** The catalog lists the cards; an unlocked row brings the home to its card and closes the sheet, a locked one does
     *  nothing; from the basic practice (no next-card button) it is the way to the craze practice and its real questions. */
    @Test
    public void catalogBringsTheHomeToItsCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000169");
        server.setVip("13800000169", "1");
        handInSelfTest(1, 1);
        // The plan made and the teacher asked for, as their screens send them.
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(WritingService.class)
                .setReadPlanInfo(new FormBody.Builder().add("targetScore", "7.0").build()).blockingFirst();
        IeltsReadingService reading = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class);
        reading.setUserStat(new FormBody.Builder().add("type", "1").build()).blockingFirst();
        ActivityController<IeltsReadingHomeActivity> c = Robolectric.buildActivity(IeltsReadingHomeActivity.class).setup();
        IeltsReadingHomeActivity home = c.get();
        card(home, R.id.tv_level_score);
        assertFalse("no last study line before a practice answer", home.findViewById(R.id.tv_last).isShown());
        RecyclerView rows = catalog(home);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) titles.append(text(row(rows, i), R.id.tv_title)).append(" | ");
        assertEquals("阅读水平测试 | 制定备考计划 | 加入班级 | 基础阅读练习 | 狂暴阅读练习 | ", titles.toString());
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(rows, 4).findViewById(R.id.ll_day).performClick(); // the craze practice, locked until the basic one is done
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a locked row leaves the sheet open", sheet.isShowing());
        assertEquals("阅读水平测试", text(home.getWindow().getDecorView(), R.id.tv_title));
        cardAfter(home, () -> row(rows, 3).findViewById(R.id.ll_day).performClick());
        assertFalse("the sheet closed", sheet.isShowing());
        assertEquals("基础阅读练习", text(home.getWindow().getDecorView(), R.id.tv_title));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no next card's button", home.findViewById(R.id.con_bottom).isShown() || home.findViewById(R.id.tv_rage_continue).isShown());
        // Every question of the basic practice's passages answered.
        for (int[] set : new int[][] {{3111, 6}, {3121, 5}})
            for (int q = 1; q <= set[1]; q++)
                reading.commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "" + set[0])
                        .add("userAnswer", "{\"quesId\":\"" + set[0] + q + "\",\"isRight\":true}").build()).blockingFirst();
        cardAfter(home, () -> c.pause().resume());
        TextView last = home.findViewById(R.id.tv_last);
        assertTrue("the last study line shown", last.isShown());
        assertEquals("最后一次学习时间 " + LocalDate.now(), last.getText().toString());
        RecyclerView again = catalog(home);
        cardAfter(home, () -> row(again, 4).findViewById(R.id.ll_day).performClick());
        assertEquals("狂暴阅读练习", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(IeltsReadRealQuestionActivity.class.getName(), tapStat(home, card(home, R.id.tv_rage_start).findViewById(R.id.tv_rage_start)));
    }

    /** The recommended passages' screen as the basic practice card opens it: its list, once it holds rows. */
    private static RecyclerView recommended(Application app) throws Exception {
        IeltsReadingRecommendActivity screen = Robolectric.buildActivity(IeltsReadingRecommendActivity.class,
                new Intent(app, IeltsReadingRecommendActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rcy_recommend);
        ArmsTestHost.waitFor(() -> !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        return rows;
    }

    /** Each row's title and button, each row scrolled to in turn. */
    private static String rowTexts(RecyclerView rows) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            texts.append(text(row, R.id.tv_title)).append(" ").append(text(row, R.id.tv_start_study)).append(" | ");
        }
        return texts.toString();
    }

    @Test
    public void recommendedPassagesFollowTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000165");
        server.setVip("13800000165", "1"); // a member's rows show their button and the skip
        // The history of glass started: one answer of its set, as its practice sends it.
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class)
                .commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3111").add("userAnswer", "{\"quesId\":\"31111\",\"isRight\":true}").build()).blockingFirst();
        RecyclerView rows = recommended(app);
        assertEquals("The history of glass 继续学习 | Bats to the rescue 开始学习 | ", rowTexts(rows));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_skip).performClick();
        TextView reason = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.flex_layout)).getChildAt(2);
        assertEquals("不感兴趣", reason.getText().toString());
        reason.performClick();
        ArmsTestHost.waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("The history of glass 继续学习 | ", rowTexts(recommended(app))); // reloaded: the removed passage stays gone
    }
}
