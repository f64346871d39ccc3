/*
 * Drives the reading plan's key-word study end to end against a stub server shared by the class.
 * The first test answers each word on the study pages and checks the counts on the result screen.
 * It follows 继续 to the new-word list and its study, then reopens the key word list to see that the
 * collect state is still there. Every screen is built from the intent its predecessor started, so
 * these steps must run in order. The second test plays a word's audio, reads the list's private
 * player by reflection, and checks that closing the list releases it and gives up audio focus.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** The reading plan's key words are studied word by word; the result counts the words left from the server's report and continues with its practice sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanWordsStudyResultActivityTest {
    /**
     * One stub server serves both tests; each test signs in with a different number.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void resultCountsWordsAndContinuesStudy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000165");
        // The token is committed before any screen is built; the Java lambda returns Unit.INSTANCE
        // because commitPrefs expects a Kotlin function returning Unit.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the words home's 开始学习 opens the key word list of a text not yet studied.
        Intent intent = new Intent(app, ReadingPlanWordsStudyListActivity.class).putExtra("textId", "301").putExtra("quesSetType", 2).putExtra("isStart", 1);
        ReadingPlanWordsStudyListActivity list = Robolectric.buildActivity(ReadingPlanWordsStudyListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list loads asynchronously; three rows are the three key words the study below walks
        // through.
        ArmsTestHost.waitFor(() -> rows.getChildCount() == 3);
        list.findViewById(R.id.tv_start).performClick();
        // peekNextStartedActivity only looks, so the getNextStartedActivity on the next line still
        // finds the intent.
        ArmsTestHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        ReadingPlanWordsStudyActivity study = Robolectric.buildActivity(ReadingPlanWordsStudyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // known, not known (its details, then next), known
        for (int id : new int[] {R.id.answer_tv1, R.id.answer_tv0, R.id.tv_next, R.id.answer_tv1}) {
            // The index is read fresh on each pass into a local, because the lambdas below may
            // only capture effectively final values.
            int index = study.getCurrentIndex();
            // A page's fragment may have no view until the pager attaches it, so each click waits
            // for it first.
            ArmsTestHost.waitFor(() -> study.getFragments().get(index).getView() != null);
            View page = study.getFragments().get(index).getView();
            page.findViewById(id).performClick();
            // On the last word the index cannot grow, so the wait also accepts the study activity
            // finishing.
            if (id != R.id.answer_tv0) ArmsTestHost.waitFor(() -> study.getCurrentIndex() > index || study.isFinishing());
            else {
                // the word not known: 加入生词 on its details
                TextView collectLabel = page.findViewById(R.id.tv_collect_chn);
                page.findViewById(R.id.img_collect).performClick();
                // The label flips only once the collect request completes, hence the wait before
                // asserting it.
                ArmsTestHost.waitFor(() -> "移除生词".equals(collectLabel.getText().toString()));
                assertEquals("移除生词", collectLabel.getText().toString());
            }
        }
        // Finishing the last word starts the result screen; its intent is taken here and the
        // screen is built from it.
        Intent next = shadowOf(study).getNextStartedActivity();
        assertEquals(ReadingPlanWordsStudyResultActivity.class.getName(), next.getComponent().getClassName());
        ReadingPlanWordsStudyResultActivity activity = Robolectric.buildActivity(ReadingPlanWordsStudyResultActivity.class, next).setup().get();
        // content_layout becomes visible once the report has loaded, so the text checks below are
        // made after that point.
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        assertEquals("Cambridge 15 Test 1 Passage 1", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("3个重点词汇", ((TextView) activity.findViewById(R.id.word_total_count_tv)).getText().toString());
        assertEquals("1个", ((TextView) activity.findViewById(R.id.word_special_count_tv)).getText().toString());
        activity.findViewById(R.id.study_tv).performClick();
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingPlanWordsCollectListActivity.class.getName(), collect.getComponent().getClassName());
        // The collect list receives a word count of 2 and the same textId the study was opened
        // with.
        assertEquals(2, collect.getIntExtra("wordCount", 0));
        assertEquals("301", collect.getStringExtra("textId"));
        // 继续 lists the text's new words (set 3), and 开始学习 studies them.
        ReadingPlanWordsCollectListActivity newWords = Robolectric.buildActivity(ReadingPlanWordsCollectListActivity.class, collect).setup().get();
        RecyclerView newRows = newWords.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> newRows.getChildCount() == 1);
        newWords.findViewById(R.id.tv_start).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(newWords).peekNextStartedActivity() != null);
        Intent newStudy = shadowOf(newWords).getNextStartedActivity();
        assertEquals(ReadingPlanWordsCollectStudyActivity.class.getName(), newStudy.getComponent().getClassName());
        ReadingPlanWordsCollectStudyActivity newWordStudy = Robolectric.buildActivity(ReadingPlanWordsCollectStudyActivity.class, newStudy).setup().get();
        ArmsTestHost.waitFor(() -> newWordStudy.getFragments().get(0).getView() != null);
        TextView word = newWordStudy.getFragments().get(0).getView().findViewById(R.id.text_word);
        assertEquals("nutmeg", word.getText().toString());
        // isShown also requires every ancestor to be visible, so this checks that the word is
        // really on screen, not just that its text is set.
        assertTrue(word.isShown());
        // The key word list opened again: the word added shows 移除生词 on its details.
        ReadingPlanWordsStudyListActivity again = Robolectric.buildActivity(ReadingPlanWordsStudyListActivity.class, intent).setup().get();
        RecyclerView againRows = again.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> againRows.getChildCount() == 3);
        // Row 1 is the second word, the one answered "not known" and added above, so its page
        // (fragment 1) must show 移除生词.
        againRows.getChildAt(1).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        ReadingPlanWordsStudyActivity reopened = Robolectric.buildActivity(ReadingPlanWordsStudyActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> reopened.getFragments().get(1).getView() != null);
        assertEquals("移除生词", ((TextView) reopened.getFragments().get(1).getView().findViewById(R.id.tv_collect_chn)).getText().toString());
    }

    /** A key word played from the list, then the list closed: its player is released and the audio focus given back. */
    @Test
    public void wordPlayerIsReleasedWhenTheListCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000166");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Every data source gets a 1000 ms duration and no preparation delay in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, ReadingPlanWordsStudyListActivity.class).putExtra("textId", "301").putExtra("quesSetType", 2).putExtra("isStart", 1);
        ActivityController<ReadingPlanWordsStudyListActivity> screen = Robolectric.buildActivity(ReadingPlanWordsStudyListActivity.class, intent).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).findViewById(R.id.img_listening_symbol).performClick();
        // Running the main looper's queued tasks lets the play request started by the click go
        // through before the player is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the list's private mediaPlayer field; renaming that field makes getDeclaredField
        // throw NoSuchFieldException.
        java.lang.reflect.Field field = ReadingPlanWordsStudyListActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(screen.get());
        // Not checked as playing here: after some other tests in the fork the clock has passed its end by now.
        screen.pause().stop().destroy();
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A non-null last abandoned listener shows that the audio focus was given back.
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
    }
}
