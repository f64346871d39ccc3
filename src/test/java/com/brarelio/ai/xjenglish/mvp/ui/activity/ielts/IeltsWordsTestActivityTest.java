/*
 * Opens the word test for book 7 against a stub server whose answer endpoint is replaced, before
 * each test, by a handler that records each word id with its isCorrect flag. openTest waits until
 * both test words are paged in. Each test then taps an option on the first page and checks three
 * things: what the server got, the words-number text and the pager position. The last test
 * recreates the activity to check that the position and the number survive a configuration change.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsWordsTestPagerAdapter;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Word test: the book's test words come from the server; each answer is recorded and scored, then the next word shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsTestActivityTest {
    private static StubServer server;
    /**
     * The stub server fills this on its own thread while the test reads it on the main thread,
     * hence a concurrent map. JUnit makes a fresh instance for each test, so each test starts with
     * an empty map.
     */
    private final ConcurrentHashMap<String, String> answered = new ConcurrentHashMap<>();
    /**
     * Kept so the rotation test can recreate the same activity instance through its controller.
     */
    private ActivityController<IeltsWordsTestActivity> controller;
    private IeltsWordsTestActivity activity; private ViewPager pager;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Before public void openTest() throws Exception {
        // Replaces the stub's answer endpoint so every answer the activity sends is captured by
        // word id, then replies with the stub's base JSON.
        server.handle("www.service.example", "/app/v2/setUserWordAnswer", ex -> {
            answered.put(ex.param("wordId"), ex.param("isCorrect"));
            return ex.json(ex.base());
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsWordsTestActivity.class) // as the words home opens it
                .putExtra("bookId", 7).putExtra("showShare", true);
        // setup() runs create, start and resume, so the activity begins loading its words at once.
        controller = Robolectric.buildActivity(IeltsWordsTestActivity.class, intent).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.view_pager_memory_words);
        // Pages exist only after the server's words arrive, so the test waits for the adapter and
        // a page holding a word view.
        ArmsTestHost.waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.text_word) != null);
        // Book 7 has two test words on the stub server, so the tests assume exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }
    /**
     * Each page is a fragment from the adapter; its root view holds that word's text and option
     * views.
     */
    private View page(int index) { return ((IeltsWordsTestPagerAdapter) pager.getAdapter()).getItem(index).getView(); }

    @Test
    public void rightAnswerCountsAndMovesOn() throws Exception {
        View first = page(0);
        assertEquals("abandon", ((TextView) first.findViewById(R.id.text_word)).getText().toString());
        assertEquals("放弃；抛弃", ((TextView) first.findViewById(R.id.layout_answer_b).findViewById(R.id.tv_desc)).getText().toString());
        // Tapping option b is recorded as correct (checked below), and the pager then moves to the
        // second word.
        first.findViewById(R.id.layout_b).performClick();
        ArmsTestHost.waitFor(() -> pager.getCurrentItem() == 1);
        // One right answer makes the words-number text read 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_words_number)).getText().toString());
        assertEquals("true", answered.get("101"));
        // The next word is a sentence to fill, with the sentence's translation.
        assertEquals("湖里鱼很多。", ((TextView) page(1).findViewById(R.id.text_sentence_translate)).getText().toString());
    }

    @Test
    public void wrongAnswerIsRecordedAndScoresNothing() throws Exception {
        page(0).findViewById(R.id.layout_c).performClick();
        ArmsTestHost.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("false", answered.get("101"));
        // Only the first word has been answered, so nothing has been sent for the second.
        assertNull(answered.get("102"));
        // A wrong answer leaves the words-number text empty instead of counting it.
        assertEquals("", ((TextView) activity.findViewById(R.id.text_words_number)).getText().toString());
    }

    @Test
    public void rotationKeepsTheCurrentWordAndTheCount() throws Exception {
        page(0).findViewById(R.id.layout_b).performClick();
        ArmsTestHost.waitFor(() -> pager.getCurrentItem() == 1);
        // Turning the phone: the test reloads and goes on at the word the user was on.
        activity = controller.recreate().get();
        pager = activity.findViewById(R.id.view_pager_memory_words);
        // The new instance loads its words again; wait until both are back before checking where
        // it resumed.
        ArmsTestHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_words_number)).getText().toString());
    }
}
