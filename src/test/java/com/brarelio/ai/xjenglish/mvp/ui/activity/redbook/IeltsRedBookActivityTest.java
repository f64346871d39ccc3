package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/** Job 12, topic practice: an open node's questions come from the server; only the page's register dropped on the answer goes on to reading aloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsRedBookActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void rightRegisterGoesOnToReadingAloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the sentences' audio
        Intent chapter = new Intent(app, NodeListActivity.class).putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("number", "1");
        NodeListActivity nodeList = Robolectric.buildActivity(NodeListActivity.class, chapter).setup().get();
        RecyclerView nodes = nodeList.findViewById(R.id.rv_red_book_node);
        ArmsTestHost.waitFor(() -> nodes.getChildCount() == 3);
        nodes.getChildAt(1).performClick(); // the first unfinished node
        ArmsTestHost.waitFor(() -> shadowOf(nodeList).peekNextStartedActivity() != null);
        IeltsRedBookActivity activity = Robolectric.buildActivity(IeltsRedBookActivity.class,
                shadowOf(nodeList).getNextStartedActivity()).setup().get();
        assertEquals("Work and study", ((TextView) activity.findViewById(R.id.tv_subject)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount()); // two questions, each a choice page and a reading page
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rl_answer) != null);

        drop(activity.findViewById(R.id.rl_answer), "2"); // formal; the dialogue is neutral ("1")
        assertEquals(0, pager.getCurrentItem());
        drop(activity.findViewById(R.id.rl_answer), "1");
        assertEquals(1, pager.getCurrentItem());
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.tv_china) != null);
        assertEquals("我在银行工作，我很喜欢。", ((TextView) activity.findViewById(R.id.tv_china)).getText().toString());
    }

    /** A drag of the option carrying choice, released over the answer area; then the feedback animation plays out. */
    private static void drop(View answer, String choice) {
        ClipData clip = ClipData.newPlainText(null, choice);
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setClipDescription(clip.getDescription()).setClipData(clip).build();
            ReflectionHelpers.callInstanceMethod(View.class, answer, "callDragEventHandler", ReflectionHelpers.ClassParameter.from(DragEvent.class, event));
        }
        for (int i = 0; i < 40; i++) { // the animation loads off the main thread, then plays for 1 s
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
