/*
 * Exercises the record screen without a camera. pick writes a dummy file and gives it a duration
 * in both the metadata retriever and media player shadows. It then opens the screen with stage and
 * titles extras, taps the album button, answers the chooser with the file's URI and lets the main
 * looper run. The tests read the shown length and the next button: a 20 s clip goes on and is
 * returned as videoPath, while a 10 s one shows 00:10 with next disabled. A third test waits for
 * tips and picks one into the hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** With no camera, a video picked from the album is checked for length, previewed and handed back as "videoPath". */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EnglishStoryRecordActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** Opens the record screen as the review page does, picks a clip of the given length from the album. */
    private static EnglishStoryRecordActivity pick(String name, long durationMs) throws Exception {
        // Builds a fresh screen on each call, so each test gets its own activity and file.
        Application app = RuntimeEnvironment.getApplication();
        // The file is in the app's external cache dir, so the path handed back can be rebuilt from
        // the activity in the test.
        File video = new File(app.getExternalCacheDir(), name);
        // The file holds 4096 zero bytes whose contents are never read as video; only the shadows
        // below give it a length.
        Files.write(video.toPath(), new byte[4096]);
        DataSource source = DataSource.toDataSource(video.getPath());
        // Both shadows are keyed by the same DataSource, so either way of reading the clip sees
        // the same length.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // MediaInfo takes the duration in milliseconds, cast to int, with a preparation delay of
        // 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        Intent intent = new Intent(app, EnglishStoryRecordActivity.class).putExtra("stage", 1)
                .putStringArrayListExtra("titles", new ArrayList<>(Collections.singletonList("Primary round")));
        EnglishStoryRecordActivity record = Robolectric.buildActivity(EnglishStoryRecordActivity.class, intent).setup().get();
        record.findViewById(R.id.album_tv).performClick();
        Intent chooser = shadowOf(record).getNextStartedActivity();
        // The album button starts a chooser, and the result below is delivered against this
        // chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult delivers RESULT_OK with the file URI to the screen as if the user had
        // picked it from the chooser.
        shadowOf(record).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Advancing the main looper by 600 ms lets work the screen posted with a delay of up to
        // that long run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return record;
    }

    @Test public void pickedVideoIsPreviewedAndHandedBack() throws Exception {
        EnglishStoryRecordActivity record = pick("story20s.mp4", 20_000);
        // 20,000 ms is shown as minutes and seconds, 00:20.
        assertEquals("00:20", ((TextView) record.findViewById(R.id.record_success_time_tv)).getText().toString());
        record.findViewById(R.id.record_success_next_tv).performClick();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // The handed-back value is the file path, not the file URI the pick delivered.
        assertEquals(new File(record.getExternalCacheDir(), "story20s.mp4").getPath(),
                shadowOf(record).getResultIntent().getStringExtra("videoPath"));
    }

    @Test public void serversTipIsShownAsTheHint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishStoryRecordActivity.class).putExtra("stage", 1)
                .putStringArrayListExtra("titles", new ArrayList<>(Collections.singletonList("Primary round")));
        EnglishStoryRecordActivity record = Robolectric.buildActivity(EnglishStoryRecordActivity.class, intent).setup().get();
        // Tips arrive from the server after setup, so the popup is opened only once getTips is
        // non-empty.
        ArmsTestHost.waitFor(() -> !record.getTips().isEmpty());
        // Opens the tips popup. The next line taps the second view inside the first child of its
        // content, and that tip's text becomes the hint.
        record.findViewById(R.id.show_text_tv).performClick();
        ((ViewGroup) ((ViewGroup) record.getTipsPopup().getContentView()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("And that is the end of my story. Thank you for listening!", ((TextView) record.findViewById(R.id.hint_tv)).getText().toString());
    }

    @Test public void tooShortVideoCannotGoOn() throws Exception {
        // A 10 s clip is refused while 20 s passes, so the accepted minimum lies between them.
        EnglishStoryRecordActivity record = pick("story10s.mp4", 10_000);
        assertEquals("00:10", ((TextView) record.findViewById(R.id.record_success_time_tv)).getText().toString());
        assertFalse(record.findViewById(R.id.record_success_next_tv).isEnabled());
    }
}
