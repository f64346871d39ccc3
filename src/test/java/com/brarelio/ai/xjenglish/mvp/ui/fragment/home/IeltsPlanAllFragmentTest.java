package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.time.LocalDate;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * The study plan tab loads the plan page from the server; a user without a plan or VIP sees the not-started
 * panel, and its card opens the guide, whose free trial is taken; once the plan is bought the tab shows the score and
 * its card opens the daily plan with the topics of the user's daily range, whose 开始 starts the topic's practice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanAllFragmentTest {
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
    public void planTabOffersTheTrialThenOpensTheBoughtPlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000094");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the target score and question range screens send them: 5.5 now, 7.0 aimed at; two part 1 topics a day.
        ArmsTestHost.postPlan(token, "setIeltsTarget", "currentScore", "5.5", "targetScore", "7.0");
        ArmsTestHost.postPlan(token, "setDailySetting", "count", "2", "part", "1", "type", "0");
        ArmsTestHost.answer(token, "Part1.101"); // as the practice screen sends it: one of Hometown's two questions
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IeltsPlanAllFragment fragment = new IeltsPlanAllFragment();
        // As the main screen's pager shows the tab: added, then made visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        TextView label = fragment.getView().findViewById(R.id.tv_oral_time);
        ArmsTestHost.waitFor(() -> label.getText().length() > 0);

        assertEquals("距考试还有 30 天", label.getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_status_oral_false).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rl_status_oral_true).getVisibility());

        // Not bought: the card opens the guide with the free trial offered; taking it goes home.
        fragment.getView().findViewById(R.id.card_oral).performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(IeltsKeyKingGuideActivity.class.getName(), guide.getComponent().getClassName());
        IeltsKeyKingGuideActivity offer = Robolectric.buildActivity(IeltsKeyKingGuideActivity.class, guide).setup().get();
        offer.findViewById(R.id.btn_free).performClick();
        ArmsTestHost.waitFor(offer::isFinishing);
        assertEquals(MainActivity2.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());

        // Bought (the test's own purchase): the score shows and the card opens the daily plan.
        server.setPurchased("13800000094", "ieltsPlan");
        fragment.setUserVisibleHint(true);
        View bought = fragment.getView().findViewById(R.id.rl_status_oral_true);
        ArmsTestHost.waitFor(() -> bought.getVisibility() == View.VISIBLE);
        assertEquals("5.5", ((TextView) fragment.getView().findViewById(R.id.tv_oral_score)).getText().toString());
        fragment.getView().findViewById(R.id.card_oral).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent daily = shadowOf(host).getNextStartedActivity();
        assertEquals(IeltsPlanDailyActivity.class.getName(), daily.getComponent().getClassName());
        IeltsPlanDailyActivity plan = Robolectric.buildActivity(IeltsPlanDailyActivity.class, daily).setup().get();
        TextView now = plan.findViewById(R.id.tv_now_score);
        ArmsTestHost.waitFor(() -> now.getText().length() > 0);
        assertEquals("5.5", now.getText().toString());
        RecyclerView topics = plan.findViewById(R.id.rcy_push);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size());
        assertEquals("1/3", ((TextView) plan.findViewById(R.id.tv_number)).getText().toString()); // of the two topics' three questions, the one answered
        ArmsTestHost.waitFor(() -> topics.getChildCount() > 1);
        View hometown = topics.getChildAt(1); // after the tips header
        assertEquals("Hometown", ((TextView) hometown.findViewById(R.id.tv_plan_title)).getText().toString());
        assertEquals("1/2", ((TextView) hometown.findViewById(R.id.tv_plan_number)).getText().toString()); // as its topic result counts
        assertEquals("9", ((TextView) hometown.findViewById(R.id.tv_plan_score)).getText().toString());

        // Its button (继续, one question answered) asks for storage and the microphone, then opens the topic's practice for today.
        assertEquals("继续", ((TextView) hometown.findViewById(R.id.tv_plan_start)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        hometown.findViewById(R.id.tv_plan_start).performClick();
        Intent practice = shadowOf(plan).getNextStartedActivity();
        assertEquals(IeltsKeyKingPractiseActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("Hometown", practice.getStringExtra("theme"));
        assertEquals(LocalDate.now().toString(), practice.getStringExtra("targetDate"));
    }

    /** The detail row tapped while the tab's first load is still out has no page to open, and opens none. */
    @Test
    public void detailRowTappedBeforeTheFirstLoadOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800001120");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IeltsPlanAllFragment fragment = new IeltsPlanAllFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        fragment.getView().findViewById(R.id.rl_detail).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
