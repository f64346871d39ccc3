/*
 * Robolectric tests cover the iListen library screen against a `StubServer`. In the first test, a
 * push-style intent opens the screen and the app starts the player service; Robolectric only
 * records that start, so the test builds the service from the recorded intent itself. The test
 * then checks the shared `AudioPlayer` singleton, the posted notification's title and cover, and a
 * pause sent through `NotificationReceiver`. The second test checks that the subscribe label flips
 * to the other state after the server answers. The shadow media player must have media info
 * registered for a URL before it can play it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver;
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

/** A pushed iListen item opens the library, its collections and episode come from the server, the player service plays it with notification controls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListenListActivityTest {
    /**
     * One stub server for the whole class, started before the first test and shut down after the
     * last.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void pushedItemPlaysInTheServiceWithNotificationControls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This gives the shadow player a 360 000 ms duration and a 0 ms preparation delay for the
        // episode's URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/ilisten/l-101.mp3"), new ShadowMediaPlayer.MediaInfo(360_000, 0));
        ListenerDetailBean.DataBean pushed = new ListenerDetailBean.DataBean();
        // Only the id is set; the screen fetches the rest of the episode from the server.
        pushed.setIListenId("l-101");
        Intent push = new Intent(app, ListenListActivity.class).setAction("com.mvp.ui.activity.services.music.action")
                .putExtra("type", "start_listener").putExtra("bean", pushed).putExtra("isNew", true);
        ListenListActivity activity = Robolectric.buildActivity(ListenListActivity.class, push).setup().get();
        // A one-element array lets the lambda assign the found intent.
        Intent[] started = new Intent[1];
        ArmsTestHost.waitFor(() -> {
            // It drains every recorded service start and keeps the last one aimed at the player
            // service.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent().getClassName().equals(IListenerPlayerService.class.getName())) started[0] = s;
            }
            return started[0] != null;
        }, 100);
        // The title comes from the server's detail for l-101, not from the pushed bean.
        assertEquals("Why do we sleep?", ((TextView) activity.getCurrentFragment().getView().findViewById(R.id.english_tv)).getText().toString());
        Intent play = started[0];
        assertEquals(IListenerPlayerService.ACTION_START_MUSIC, play.getAction());
        // Started services are not run automatically, so the recorded intent is fed in by hand
        // with flags 0 and start id 1.
        Robolectric.buildService(IListenerPlayerService.class, play).create().startCommand(0, 1);
        // Preparation and start happen asynchronously, hence the poll.
        ArmsTestHost.waitFor(() -> AudioPlayer.getInstance().isPlayerMusicPlaying(), 100);
        assertTrue(AudioPlayer.getInstance().isPlayerMusicPlaying());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the fixed notification id 4370.
        Notification shown = shadowOf(manager).getNotification(4370);
        // The `RemoteViews` are inflated into a throwaway `FrameLayout` so their text can be read.
        TextView title = shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.name_up);
        assertEquals("Why do we sleep?", title.getText().toString());
        // the cover, cut from the collection's picture, replaces the notification once downloaded
        ImageView[] cover = new ImageView[1];
        // The lookup is repeated on every poll because the manager's notification is replaced once
        // the cover has downloaded.
        ArmsTestHost.waitFor(() -> (cover[0] = shadowOf(manager).getNotification(4370).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.round_image)).getDrawable() != null, 100);
        assertNotNull(cover[0].getDrawable());
        // the notification's pause control
        new NotificationReceiver().onReceive(app, new Intent("com.mvp.ui.activity.services.music.action")
                .putExtra(NotificationReceiver.TYPE_KEY, NotificationReceiver.EVENT_PAUSE).putExtra("bean", play.getSerializableExtra("bean")));
        // The receiver starts the service again with the pause command; that intent is run with
        // start id 2.
        Robolectric.buildService(IListenerPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        assertFalse(AudioPlayer.getInstance().isPlayerMusicPlaying());
    }

    @Test
    public void subscribeButtonFlipsOnTheServerAnswer() throws Exception {
        ListenListActivity activity = Robolectric.buildActivity(ListenListActivity.class).setup().get();
        // The subscribe state is known only after the current fragment's detail has loaded.
        ArmsTestHost.waitFor(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getDetailData() != null, 100);
        TextView subscribe = activity.findViewById(R.id.tv_ding);
        // The label is read before the click, so the test passes whichever state the server begins
        // in.
        String before = subscribe.getText().toString();
        subscribe.performClick();
        ArmsTestHost.waitFor(() -> !subscribe.getText().toString().equals(before), 100);
        // The expected label is simply the other of the two states.
        assertEquals("已订阅".equals(before) ? "+ 订阅" : "已订阅", subscribe.getText().toString());
    }
}
