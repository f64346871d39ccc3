/*
 * Robolectric test for the iFun list's failure and retry path. It replaces the stub server's
 * channel-list handler so that the first request fails with HTTP 500 and later requests get the
 * normal response. After the failure it checks that the failure area is shown and the pager has no
 * pages. It then clicks retry and waits for the two channels.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Error path: a failed channel list shows the retry area; retrying hides it and loads the channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IFunListActivityLoadFailTest {
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void failedChannelListShowsRetryThatReloads() throws Exception {
        // Holds whether the first request has already been answered; it starts false.
        AtomicBoolean failed = new AtomicBoolean();
        // getAndSet returns the old value: false on the first call, so that call gets the 500
        // error, then true, so every later call gets ex.base() as JSON.
        server.handle("www.service.example", "/app/getTypesOfIFun",
                ex -> failed.getAndSet(true) ? ex.json(ex.base()) : ex.error(500, "500", "server error"));
        IFunListActivity activity = Robolectric.buildActivity(IFunListActivity.class).setup().get();
        View failure = activity.findViewById(R.id.rl_ifun_list_data_load_fail);
        ArmsTestHost.waitFor(failure::isShown);
        assertTrue(failure.isShown());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getAdapter().getCount());

        activity.findViewById(R.id.bt_ifun_list_data_load_fail).performClick();
        // Checked straight after the click with no wait, so the failure area is hidden before the
        // reload has answered.
        assertFalse(failure.isShown());
        // Two pages, with "Featured" first, are the same channels the list test sees on a normal
        // load.
        ArmsTestHost.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Featured", pager.getAdapter().getPageTitle(0));
    }
}
