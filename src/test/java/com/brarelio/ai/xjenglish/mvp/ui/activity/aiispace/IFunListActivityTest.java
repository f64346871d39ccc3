/*
 * Robolectric test that walks from the iFun list to a video's detail. It starts the list with a
 * videoIdArray extra and waits for the channel pager to reach two pages. It then reads the first
 * channel fragment's recycler view and checks the first row's title, tag and watch count. Clicking
 * that row queues an intent carrying the video id; the test builds a detail activity from it,
 * waits for two recommendations and checks the header's title and counts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace;

import static org.junit.Assert.assertEquals;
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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** iFun lists its channels and the first channel's videos from the server; a video opens its detail with recommendations. */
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
        // The intent has no component; buildActivity supplies the activity class.
        Intent intent = new Intent().putExtra("videoIdArray", new String[] {"501"});
        IFunListActivity activity = Robolectric.buildActivity(IFunListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        FragmentPagerAdapter channels = (FragmentPagerAdapter) pager.getAdapter();
        // The channels arrive from the server after setup, so the count is polled until it reaches
        // 2.
        ArmsTestHost.waitFor(() -> channels.getCount() == 2);
        assertEquals("Featured", channels.getPageTitle(0));
        assertEquals("Films", channels.getPageTitle(1));

        RecyclerView list = channels.getItem(0).getView().findViewById(R.id.ifun_recycler_view);
        // The rows fill in after the channel's videos load, so the list is polled until it has a
        // child.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Ordering coffee", text(first, R.id.tv_title));
        assertEquals("#cafe/daily", text(first, R.id.tag_view));
        assertEquals("120人已观看", text(first, R.id.watched_num));

        first.performClick();
        // getNextStartedActivity pops the intent the click queued; Robolectric does not start it,
        // so the next line builds the detail from that same intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("501", next.getStringExtra("videoId"));
        IFunDetailActivity2 detail = Robolectric.buildActivity(IFunDetailActivity2.class, next).setup().get();
        RecyclerView recommended = detail.findViewById(R.id.ifun_recommend_recycler_view);
        ArmsTestHost.waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        View header = detail.getContentView();
        assertEquals("Ordering coffee", text(header, R.id.tv_title));
        // These are the starting counts for video 501 (8 likes, 1 dislike) that the detail test's
        // like and dislike change.
        assertEquals("8", text(header, R.id.tv_like_num));
        assertEquals("1", text(header, R.id.tv_dis_like_num));
    }
}
