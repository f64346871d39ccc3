/*
 * Tests the daily posts list against a stub server. After an account's token is stored, the list
 * loads and its first row must show the server's title, author and like count. A tap on the like
 * count must raise it from 12 to 13 once the server accepts the like. Tapping the back view must
 * finish the screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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

/** The daily posts list shows the server's posts; tapping a like count likes the post on the server; the back view closes the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class OneActionListActivityTest {
    /**
     * Started once for the class and shut down after it, so the like below stays only for this
     * class's run.
     */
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
    public void listsPostsAndLikesOne() throws Exception {
        // The token must be committed before setup(), since the list asks the server for posts
        // when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn("13800000027")).commit();
        OneActionListActivity activity = Robolectric.buildActivity(OneActionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.one_action_recycler_view);
        // Rows appear only after the server answers and the list lays them out, so getChildAt(0)
        // is valid only after this wait.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);

        View first = list.getChildAt(0);
        assertEquals("今天的口语打卡", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Amy", ((TextView) first.findViewById(R.id.author)).getText().toString());
        TextView likes = first.findViewById(R.id.tv_likeCount);
        assertEquals("12", likes.getText().toString());
        likes.performClick();
        // The count changes only after the server's answer, so the test polls for "13" instead of
        // reading the text right after the click.
        ArmsTestHost.waitFor(() -> "13".contentEquals(likes.getText()));
        assertEquals("13", likes.getText().toString());

        // The back view closes the list directly, with no server call.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
