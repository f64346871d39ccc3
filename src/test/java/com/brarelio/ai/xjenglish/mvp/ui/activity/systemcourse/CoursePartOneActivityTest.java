/*
 * Runs part one of the Hometown lesson on the StubServer. A learner prepared by
 * CoursePartTwoActivityTest.signedInLearner opens the part. The activity downloads and unpacks the
 * package named by the md5 extra into getCourseDir, shows its key words, and moves to the sentence
 * page. The first test reads one sentence and opens the results. The score held in getScoreMap,
 * the handed-in callback bean, the result texts and the drawn score ring must all show the same
 * value. The second test lays out the word list with native graphics at a fixed screen size. The
 * third checks that the sentence adapter's MediaPlayer is released on destroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.io.File;
import java.text.DecimalFormat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/** Lesson player: part one of the free course, Hometown (as the part selection starts it), downloads the lesson package the server names, unpacks it, shows its key words; a read sentence is handed in and kept with its score, and the result page shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CoursePartOneActivityTest {
    /**
     * Shared by all three tests; each one signs in the same learner again.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void lessonPackageFromServerShowsItsWordsAndAReadSentenceIsKept() throws Exception {
        Application app = CoursePartTwoActivityTest.signedInLearner(server);
        Intent intent = new Intent(app, CoursePartOneActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "1").putExtra("md5", "b948dfd8df3348381d06ea68b7de1490");
        CoursePartOneActivity activity = Robolectric.buildActivity(CoursePartOneActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_course__part_one_viewpager);
        // The word list and its adapter appear only after the package is unpacked, so both are
        // polled before reading.
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rv_course_part_first_one) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_course_part_first_one)).getAdapter() != null, 100);
        RecyclerView words = activity.findViewById(R.id.rv_course_part_first_one);
        // data.json in the course directory shows that the archive was unpacked.
        assertTrue(new File(activity.getCourseDir(), "data.json").isFile());
        // The three pages are the words, the sentences and the results.
        assertEquals(3, pager.getAdapter().getCount());
        // Rows are PronsBean items whose sub-items hold the meanings, so get(0) of getSubItems is
        // the first meaning.
        CoursePartOneBean.PronsBean first = (CoursePartOneBean.PronsBean) ((BaseQuickAdapter<?, ?>) words.getAdapter()).getData().get(0);
        assertEquals("hometown", first.getText());
        assertEquals("家乡，故乡", first.getSubItems().get(0).getText());

        activity.findViewById(R.id.bt_course_part_one_study).performClick(); // on to the sentences, the first one played
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rv_course_part_two_dialog) != null, 100);
        activity.findViewById(R.id.bt_course_part_two_change).performClick(); // 查看成绩 with the sentence unread
        // With no sentence read yet, the button shows a toast and stays on the page instead of
        // moving to the results.
        assertEquals("还有句子未读完", ShadowToast.getTextOfLatestToast());
        RecyclerView sentences = activity.findViewById(R.id.rv_course_part_two_dialog);
        // The microphone is polled until it becomes clickable, which happens while the first
        // sentence is playing.
        ArmsTestHost.waitFor(() -> sentences.getChildCount() > 0 && sentences.getChildAt(0).findViewById(R.id.iv_course_part_two_mic).isClickable(), 100);
        android.view.View mic = sentences.getChildAt(0).findViewById(R.id.iv_course_part_two_mic);
        mic.performClick();
        Thread.sleep(1500); // 1.5 s of reading
        mic.performClick();
        // getScoreCount counts the scored sentences; with one of them read it reaches 1.
        ArmsTestHost.waitFor(() -> activity.getScoreCount() == 1, 100);
        activity.findViewById(R.id.bt_course_part_two_change).performClick();
        ArmsTestHost.waitFor(() -> activity.getCallBackBean() != null, 100);
        String read = activity.getScoreMap().get("s1").getScoreProFluency(); // the scorer gives each score the same value
        assertTrue(read, Float.parseFloat(read) > 0);
        // The handed-in score is compared as a string, so it must be the fluency value exactly as
        // scored.
        assertEquals(read, activity.getCallBackBean().getScore());
        // After the hand-in the pager moves to its third page.
        ArmsTestHost.waitFor(() -> pager.getCurrentItem() == 2, 100); // on to the result page
        assertEquals(activity.getScoreMap().get("s1").getSentence(), ((TextView) activity.findViewById(R.id.tv_fayinshuiping_word)).getText().toString());
        // The score is shown with one decimal: 72.46 becomes 72.5 and 8 becomes 8.0, followed by
        // the unit.
        assertEquals(new DecimalFormat("##0.0").format(Float.parseFloat(read)) + "分", ((TextView) activity.findViewById(R.id.tv_result_zhunquedu_score)).getText().toString());
        java.util.List<String> ring = java.util.List.of(new DecimalFormat("##0.0").format(Float.parseFloat(read)) + " 得分"); // one score ring, counted up to the score
        // The ring animates up to its value, so the drawn text is polled until it equals the final
        // label. The assertion repeats the check so that a timeout gives a clear mismatch.
        ArmsTestHost.waitFor(() -> ArmsTestHost.drawnTexts(pager, CirclePercentBar.class).equals(ring), 100);
        assertEquals(ring, ArmsTestHost.drawnTexts(pager, CirclePercentBar.class));
    }

    /** With real fonts the word list binds its last row (its meaning gets the list's end margins) before 下一步 goes on to the sentences. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void wordListBindsItsLastRowAndNextGoesOnToTheSentences() throws Exception {
        Application app = CoursePartTwoActivityTest.signedInLearner(server);
        Intent intent = new Intent(app, CoursePartOneActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "1").putExtra("md5", "b948dfd8df3348381d06ea68b7de1490");
        CoursePartOneActivity activity = Robolectric.buildActivity(CoursePartOneActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rv_course_part_first_one) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_course_part_first_one)).getAdapter() != null, 100);
        RecyclerView words = activity.findViewById(R.id.rv_course_part_first_one);
        // The index of the last word row, which is bound only after the list has laid out far
        // enough.
        int last = words.getAdapter().getItemCount() - 1;
        ArmsTestHost.waitFor(() -> words.findViewHolderForAdapterPosition(last) != null, 100);
        // The last word's meaning text, shown in the last row.
        assertEquals("郊区", ((TextView) words.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_description)).getText().toString());
        activity.findViewById(R.id.bt_course_part_one_study).performClick();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rv_course_part_two_dialog) != null, 100);
        assertNotNull(activity.findViewById(R.id.rv_course_part_two_dialog));
    }

    /** The sentence list's player for the score sounds is let go when the lesson closes. */
    @Test
    public void sentenceListPlayerIsReleasedWhenTheLessonCloses() throws Exception {
        // The controller is kept so the test can drive the lifecycle to destroy itself.
        Application app = CoursePartTwoActivityTest.signedInLearner(server);
        Intent intent = new Intent(app, CoursePartOneActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "11")
                .putExtra("partId", "1").putExtra("md5", "b948dfd8df3348381d06ea68b7de1490");
        ActivityController<CoursePartOneActivity> lesson = Robolectric.buildActivity(CoursePartOneActivity.class, intent).setup();
        CoursePartOneActivity activity = lesson.get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.bt_course_part_one_study) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_course_part_first_one)).getAdapter() != null, 100);
        activity.findViewById(R.id.bt_course_part_one_study).performClick();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.rv_course_part_two_dialog) != null, 100);
        // Reads the adapter's private field named player by reflection, so renaming that field
        // breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(((RecyclerView) activity.findViewById(R.id.rv_course_part_two_dialog)).getAdapter(), "player");
        // pause, stop and destroy are called in lifecycle order, just as they arrive when the
        // lesson closes.
        lesson.pause().stop().destroy();
        // END is the ShadowMediaPlayer state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
