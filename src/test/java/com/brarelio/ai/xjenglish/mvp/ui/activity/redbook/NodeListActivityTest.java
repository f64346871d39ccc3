package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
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
import server.StubServer;

/** Job 12: a Red Book chapter lists its topic nodes from the server; only the first unfinished node is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NodeListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void chapterShowsNodesAndUnlocksFirstUnfinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.install(app);
        Intent intent = new Intent(app, NodeListActivity.class).putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("number", "1");
        NodeListActivity activity = Robolectric.buildActivity(NodeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_red_book_node);
        ArmsTestHost.waitFor(() -> list.getAdapter() != null);

        assertEquals("Part 1", ((TextView) activity.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_diamond_number)).getText().toString());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(3, adapter.getData().size());
        assertFalse(((RedBookNodeListBean) adapter.getData().get(0)).isAvable());
        assertTrue(((RedBookNodeListBean) adapter.getData().get(1)).isAvable());
        assertFalse(((RedBookNodeListBean) adapter.getData().get(2)).isAvable());
    }
}
