/*
 * Drives the live-class screens against a stub server started once for the class: the calendar
 * list, the detail page it opens, the buy page, a deep link routed through the URL-scheme
 * activity, and a free replay started from the calendar. Robolectric records each started intent
 * instead of navigating. Each step takes the intent the previous activity recorded and builds the
 * next activity from it by hand. row() finds rows by their title text, so the checks do not depend
 * on row order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.UrlSchemeMiddleActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyLiveActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.Arrays;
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

/** The live calendar lists the day's classes from the server; a class opens its detail page, whose "enter class" opens the live room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class LiveCalendarActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Scans only the rows currently attached as children, so a row that is not laid out yet is not
     * found and null comes back; the first row whose title matches exactly is returned.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_title);
            if (text != null && title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void calendarShowsTheDaysClassesAndOpensTheirDetail() throws Exception {
        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.rcy_course);
        String title = "IELTS Speaking Part 2: describing a place";
        // Polls until the titled row is attached and the calendar reports that its first load is
        // over, so the day markers and the list both come from the server.
        ArmsTestHost.waitFor(() -> row(list, title) != null && !calendar.getFirstLoad());

        assertEquals(Arrays.asList(8, 15, 22), calendar.getDaysHasCourse());
        // Counts the adapter's data rather than attached rows, so a class that is off screen is
        // still counted.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        TextView status = row(list, title).findViewById(R.id.text_living);
        assertEquals("立即预约", status.getText().toString());
        assertEquals("Emma Li", ((TextView) row(list, title).findViewById(R.id.tv_teacher_name)).getText().toString());

        // On a class still offered for booking, the status label opens the detail page; the intent
        // is only recorded, so the detail activity is built from it below.
        status.performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5101, next.getIntExtra("courseId", 0));
        assertTrue(next.getStringExtra(WebViewActivity.KEY_URL).startsWith("https://h5.service.example/live/detail?"));

        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, next).setup().get();
        // The shadow keeps the last URL the WebView loaded; parsing it checks the course id that
        // the page received.
        Uri page = Uri.parse(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("5101", page.getQueryParameter("courseId"));
        // Called directly, as the page's button would call it; the room gets the course id as a
        // string under COURSEID, although it came in as an int extra.
        detail.goToLiveDetail("", ""); // the page's "enter class" button
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(TICClassMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("5101", room.getStringExtra("COURSEID"));

        detail.payForLiveCourse("", ""); // the page's "buy" button: the class's goods
        // getNextStartedActivity consumes each recorded intent, so this one is the buy page
        // started after the room.
        BuyLiveActivity buy = Robolectric.buildActivity(BuyLiveActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView goods = buy.findViewById(R.id.order_title);
        // The goods title is fetched after setup, so the test waits for text before comparing it
        // with the class title.
        ArmsTestHost.waitFor(() -> goods.length() > 0);
        assertEquals(title, goods.getText().toString());
    }

    /** A brarelio://jingxiaoai/liveRoom link to a class not bought opens its detail page. */
    @Test
    public void liveRoomLinkOpensTheDetailOfAClassNotBought() throws Exception {
        String token = server.signIn("13800006020");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        UrlSchemeMiddleActivity link = Robolectric.buildActivity(UrlSchemeMiddleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UrlSchemeMiddleActivity.class).putExtra("urlScheme", "brarelio://jingxiaoai/liveRoom?courseId=5101")).setup().get();
        // The scheme activity finishes once it has routed the link, so waiting on isFinishing
        // means the next intent has been recorded.
        ArmsTestHost.waitFor(link::isFinishing);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        // The link's courseId query value reaches the detail page as an int extra.
        assertEquals(5101, next.getIntExtra("courseId", 0));
    }

    /** The day's free replay is joined by the signed-in user, then played from the class's record. */
    @Test
    public void freeReplayIsJoinedAndPlayed() throws Exception {
        String token = server.signIn("13800005020");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.rcy_course);
        String title = "IELTS Writing Task 2: opinion essays";
        // Waits on the adapter's data, since rows are attached only by the explicit measure and
        // layout that follow.
        ArmsTestHost.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Measuring and laying out the list at 1080 by 4000 pixels attaches rows for both classes,
        // so row() can find the second one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        row(list, title).findViewById(R.id.text_living).performClick();
        // The replay is joined before the player starts, so the test polls with peek, which leaves
        // the intent in place for getNextStartedActivity.
        ArmsTestHost.waitFor(() -> shadowOf(calendar).peekNextStartedActivity() != null);

        Intent replay = shadowOf(calendar).getNextStartedActivity();
        assertEquals(SuperPlayerActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("https://files.example/live/5102.mp4", replay.getStringExtra("videoUrl"));
    }
}
