package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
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

/** Job 26: iFun lists its channels from the server, the first channel lists its videos, and a video opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IFunListActivityTest {
    private static StubServer server;
    @BeforeClass
    public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass
    public static void stop() throws Exception { server.shutdown(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void channelsAndVideosComeFromServerAndVideoOpensDetail() throws Exception {
        Intent intent = new Intent().putExtra("videoIdArray", new String[] {"501"});
        IFunListActivity activity = Robolectric.buildActivity(IFunListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        FragmentPagerAdapter channels = (FragmentPagerAdapter) pager.getAdapter();
        ArmsTestHost.waitFor(() -> channels.getCount() == 2);
        assertEquals("Featured", channels.getPageTitle(0));

        RecyclerView list = channels.getItem(0).getView().findViewById(R.id.ifun_recycler_view);
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Ordering coffee", text(first, R.id.tv_title));
        assertEquals("#cafe/daily", text(first, R.id.tag_view));
        assertEquals("120人已观看", text(first, R.id.watched_num));

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IFunDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("videoId"));
    }

    @Test
    public void failedChannelListShowsRetryThatReloads() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        server.handle("www.service.example", "/app/getTypesOfIFun",
                ex -> failed.getAndSet(true) ? ex.json(ex.base()) : ex.error(500, "500", "server error"));
        IFunListActivity activity = Robolectric.buildActivity(IFunListActivity.class).setup().get();
        View failure = activity.findViewById(R.id.rl_ifun_list_data_load_fail);
        ArmsTestHost.waitFor(failure::isShown);
        assertTrue(failure.isShown());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getAdapter().getCount());

        activity.findViewById(R.id.bt_ifun_list_data_load_fail).performClick();
        assertFalse(failure.isShown());
        ArmsTestHost.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Featured", pager.getAdapter().getPageTitle(0));
    }
}
