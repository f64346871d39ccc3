/*
 * Checks the iWords list's error path against StubServer. Each test registers a handler for the
 * category list that fails the first request and answers every later one with the base response.
 * The first test recovers through the retry button on the load-failed page, the second by
 * recreating the activity, and both end with two category tabs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Error path: a failed category list shows the load-failed page in fl_words_load; its retry loads the tabs, and so does the screen turned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WordsListActivityLoadFailTest {
    /**
     * Started once for the class and shared by both tests, so each test registers its own handler
     * before it builds the activity.
     */
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void failedCategoryListShowsRetryPageThatReloads() throws Exception {
        // Starts false, and getAndSet(true) flips it on the first request: call 1 sees false and
        // gets the 500 error, while calls 2, 3 and on see true and get the base JSON.
        AtomicBoolean failed = new AtomicBoolean();
        server.handle("www.service.example", "/app/getIWordsList",
                ex -> failed.getAndSet(true) ? ex.json(ex.base()) : ex.error(500, "500", "server error"));
        WordsListActivity activity = Robolectric.buildActivity(WordsListActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load) instanceof DataLoadFailFragment);
        View retry = activity.findViewById(R.id.bt_data_load_fail);
        assertTrue(retry.isShown());
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.words_list_viewPager)).getAdapter();
        // The failed load leaves the pager with no pages at all.
        assertEquals(0, tabs.getCount());

        retry.performClick();
        ArmsTestHost.waitFor(() -> tabs.getCount() == 2);
        // Once the retry's tabs arrive, fl_words_load no longer holds the fail page or any other
        // fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_words_load));
    }

    @Test
    public void screenTurnedAfterAFailedLoadLoadsTheTabs() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        server.handle("www.service.example", "/app/getIWordsList",
                ex -> failed.getAndSet(true) ? ex.json(ex.base()) : ex.error(500, "500", "server error"));
        ActivityController<WordsListActivity> shown = Robolectric.buildActivity(WordsListActivity.class).setup();
        ArmsTestHost.waitFor(() -> shown.get().getSupportFragmentManager().findFragmentById(R.id.fl_words_load) instanceof DataLoadFailFragment);
        // recreate builds a new activity instance, whose own request is the handler's second and
        // so succeeds with no retry tap.
        WordsListActivity turned = shown.recreate().get();
        PagerAdapter tabs = ((ViewPager) turned.findViewById(R.id.words_list_viewPager)).getAdapter();
        ArmsTestHost.waitFor(() -> tabs.getCount() == 2);
        assertEquals(2, tabs.getCount());
    }
}
