/*
 * Drives the word-pair training against a stub server shared by the class. Each test signs in,
 * opens the home with the process screen's extras, and starts a study through the home's countdown
 * by advancing the main looper clock three seconds. The first test matches the server's pairs
 * through the pick helper, including one wrong match. It then checks the report carried in the
 * result intent and the result screen's title. The second test opens the synonym-replacement
 * screen and then the collocation study, checking the question set and count the study is given.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultReportInfoBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.ReadingPlanWordsPairTextView;
import java.time.Duration;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Word pairs: the server's pairs are matched (a wrong pick first), each answer is sent, and the report counts first tries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanWordsPairHomeActivityTest {
    /**
     * One stub server serves both tests; they sign in with different numbers.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Clicks the word matching left in the first column, then the one matching right in the
     * second. It waits for the pair to be judged, then lets the feedback run before the next pick.
     */
    private static void pick(ReadingPlanWordsPairStudyActivity study, String left, String right) throws Exception {
        // A one-element array lets the wait lambda see the last view clicked, since a plain local
        // reassigned in the loop could not be captured.
        ReadingPlanWordsPairTextView[] picked = new ReadingPlanWordsPairTextView[1];
        for (int id : new int[] {R.id.selection0_layout, R.id.selection1_layout}) {
            LinearLayout column = study.findViewById(id);
            for (int i = 0; i < column.getChildCount(); i++) {
                picked[0] = (ReadingPlanWordsPairTextView) column.getChildAt(i);
                if (picked[0].getText().toString().equals(id == R.id.selection0_layout ? left : right)) break;
            }
            picked[0].performClick();
        }
        // The second view leaves the selected status once the pair has been judged right or wrong.
        ArmsTestHost.waitFor(() -> picked[0].getStatus() != ReadingPlanWordsPairTextView.Status.selected);
        // Advancing the main looper clock 1.1 s runs tasks posted with delays up to that span
        // before the next pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void pairsAnsweredAndReported() throws Exception {
        String token = server.signIn("13800000162");
        // The lambda returns Unit.INSTANCE because commitPrefs expects a Kotlin function returning
        // Unit.
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the reading plan's process screen opens training type 3 of a free text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanWordsPairHomeActivity.class).putExtra("type", 0).putExtra("textId", "301")
                .putExtra("isStart", 1).putExtra("trainingType", "3");
        ReadingPlanWordsPairHomeActivity home = Robolectric.buildActivity(ReadingPlanWordsPairHomeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) home.findViewById(R.id.subtitle_tv)).getText().length() > 0);
        home.findViewById(R.id.start_study_layout).performClick();
        // The click shows a countdown first; the study intent exists only after the clock is
        // advanced past it.
        ArmsTestHost.waitFor(() -> home.findViewById(R.id.countdown_layout).getVisibility() == View.VISIBLE);
        // Three seconds of main looper time carry the countdown through to starting the study.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadingPlanWordsPairStudyActivity.class.getName(), next.getComponent().getClassName());
        ReadingPlanWordsPairStudyActivity study = Robolectric.buildActivity(ReadingPlanWordsPairStudyActivity.class, next).setup().get();
        // Three picks for two pairs: vital–decrease is wrong, then vital–essential and
        // decline–decrease are right.
        pick(study, "vital", "decrease");
        pick(study, "vital", "essential");
        pick(study, "decline", "decrease");
        // Once both pairs are matched, the next button reads 完成 and finishes the study.
        assertEquals("完成", ((TextView) study.findViewById(R.id.next_tv)).getText().toString());
        study.findViewById(R.id.next_tv).performClick();
        Intent result = shadowOf(study).getNextStartedActivity();
        assertEquals(ReadingPlanWordsPairResultActivity.class.getName(), result.getComponent().getClassName());
        // The report travels as a Serializable extra; the cast fails if a different type is put
        // under "reportInfo".
        ReadingCommitTrainingResultReportInfoBean report = (ReadingCommitTrainingResultReportInfoBean) result.getSerializableExtra("reportInfo");
        // Two pairs give quesItemCount 2; only decline–decrease was right on its first try,
        // because vital was first matched wrongly, so quesItemRight is 1.
        assertEquals(Integer.valueOf(2), report.getQuesItemCount());
        assertEquals(Integer.valueOf(1), report.getQuesItemRight());
        ReadingPlanWordsPairResultActivity shown = Robolectric.buildActivity(ReadingPlanWordsPairResultActivity.class, result).setup().get();
        assertEquals("Cambridge 15 Test 1 Passage 1", ((TextView) shown.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void collocationsAndReplacementsOpen() throws Exception {
        String token = server.signIn("13800000163");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the process screen opens training type 3, 词组搭配, of a text in the plan (sourceType 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanWordsPairHomeActivity.class).putExtra("type", 1).putExtra("textId", "301")
                .putExtra("isStart", 1).putExtra("trainingType", "3");
        ReadingPlanWordsPairHomeActivity home = Robolectric.buildActivity(ReadingPlanWordsPairHomeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) home.findViewById(R.id.subtitle_tv)).getText().length() > 0);
        // The replacement entry also goes through the countdown before it starts its screen.
        home.findViewById(R.id.type1_layout).performClick(); // 看句子选同义替换
        ArmsTestHost.waitFor(() -> home.findViewById(R.id.countdown_layout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This intent is consumed here, so the next getNextStartedActivity returns the one for the
        // collocations.
        assertEquals(ReadingPlanWordsPairReplaceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.start_study_layout).performClick(); // 开始学习: the collocations
        ArmsTestHost.waitFor(() -> home.findViewById(R.id.countdown_layout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The collocation study receives question set type 9.
        assertEquals(9, next.getIntExtra("quesSetType", 0));
        ReadingPlanWordsPairStudyActivity study = Robolectric.buildActivity(ReadingPlanWordsPairStudyActivity.class, next).setup().get();
        // The counter's total part reads /1, a single collocation item.
        assertEquals("/1", ((TextView) study.findViewById(R.id.count_tv)).getText().toString());
    }
}
