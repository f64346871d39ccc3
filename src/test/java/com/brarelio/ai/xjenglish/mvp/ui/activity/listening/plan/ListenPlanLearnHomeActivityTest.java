/*
 * Robolectric test of the listening plan's practice home for card 7, with a class-wide StubServer.
 * The open helper builds the screen with cardId 7 and polls until getLastSetType leaves its -1
 * value, which marks the plan state as loaded. The test reads set icons as the resource ids they
 * were created from, and checks that a locked card starts nothing. It also checks the extras the
 * study button sends. It then commits both key-word items through the app's own Retrofit service
 * and reopens the screen to see the next set unlocked and the study button's finished flag turn
 * true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService;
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
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * The plan's practice home shows a new user the sets up to the key words open (the real-question set has nothing
 * the app commits); only open ones open, study resumes the last set; the key words all committed open the next set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListenPlanLearnHomeActivityTest {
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
    public void practiceHomeOpensEachSetOnceTheOneBeforeIsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800003401");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ListenPlanLearnHomeActivity activity = open(app);
        // Key words shows its own image, while intensive listening shows the lock image, so only
        // the first set is open for a new user.
        assertEquals(R.mipmap.img_key_word, image(activity, R.id.img_key_word));
        assertEquals(R.mipmap.img_listen_plan_lock, image(activity, R.id.img_intensive_listening));
        activity.findViewById(R.id.card_intensive_listening).performClick();
        // Clicking a locked card starts no activity, so the queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.tv_study).performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenPlanLearnDetailActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(1, study.getIntExtra("type", -1));
        assertEquals(7, study.getIntExtra("cardId", -1));
        // The extra's default here is true, so reading false proves the screen sent false
        // explicitly.
        assertEquals(false, study.getBooleanExtra("isHasFinishedOnce", true));

        // The service comes from the app's own component, so these commits go through the same
        // Retrofit setup, and the same stored token, that the app uses.
        ListenPlanService plan = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListenPlanService.class);
        for (String item : new String[] {"7011", "7012"}) { // as the key words' page commits them
            // Each item is committed with 0 errors and 1000 as useTime; blockingFirst waits for
            // each reply, so both commits finish before the screen is reopened.
            plan.uploadPracQuesItemAnswer(new FormBody.Builder().add("cardId", "7").add("quesId", item).add("errorCount", "0").add("useTime", "1000").build()).blockingFirst();
        }
        // A fresh instance reloads the plan from the server rather than reusing the first screen's
        // state.
        ListenPlanLearnHomeActivity again = open(app);
        assertEquals(R.mipmap.img_intensive_listening, image(again, R.id.img_intensive_listening));
        // Only the next set opens; the one after it, intensive dictation, stays locked.
        assertEquals(R.mipmap.img_listen_plan_lock, image(again, R.id.img_intensive_listening_dictation));
        again.findViewById(R.id.tv_study).performClick();
        // The default here is false, so true proves the flag was sent after the key words were
        // completed.
        assertEquals(true, shadowOf(again).getNextStartedActivity().getBooleanExtra("isHasFinishedOnce", false));
    }

    private static ListenPlanLearnHomeActivity open(Application app) throws Exception {
        Intent intent = new Intent(app, ListenPlanLearnHomeActivity.class).putExtra("cardId", 7);
        ListenPlanLearnHomeActivity activity = Robolectric.buildActivity(ListenPlanLearnHomeActivity.class, intent).setup().get();
        // -1 is the value before loading; every assertion that follows waits for it to change.
        ArmsTestHost.waitFor(() -> activity.getLastSetType() != -1);
        return activity;
    }

    private static int image(ListenPlanLearnHomeActivity activity, int id) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was loaded from, so
        // icons are compared by resource id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
