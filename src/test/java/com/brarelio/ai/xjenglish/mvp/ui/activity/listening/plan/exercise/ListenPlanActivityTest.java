package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise;

import static org.junit.Assert.assertEquals;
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
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnDetailActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
    public void levelTestAndPlanBringTheCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800001516");
        server.setPurchased("13800001516", "listenPlan");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .getInTestQuestionsInfo(new FormBody.Builder().build()).blockingFirst(); // as the level test screen opens one
        ActivityController<ListenPlanActivity> home = Robolectric.buildActivity(ListenPlanActivity.class, new Intent(app, ListenPlanActivity.class)).setup();
        TextView go = home.get().findViewById(R.id.tv_goto);
        ArmsTestHost.waitFor(() -> go.length() > 0);
        assertEquals("去制定学习计划", go.getText().toString());
        go.performClick();
        ListenMakePlanActivity plan = Robolectric.buildActivity(ListenMakePlanActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> plan.getPowerStatus() != null);
        plan.findViewById(R.id.tv_next).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);

        home.pause().resume();
        ArmsTestHost.waitFor(() -> "开始学习".contentEquals(go.getText()));
        RecyclerView cards = home.get().findViewById(R.id.vertical_recyclerView);
        assertEquals(4, cards.getAdapter().getItemCount()); // two cards between the spacers
        RecyclerView.ViewHolder second = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(2));
        cards.getAdapter().bindViewHolder(second, 2);
        second.itemView.findViewById(R.id.item_card).performClick(); // locked until the first card is done
        assertEquals("暂未解锁测试，请按顺序进行学习", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        go.performClick();
        Intent learn = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ListenPlanLearnDetailActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(7, learn.getIntExtra("cardId", 0));
    }
}
