package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 24: iWords lists its categories as tabs, the first tab lists its articles, and a row opens the article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WordsListActivityTest {
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void categoriesAndArticlesComeFromServerAndRowOpensDetail() throws Exception {
        WordsListActivity activity = Robolectric.buildActivity(WordsListActivity.class).setup().get();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.words_list_viewPager)).getAdapter();
        ArmsTestHost.waitFor(() -> tabs.getCount() == 2);
        assertEquals("Scenes", tabs.getPageTitle(0));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load));

        RecyclerView list = ((WordsListAdapter) tabs).getItem(0).getView().findViewById(R.id.words_list_recycler);
        ArmsTestHost.waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("At the airport", text(first, R.id.iwords_list_name));
        assertEquals("#travel/check-in", text(first, R.id.iwords_list_subname));
        assertEquals("12已阅读", text(first, R.id.iwords_list_count));
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("wordsId"));
        assertEquals("https://www.web-host.example/iwords/201.html", next.getStringExtra("detailUrl"));
        assertEquals("13已阅读", text(first, R.id.tv_item_words_read_hint));
    }

    @Test
    public void failedCategoryListShowsRetryPageThatReloads() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        server.handle("www.service.example", "/app/getIWordsList",
                ex -> failed.getAndSet(true) ? ex.json(ex.base()) : ex.error(500, "500", "server error"));
        WordsListActivity activity = Robolectric.buildActivity(WordsListActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load) instanceof DataLoadFailFragment);
        View retry = activity.findViewById(R.id.bt_data_load_fail);
        assertTrue(retry.isShown());
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.words_list_viewPager)).getAdapter();
        assertEquals(0, tabs.getCount());

        retry.performClick();
        ArmsTestHost.waitFor(() -> tabs.getCount() == 2);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load));
    }
}
