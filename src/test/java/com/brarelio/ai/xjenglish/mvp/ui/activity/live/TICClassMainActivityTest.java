package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.stream.IntStream;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.tencent.liteav.demo.play.SuperPlayerView2;
import com.tencent.rtmp.TXVodPlayer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * The live room opens for its course and shows the room's data and recent chat from the server. The
 * LiteAV SDK's classes (Java 7 bytecode without stackmap frames) load through Robolectric's instrumenting
 * loader; its native library cannot load here, so its version query answers the served jar's version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class, instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav", "com.tencent.trtc", "com.tencent.ijk"},
        shadows = TICClassMainActivityTest.SdkVersion.class)
public class TICClassMainActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Implements(className = "com.tencent.liteav.basic.util.TXCCommonUtil", isInAndroidSdk = false)
    public static class SdkVersion {
        @Implementation
        protected static String nativeGetSDKVersion() {
            return "9.1.10566";
        }
    }

    private static String row(RecyclerView chat, int i) {
        return ((TextView) chat.getChildAt(i).findViewById(R.id.text_chat_mess)).getText().toString();
    }

    @Test
    public void roomShowsTheCoursesTeacherAnnouncementAndChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000201")).commit();
        Intent intent = new Intent(app, TICClassMainActivity.class).putExtra("COURSEID", "5101");
        TICClassMainActivity room = Robolectric.buildActivity(TICClassMainActivity.class, intent).setup().get();
        RecyclerView chat = room.findViewById(R.id.chatRecyclerView);
        ArmsTestHost.waitFor(() -> chat.getChildCount() >= 3);

        assertEquals("Emma Li", ((TextView) room.findViewById(R.id.teacherNameView)).getText().toString());
        assertEquals("Class notes are in the courseware list.", ((TextView) room.findViewById(R.id.text_live_placard)).getText().toString());
        assertEquals(3, chat.getChildCount());
        assertEquals("Emma Li Welcome, we start at 19:30.", row(chat, 0));
        assertEquals("Lily Hello from Chengdu!", row(chat, 1));
        assertEquals("Lily Could you say the tip again?", row(chat, 2));
        room.findViewById(R.id.iv_fullscreen).performClick(); // full screen, whose 热门评论 opens its popup of hot words
        room.findViewById(R.id.image_comment_hot).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcy_hot));
    }

    /** On a 360x640dp phone the room's welfare (福利) button and the announcement's close show their pictures from the start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void welfareButtonAndAnnouncementCloseShowTheirPictures() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000203")).commit();
        Intent intent = new Intent(app, TICClassMainActivity.class).putExtra("COURSEID", "5101");
        TICClassMainActivity room = Robolectric.buildActivity(TICClassMainActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) room.findViewById(R.id.text_live_placard)).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[] {R.id.welfareButton, R.id.image_live_placard_close}) {
            ImageView view = room.findViewById(id);
            assertNotNull(view.getDrawable());
            assertTrue(view.getGlobalVisibleRect(new Rect()) && view.getHeight() >= 48 * view.getResources().getDisplayMetrics().density);
        }
    }

    /** The replay shows its own class's teacher and courseware (讲义), and the room's comments as the player's progress passes them. */
    @Test
    public void replayPlaysTheClassesRecordingWithItsComments() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000202")).commit();
        // As the live calendar starts an ended class's replay.
        Intent intent = new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "5102").putExtra("videoUrl", "https://files.example/live/5102.mp4");
        SuperPlayerActivity player = Robolectric.buildActivity(SuperPlayerActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) player.findViewById(R.id.et_url)).length() > 0);
        assertEquals("Daniel Wu", ((TextView) player.findViewById(R.id.et_url)).getText().toString());
        assertNotEquals("播放视频失败，播放连接为空", ShadowToast.getTextOfLatestToast());
        // The full-screen controller's share, more, snapshot and next each show their own picture.
        int[] pictures = IntStream.of(R.id.image_super_player_share, R.id.iv_more, R.id.iv_snapshot, R.id.iv_next)
                .map(id -> shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId()).toArray();
        assertArrayEquals(new int[] {R.drawable.live_ic_share, R.drawable.ic_vod_more, R.drawable.ic_vod_snapshot, R.drawable.ic_vod_next}, pictures);
        ((FontSmartTabLayout) player.findViewById(R.id.view_pager_tab)).getTabAt(1).performClick(); // 讲义: this class's own courseware
        RecyclerView notes = player.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> notes.getChildCount() > 0);
        assertEquals("Task 2: opinion essay outline", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_live_ppt_name)).getText().toString());

        // The player reports 6:40 played: the comments of the first five minutes (asked for at the start) show, not the one at 6:00.
        SuperPlayerView2 view = player.findViewById(R.id.superVodPlayerView);
        Bundle progress = new Bundle();
        progress.putInt("EVT_PLAY_PROGRESS_MS", 400_000);
        progress.putInt("EVT_PLAY_DURATION_MS", 3_600_000);
        RecyclerView chat = player.findViewById(R.id.recycler_chat);
        ArmsTestHost.waitFor(() -> {
            view.onPlayEvent(new TXVodPlayer(app), 2005, progress);
            return chat.getAdapter().getItemCount() > 0;
        });
        assertEquals(2, chat.getAdapter().getItemCount());

        // Turned sideways, the room's welfare (福利) opens at the side; its picture opens the offer's page.
        RuntimeEnvironment.setQualifiers("+land");
        player.findViewById(R.id.custom_float_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_live_welfare).performClick();
        Intent offer = shadowOf(player).getNextStartedActivity();
        assertEquals("https://h5.service.example/live/welfare?webView=1&payCate=welfare&payId=7", offer.getStringExtra(WebViewActivity.Companion.getUrlKey()));
    }

    /** Another class's replay opened over the first (its new intent puts the player in its window), then back: the player asks to float. */
    @Test
    public void backOnAReplayOpenedOverAnotherAsksToFloat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000204")).commit();
        Intent first = new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "5102").putExtra("videoUrl", "https://files.example/live/5102.mp4");
        ActivityController<SuperPlayerActivity> shown = Robolectric.buildActivity(SuperPlayerActivity.class, first).setup();
        SuperPlayerActivity player = shown.get();
        ArmsTestHost.waitFor(() -> ((TextView) player.findViewById(R.id.et_url)).length() > 0);
        shown.newIntent(new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "5101"));
        SuperPlayerView2 view = player.findViewById(R.id.superVodPlayerView);
        ArmsTestHost.waitFor(() -> view.getPlayMode() == 1, 100);
        assertEquals(1, view.getPlayMode());
        player.onBackPressed(); // playing: to the float window, which first needs the overlay permission
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(player).getNextStartedActivity().getAction());
        assertEquals("请开启悬浮窗权限,实现小窗口播放", ShadowToast.getTextOfLatestToast());
    }

    /** In full screen the link-mic (连麦) choice, opened from its button, goes away when its close is tapped. */
    @Test
    public void linkMicChoiceClosesOnItsClose() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000205")).commit();
        Intent intent = new Intent(app, TICClassMainActivity.class).putExtra("COURSEID", "5101");
        TICClassMainActivity room = Robolectric.buildActivity(TICClassMainActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) room.findViewById(R.id.text_live_placard)).length() > 0);
        room.findViewById(R.id.iv_fullscreen).performClick();
        View choice = room.findViewById(R.id.link_choose_view);
        room.findViewById(R.id.layout_live_link).performClick();
        assertEquals(View.VISIBLE, choice.getVisibility());
        choice.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, choice.getVisibility());
    }
}
