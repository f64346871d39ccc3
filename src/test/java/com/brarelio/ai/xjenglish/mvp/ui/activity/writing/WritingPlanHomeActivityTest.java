/*
 * Opens the writing plan home on a 360 by 640 dp screen under native graphics, without storing a
 * token. It checks what the screen shows before any study: zero scores, hidden last-study and time
 * fields, and the no-membership label. It also checks the level test card, with three of three
 * tries left and its start button shown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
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
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/** The writing plan home shows the server's scores; before any level test its card is the level test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingPlanHomeActivityTest {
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
     * Reads a TextView's text by id; it throws if the id is missing or names another view type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void planHomeShowsScoresAndTheLevelTestCard() throws Exception {
        WritingPlanHomeActivity activity = Robolectric.buildActivity(WritingPlanHomeActivity.class).setup().get();
        LinearLayout card = activity.findViewById(R.id.ll_card);
        // The card's first child marks that the screen has finished filling in from the server.
        ArmsTestHost.waitFor(() -> card.getChildCount() > 0);

        // Lookups go through the decor view so that views anywhere in the window are found.
        View root = activity.getWindow().getDecorView();
        assertEquals("0.0", text(root, R.id.tv_current_score));
        assertEquals("0.0", text(root, R.id.tv_target_score)); // no target sent
        assertEquals("0", text(root, R.id.tv_score));
        assertEquals(View.GONE, root.findViewById(R.id.tv_last).getVisibility()); // nothing studied
        // INVISIBLE, not GONE: the time field keeps its space while hidden.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_time).getVisibility());
        assertEquals("未开通会员服务", text(root, R.id.tv_vip));
        assertEquals("剩余测试次数 3/3", text(card, R.id.tv_level_num));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_test_start).getVisibility());
        // The bottom bar is removed from the layout in this state, not just hidden.
        assertEquals(View.GONE, root.findViewById(R.id.con_bottom).getVisibility());
    }
}
