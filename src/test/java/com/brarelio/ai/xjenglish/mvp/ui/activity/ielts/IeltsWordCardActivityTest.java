/*
 * Robolectric tests of the word card screen against one StubServer started for the whole class.
 * Each test signs in its own number to get a token and commits it to shared preferences before the
 * screen is built for book 7. It then waits until the voice socket reports connected and the card
 * stack has drawn a card. One test records speech and checks the five stars, the hidden recording
 * overlay and the link to the word's detail. The other gives the shown card an invalid word id and
 * checks that "next" neither raises a dialog nor leaves the navigation buttons disabled.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

/** Spoken word check: the word said into the microphone streams over the websocket and the server's score shows as stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordCardActivityTest {
    /**
     * Shared by both tests and started once for the class, so each test signs in a different
     * number to keep its account apart.
     */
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
    public void spokenWordIsScoredAsStars() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000012");
        // commitPrefs takes a Kotlin function type, so the Java lambda has to hand back
        // Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Granted before the screen is built; the second test never records and grants nothing.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(false);
        Intent intent = new Intent(app, IeltsWordCardActivity.class).putExtra("bookId", 7);
        IeltsWordCardActivity activity = Robolectric.buildActivity(IeltsWordCardActivity.class, intent).setup().get();
        RecyclerView stack = activity.findViewById(R.id.card_stack_view);
        // Both conditions are needed before the record click: the score comes back over the
        // socket, and a drawn card must exist for it to be shown on.
        ArmsTestHost.waitFor(() -> activity.connected && stack.getChildCount() > 0);
        assertTrue("voice server connected", activity.connected);
        activity.findViewById(R.id.button_record_start).performClick();
        assertTrue(activity.recording); // it stops by itself after five seconds; the score comes back over the socket
        View replay = activity.findViewById(R.id.rl_replay_layout);
        // Recording ends first, then the replay layout is waited for on its own, since the score
        // arrives after recording stops.
        ArmsTestHost.waitFor(() -> !activity.recording);
        ArmsTestHost.waitFor(() -> replay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, replay.getVisibility());
        // Stars for the score on the shown card (0..100): five seconds of a clear voice fill all five.
        assertEquals(5, activity.starsLayout.getChildCount());
        // Each star is checked by the resource id its drawable was created from, so all five must
        // be the filled-star image.
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) activity.starsLayout.getChildAt(i);
            assertEquals(R.mipmap.ico_ielts_word_card_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        // INVISIBLE rather than GONE: the overlay keeps its space once scoring is done.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_recording).getVisibility());

        stack.getChildAt(0).findViewById(R.id.word_detail_word).performClick(); // 查看详情
        assertEquals(IeltsWordsNewDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A card holding no valid word id: next sends no request, so no loading dialog comes up and the buttons stay usable. */
    @Test
    public void nextOnACardWithoutWordIdLeavesButtonsUsable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000019");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(app, IeltsWordCardActivity.class).putExtra("bookId", 7);
        IeltsWordCardActivity activity = Robolectric.buildActivity(IeltsWordCardActivity.class, intent).setup().get();
        RecyclerView stack = activity.findViewById(R.id.card_stack_view);
        ArmsTestHost.waitFor(() -> activity.connected && stack.getChildCount() > 0);
        BaseQuickAdapter<?, ?> cards = (BaseQuickAdapter<?, ?>) stack.getAdapter();
        ((IeltsWordDetailNewBean) cards.getData().get(activity.position)).getWordInfo().setWordId(-1);
        // Dialogs may already have been shown during setup, so the later check compares against
        // this count rather than zero.
        int dialogs = ShadowDialog.getShownDialogs().size();
        View next = activity.findViewById(R.id.rl_button_next_word);
        next.performClick();
        // A real sleep, because the timer runs on wall time; 1500 ms gives half a second of margin
        // over its one second before the looper runs what it posted.
        Thread.sleep(1500); // the load timer's second
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Both buttons are checked, since either one left disabled would strand the user on this
        // card.
        assertTrue(next.isEnabled());
        assertTrue(activity.findViewById(R.id.rl_button_last_word).isEnabled());
    }
}
