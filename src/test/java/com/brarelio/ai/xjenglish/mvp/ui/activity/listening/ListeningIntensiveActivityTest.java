package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningKeyWordFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningOriginalFragment;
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

/** Job 13, intensive listening: the exercise hands over to the intensive screen, which loads the text and its key words; once playing, follow-reading opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningIntensiveActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void intensiveLoadsTextAndKeyWordsThenOpensFollowReading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String audio = "/sdcard/listen/c14t1s1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent exercise = new Intent(app, ListeningExerciseActivity.class).putExtra("textId", 101).putExtra("audioUrl", audio).putExtra("setId", 1);
        ListeningExerciseActivity practice = Robolectric.buildActivity(ListeningExerciseActivity.class, exercise).setup().get();
        practice.onPageFinish(null, null); // the answer page has loaded: the player is prepared and its controls set
        ArmsTestHost.waitFor(() -> practice.getMediaPlayer().isPlaying());
        practice.findViewById(R.id.goto_intensive_button).performClick();
        Intent intensive = shadowOf(practice).getNextStartedActivity();
        assertEquals(ListeningIntensiveActivity.class.getName(), intensive.getComponent().getClassName());

        ListeningIntensiveActivity activity = Robolectric.buildActivity(ListeningIntensiveActivity.class, intensive).setup().get();
        ListeningOriginalFragment original = activity.getOriginalFragment();
        ArmsTestHost.waitFor(() -> original.getTimelineIndex() != null);
        assertEquals("Cambridge 14: Test 1-Section 1", ((TextView) original.getView().findViewById(R.id.topic_tv)).getText().toString());
        assertEquals(2, original.getPageInfo().getSentencesInfo().size());
        ListeningKeyWordFragment words = (ListeningKeyWordFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListeningKeyWordFragment).findFirst().get();
        ArmsTestHost.waitFor(() -> words.getAdapter().getData().size() == 2);
        assertEquals("riverside", words.getAdapter().getData().get(1).getWord());

        // The page reports it has loaded and the user taps the first sentence: the text plays from it.
        original.onPageFinish(null, null);
        original.playOnSelectByApp("{\"sentenceId\":1,\"startTime\":0,\"endTime\":4000}", null);
        ArmsTestHost.waitFor(() -> original.getMediaPlayer().isPlaying());
        original.getView().findViewById(R.id.follow_tv).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningIntensiveFollowActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals(101, follow.getIntExtra("textId", 0));
    }
}
