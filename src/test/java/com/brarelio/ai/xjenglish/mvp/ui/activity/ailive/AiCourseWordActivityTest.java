/*
 * Robolectric test that goes from the AI study home to a scored word. Before any screen starts, it
 * signs in, grants RECORD_AUDIO, gives MediaPlayer a 1000 ms length and calls
 * ArmsTestHost.feedVoice(true). The study home for course 101 shows progress 1/3 and its level,
 * and its word tile starts the word activity, which the test builds from the started intent. Once
 * that activity reports it is connected and shows the first word, the test taps the mic, lets a
 * second pass and taps the voice line. It then waits for five star views, the replay area and a
 * prompt.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** AI course: the study home shows the course's progress and opens its word book; a word read into the microphone is scored over the websocket and shown as stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AiCourseWordActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void studyHomeOpensWordPracticeAndReadWordIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800001019");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // Granted before the word screen exists, so the mic click can go straight to recording,
        // which getRecording confirms.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the word's pronunciation
        // Set before any activity is built, so it is already in place when recording starts.
        ArmsTestHost.feedVoice(true);
        // The study home as the AI tab opens a bought course.
        AiStudyHomeActivity home = Robolectric.buildActivity(AiStudyHomeActivity.class,
                new Intent(app, AiStudyHomeActivity.class).putExtra("courseId", 101)).setup().get();
        TextView words = home.findViewById(R.id.text_book_progress);
        ArmsTestHost.waitFor(() -> words.getText().length() > 0);
        // The home's 1/3 matches the word screen's own progress checked below.
        assertEquals("1/3", words.getText().toString());
        assertEquals("基础班", ((TextView) home.findViewById(R.id.text_level_desc)).getText().toString());
        home.findViewById(R.id.layout_word).performClick();
        Intent next = shadowOf(home).getNextStartedActivity(); // the word book, as the home starts it
        AiCourseWordActivity activity = Robolectric.buildActivity(AiCourseWordActivity.class, next).setup().get();
        TextView word = activity.findViewById(R.id.tv_ailive_word);
        // Both must hold together: the connection that scores the reading is up and the first word
        // has loaded before the mic is used.
        ArmsTestHost.waitFor(() -> activity.getConnected() && word.getText().length() > 0);
        assertEquals("hometown", word.getText().toString());
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_ailive_word_progress)).getText().toString());
        activity.findViewById(R.id.mic_button).performClick();
        // Thread.sleep lets one second of real time pass while recording.
        assertTrue(activity.getRecording()); Thread.sleep(1000); // one second of reading
        activity.findViewById(R.id.voicLine).performClick();
        ViewGroup stars = activity.findViewById(R.id.rl_score_star);
        ArmsTestHost.waitFor(() -> stars.getChildCount() > 0);
        // Once any star appears the row holds exactly five star views.
        assertEquals(5, stars.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replay_layout).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_prompt)).getText().length() > 0);
    }
}
