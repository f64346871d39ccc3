package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListTopicBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 8: a day of the question-bank plan (from the homework list) lists its part 1 topics and questions from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsJiJingPlanListActivityActivityTest {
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
    public void planDayListsTopicsWithTheirQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingPlanListActivityActivity.class);
        IeltsJiJingPlanListActivityActivity activity = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ArmsTestHost.waitFor(() -> list.getAdapter() != null);

        assertEquals("2026.12.15", ((TextView) activity.findViewById(R.id.tv_now_day)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_last_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_next_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_report_plan).getVisibility()); // no trial, no buy button
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(3, adapter.getData().size());
        assertEquals("Hometown", ((IeltsJJPlanListTopicBean) adapter.getData().get(0)).title);
        assertEquals("102", ((IeltsJJPlanListBean.Part1Bean.QuestionsBean) adapter.getData().get(2)).getQuestionId());
    }

    @Test
    public void freeTrialDayOffersThePlanPurchase() throws Exception {
        // As the self-study plan starts it after a granted trial.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingPlanListActivityActivity.class)
                .putExtra("isFree", true).putExtra("time", "30").putExtra("targScore", "7.0");
        IeltsJiJingPlanListActivityActivity activity = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
        View buy = activity.findViewById(R.id.rl_report_plan);
        ArmsTestHost.waitFor(() -> buy.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_report_plan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyIeltsPlanActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7.0", next.getStringExtra("targScore"));
    }
}
