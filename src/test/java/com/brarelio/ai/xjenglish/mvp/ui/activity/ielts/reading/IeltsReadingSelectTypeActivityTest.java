/*
 * Robolectric tests drive the IELTS reading screens against a `StubServer` started once for the
 * class. The first test goes from the practice-type list to a type's tab list and its passage
 * rows. The second lays out the plan home at a fixed screen size to check its scores and
 * scrolling. The third signs in, walks from type to list to exercise, and then calls the
 * exercise's page-bridge methods itself, since the H5 script does not run. The test builds each
 * next screen from the intent Robolectric recorded, because started activities are not launched on
 * their own, and it polls `ArmsTestHost.waitFor` until each asynchronous load has drawn.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The reading plan's entry lists the practice types from the server; a type opens its question list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsReadingSelectTypeActivityTest {
    /**
     * Shared by every test in the class: started before the first and shut down after the last.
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

    /**
     * The return type is inferred from the call site, so a wrong id yields null and fails at the
     * following `getText()`.
     */
    private static TextView tv(View v, int id) {
        return v.findViewById(id);
    }

    @Test
    public void typesFromTheServerOpenTheirQuestionLists() throws Exception {
        // `setup()` runs create, start and resume, which sends the type request; rows arrive
        // later, hence the wait before counting them.
        IeltsReadingSelectTypeActivity activity = Robolectric.buildActivity(IeltsReadingSelectTypeActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.content_layout);
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);

        // The stub answers three types; the third row is inflated but hidden.
        assertEquals(3, list.getChildCount());
        View real = list.getChildAt(0);
        assertEquals("Real questions", tv(real, R.id.listening_type_item_title_tv).getText().toString());
        assertEquals("Bonus 500", tv(real, R.id.listening_type_item_tag_tv).getText().toString());
        assertEquals(View.VISIBLE, tv(real, R.id.listening_type_item_description_tv).getVisibility());
        // The second type has no description, so its description view is `GONE` rather than empty.
        assertEquals(View.GONE, tv(list.getChildAt(1), R.id.listening_type_item_description_tv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).getVisibility());

        // The second row is the "headings" type; `getNextStartedActivity` pops the intent
        // Robolectric recorded for the click.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsReadingTabListActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is spelled exactly as the list screen reads it.
        assertEquals("headings", next.getStringExtra("classcificationType"));
        assertEquals(1, next.getIntExtra("setId", 0));
        // the list screen shows that type's tabs from the server
        IeltsReadingTabListActivity tabs = Robolectric.buildActivity(IeltsReadingTabListActivity.class, next).setup().get();
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        // The adapter is set only once the tabs arrive from the server.
        ArmsTestHost.waitFor(() -> pager.getAdapter() != null);
        assertEquals("段落信息", pager.getAdapter().getPageTitle(1).toString());
        // the first tab's passage, nothing answered yet (the passage's answers go to the H5 page)
        RecyclerView rows = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // Two children: the passage is the row at index 1, after the row at index 0.
        ArmsTestHost.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("The history of glass", tv(rows.getChildAt(1), R.id.text_listen_question_list_name).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.image_listen_question_list_station).getVisibility());
        // a test of two passages lists them under its title row
        IeltsReadingTabListActivity test = Robolectric.buildActivity(IeltsReadingTabListActivity.class, next.putExtra("classcificationType", "real")).setup().get();
        // `putExtra` changes `next` itself, so the intent now carries "real". The null check comes
        // first because the recycler may not be inflated yet. More than 2 children means the title
        // row plus both passages.
        ArmsTestHost.waitFor(() -> test.findViewById(R.id.recycler_view) != null && ((RecyclerView) test.findViewById(R.id.recycler_view)).getChildCount() > 2);
        RecyclerView passages = test.findViewById(R.id.recycler_view);
        // Index 2 is the test's second passage.
        assertEquals("Passage 2 Driverless cars", tv(passages.getChildAt(2), R.id.text_listen_question_list_name).getText().toString());
    }

    /**
     * Native graphics and a fixed 360×640 dp screen give real measured sizes, so the page is
     * taller than the window and must scroll.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void planHomeShowsTheScores() throws Exception {
        IeltsReadingHomeActivity home = Robolectric.buildActivity(IeltsReadingHomeActivity.class).setup().get();
        TextView target = home.findViewById(R.id.tv_target_score);
        // The scores are written once the plan loads; an empty target means not loaded yet.
        ArmsTestHost.waitFor(() -> target.getText().length() > 0);
        assertEquals("0.0", target.getText().toString()); // no target sent
        assertEquals("0.0", tv(home.getWindow().getDecorView(), R.id.tv_current_score).getText().toString());
        assertEquals("0", tv(home.getWindow().getDecorView(), R.id.tv_score).getText().toString());
        // The page scrolls: the ability chart and the last score below it each come wholly on screen.
        for (int id : new int[] {R.id.mCustomChartView, R.id.tv_score}) {
            View part = home.findViewById(id);
            part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect seen = new Rect();
            assertTrue(home.getResources().getResourceEntryName(id) + " seen " + seen, part.getGlobalVisibleRect(seen) && seen.height() == part.getHeight());
        }
    }

    /**
     * A passage row opens its practice from the server; the answers are the H5 page's (its script does not run
     * here), so the test plays its calls: a hand-in with questions left asks first, then commits; a wrong answer's
     * analysis shows; the result page opens on the record.
     */
    @Test
    public void aPassageOpensTakesTheHandInAndShowsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account is created on the stub server, and its token is stored where the app's
        // requests read it; the Kotlin lambda must return `Unit.INSTANCE`.
        String token = server.signIn("13800000034");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        IeltsReadingSelectTypeActivity select = Robolectric.buildActivity(IeltsReadingSelectTypeActivity.class).setup().get();
        LinearLayout types = select.findViewById(R.id.content_layout);
        ArmsTestHost.waitFor(() -> types.getChildCount() > 0);
        // Row 0 is the "real" type, whose list has a title row and then passages.
        types.getChildAt(0).performClick();
        IeltsReadingTabListActivity list = Robolectric.buildActivity(IeltsReadingTabListActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> list.findViewById(R.id.recycler_view) != null && ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount() > 2);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // Kept as `open` and reused at the end for a passage the server does not know.
        Intent open = shadowOf(list).getNextStartedActivity();
        // The controller is kept so the exercise can later be paused, stopped and destroyed.
        ActivityController<IeltsReadingExerciseActivity> shown = Robolectric.buildActivity(IeltsReadingExerciseActivity.class, open).setup();
        IeltsReadingExerciseActivity exercise = shown.get();
        TextView topic = exercise.findViewById(R.id.topic_tv);
        // The topic is empty until the passage arrives.
        ArmsTestHost.waitFor(() -> topic.getText().length() > 0);
        assertEquals("Passage 1 Nutmeg", topic.getText().toString());

        // Tells the screen its page has loaded, as the WebView would, with null for both
        // arguments.
        exercise.onPageFinish(null, null);
        // An `isOver` of "0" means questions are left unanswered, so the screen asks before
        // committing.
        exercise.tellUserAnswerIsOver("{\"isOver\":\"0\"}", null);
        // The dialog is shown from a posted task, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("还有未作答的题目,确认提交?", tv(ask.getWindow().getDecorView(), R.id.content_tv).getText().toString());
        ask.findViewById(R.id.submit).performClick();
        WebView page = exercise.findViewById(R.id.web_view);
        // Only the prefix is checked, since `useTime` depends on elapsed time.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:commitPracQues({\"useTime\":"));
        // a question answered wrong: the page asks the screen to show its analysis
        exercise.openAnswerAnalysisByApp("{\"numberStr\":\"3\",\"analysis\":\"The passage says the opposite.\"}", null);
        // `getLatestDialog` returns the newest shown dialog, here the analysis for question 3.
        Dialog analysis = ShadowDialog.getLatestDialog();
        assertEquals("3", tv(analysis.getWindow().getDecorView(), R.id.question_id_tv).getText().toString());
        assertEquals("The passage says the opposite.", tv(analysis.getWindow().getDecorView(), R.id.answer_analysis_tv).getText().toString());
        // as the page's bridge calls it, from its own thread: shown all the same
        Thread bridge = new Thread(() -> exercise.openAnswerAnalysisByApp("{\"numberStr\":\"5\",\"analysis\":\"Paragraph C.\"}", null));
        // After `join` the call has returned, but the dialog appears only once the main looper
        // runs what it posted.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", tv(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.question_id_tv).getText().toString());
        // The record id "9" is carried into the result page's URL checked below.
        exercise.answerOverAndToRes("{\"recordId\":\"9\"}", null);
        IeltsReadingExerciseResultActivity result = Robolectric.buildActivity(IeltsReadingExerciseResultActivity.class,
                shadowOf(exercise).getNextStartedActivity()).setup().get();
        assertTrue(result.getIntent().getStringExtra(WebViewActivity.URL_KEY).contains("textId=301&groupIds=3011&setId=3&isStart=0&recordId=9&"));
        shown.pause().stop().destroy(); // left for its result: its study timer stops with it

        // a passage the list no longer has: the screen's own error page
        IeltsReadingExerciseActivity gone = Robolectric.buildActivity(IeltsReadingExerciseActivity.class, open.putExtra("textId", 999)).setup().get();
        // `putExtra` changed `open` to the unknown id 999; the fail layout may not be inflated
        // yet, hence the null check.
        ArmsTestHost.waitFor(() -> gone.findViewById(R.id.rl_data_load_fail) != null);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.rl_data_load_fail).getVisibility());
    }
}
