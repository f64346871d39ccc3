package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.liulishuo.okdownload.OkDownloadProvider;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;

/** Lesson player part two (listening): the package the server names loads, a spoken answer to each of its two questions is scored over the websocket, 下一题 leads from one to the next, the last opens the report, which hands the answers in and whose button opens part three. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CoursePartTwoActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** A signed-in learner with a microphone on a device with free space, as the lesson parts two, four and five need. */
    static Application signedInLearner(StubServer server) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String token = server.signIn("13800002018");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the package's audio
        ArmsTestHost.feedVoice(true);
        return app;
    }

    @Test
    public void spokenAnswerToTheQuestionIsScored() throws Exception {
        Application app = signedInLearner(server);
        // As the part selection starts it.
        Intent intent = new Intent(app, CoursePartTwoActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "2").putExtra("md5", "78e53d9a447d44ef1c09c97877643d03");
        CoursePartTwoActivity activity = Robolectric.buildActivity(CoursePartTwoActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.layout_main) != null);
        assertEquals("Life in my hometown", ((TextView) activity.findViewById(R.id.tv_course_part_one_name)).getText().toString());
        activity.findViewById(R.id.layout_main).performClick(); // past the title page to the question
        ViewPager questions = activity.findViewById(R.id.vp_course_viewpager);
        long connected = System.currentTimeMillis() + 1000; // the scoring socket opens with the page
        ArmsTestHost.waitFor(() -> System.currentTimeMillis() > connected);
        for (int q = 1; q <= 2; q++) { // the package's two questions, one after the other through 下一题
            View page = ((FragmentStatePagerAdapter) questions.getAdapter()).getItem(questions.getCurrentItem()).getView();
            assertEquals("Question " + q, ((TextView) page.findViewById(R.id.tv_question_title)).getText().toString());
            page.findViewById(R.id.iv_course_part_two_mic).performClick();
            Thread.sleep(1500); // 1.5 s of answer
            page.findViewById(R.id.iv_course_part_two_mic).performClick();
            String id = "q" + q;
            ArmsTestHost.waitFor(() -> activity.getUserAnswer(id) != null);
            String overall = activity.getUserAnswer(id).getOverall();
            assertTrue(overall, Float.parseFloat(overall) > 0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_course_part_two_next_bg).getVisibility());

            page.findViewById(R.id.iv_course_part_two_next).performClick(); // 下一题: the question's model answer
            page.findViewById(R.id.iv_course_part_two_next).performClick(); // 下一题: the next question, on the last the listening report
        }
        ViewPager pages = activity.findViewById(R.id.vp_activity_course_viewpager);
        ArmsTestHost.waitFor(() -> pages.getCurrentItem() == 1);
        assertEquals(1, pages.getCurrentItem());
        String handedIn = CourseProgressUpdatedReceiver.Companion.getActionUpdatedStudyStatusAndCourse(); // sent on the server's answer only
        ArmsTestHost.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> handedIn.equals(i.getAction())));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> handedIn.equals(i.getAction())));
        activity.findViewById(R.id.bt_course_part_four_over).performClick();
        Intent part3 = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePartThreeActivity.class.getName(), part3.getComponent().getClassName());
        assertEquals("3", part3.getStringExtra("partId"));
    }

    /** Back while the listening page's audio plays opens the stop dialog; 继续 closes it and the audio's progress keeps moving. */
    @Test
    public void continueInTheStopDialogKeepsTheAudioProgressMoving() throws Exception {
        Application app = signedInLearner(server);
        Intent intent = new Intent(app, CoursePartTwoActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "2").putExtra("md5", "78e53d9a447d44ef1c09c97877643d03");
        CoursePartTwoActivity activity = Robolectric.buildActivity(CoursePartTwoActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.course_part_one_seekbar) != null);
        SeekBar progress = activity.findViewById(R.id.course_part_one_seekbar);
        activity.findViewById(R.id.iv_course_part_one_play).performClick();
        ArmsTestHost.waitFor(() -> progress.getProgress() > 0, 50);
        activity.findViewById(R.id.iv_activity_course_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_course_part_four_goon).performClick();
        int at = progress.getProgress();
        ArmsTestHost.waitFor(() -> progress.getProgress() > at, 50);
        assertTrue(progress.getProgress() + " after " + at, progress.getProgress() > at);
    }

    /** On a device in a half-hour time zone (India) the listening page shows the time left of the package's 2 s audio, not a clock time. */
    @Test
    public void timeLeftOfTheAudioIsShownInAHalfHourTimeZone() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Application app = signedInLearner(server);
            Intent intent = new Intent(app, CoursePartTwoActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                    .putExtra("partId", "2").putExtra("md5", "78e53d9a447d44ef1c09c97877643d03");
            CoursePartTwoActivity activity = Robolectric.buildActivity(CoursePartTwoActivity.class, intent).setup().get();
            ArmsTestHost.waitFor(() -> activity.findViewById(R.id.detail_music_totaltime) != null
                    && ((TextView) activity.findViewById(R.id.detail_music_totaltime)).length() > 0);
            String left = ((TextView) activity.findViewById(R.id.detail_music_totaltime)).getText().toString();
            assertTrue(left, left.matches("-00:0[0-2]"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
