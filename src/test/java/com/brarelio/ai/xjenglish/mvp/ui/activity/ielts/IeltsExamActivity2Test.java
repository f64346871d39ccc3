package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.ExamReportWaitActivity;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import server.StubServer;

/** The exam itself: the examiner's video asks, the spoken answers (parts 1 and 2) are uploaded, the closing video's button ends the exam and opens the report wait, which opens the report scored from that answer; a second exam has its own id and its examiner's questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsExamActivity2Test {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void answeredQuestionIsUploadedAndTheReportAwaited() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class); // as the system creates the manifest's providers
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // a device with free space
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000006")); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        ShadowChoreographer.setPaused(true); // frames (the looping loading animation) come only as the test lets time pass
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0)); // every clip plays 10 s
        Map<String, String> received = new ConcurrentHashMap<>(); // what the exam's upload server was told at the end
        server.handle("mockexam.example", "/mockExamPlan/sendDone", ex -> { received.put("done", ex.param("examId")); return ex.json(ex.base()); });
        // As the examiner list starts it for examiner 1, opened from the speaking course (from 6) with report quota left.
        Intent intent = new Intent(app, IeltsExamActivity2.class).putExtra("examinerId", "1").putExtra("totalServiceTimes", 3).putExtra("usedServiceTimes", 1).putExtra("from", 6);
        IeltsExamActivity2 exam = Robolectric.buildActivity(IeltsExamActivity2.class, intent).setup().get();
        ((TextureView) exam.findViewById(R.id.texture_view0)).getSurfaceTextureListener() // the display hands the video view its surface
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1080, 1920);
        View mic = exam.findViewById(R.id.mic_button); // the question video plays to its end, then the answer is recorded
        ArmsTestHost.waitFor(() -> exam.getRecording() && mic.getVisibility() == View.VISIBLE, 500);
        assertEquals("Hometown", ((TextView) exam.findViewById(R.id.question_topic_view)).getText().toString());
        Thread.sleep(1500); // 1.5 s of answer, then the microphone button ends it
        mic.performClick();
        TextView topic = exam.findViewById(R.id.question_topic_view); // then part 2's question, answered the same way
        ArmsTestHost.waitFor(() -> "A helpful person".contentEquals(topic.getText()) && exam.getRecording() && mic.getVisibility() == View.VISIBLE, 500);
        Thread.sleep(1500);
        mic.performClick();
        ArmsTestHost.waitFor(() -> exam.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE, 20); // the closing video's report button
        exam.findViewById(R.id.generate).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null, 20);
        assertEquals("7001", received.get("done"));
        Intent wait = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamReportWaitActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals("7001", wait.getStringExtra("examId"));
        assertTrue(exam.isFinishing());
        // The exam has ended, so the wait finds its report ready, scored from the uploaded answer.
        ExamReportWaitActivity waiting = Robolectric.buildActivity(ExamReportWaitActivity.class, wait).setup().get();
        ArmsTestHost.waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null, 20);
        Intent report = shadowOf(waiting).getNextStartedActivity();
        assertEquals(IeltsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("7001", report.getStringExtra("reportId"));
        assertTrue("scored from the answer", report.getDoubleExtra("userScore", 0) > 0);
        IeltsReportActivity shown = Robolectric.buildActivity(IeltsReportActivity.class, report).setup().get(); // its review has the part 2 answer
        ArmsTestHost.waitFor(() -> shown.findViewById(R.id.tv_part_two_answer_time) != null && ((TextView) shown.findViewById(R.id.tv_part_two_answer_time)).getText().length() > 0, 20);
        assertTrue(((TextView) shown.findViewById(R.id.tv_part_two_answer_time)).getText().toString().matches("\\d+s"));

        // A second exam, with examiner 2: that examiner's questions, its answer sent under the exam's own id, over TLS.
        Set<String> sent = ConcurrentHashMap.newKeySet();
        StubServer.Handler[] upload = new StubServer.Handler[1];
        upload[0] = server.handle("mockexam.example", "/mockExamPlan/sendQuestion", ex -> { sent.add(ex.param("examId") + (ex.request.getTlsVersion() == null ? " over plain http" : "")); return upload[0].handle(ex); });
        IeltsExamActivity2 second = Robolectric.buildActivity(IeltsExamActivity2.class, intent.putExtra("examinerId", "2")).setup().get();
        ((TextureView) second.findViewById(R.id.texture_view0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1080, 1920);
        View mic2 = second.findViewById(R.id.mic_button);
        ArmsTestHost.waitFor(() -> second.getRecording() && mic2.getVisibility() == View.VISIBLE, 500);
        assertEquals("Work or study", ((TextView) second.findViewById(R.id.question_topic_view)).getText().toString());
        Thread.sleep(1500);
        mic2.performClick();
        ArmsTestHost.waitFor(() -> !sent.isEmpty(), 500);
        assertEquals(Set.of("7002"), sent);
    }

    /** The exam's end (sendDone) failing, as with the server down at that moment, is asked once: the wait closes rather than the request being sent again and again. */
    @Test
    public void aFailedEndIsAskedOnceAndTheWaitCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000016")); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        AtomicInteger ends = new AtomicInteger();
        server.handle("mockexam.example", "/mockExamPlan/sendDone", ex -> { ends.incrementAndGet(); return ex.error(500, "500", "server down"); });
        Intent intent = new Intent(app, IeltsExamActivity2.class).putExtra("examinerId", "1").putExtra("totalServiceTimes", 3).putExtra("usedServiceTimes", 1).putExtra("from", 6);
        IeltsExamActivity2 exam = Robolectric.buildActivity(IeltsExamActivity2.class, intent).setup().get();
        ((TextureView) exam.findViewById(R.id.texture_view0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1080, 1920);
        View mic = exam.findViewById(R.id.mic_button);
        TextView topic = exam.findViewById(R.id.question_topic_view);
        for (String question : new String[] {"Hometown", "A helpful person"}) { // both parts answered
            ArmsTestHost.waitFor(() -> question.contentEquals(topic.getText()) && exam.getRecording() && mic.getVisibility() == View.VISIBLE, 500);
            Thread.sleep(1500);
            mic.performClick();
        }
        ArmsTestHost.waitFor(() -> ends.get() > 0 && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 20);
        Thread.sleep(1000);
        assertEquals(1, ends.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
