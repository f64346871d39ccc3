/*
 * Robolectric tests cover automatic advance in the iListen library. The test swipes the pager to
 * the second collection, runs the player service on the app's start intent for that episode, then
 * lets the short episode finish. It then checks that the pager wraps to the first collection and
 * that its episode plays. Robolectric only records service starts, so `runServiceFor` finds the
 * matching recorded intent and starts the service by hand. `notificationTitle` reads the
 * notification posted under id 4370.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** A collection swiped to plays its episode from the server in the player service; when it ends, the page moves on and the service plays the next collection's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListenListNextCollectionTest {
    /**
     * One stub server shared by the class's tests, started before the first and shut down after
     * the last.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    /** Runs the player service on the first start intent the app sent for the given episode, as the system would. */
    private static void runServiceFor(Application app, String episode) throws InterruptedException {
        // A one-element array so the polling lambda can keep the match.
        Intent[] play = {null};
        ArmsTestHost.waitFor(() -> {
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                ListenerDetailBean.DataBean bean = (ListenerDetailBean.DataBean) s.getSerializableExtra("bean");
                // It keeps only the first start-music intent whose bean has the given episode id,
                // while draining and dropping every other recorded start.
                if (play[0] == null && bean != null && episode.equals(bean.getIListenId()) && IListenerPlayerService.ACTION_START_MUSIC.equals(s.getAction())) play[0] = s;
            }
            return play[0] != null;
        }, 100);
        // The service is created and run with start id 1, as the system would after a real start.
        Robolectric.buildService(IListenerPlayerService.class, play[0]).create().startCommand(0, 1);
        ArmsTestHost.waitFor(() -> AudioPlayer.getInstance().isPlayerMusicPlaying(), 100);
    }
    private static String notificationTitle(Application app) {
        // `contentView` is the `RemoteViews`; applying it into a new `FrameLayout` yields views
        // whose text can be read.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4370);
        return ((TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.name_up)).getText().toString();
    }

    @Test
    public void swipedCollectionPlaysAndItsEndMovesOnToTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first episode is given 360 000 ms so it is still playing when checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/ilisten/l-101.mp3"), new ShadowMediaPlayer.MediaInfo(360_000, 0));
        // Only 3 000 ms long, so the second episode finishes during the test and its completion
        // handling runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/ilisten/l-201.mp3"), new ShadowMediaPlayer.MediaInfo(3_000, 0));
        ListenListActivity activity = Robolectric.buildActivity(ListenListActivity.class).setup().get();
        // Both collection pages must exist and the second must have its detail before the swipe
        // can start playback.
        ArmsTestHost.waitFor(() -> activity.fragments.size() == 2 && activity.fragments.get(1).getDetailData() != null, 100);
        activity.viewPager.setCurrentItem(1); // the user swipes to the second collection: its episode plays
        runServiceFor(app, "l-201");
        // This title belongs to episode l-201, the second collection's.
        assertEquals("How to speak so that people want to listen", notificationTitle(app));
        // 3 s on it ends: the page moves on (after the last, to the first), whose episode plays
        ArmsTestHost.waitFor(() -> activity.viewPager.getCurrentItem() == 0, 100);
        // Index 0 confirms the wrap from the last page back to the first.
        assertEquals(0, activity.viewPager.getCurrentItem());
        // It waits for the start intent for l-101 that the page change caused.
        runServiceFor(app, "l-101");
        assertTrue(AudioPlayer.getInstance().isPlayerMusicPlaying());
        // The notification now shows the first collection's episode.
        assertEquals("Why do we sleep?", notificationTitle(app));
    }
}
