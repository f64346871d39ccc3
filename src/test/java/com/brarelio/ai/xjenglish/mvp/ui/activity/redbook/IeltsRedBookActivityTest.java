package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyAFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyBFragment;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/**
 * Topic practice: an open node's questions come from the server; only the page's register dropped on the answer
 * goes on to reading aloud; the sentence read is scored by its stress words, earns a bean and counts in the topic's report.
 */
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
        nodes.getChildAt(0).performClick(); // the first unfinished node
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

        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        int[] n = {0}; // a steady 440 Hz voice at 16 kHz, 16 bit, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, n[0]++) {
                    short s = (short) (12000 * Math.sin(2 * Math.PI * 440 * n[0] / 16000.0)); data[offset + i] = (byte) s; data[offset + i + 1] = (byte) (s >> 8);
                }
                try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; } return size;
            }
        });
        Fragment reading = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RedBookEasyBFragment).findFirst().get();
        ArmsTestHost.waitFor(() -> (boolean) ReflectionHelpers.getField(reading, "socketConnected"));
        activity.findViewById(R.id.rl_mic).performClick();
        Thread.sleep(4000); // the whole sentence, its three stress words said
        activity.findViewById(R.id.rl_mic).performClick();
        TextView beans = activity.findViewById(R.id.tv_diamond_number);
        ArmsTestHost.waitFor(() -> "13".equals(beans.getText().toString()));
        assertEquals("13", beans.getText().toString()); // a bean for the first accepted reading

        // The topic's report, as the practice's last page starts it, counts the sentence read.
        RedBookTopicNodeActivity report = Robolectric.buildActivity(RedBookTopicNodeActivity.class, new Intent(app, RedBookTopicNodeActivity.class)
                .putExtra("topicTitle", "Work and study").putExtra("topicId", "102").putExtra("chapterId", "1").putExtra("title", "Part 1")
                .putExtra("fromType", 0).putExtra("number", "1")).setup().get();
        TextView sentences = report.findViewById(R.id.tv_juzi);
        ArmsTestHost.waitFor(() -> sentences.length() > 0);
        assertEquals("1/2", sentences.getText().toString());
        assertEquals("13", ((TextView) report.findViewById(R.id.tv_total_jingdou)).getText().toString());

        // Back in the chapter, the topic shows the sentence read and the beans.
        NodeListActivity again = Robolectric.buildActivity(NodeListActivity.class, chapter).setup().get();
        RecyclerView topics = again.findViewById(R.id.rv_red_book_node);
        ArmsTestHost.waitFor(() -> topics.getChildCount() == 3);
        assertEquals("完成1/2", ((TextView) topics.getChildAt(0).findViewById(R.id.iv_node_progress)).getText().toString());
        assertEquals("13", ((TextView) again.findViewById(R.id.tv_diamond_number)).getText().toString());
    }

    /**
     * While the choice page reads its sentences one after another, another app (a call) takes the audio focus:
     * the sentence stops, and the next one does not start over the other app's sound.
     */
    @Test
    public void lostAudioFocusStopsTheSentencesWithoutGoingOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent chapter = new Intent(app, NodeListActivity.class).putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("number", "1");
        NodeListActivity nodeList = Robolectric.buildActivity(NodeListActivity.class, chapter).setup().get();
        RecyclerView nodes = nodeList.findViewById(R.id.rv_red_book_node);
        ArmsTestHost.waitFor(() -> nodes.getChildCount() == 3);
        nodes.getChildAt(0).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(nodeList).peekNextStartedActivity() != null);
        IeltsRedBookActivity activity = Robolectric.buildActivity(IeltsRedBookActivity.class,
                shadowOf(nodeList).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rl_first) != null);
        Fragment choice = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RedBookEasyAFragment).findFirst().get();
        MediaPlayer player = ReflectionHelpers.getField(choice, "mediaPlayer");
        choice.getView().findViewById(R.id.rl_first).performClick(); // the guide's tap starts the first sentence
        for (int i = 0; i < 20 && !player.isPlaying(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(player.isPlaying());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        assertEquals(0, (int) ReflectionHelpers.getField(choice, "position"));
    }

    /** The app ended by the system while the reading page was shown, then reopened: the practice opens again on that page. */
    @Test
    public void readingPageRestoredAfterTheAppWasEndedOpensAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent chapter = new Intent(app, NodeListActivity.class).putExtra("chapterId", "1").putExtra("title", "Part 1").putExtra("number", "1");
        NodeListActivity nodeList = Robolectric.buildActivity(NodeListActivity.class, chapter).setup().get();
        RecyclerView nodes = nodeList.findViewById(R.id.rv_red_book_node);
        ArmsTestHost.waitFor(() -> nodes.getChildCount() == 3);
        nodes.getChildAt(0).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(nodeList).peekNextStartedActivity() != null);
        Intent practice = shadowOf(nodeList).getNextStartedActivity();
        ActivityController<IeltsRedBookActivity> shown = Robolectric.buildActivity(IeltsRedBookActivity.class, practice).setup();
        ArmsTestHost.waitFor(() -> shown.get().findViewById(R.id.rl_answer) != null);
        drop(shown.get().findViewById(R.id.rl_answer), "1");
        ArmsTestHost.waitFor(() -> shown.get().findViewById(R.id.tv_china) != null);

        Bundle saved = new Bundle(); // the state the system keeps; the screen's objects go with the app
        shown.pause().saveInstanceState(saved).stop().destroy();
        IeltsRedBookActivity reopened = Robolectric.buildActivity(IeltsRedBookActivity.class, practice).setup(saved).get();
        assertFalse(reopened.isFinishing());
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Work and study", ((TextView) reopened.findViewById(R.id.tv_subject)).getText().toString());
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
