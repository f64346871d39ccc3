package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 8: the answer history (from the question bank home) lists the part 1 topics answered; the empty part 2&3 shows its empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsJiJingAnsHistActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void historyListsAnsweredTopicsPerPart() throws Exception {
        IeltsJiJingAnsHistActivity activity = Robolectric.buildActivity(IeltsJiJingAnsHistActivity.class).setup().get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView part1 = pages.get(0).getView().findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> part1.getChildCount() > 0);

        assertEquals(2, part1.getAdapter().getItemCount());
        assertEquals("Hometown", ((TextView) part1.getChildAt(0).findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("已答2", ((TextView) part1.getChildAt(0).findViewById(R.id.tv_answer_number)).getText().toString());

        activity.findViewById(R.id.rl_part2).performClick();
        ArmsTestHost.waitFor(() -> shows(pages.get(1).getView(), "暂无答题记录"));
        assertTrue(shows(pages.get(1).getView(), "暂无答题记录"));
    }
}
