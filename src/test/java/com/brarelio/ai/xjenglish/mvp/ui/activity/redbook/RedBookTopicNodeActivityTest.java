/*
 * Starts RedBookTopicNodeActivity with the extras the last practice page sends, then waits for the
 * report from the shared StubServer. It checks the sentence tally, the beans won and the total,
 * the three register tabs, and that next returns to NodeListActivity for the same chapter. The
 * tabs' fragments are reached through the pager's FragmentPagerAdapter, and their views can be
 * read only after the pager has attached them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Topic report: after the last page, the server's report shows beans won, right sentences (none read yet) and the three register tabs; next goes back to the chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class RedBookTopicNodeActivityTest {
    /**
     * One server for the whole class, started before the first test and shut down after the last.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void reportShowsTheTopicResult() throws Exception {
        // The chapterId and title extras below are what the activity must send back when it
        // returns to the chapter; the test checks chapterId "1".
        Application app = RuntimeEnvironment.getApplication();
        // As the practice's last page starts it.
        Intent intent = new Intent(app, RedBookTopicNodeActivity.class).putExtra("topicTitle", "Work and study").putExtra("topicId", "102")
                .putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("fromType", 0).putExtra("number", "1");
        RedBookTopicNodeActivity activity = Robolectric.buildActivity(RedBookTopicNodeActivity.class, intent).setup().get();
        TextView sentences = activity.findViewById(R.id.tv_juzi);
        // tv_juzi stays empty until the report arrives, so non-empty text marks the loaded state.
        ArmsTestHost.waitFor(() -> sentences.length() > 0);
        // "0/2" is zero right sentences out of two, which fits a reader who has read nothing yet.
        assertEquals("0/2", sentences.getText().toString());
        // The sign and the count sit in separate views, tv_ and tv_jingdou, so a win of zero shows
        // as "+" and "0".
        assertEquals("+", ((TextView) activity.findViewById(R.id.tv_)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_jingdou)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_total_jingdou)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.list_viewPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("正式体", tabs.getPageTitle(2).toString());
        // getItem(2) returns a fragment that has no view until the pager attaches it, so the test
        // waits before calling findViewById on it.
        ArmsTestHost.waitFor(() -> tabs.getItem(2).getView() != null);
        // Tab 0 has no sentence, so its empty-state image iv_empt is visible.
        assertEquals(View.VISIBLE, tabs.getItem(0).getView().findViewById(R.id.iv_empt).getVisibility()); // no informal sentence
        RecyclerView formal = tabs.getItem(2).getView().findViewById(R.id.recyclerView);
        // The formal tab's list holds the one formal sentence in the report.
        assertEquals(1, formal.getAdapter().getItemCount());

        activity.findViewById(R.id.rl_next).performClick();
        // The next button's start is read straight after the click, with no wait, so the test
        // expects that start to happen synchronously.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodeListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("chapterId"));
    }
}
