/*
 * Drives the listening-plan practice activity and the check-in activity against a stub HTTP server
 * that is started once for the class. Each test signs in with its own number and commits the
 * returned token to shared preferences before building any activity. The first test answers a word
 * and waits on the activity's index and fragment view. It then builds a second activity from the
 * same intent to check that the progress comes back. The second test back-dates the fragment's
 * start time to count a quarter hour, and the third swaps the practice-set endpoint for a fixed
 * two-tile question and restores the earlier handler afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningPlanSignActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/**
 * Daily learning: a key word answered "known" is saved on the server and the next word shows; the reopened practice
 * resumes after it, the word's answers on the screen. A quarter of an hour's learning opens the check-in (before it, the check-in's dialog says why not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningPlanExerciseActivityTest {
    /**
     * One server serves every test; each test signs in with a different number, so its saved
     * answers and learning time are not shared with another test's account.
     */
    private static StubServer server;
    /**
     * Handlers installed on the server stay for later tests unless a test puts the previous one
     * back, as the tile test does in its finally block.
     */
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void answeredWordIsSavedAndPracticeResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000014");
        // Committed before the activity is built, so the token is already stored when setup() runs
        // the lifecycle and the activity makes its first requests.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the plan's lesson page starts the card's key-word set.
        Intent intent = new Intent(app, ListeningPlanExerciseActivity.class).putExtra("cardId", 7).putExtra("type", 1);
        // setup() drives create, start, resume and visible, but the question set and its fragment
        // arrive later, hence the wait that follows.
        ListeningPlanExerciseActivity activity = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, intent).setup().get();
        // Both checks are needed: the fragment can exist before its view is inflated, and word()
        // dereferences that view.
        ArmsTestHost.waitFor(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null);
        assertEquals("abandon", word(activity));

        // Clicking this answer sends it to the server and moves the current index from 0 to 1.
        activity.getCurrentFragment().getView().findViewById(R.id.answer_tv1).performClick(); // "known"
        // The index alone is not enough to wait on, because the next word's fragment view may
        // still be null when the index changes.
        ArmsTestHost.waitFor(() -> activity.getCurrentIndex() == 1 && activity.getCurrentFragment().getView() != null);
        assertEquals("accommodation", word(activity));

        // A fresh activity from the same intent stands for reopening the practice, so a starting
        // index of 1 shows that the answered word came back from the server.
        ListeningPlanExerciseActivity again = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, intent).setup().get();
        // A non-null getQuesItem() means the resumed question set has loaded; the view check
        // covers the fragment created for index 1.
        ArmsTestHost.waitFor(() -> again.getQuesItem() != null && again.getCurrentFragment().getView() != null);
        assertEquals(1, again.getCurrentIndex());
        assertEquals("accommodation", word(again));
        // getGlobalVisibleRect is true only when part of the view is on screen, which relies on
        // the NATIVE graphics mode and the fixed 360x640dp size above to give real sizes.
        assertTrue(again.getCurrentFragment().getView().findViewById(R.id.answer_tv1).getGlobalVisibleRect(new Rect())); // the words came after the first layout
    }

    /**
     * Checks both sides of the threshold on one account: refused before any learning, then allowed
     * after one answer whose viewing time is pushed back by 15 minutes.
     */
    @Test
    public void learningTimeOpensTheCheckIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000015");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // Not yet a quarter of an hour learned: the check-in is refused, and its dialog says why.
        ListeningPlanSignActivity early = Robolectric.buildActivity(ListeningPlanSignActivity.class).setup().get();
        // The learned time is filled in from the server, so waiting for it means the minutes are
        // known before the check-in is tapped.
        ArmsTestHost.waitFor(() -> ((TextView) early.findViewById(R.id.study_time_tv)).length() > 0);
        early.findViewById(R.id.sign_tv).performClick();
        // Idling the main looper runs the posted work of the click, so the refusal dialog exists
        // before getLatestDialog() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused.getWindow().getDecorView()).innerText().contains("今日学习满15分钟后才能打卡"));
        TextView ok = refused.findViewById(R.id.dialog_ok_tv);
        assertEquals("知道了", ok.getText().toString());
        // A positive height shows the button was laid out, not merely inflated.
        assertTrue(ok.getHeight() > 0);
        ok.performClick();
        assertFalse(refused.isShowing());
        Intent intent = new Intent(app, ListeningPlanExerciseActivity.class).putExtra("cardId", 7).putExtra("type", 1);
        ListeningPlanExerciseActivity activity = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null);
        // Sets the start to 15 * 60_000 = 900000 ms before now, so the answer that follows counts
        // a quarter hour without the test waiting for it.
        ReflectionHelpers.setField(activity.getCurrentFragment(), "visibleStartTime", System.currentTimeMillis() - 15 * 60_000); // a quarter of an hour on the word
        activity.getCurrentFragment().getView().findViewById(R.id.answer_tv1).performClick();
        // Index 1 means the answer, with its learning time, has been handled before the check-in
        // screen asks for the total.
        ArmsTestHost.waitFor(() -> activity.getCurrentIndex() == 1);

        ListeningPlanSignActivity sign = Robolectric.buildActivity(ListeningPlanSignActivity.class).setup().get();
        TextView learned = sign.findViewById(R.id.study_time_tv);
        ArmsTestHost.waitFor(() -> learned.length() > 0);
        // 15/15 means the learned minutes have reached the 15 required, which is the state in
        // which the button reads as a claim.
        assertEquals("已学习15/15分钟", learned.getText().toString());
        TextView checkIn = sign.findViewById(R.id.sign_tv);
        assertEquals("打卡领取", checkIn.getText().toString());
        checkIn.performClick();
        // The check-in request finishes asynchronously, so the test polls the label; contentEquals
        // compares against the CharSequence without converting it first.
        ArmsTestHost.waitFor(() -> "已打卡".contentEquals(checkIn.getText()));
        assertEquals("已打卡", checkIn.getText().toString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(done.getWindow().getDecorView()).innerText().contains("打卡成功"));
        assertEquals("即将前往分享", ((TextView) done.findViewById(R.id.dialog_ok_tv)).getText().toString());
    }

    /** A word built from tiles of several letters (ap, ple): delete takes back the whole last tile, and the word builds again. */
    @Test
    public void deleteTakesBackTheWholeLastTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000016");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // One question whose options list the tiles in reverse answer order, so tile 0 is "ple"
        // and tile 1 is "ap".
        JsonObject set = new JsonParser().parse("{\"questions\":[{\"quesId\":901,\"itemId\":9011,\"type\":2,\"quesType\":\"1\",\"numberStr\":\"1\","
                + "\"options\":[\"ple\",\"ap\"],\"answer\":[\"ap\",\"ple\"],\"desc\":\"听音拼词\"}]}").getAsJsonObject();
        String path = "/services/v1/discover/listenPlan/getPracQuesItem";
        // handle() hands back the handler it replaces, kept here so the default practice set can
        // be put back.
        StubServer.Handler served = server.handle("api.learning.example", path, ex -> ex.ok(set));
        try {
            Intent intent = new Intent(app, ListeningPlanExerciseActivity.class).putExtra("cardId", 9).putExtra("type", 1);
            ListeningPlanExerciseActivity activity = Robolectric.buildActivity(ListeningPlanExerciseActivity.class, intent).setup().get();
            ArmsTestHost.waitFor(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null);
            View page = activity.getCurrentFragment().getView();
            RecyclerView tiles = page.findViewById(R.id.rcy_click);
            TextView typed = page.findViewById(R.id.et_word);
            tiles.getChildAt(1).findViewById(R.id.ctv).performClick(); // ap
            assertEquals("ap", typed.getText().toString());
            page.findViewById(R.id.img_delete).performClick();
            // Delete removes both letters of the last tile at once, leaving an empty word rather
            // than "a".
            assertEquals("", typed.getText().toString());
            // The removed tile is shown again, so it can be chosen a second time.
            assertEquals(View.VISIBLE, tiles.getChildAt(1).findViewById(R.id.ctv).getVisibility());
            tiles.getChildAt(1).findViewById(R.id.ctv).performClick();
            tiles.getChildAt(0).findViewById(R.id.ctv).performClick(); // ple
            // Tiles append in click order: "ap" then "ple" gives "apple".
            assertEquals("apple", typed.getText().toString());
        } finally {
            // Runs even when an assertion fails, so the fixed question never stays installed for
            // the other tests.
            server.handle("api.learning.example", path, served);
        }
    }

    /**
     * Reads the word on the current fragment; callers must first wait until that fragment's view
     * exists, or this throws a NullPointerException.
     */
    private static String word(ListeningPlanExerciseActivity activity) {
        return ((TextView) activity.getCurrentFragment().getView().findViewById(R.id.text_word)).getText().toString();
    }
}
