/*
 * Drives the Red Book chapter flow in Robolectric against one StubServer that both tests share.
 * The first test loads the home activity's chapter list and checks the diamond count and the first
 * chapter's progress. It then expects a click on the first chapter to start NodeListActivity with
 * chapterId "1", and a click on the second to raise only a toast. The second test starts
 * NodeListActivity directly with the extras the home passes, then inspects the adapter's beans and
 * its click listener. Both tests depend on the server giving 12 diamonds, three chapters and three
 * nodes in chapter 1.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookNodeListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The Red Book home lists the chapters with their progress and opens the open one; a chapter lists its topic nodes from the server; only the first unfinished node opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ArmsTestHost.Host.class)
public class NodeListActivityTest {
    /**
     * Static, so one server serves every test method; JUnit runs the class-level hooks once,
     * before the first test and after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Must run before any activity is built, because the activities under test ask the server
        // for their lists during setup.
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    @Config(application = AppStart.class)
    public void homeOpensAnOpenChapterOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup, so building the activity does not stop on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RedBookHomeActivity home = Robolectric.buildActivity(RedBookHomeActivity.class, new Intent(app, RedBookHomeActivity.class)).setup().get();
        RecyclerView chapters = home.findViewById(R.id.recycler_view);
        // Four items are the header plus three chapters. Also requiring a holder at position 1
        // means that row is laid out before its views are read.
        ArmsTestHost.waitFor(() -> chapters.getAdapter().getItemCount() == 4 && chapters.findViewHolderForAdapterPosition(1) != null);
        View part1 = chapters.findViewHolderForAdapterPosition(1).itemView; // after the header
        assertEquals("12", ((TextView) home.findViewById(R.id.tv_diamond_number)).getText().toString());
        assertEquals("完成0/3", ((TextView) part1.findViewById(R.id.progress_text_view)).getText().toString());
        // status_layout is the row's click target. For an open chapter it starts the node list
        // with that chapter's id.
        part1.findViewById(R.id.status_layout).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chapter = shadowOf(home).getNextStartedActivity();
        assertEquals(NodeListActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("1", chapter.getStringExtra("chapterId"));

        // Position 2 may have no bound holder until the list scrolls to it. Waiting on the holder
        // makes the click land on a real view.
        chapters.scrollToPosition(2);
        ArmsTestHost.waitFor(() -> chapters.findViewHolderForAdapterPosition(2) != null);
        chapters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.status_layout).performClick(); // Part 2 is locked
        // Idling the main looper runs the posted toast, so getLatestToast can see it.
        shadowOf(Looper.getMainLooper()).idle();
        // This toast uses a custom view, so its text is read from toast_tv rather than through
        // getTextOfLatestToast.
        assertEquals("请先完成前一章！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // The start from the first click was already consumed on the earlier line, so null here
        // shows the locked chapter started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void chapterShowsNodesAndUnlocksFirstUnfinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the first test, this one keeps the class's ArmsTestHost.Host application, and
        // passes it through ArmsTestHost.install before the activity is built.
        ArmsTestHost.install(app);
        Intent intent = new Intent(app, NodeListActivity.class).putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("number", "1");
        NodeListActivity activity = Robolectric.buildActivity(NodeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_red_book_node);
        // The adapter is set only once the node list has loaded, so a non-null adapter marks the
        // loaded state.
        ArmsTestHost.waitFor(() -> list.getAdapter() != null);

        assertEquals("Part 1", ((TextView) activity.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_diamond_number)).getText().toString());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Three nodes, with only index 0 open, fits the rule that the first unfinished node is the
        // only one that opens.
        assertEquals(3, adapter.getData().size());
        assertTrue(((RedBookNodeListBean) adapter.getData().get(0)).isAvable()); // a new reader: nothing read yet
        assertFalse(((RedBookNodeListBean) adapter.getData().get(1)).isAvable());
        assertFalse(((RedBookNodeListBean) adapter.getData().get(2)).isAvable());
        assertEquals("0", ((RedBookNodeListBean) adapter.getData().get(0)).getFinishedCount());
        // Calling the listener directly with a null view at position 2 reaches the locked-node
        // branch without laying out a row. That toast is plain text, so getTextOfLatestToast can
        // read it.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        assertEquals("请先完成前一节", ShadowToast.getTextOfLatestToast());
    }
}
