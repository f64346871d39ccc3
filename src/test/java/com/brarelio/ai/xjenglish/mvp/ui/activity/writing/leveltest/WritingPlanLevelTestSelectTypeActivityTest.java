package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingPlanHomeActivity;
import java.time.Duration;
import kotlin.Unit;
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

/** Job 17, writing level test: opened from the plan home, the collect-info screen answered, the self evaluation chosen, its first answer
 *  reaches the server, and the plan home's 继续测试 resumes the test left open in the self evaluation, after that answer. */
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

    /** The writing plan home, its level test card's 开始测试 tapped (the dialog it shows is the latest). */
    private static WritingPlanHomeActivity startTest() throws Exception {
        WritingPlanHomeActivity home = Robolectric.buildActivity(WritingPlanHomeActivity.class).setup().get();
        LinearLayout card = home.findViewById(R.id.ll_card);
        ArmsTestHost.waitFor(() -> card.getChildCount() > 0);
        card.findViewById(R.id.tv_test_start).performClick();
        return home;
    }

    /** The screen the home starts once the server opened (or went on with) the level test. */
    private static Intent started(WritingPlanHomeActivity home) throws Exception {
        ArmsTestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void selfEvaluationAnsweredAndResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000172");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        WritingPlanHomeActivity home = startTest();
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_test_tv).performClick();
        Intent opened = started(home);
        // The collect-info screen: the user has not taken the official test.
        WritingPlanLevelTestCollectInfoActivity info = Robolectric.buildActivity(WritingPlanLevelTestCollectInfoActivity.class, opened).setup().get();
        info.findViewById(R.id.tv_no).performClick();
        info.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(info::isFinishing);
        WritingPlanLevelTestSelectTypeActivity type = Robolectric.buildActivity(WritingPlanLevelTestSelectTypeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        type.findViewById(R.id.type1_start_tv).performClick();
        ArmsTestHost.waitFor(type::isFinishing);
        Intent entrance = shadowOf(type).getNextStartedActivity();
        assertEquals(WritingPlanLevelTestSelfEntranceActivity.class.getName(), entrance.getComponent().getClassName());
        WritingPlanLevelTestSelfActivity test = selfTest(entrance);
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
}
