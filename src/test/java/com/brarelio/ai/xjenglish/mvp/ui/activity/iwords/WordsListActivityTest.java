/*
 * Walks the iWords success path on StubServer. The list activity loads two category tabs and the
 * first tab's fragment shows two article rows. Tapping a row counts a read and starts the article
 * screen, and the note button starts the word-note screen; each of these screens is built from the
 * intent that the list started.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsListAdapter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** iWords lists its categories as tabs and the first tab's articles; a row opens the article, the note button the word notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WordsListActivityTest {
    /**
     * One server for the class, started before all tests and shut down after them.
     */
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }

    /**
     * Reads the text of a TextView found by id under a row or screen, for the string asserts.
     */
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void articlesAndNotesComeFromServer() throws Exception {
        WordsListActivity activity = Robolectric.buildActivity(WordsListActivity.class).setup().get();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.words_list_viewPager)).getAdapter();
        ArmsTestHost.waitFor(() -> tabs.getCount() == 2);
        assertEquals("Scenes", tabs.getPageTitle(0));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load));

        // The pager's adapter is a WordsListAdapter, so getItem(0) gives the first tab's fragment,
        // whose view holds the article list.
        RecyclerView list = ((WordsListAdapter) tabs).getItem(0).getView().findViewById(R.id.words_list_recycler);
        ArmsTestHost.waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("At the airport", text(first, R.id.iwords_list_name));
        assertEquals("#travel/check-in", text(first, R.id.iwords_list_subname));
        // Read count before the tap; the asserts after it show the tap raises it by exactly one,
        // from 12 to 13.
        assertEquals("12已阅读", text(first, R.id.iwords_list_count));
        first.performClick();
        assertEquals("13已阅读", text(first, R.id.iwords_list_count)); // the one count, the tap's
        // getNextStartedActivity takes the intent off the started queue, so the note intent
        // fetched later is the next one and not this article intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("201", next.getStringExtra("wordsId"));
        // The article screen is built from the very intent the row started, so its title and page
        // both follow wordsId 201.
        WordsDetailActivity article = Robolectric.buildActivity(WordsDetailActivity.class, next).setup().get();
        assertEquals("At the airport", text(article.getWindow().getDecorView(), R.id.tv_words_detail_title));
        WebView page = article.findViewById(R.id.webView1);
        // The page that was loaded carries the same id, 201, as its articleId.
        assertEquals("https://www.web-host.example/iwords/article.html?articleId=201&token=", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.tv_words_note).performClick();
        WordsNoteActivity notes = Robolectric.buildActivity(WordsNoteActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView words = notes.findViewById(R.id.rv_words_note);
        // The notes list fills from the server, so the test waits for its two rows before reading
        // their texts.
        ArmsTestHost.waitFor(() -> words.getChildCount() == 2);
        assertEquals("boarding pass", text(words.getChildAt(0), R.id.tv_words_note_title));
        assertEquals("登机牌", text(words.getChildAt(0), R.id.tv_words_note_worddesc));
        assertEquals("办理登机手续", text(words.getChildAt(1), R.id.tv_words_note_phrasedesc));
    }
}
