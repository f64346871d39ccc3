/*
 * Robolectric test of a listening word's detail screen and the text's new-words tab, with a
 * class-wide StubServer. The open helper builds the detail activity from an intent and polls until
 * the word text is filled. A signed-in user collects the word, and the server is checked to record
 * it as "textId:word". The same intent then opens a fresh detail screen to confirm that the
 * checked state is loaded back. Last, the new-words fragment for text 12 is hosted in a bare
 * FragmentActivity, its count and row are checked, and the row is followed back to the detail
 * screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningNewWordFragment;
import java.util.Set;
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

/** New words: a word's detail loads; collecting it reaches the server, shows when reopened and in the text's new words tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningWordDetailActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    /**
     * This static helper is reused at 288 with the same intent, so both detail instances start
     * from identical extras.
     */
    private static ListeningWordDetailActivity open(Intent intent) throws Exception {
        ListeningWordDetailActivity activity = Robolectric.buildActivity(ListeningWordDetailActivity.class, intent).setup().get();
        TextView word = activity.findViewById(R.id.tv_listen_word);
        ArmsTestHost.waitFor(() -> word.getText().length() > 0);
        return activity;
    }

    @Test
    public void collectedWordStaysCollected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000131");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the key words list of a listening text starts it.
        Intent intent = new Intent(app, ListeningWordDetailActivity.class).putExtra("textId", 12).putExtra("word", "wallet")
                .putExtra("paraphrases", "钱包").putExtra("pos", "n.");
        ListeningWordDetailActivity activity = open(intent);
        assertEquals("wallet", ((TextView) activity.findViewById(R.id.tv_listen_word)).getText().toString());
        // The intent carries no phonetic symbol or synonyms, so this value and the synonym row
        // come from the loaded word detail.
        assertEquals("ˈwɒlɪt", ((TextView) activity.findViewById(R.id.text_symbol_uk)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_synonyms)).getChildCount()); // "purse"
        CheckedTextView collect = activity.findViewById(R.id.ctv_word_collection);
        // This is a new account, so the word starts uncollected.
        assertFalse(collect.isChecked());
        assertEquals("加入收藏", collect.getText().toString());
        collect.performClick();
        // The label is polled rather than read at once, because it changes only after the click's
        // work completes.
        ArmsTestHost.waitFor(() -> "取消收藏".contentEquals(collect.getText()));
        // The server keys a collected word as textId:word, here 12 and "wallet". Set.of needs Java
        // 9 or later.
        assertEquals(Set.of("12:wallet"), server.collectedWords("13800000131"));

        // This is a new activity instance, so the checked state must come from loaded data, not
        // from the first instance's memory.
        CheckedTextView again = open(intent).findViewById(R.id.ctv_word_collection);
        assertTrue(again.isChecked());
        assertEquals("取消收藏", again.getText().toString());
        // The text's new words tab (collection screen's first page) lists it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListeningNewWordFragment tab = new ListeningNewWordFragment();
        Bundle args = new Bundle(); args.putInt("textId", 12); tab.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is non-null at the next line;
        // android.R.id.content is the host's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView count = tab.getView().findViewById(R.id.listening_sentence_number);
        ArmsTestHost.waitFor(() -> count.getText().length() > 0);
        // "共 1 个" counts exactly the one word collected above.
        assertEquals("共 1 个", count.getText().toString());
        RecyclerView list = tab.getView().findViewById(R.id.rcy_key_word); // its row shows the word
        // getChildAt(0) is the first laid-out row, the only word in the list.
        assertEquals("wallet", ((TextView) list.getChildAt(0).findViewById(R.id.tv_eng)).getText().toString());
        list.getChildAt(0).findViewById(R.id.txt_key_word).performClick(); // the row opens the word's detail
        // The row's click starts the activity from the host, so the intent is read from the host's
        // shadow.
        assertEquals("wallet", shadowOf(host).getNextStartedActivity().getStringExtra("word"));
    }
}
