package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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

/** The study plan's listening card opens ListenPlanActivity, which hosts the listening plan home; a user without the plan sees the join banner. */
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
}
