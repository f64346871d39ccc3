/*
 * Covers the edit screen and the review page against the stub server. The first test seeds a
 * random 48,000-byte clip with a frame for its cover, then titles and submits it. It runs the
 * upload service by hand and checks on the server that the work and the stored video are
 * registered, that the review lists the work and that tapping it plays that URL. The second posts
 * two rounds' works straight to the server and checks the second row's review lines. The third,
 * with native graphics, checks the title wheel's text and row height.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.UploadVideoService;
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/**
 * The recorded story video, titled and submitted, is registered as a work; the upload service stores it and registers its
 * URL; the review page lists the work, and a tap on its status plays the stored video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EnglishStoryRecordEditActivityTest {
    /**
     * One stub server serves all three tests, and each test signs in its own account id so their
     * works do not mix.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test public void submittedWorkIsUploadedWithItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000022")); return Unit.INSTANCE; });
        File video = new File(app.getExternalCacheDir(), "story.mp4"); // the clip the record screen hands on as "videoPath"
        byte[] clip = new byte[48_000];
        // A fixed seed makes the clip the same on each run, and random bytes make the
        // byte-for-byte comparison with the stored copy meaningful.
        new Random(22).nextBytes(clip);
        Files.write(video.toPath(), clip);
        // Registers a 343 by 192 frame at time 1 for this path, so the retriever has an image to
        // return for the cover.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1, Bitmap.createBitmap(343, 192, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, EnglishStoryRecordEditActivity.class).putExtra("videoPath", video.getPath()).putExtra("stage", 1)
                .putExtra("activityId", 1).putStringArrayListExtra("titles", new ArrayList<>(Collections.singletonList("Primary round")));
        EnglishStoryRecordEditActivity edit = Robolectric.buildActivity(EnglishStoryRecordEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.set_title_layout).performClick();
        // Confirms the picker's first title without turning the wheel.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_tv).performClick();
        File covers = new File(Environment.getExternalStorageDirectory(), "XJEnglish/cover"); // the first frame, saved as the cover
        // The test waits until the cover folder lists a file, then sleeps 200 ms more so the write
        // can finish before submitting.
        ArmsTestHost.waitFor(() -> covers.list() != null && covers.list().length > 0);
        Thread.sleep(200);
        shadowOf(app).clearStartedServices(); // those the app's start began
        edit.findViewById(R.id.commit_tv).performClick();
        // Submitting finishes the screen, and the service it started is read only after that.
        ArmsTestHost.waitFor(edit::isFinishing);
        Intent upload = shadowOf(edit).getNextStartedService();
        assertEquals(UploadVideoService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is created and given a start
        // command with flags 0 and start id 1 here.
        Robolectric.buildService(UploadVideoService.class, upload).create().startCommand(0, 1);
        // storyWorks returns the list the server keeps for this account, and its size is polled
        // below as requests arrive.
        List<Map<String, String>> works = server.storyWorks("13800000022");
        // There are two records: the one at index 0 holds the title, stage and cover, and the one
        // at index 1 holds the video URL the service registered.
        ArmsTestHost.waitFor(() -> works.size() == 2);
        assertEquals("Primary round", works.get(0).get("title"));
        assertEquals("1", works.get(0).get("stage"));
        assertNotNull(works.get(0).get("coverUrl"));
        String videoUrl = works.get(1).get("videoUrl");
        // Downloads the stored video from its URL and compares it with the seeded bytes, so the
        // upload must carry the file unchanged.
        assertArrayEquals(clip, new OkHttpClient().newCall(new Request.Builder().url(videoUrl).build()).execute().body().bytes());

        // This fresh review screen reads the works now stored on the server for the signed-in
        // account.
        EnglishStoryReviewActivity review = Robolectric.buildActivity(EnglishStoryReviewActivity.class,
                new Intent(app, EnglishStoryReviewActivity.class)).setup().get(); // as the join form starts it
        RecyclerView list = review.findViewById(R.id.rcy_review);
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        View work = list.getChildAt(0);
        assertEquals("Primary round", ((TextView) work.findViewById(R.id.tv_work_name)).getText().toString());
        assertEquals("上传成功", ((TextView) work.findViewById(R.id.tv_status_des)).getText().toString());
        // Tapping the status icon of an uploaded work starts the player, and the URL it passes
        // must equal the one the server stored.
        work.findViewById(R.id.img_status).performClick();
        Intent play = shadowOf(review).getNextStartedActivity();
        assertEquals(EnglishStoryVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoUrl, play.getStringExtra("videoUrl"));
    }

    /** A work for the second round after the first: the review shows the second round's row with its two lines, waiting and in review. */
    @Test public void secondRoundWorkShowsItsReviewLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000023");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        for (String stage : new String[] {"1", "2"}) { // each round's work as the edit screen sends it (its cover left out)
            // Each form is posted straight to the stub with the bearer token, bypassing the edit
            // screen, and close() releases each response.
            new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/v3/englishStory/uploadWorks").header("authorization", "Bearer " + token)
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("activityId", "1").addFormDataPart("stage", stage)
                            .addFormDataPart("title", "Primary round").build()).build()).execute().close();
        }
        EnglishStoryReviewActivity review = Robolectric.buildActivity(EnglishStoryReviewActivity.class,
                new Intent(app, EnglishStoryReviewActivity.class)).setup().get();
        RecyclerView list = review.findViewById(R.id.rcy_review);
        // Waits for more than one item, so both rounds are in the adapter before the second row is
        // reached.
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The row at position 1 may be off screen, so it is scrolled to and its view holder
        // awaited before its views are read.
        list.scrollToPosition(1);
        ArmsTestHost.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        ViewGroup lines = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_review_status);
        // The second round's row holds two status lines, and the line at index 1 carries the
        // in-review text.
        assertEquals(2, lines.getChildCount());
        assertEquals("评审中...", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_review_status)).getText().toString());
    }

    /** A tap on the title row opens the picker, whose wheel shows the titles the screen was given, in readable words. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void titlePickerShowsTheTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here videoPath is a bare name with no file behind it, and the frame registered for that
        // same name is what the retriever returns.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("story.mp4"), 1, Bitmap.createBitmap(343, 192, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, EnglishStoryRecordEditActivity.class).putExtra("videoPath", "story.mp4")
                .putStringArrayListExtra("titles", new ArrayList<>(Collections.singletonList("Primary round")));
        EnglishStoryRecordEditActivity edit = Robolectric.buildActivity(EnglishStoryRecordEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.set_title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the picker lays out its wheel's rows
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.title_wheel);
        // Builds the current row's view from the wheel's adapter, with the wheel's parent as
        // parent, to read its title and line height.
        TextView shown = wheel.getViewAdapter().getItem(wheel.getCurrentItem(), null, (ViewGroup) wheel.getParent()).findViewById(R.id.title_tv);
        assertEquals("Primary round", shown.getText().toString());
        // Native graphics mode gives text real metrics, so getLineHeight is non-zero and a wheel
        // shorter than its visible rows fails this check.
        assertTrue(wheel.getHeight() >= wheel.getVisibleItems() * shown.getLineHeight()); // each row a line of words high
    }
}
