package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest;

import static com.brarelio.ai.xjenglish.ArmsTestHost.catalog;
import static com.brarelio.ai.xjenglish.ArmsTestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritiingReportHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingPlanHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingWordsAnswerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanLoadActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanLoadFinishActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanSelectTypeActivity;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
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
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** Writing level test: opened from the plan home, the collect-info screen answered, the self evaluation chosen, its first answer
 *  reaches the server, and the plan home's 继续测试 resumes the test left open in the self evaluation, after that answer.
 *  The report page's 重新测试 reaches the collect-info screen through the open home; a handed-in test's 查看报告 is on
 *  the home and lists its report in a whole row. The home's score, date and ability bars are none before a test, then the last test's.
 *  After a test the home's cards follow in turn (plan, class, practice) with its catalog.
 *  No target before the plan, the teacher behind 添加老师, the goods behind 立即续费.
 *  The catalog brings the home to a card tapped. The home's last study day, none before an essay, then its day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingPlanLevelTestSelectTypeActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** Taps the entrance's next button and lets the server's questions and the countdown through to the self test. */
    private static WritingPlanLevelTestSelfActivity selfTest(Intent entranceIntent) throws Exception {
        WritingPlanLevelTestSelfEntranceActivity entrance = Robolectric.buildActivity(WritingPlanLevelTestSelfEntranceActivity.class, entranceIntent).setup().get();
        entrance.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> entrance.findViewById(R.id.countdown_layout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(WritingPlanLevelTestSelfActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WritingPlanLevelTestSelfActivity.class, next).setup().get();
    }

    private static String title(Activity a) { return ((TextView) a.findViewById(R.id.title_tv)).getText().toString(); }

    /** A new writing plan home, once its card is shown. */
    private static ActivityController<WritingPlanHomeActivity> home() throws Exception {
        ActivityController<WritingPlanHomeActivity> home = Robolectric.buildActivity(WritingPlanHomeActivity.class).setup();
        LinearLayout card = home.get().findViewById(R.id.ll_card);
        ArmsTestHost.waitFor(() -> card.getChildCount() > 0);
        return home;
    }

    /** The writing plan home, its level test card's 开始测试 tapped (the dialog it shows is the latest). */
    private static WritingPlanHomeActivity startTest() throws Exception {
        WritingPlanHomeActivity home = home().get();
        home.findViewById(R.id.tv_test_start).performClick();
        return home;
    }

    /** The screen the home starts once the server opened (or went on with) the level test. */
    private static Intent started(WritingPlanHomeActivity home) throws Exception {
        ArmsTestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The collect-info screen of a new level test answered (the user has not taken the official test) and the self evaluation chosen. */
    private static WritingPlanLevelTestSelfActivity selfEvaluation(Intent opened) throws Exception {
        WritingPlanLevelTestCollectInfoActivity info = Robolectric.buildActivity(WritingPlanLevelTestCollectInfoActivity.class, opened).setup().get();
        info.findViewById(R.id.tv_no).performClick();
        info.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(info::isFinishing);
        WritingPlanLevelTestSelectTypeActivity type = Robolectric.buildActivity(WritingPlanLevelTestSelectTypeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        type.findViewById(R.id.type1_start_tv).performClick();
        ArmsTestHost.waitFor(type::isFinishing);
        Intent entrance = shadowOf(type).getNextStartedActivity();
        assertEquals(WritingPlanLevelTestSelfEntranceActivity.class.getName(), entrance.getComponent().getClassName());
        return selfTest(entrance);
    }

    private static void signIn(String phone) {
        String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
    }

    /** A self evaluation from this plan home, each question answered with its first option: the report page it opens once handed in. */
    private static WritingWebViewActivity handIn(WritingPlanHomeActivity home) throws Exception {
        home.findViewById(R.id.tv_test_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_test_tv).performClick();
        WritingPlanLevelTestSelfActivity test = selfEvaluation(started(home));
        while (!test.isFinishing()) {
            String asked = title(test);
            ((LinearLayout) test.findViewById(R.id.selection_layout)).getChildAt(0).performClick();
            ArmsTestHost.waitFor(() -> !asked.equals(title(test)) || test.isFinishing(), 100);
        }
        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(WritingWebViewActivity.class.getName(), report.getComponent().getClassName());
        return Robolectric.buildActivity(WritingWebViewActivity.class, report).setup().get();
    }

    /** The home's card a new load shows after the action (another view than the one shown before). */
    private static View reload(WritingPlanHomeActivity home, Runnable action) throws Exception {
        LinearLayout cards = home.findViewById(R.id.ll_card);
        View before = cards.getChildAt(0);
        action.run();
        ArmsTestHost.waitFor(() -> cards.getChildCount() > 0 && cards.getChildAt(0) != before);
        return cards.getChildAt(0);
    }

    /** The screen an activity started, opened as the system would, once delayMs passed on its clock. */
    private static <T extends Activity> T next(Activity from, Class<T> type, long delayMs) {
        ShadowLooper.idleMainLooper(delayMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View card, int id) { return ((TextView) card.findViewById(id)).getText().toString(); }

    @Test
    public void retestFromTheReportPageReachesCollectInfo() throws Exception {
        signIn("13800000173");
        ActivityController<WritingPlanHomeActivity> home = home();
        WritingWebViewActivity report = handIn(home.get());
        // The report page's 重新测试 (its bridge, on a worker thread as the page calls it), then 开始测试 in the dialog it shows.
        WritingWebViewActivity bridge = (WritingWebViewActivity) shadowOf((WebView) report.findViewById(R.id.web_view)).getJavascriptInterface("android");
        Thread page = new Thread(() -> bridge.retest("{\"evaCountLost\":\"2\"}", ""));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_test_tv).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent retest = shadowOf(report).getNextStartedActivity();
        assertEquals(WritingPlanHomeActivity.class.getName(), retest.getComponent().getClassName());
        // As the framework delivers it: the home lies under the report page, so only a singleTask home takes the intent in
        // onNewIntent (the page above it cleared); otherwise a new home starts with it.
        ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(retest.getComponent(), 0);
        WritingPlanHomeActivity reached = home.get();
        if (declared.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) home.newIntent(retest);
        else reached = Robolectric.buildActivity(WritingPlanHomeActivity.class, retest).setup().get();
        Intent next = started(reached);
        assertNotNull(next);
        assertEquals(WritingPlanLevelTestCollectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("evaluationId", 0) > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void handedInTestsReportsAreFoundFromTheHome() throws Exception {
        signIn("13800000174");
        WritingPlanHomeActivity before = home().get();
        assertEquals("0.0 |  | 0 | ", ArmsTestHost.planScore(before)); // no score before a test, then the last one's
        handIn(before);
        WritingPlanHomeActivity home = home().get();
        assertEquals("4.0 | 最新的一次测评于 " + LocalDate.now() + " | 444 | 任务完成/回应情况 44% 连贯与衔接 44% 词汇丰富程度 44% 语法多样性及准确性 44%", ArmsTestHost.planScore(home));
        ArmsTestHost.assertLabelsFit(home.findViewById(R.id.mCustomChartView), "任务完成/回应情况", "连贯与衔接", "词汇丰富程度", "语法多样性及准确性");
        TextView report = home.findViewById(R.id.tv_report);
        assertEquals("查看报告", report.getText().toString());
        report.requestRectangleOnScreen(new Rect(0, 0, report.getWidth(), report.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        float dp = home.getResources().getDisplayMetrics().density;
        Rect shown = new Rect();
        assertTrue(report.getGlobalVisibleRect(shown));
        assertTrue(shown.height() >= 48 * dp);
        // Above the bottom bar, not under it.
        Rect bar = new Rect();
        home.findViewById(R.id.con_bottom).getGlobalVisibleRect(bar);
        assertTrue(shown.bottom <= bar.top);
        report.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WritiingReportHistoryActivity.class.getName(), opened.getComponent().getClassName());
        WritiingReportHistoryActivity history = Robolectric.buildActivity(WritiingReportHistoryActivity.class, opened).setup().get();
        ArmsTestHost.waitFor(() -> history.getAdapter().getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) history.findViewById(R.id.rcy_writing_history)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.getGlobalVisibleRect(shown));
        assertEquals(row.getHeight(), shown.height());
    }

    @Test
    public void selfEvaluationAnsweredAndResumed() throws Exception {
        signIn("13800000172");
        WritingPlanHomeActivity home = startTest();
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_test_tv).performClick();
        Intent opened = started(home);
        WritingPlanLevelTestSelfActivity test = selfEvaluation(opened);
        assertEquals("自我测评-写作习惯", title(test));
        LinearLayout options = test.findViewById(R.id.selection_layout);
        assertEquals(3, options.getChildCount());
        options.getChildAt(2).performClick();
        // The next question follows a second after the server took the answer.
        ArmsTestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "自我测评-写作目标".equals(title(test));
        });
        assertEquals("自我测评-写作目标", title(test));
        // Left open: the plan home offers 继续测试, which goes on with the same test, in the type chosen, from the answer the server kept.
        WritingPlanHomeActivity back = startTest();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否继续未完成的测试 ？", ((TextView) offer.findViewById(R.id.content_tv)).getText().toString());
        offer.findViewById(R.id.bottom_right_tv).performClick();
        Intent resumed = started(back);
        assertEquals(WritingPlanLevelTestSelfEntranceActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(opened.getIntExtra("evaluationId", 0), resumed.getIntExtra("evaluationId", -1));
        assertNotEquals(0, resumed.getIntExtra("quesId", 0));
        WritingPlanLevelTestSelfActivity again = selfTest(resumed);
        assertEquals("自我测评-写作目标", title(again));
    }

    /** After a level test 开始制定备考计划 leads through the home's cards: the plan, made on the make plan screens and then
     *  shown with its 修改; the class, whose 加入班级 is kept; the practice, counting the account's written questions, under the renew
     *  overlay of an unpaid account. The catalog lists the cards. No target (0.0) before the plan; 添加老师 shows the
     *  teacher; 立即续费 opens the renew sheet with the goods. */
    @Test
    public void afterTheLevelTestTheHomeLeadsThroughItsCards() throws Exception {
        signIn("13800000175");
        ActivityController<WritingPlanHomeActivity> controller = home();
        WritingPlanHomeActivity home = controller.get();
        assertEquals("0.0", text(home.getWindow().getDecorView(), R.id.tv_target_score)); // no target before one is sent
        assertEquals(View.GONE, home.findViewById(R.id.tv_last).getVisibility()); // nothing studied yet
        handIn(home);
        reload(home, () -> controller.pause().resume());
        TextView start = home.findViewById(R.id.tv_start);
        View card = reload(home, start::performClick);
        assertNotNull("the plan card after 开始制定备考计划", card.findViewById(R.id.tv_satrt_plan));

        card.findViewById(R.id.tv_satrt_plan).performClick();
        Activity type = next(next(home, WritingPlanMakePlanLoadActivity.class, 0), WritingPlanMakePlanSelectTypeActivity.class, 4500);
        type.findViewById(R.id.tv_type_a).performClick();
        WritingPlanMakePlanActivity plan = next(next(type, WritingPlanMakePlanLoadFinishActivity.class, 1000), WritingPlanMakePlanActivity.class, 1500);
        ArmsTestHost.waitFor(() -> plan.getChartTitleList().size() == 4);
        plan.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(plan::isFinishing);
        card = reload(home, () -> controller.pause().resume());
        assertEquals("6.5 名校 6.5", text(card, R.id.tv_plan_score) + " " + text(card, R.id.tv_plan_desc) + " " + text(home.getWindow().getDecorView(), R.id.tv_target_score));
        assertEquals("修改", text(card, R.id.tv_update_score));
        card.findViewById(R.id.tv_update_score).performClick();
        assertEquals(WritingPlanMakePlanLoadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals("加入班级", start.getText().toString());
        card = reload(home, start::performClick);
        assertEquals(0.5f, start.getAlpha(), 0);
        card.findViewById(R.id.tv_add).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        ArmsTestHost.waitFor(() -> !sending.isShowing());
        View teacher = next(home, ListeningAddTeacherActivity.class, 0).getWindow().getDecorView(); // the teacher's WeChat and class code
        ArmsTestHost.waitFor(() -> !text(teacher, R.id.tv_code).isEmpty());
        assertEquals("微信号：xj-plan-teacher XJ2026", text(teacher, R.id.tv_wechat) + " " + text(teacher, R.id.tv_code));
        card = reload(home, () -> controller.pause().resume());
        assertEquals(1f, start.getAlpha(), 0); // 加入班级 tapped: classInfo.isClicked

        card = reload(home, start::performClick);
        assertEquals("完成度：0/2", text(card, R.id.tv_finish));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_renew).getVisibility());
        home.findViewById(R.id.tv_renew).performClick(); // the renew sheet: the goods, none of the pay types being named
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods) != null);
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods);
        ArmsTestHost.waitFor(() -> goods.getChildCount() == 4);
        assertEquals("the goods", 4, goods.getChildCount());
        assertEquals("雅思写作备考计划 1个月", text(goods.getChildAt(2), R.id.goodsTitle));
        ShadowDialog.getLatestDialog().dismiss();
        card.findViewById(R.id.tv_rage_start).performClick();
        assertEquals(WritingHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // One question written (文字作答, as its detail screen starts it).
        Intent write = new Intent(home, WritingWordsAnswerActivity.class).putExtra("quesId", 301);
        WritingWordsAnswerActivity answer = Robolectric.buildActivity(WritingWordsAnswerActivity.class, write).setup().get();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Universities should teach both skills and knowledge.");
        answer.findViewById(R.id.tv_update).performClick();
        ArmsTestHost.waitFor(answer::isFinishing);
        card = reload(home, () -> controller.pause().resume());
        assertEquals("完成度：1/2", text(card, R.id.tv_finish));
        TextView last = home.findViewById(R.id.tv_last); // back on the home, the essay's day shows
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals("最后一次学习时间 " + LocalDate.now(), last.getText().toString());
    }

    /** The catalog lists the cards; an unlocked row brings the home to its card and closes the sheet, a locked one does nothing. */
    @Test
    public void catalogBringsTheHomeToItsCards() throws Exception {
        signIn("13800000179");
        ActivityController<WritingPlanHomeActivity> controller = home();
        WritingPlanHomeActivity home = controller.get();
        handIn(home);
        reload(home, () -> controller.pause().resume());
        RecyclerView rows = catalog(home);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) titles.add(text(row(rows, i), R.id.tv_title));
        assertEquals("[写作水平测试, 制定备考计划, 加入班级, 狂暴写作模式]", titles.toString());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("未解锁 shown", row(rows, 2).findViewById(R.id.tv_sign).isShown());
        row(rows, 2).findViewById(R.id.ll_day).performClick(); // the class, locked until the plan is made
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a locked row leaves the sheet open", sheet.isShowing());
        View card = reload(home, () -> row(rows, 1).findViewById(R.id.ll_day).performClick());
        assertFalse("the sheet closed", sheet.isShowing());
        assertNotNull("the plan card", card.findViewById(R.id.tv_satrt_plan));
    }
}
