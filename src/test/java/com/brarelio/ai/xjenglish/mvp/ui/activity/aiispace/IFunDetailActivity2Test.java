/*
 * Robolectric tests for the video detail screen, run against a class-wide StubServer. openVideo
 * builds the screen for video 501 and waits until the like count has text, then returns the
 * content view; text reads a TextView's text. The first test signs in, likes and dislikes, then
 * reopens the screen to show that the counts come back from the server. It also shows that a
 * second like undoes the first. The second test calls ArmsTestHost.installQq, opens video 502, and
 * checks the extras of the activity started by one share option. It then picks the other share
 * option and waits for its toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** On a video's detail (opened as the iFun list opens it) like and dislike are kept by the server for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IFunDetailActivity2Test {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Each call builds a fresh activity, so any count read afterwards comes from the server rather
     * than from an earlier screen's views; the wait ends as soon as the like count text is
     * non-empty.
     */
    private static View openVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFunDetailActivity2.class).putExtra("videoId", "501");
        View header = Robolectric.buildActivity(IFunDetailActivity2.class, intent).setup().get().getContentView();
        ArmsTestHost.waitFor(() -> text(header, R.id.tv_like_num).length() > 0);
        return header;
    }

    /**
     * Casts without a check, so an id that is missing or not a TextView fails the test with an
     * exception rather than a false assertion.
     */
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void likeAndDislikeAreKeptForTheUser() throws Exception {
        // Saved before the first openVideo, so every screen opened in this test runs as this
        // signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn("13800000026")).commit();
        View header = openVideo();
        // Video 501 starts at 8 likes; after the like the wait expects 9, and after the dislike it
        // expects 2 dislikes, one more than the 1 shown in the list test.
        assertEquals("8", text(header, R.id.tv_like_num));
        header.findViewById(R.id.like_layout).performClick();
        ArmsTestHost.waitFor(() -> "9".equals(text(header, R.id.tv_like_num)));
        header.findViewById(R.id.dislike_layout).performClick();
        ArmsTestHost.waitFor(() -> "2".equals(text(header, R.id.tv_dis_like_num)));

        // This fresh screen shows 9 and 2 only if the server kept both votes.
        View again = openVideo();
        assertEquals("9", text(again, R.id.tv_like_num));
        assertEquals("2", text(again, R.id.tv_dis_like_num));

        again.findViewById(R.id.like_layout).performClick(); // a second like takes it back
        ArmsTestHost.waitFor(() -> "8".equals(text(again, R.id.tv_like_num)));
        // A third fresh screen reads 8 again, so the undo also reached the server, not just the
        // visible count.
        assertEquals("8", text(openVideo(), R.id.tv_like_num));
    }

    /** The asked video (502) opens; its share hands the server's share link and the loaded cover to QQ, and WeChat's says it is missing. */
    @Test
    public void shareHandsTheVideosLinkAndCoverToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        Intent intent = new Intent(app, IFunDetailActivity2.class).putExtra("videoId", "502");
        IFunDetailActivity2 activity = Robolectric.buildActivity(IFunDetailActivity2.class, intent).setup().get();
        View header = activity.getContentView();
        ArmsTestHost.waitFor(() -> text(header, R.id.tv_like_num).length() > 0);
        // Video 502 has its own like count of 3, which tells it apart from video 501's 8.
        assertEquals("3", text(header, R.id.tv_like_num));

        header.findViewById(R.id.share_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_qq_view).performClick();
        // The share activity is started asynchronously, so the test waits until one is queued
        // before taking it off the queue.
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("https://www.web-host.example/ifun/share.html#/?id=502", share.intent.getStringExtra("targetUrl"));
        assertEquals("Asking the way", share.intent.getStringExtra("title"));
        // A non-empty local file at imageLocalUrl shows that the cover was already downloaded
        // before the share intent was started.
        assertTrue(new File(share.intent.getStringExtra("imageLocalUrl")).length() > 0);

        header.findViewById(R.id.share_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_view).performClick();
        // The toast appears asynchronously, so the test waits for its text before asserting it.
        ArmsTestHost.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
