package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 14: the plan's practice home shows locked/unlocked sets from the server; only unlocked ones open, study resumes the last set. */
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
    public void practiceHomeOpensOnlyUnlockedSets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenPlanLearnHomeActivity.class).putExtra("cardId", 7);
        ListenPlanLearnHomeActivity activity = Robolectric.buildActivity(ListenPlanLearnHomeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.getLastSetType() != -1);

        ImageView keyWord = activity.findViewById(R.id.img_key_word);
        ImageView dictation = activity.findViewById(R.id.img_intensive_listening_dictation);
        assertEquals(R.mipmap.img_key_word, shadowOf(keyWord.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.img_listen_plan_lock, shadowOf(dictation.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.card_intensive_listening_dictation).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.tv_study).performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenPlanLearnDetailActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(1, study.getIntExtra("type", -1));
        assertEquals(7, study.getIntExtra("cardId", -1));
        assertEquals(false, study.getBooleanExtra("isHasFinishedOnce", true));
    }
}
