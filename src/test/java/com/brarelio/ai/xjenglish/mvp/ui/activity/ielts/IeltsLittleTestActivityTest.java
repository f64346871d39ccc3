package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;

/** The mini test records the answer to each question, uploads it, and the commit ends the quiz and opens the score wait. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsLittleTestActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    /** Signed in as phone, the quiz opened as the download screen starts it, on the unpacked quiz pack (one Part 1 question), recording its answer. */
    private static IeltsLittleTestActivity quizRecording(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(false);
        File dir = new File(app.getExternalCacheDir(), "ieltsLittleTest/ieltsLittleTestData/");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/server/data/files.example/littleTest/quiz101.zip"))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) { File f = new File(dir, e.getName()); f.getParentFile().mkdirs(); Files.copy(zip, f.toPath()); }
        }
        Intent intent = new Intent(app, IeltsLittleTestActivity.class).putExtra("quizId", "101").putExtra("dirPath", dir + "/quizZipData");
        IeltsLittleTestActivity quiz = Robolectric.buildActivity(IeltsLittleTestActivity.class, intent).setup().get();
        // The examiner's video view gets its surface once drawn, as on a device.
        ((TextureView) quiz.findViewById(R.id.texture_view0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        View mic = quiz.findViewById(R.id.mic_button);
        ArmsTestHost.waitFor(() -> quiz.isRecording() && mic.getVisibility() == View.VISIBLE);
        return quiz;
    }

    @Test
    public void recordedAnswerIsUploadedAndCommitOpensTheScoreWait() throws Exception {
        IeltsLittleTestActivity quiz = quizRecording("13800000071");
        View mic = quiz.findViewById(R.id.mic_button);
        assertEquals("Part 1", ((TextView) quiz.findViewById(R.id.part_textview)).getText().toString());
        Thread.sleep(1500); // 1.5 s of voice, then the user taps the mic to end the answer
        mic.performClick();
        View commit = quiz.findViewById(R.id.commit);
        ArmsTestHost.waitFor(() -> commit.getVisibility() == View.VISIBLE && !server.quizAnswers("101").isEmpty());
        assertTrue("commit shown, answer scored", commit.getVisibility() == View.VISIBLE && server.quizAnswers("101").get("1.question1") > 0);

        commit.performClick(); // the server has every answer: the quiz ends and the score wait opens
        assertEquals("正在为你打造专属主页", ((TextView) quiz.findViewById(R.id.upload_hint1)).getText().toString());
        ArmsTestHost.waitFor(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return shadowOf(quiz).peekNextStartedActivity() != null; });
        Intent wait = shadowOf(quiz).getNextStartedActivity();
        assertEquals(IeltsLittleTestWaitForScoreActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals("101", wait.getStringExtra("quizId"));
    }

    @Test
    public void answerTheServerRefusedIsSentAgainByTheCommit() throws Exception {
        // The server turns the first upload away (its code is not "0"), then takes the answers again.
        AtomicInteger refused = new AtomicInteger();
        StubServer.Handler[] upload = new StubServer.Handler[1];
        upload[0] = server.handle("ielts.example", "/homePageEval/sendQuestion", ex -> {
            if (refused.getAndIncrement() > 0) return upload[0].handle(ex);
            com.google.gson.JsonObject body = ex.base();
            body.getAsJsonObject("data").addProperty("code", "1");
            return ex.json(body);
        });
        IeltsLittleTestActivity quiz = quizRecording("13800000072");
        View mic = quiz.findViewById(R.id.mic_button);
        Thread.sleep(1500);
        mic.performClick();
        View commit = quiz.findViewById(R.id.commit);
        ArmsTestHost.waitFor(() -> commit.getVisibility() == View.VISIBLE && refused.get() == 1);
        Thread.sleep(500); // the refusal reaches the screen
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        commit.performClick(); // the refused answer is sent again, then the quiz ends and the score wait opens
        ArmsTestHost.waitFor(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return shadowOf(quiz).peekNextStartedActivity() != null; });
        assertNotNull("the refused answer is sent again and the quiz ends", shadowOf(quiz).peekNextStartedActivity());
        assertEquals(IeltsLittleTestWaitForScoreActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, refused.get());
    }
}
