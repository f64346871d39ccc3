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
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 20: the live calendar lists the day's classes from the server; a class opens its detail page, whose "enter class" opens the live room. */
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
        ArmsTestHost.waitFor(() -> row(list, title) != null && !calendar.getFirstLoad());

        assertEquals(Arrays.asList(8, 15, 22), calendar.getDaysHasCourse());
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        TextView status = row(list, title).findViewById(R.id.text_living);
        assertEquals("立即预约", status.getText().toString());
        assertEquals("Emma Li", ((TextView) row(list, title).findViewById(R.id.tv_teacher_name)).getText().toString());

        status.performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5101, next.getIntExtra("courseId", 0));
        assertTrue(next.getStringExtra(WebViewActivity.KEY_URL).startsWith("https://h5.service.example/live/detail?"));

        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, next).setup().get();
        Uri page = Uri.parse(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("5101", page.getQueryParameter("courseId"));
        detail.goToLiveDetail("", ""); // the page's "enter class" button
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(TICClassMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("5101", room.getStringExtra("COURSEID"));
    }
}
