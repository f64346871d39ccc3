package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.google.gson.Gson;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 23: the placement-quiz home replaces the status it was started with by the user's status from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHomeActivityTest {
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
    public void quizHomeShowsTheServersQuizStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserQuizStatusBean notStarted = new Gson().fromJson("{\"quizStatus\":\"0\"}", UserQuizStatusBean.class);
        Intent intent = new Intent(app, EvluationHomeActivity.class).putExtra("userQuizStatusBean", notStarted);
        EvluationHomeActivity activity = Robolectric.buildActivity(EvluationHomeActivity.class, intent).setup().get();
        View desc = activity.findViewById(R.id.evluation_hom_buttonDesc);
        ArmsTestHost.waitFor(() -> desc.getVisibility() == View.VISIBLE);

        // The server's status "1" (part 2 begun) opens the continue description; a failed request would finish.
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals(false, activity.isFinishing());
    }
}
