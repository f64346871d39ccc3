/*
 * Tests the post detail screen as it is opened from the daily posts list. fromList signs in an
 * account, builds the list, waits for its two rows, lays them out and clicks one, returning the
 * intent the list starts. open builds the detail screen from that intent and waits until its like
 * count has text. One test rewrites the server's answer to give the post's part another file type
 * and restores it afterwards. The last test likes and comments on a post, then reopens it and the
 * list to check that the server kept both counts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** A post opened from the daily posts list shows its content; its like and a comment are kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class OneActionDetailActivityTest {
    /**
     * Shared by all tests; each signs in a different account, while the like and comment on the
     * second post stay on this server.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static OneActionDetailActivity open(Intent intent) throws Exception {
        OneActionDetailActivity detail = Robolectric.buildActivity(OneActionDetailActivity.class, intent).setup().get();
        // The like count is filled only when the server's answer has arrived, so its text marks
        // the screen as loaded.
        ArmsTestHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_like)).getText().length() > 0);
        return detail;
    }

    private static String firstComment(OneActionDetailActivity detail) throws Exception {
        RecyclerView list = detail.findViewById(R.id.one_action_detail_recycler_view);
        // Row 0 is the post itself, so two items mean exactly one comment.
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() == 2); // the post + one comment
        // Robolectric does not lay views out on its own; measuring and laying out at a fixed 1080
        // by 4000 size creates the rows, so getChildAt(1) is the comment row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(1).findViewById(R.id.comment)).getText().toString();
    }

    /** Signed in, taps the list's post at that position. */
    private static Intent fromList(String account, int position) throws Exception {
        // Stores the account's token synchronously before the list loads, since the list asks the
        // server with it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn(account)).commit();
        OneActionListActivity posts = Robolectric.buildActivity(OneActionListActivity.class).setup().get();
        row(posts, position).performClick();
        return shadowOf(posts).getNextStartedActivity();
    }

    /**
     * Waits for the server's two posts, lays the list out so view holders exist, and returns the
     * row at that adapter position; position must be 0 or 1.
     */
    private static View row(OneActionListActivity posts, int position) throws Exception {
        RecyclerView list = posts.findViewById(R.id.one_action_recycler_view);
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstPostOpens() throws Exception {
        // Position 0 is the first post, which has no comments on this server.
        OneActionDetailActivity detail = open(fromList("13800001027", 0));
        assertEquals("今天的口语打卡", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString()); // no comment kept yet
    }

    /** The post's tag is the one the server sent for it. */
    @Test
    public void postShowsItsTag() throws Exception {
        OneActionDetailActivity detail = open(fromList("13800002027", 0));
        assertEquals("口语", ((TextView) detail.findViewById(R.id.tv_label)).getText().toString());
    }

    /** A part of a file type the screen has no view of its own for is shown as its text. */
    @Test
    public void partOfOtherFileTypeShowsItsText() throws Exception {
        String path = "/app/getOneActionById";
        // Keeps the handler that handle returns for this path, wraps it to set fileType
        // "application/pdf" on the first oneActionInfo entry of its JSON answer, and puts it back
        // in the finally block so that later tests get the unchanged answer.
        StubServer.Handler served = server.handle("www.service.example", path, null);
        server.handle("www.service.example", path, ex -> {
            JsonObject body = new JsonParser().parse(served.handle(ex).getBody().readUtf8()).getAsJsonObject();
            body.getAsJsonObject("data").getAsJsonArray("oneActionInfo").get(0).getAsJsonObject().addProperty("fileType", "application/pdf");
            return ex.json(body);
        });
        try {
            OneActionDetailActivity detail = open(fromList("13800003027", 0));
            // With no view of its own for this file type, the screen puts the part's text in
            // content_text.
            assertEquals("Describe a place you visited recently: where it is, when you went there and why you liked it.",
                    ((TextView) detail.findViewById(R.id.content_text)).getText().toString());
        } finally {
            server.handle("www.service.example", path, served);
        }
    }

    @Test
    public void postIsLikedAndCommented() throws Exception {
        Intent intent = fromList("13800000027", 1);
        // The list passes the clicked post's id as the one_action_id extra.
        assertEquals("oa2", intent.getStringExtra("one_action_id"));

        OneActionDetailActivity detail = open(intent);
        assertEquals("雅思写作小作文", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        TextView like = detail.findViewById(R.id.tv_like);
        // The like count goes from 5 to 6 once the server accepts the like.
        assertEquals("5", like.getText().toString());
        like.performClick();
        ArmsTestHost.waitFor(() -> "6".contentEquals(like.getText()));

        EditText input = detail.findViewById(R.id.input_comment);
        input.setText("Describe the trend first.");
        // The send action of the keyboard submits the comment, with no button involved.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Describe the trend first.", firstComment(detail));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        // Reopening with the same intent loads from the server again, so the counts prove they
        // were stored and not only shown.
        OneActionDetailActivity again = open(intent);
        assertEquals("6", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("Describe the trend first.", firstComment(again));
        // A fresh list built from the server must show the same like and comment counts for the
        // post.
        View listed = row(Robolectric.buildActivity(OneActionListActivity.class).setup().get(), 1); // the list counts them too
        assertEquals("6", ((TextView) listed.findViewById(R.id.tv_likeCount)).getText().toString());
        assertEquals("1", ((TextView) listed.findViewById(R.id.tv_comment_count)).getText().toString());
    }
}
