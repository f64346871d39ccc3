/*
 * Opens a course unit screen under Robolectric with lecture and unit extras, against a stub server
 * shared by the class, and checks the unit's counts, its theme rows and the practice that a theme
 * starts. One test records an answer through the host helper before opening the unit, so the
 * counts on the page reflect that answer. Another swaps in a handler that returns no theme list,
 * then restores the old one. A third lays the screen out on a 360x640dp phone with native graphics
 * and measures each theme-row view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/** A course unit (opened from the course home) lists its question themes from the server, counted from the user's answers; a theme starts its practice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralUnitActivityTest {
    /**
     * Started once before the first test and shut down after the last; handler swaps in one test
     * are undone before it ends.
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
    public void unitListsThemesAndStartsPractice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so any check it makes for storage or recording finds
        // both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String token = server.signIn("13800000111");
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        ArmsTestHost.answer(token, "Part1.101"); // Hometown's first question, as the practice screen sends it
        // Lecture and unit go in as strings "1", the same form in which the course home sends
        // them.
        Intent intent = new Intent(app, IeltsPlanOralUnitActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        IeltsPlanOralUnitActivity activity = Robolectric.buildActivity(IeltsPlanOralUnitActivity.class, intent).setup().get();
        RecyclerView themes = activity.findViewById(R.id.rcy_push);
        // A bound state view in the list means at least one theme row has been laid out from the
        // server answer.
        ArmsTestHost.waitFor(() -> themes.findViewById(R.id.tv_state) != null);

        assertEquals("1/5", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString()); // the user's own
        assertEquals("1/3", ((TextView) themes.findViewById(R.id.tv_plan_number)).getText().toString());
        assertEquals("9", ((TextView) themes.findViewById(R.id.tv_plan_score)).getText().toString()); // the mean of the user's scores
        // Two themes come from the server, though only the first row is read below.
        assertEquals(2, activity.getQuestionThemeList().size());
        assertEquals("Hometown", ((TextView) themes.findViewById(R.id.tv_plan_title)).getText().toString());
        // Hometown already has an answer, so its button shows the continue label rather than the
        // start one.
        assertEquals("继续", ((TextView) themes.findViewById(R.id.tv_start)).getText().toString());

        themes.findViewById(R.id.tv_state).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Read with getNext after peek, which consumes the intent so a later check in the same
        // test would not see it again.
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsKeyKingPractiseActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("1", practice.getStringExtra("part"));
        // getIntExtra falls back to 0, so a missing or string-typed set id fails this check
        // against 31.
        assertEquals(31, practice.getIntExtra("quesSetId", 0));
        assertTrue(practice.getBooleanExtra("isIeltsPlanOralUnit", false));
    }

    /** A unit whose answer carries no theme list shows its counts, not the error page. */
    @Test
    public void unitWithoutThemesShowsItsCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = "/services/ieltsPlan/v1/ielts/getJijingPracQuesThemeInfo";
        // The body carries only the counts and the set id, with no theme list, so the screen must
        // cope with a missing list.
        StubServer.Handler served = server.handle("api.example", path, ex -> ex.ok(new com.google.gson.JsonParser()
                .parse("{\"commitedCount\":0,\"totalCount\":0,\"quesSetId\":31}")));
        try {
            Intent intent = new Intent(app, IeltsPlanOralUnitActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
            IeltsPlanOralUnitActivity activity = Robolectric.buildActivity(IeltsPlanOralUnitActivity.class, intent).setup().get();
            TextView number = activity.findViewById(R.id.tv_number);
            // Waits for the number label because the answer is applied after setup returns; an
            // empty label means nothing has arrived yet.
            ArmsTestHost.waitFor(() -> number.getText().length() > 0);
            // Zero of zero, taken directly from the answer's commitedCount and totalCount.
            assertEquals("0/0", number.getText().toString());
            // The content layout is visible, which is the condition the test uses to show that the
            // error page did not replace it.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        } finally {
            // Puts the old handler back even after a failure, so other tests still get the unit's
            // normal themes.
            server.handle("api.example", path, served);
        }
    }

    /** On a 360x640dp phone a theme's row shows its theme, count, score and bar, and 去练习 a finger high, all inside the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void themeRowShowsTitleCountScoreAndBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000112")).commit();
        Intent intent = new Intent(app, IeltsPlanOralUnitActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        RecyclerView themes = Robolectric.buildActivity(IeltsPlanOralUnitActivity.class, intent).setup().get().findViewById(R.id.rcy_push);
        ArmsTestHost.waitFor(() -> themes.findViewById(R.id.tv_state) != null);

        // Density converts dp thresholds into pixels; on this phone qualifier, 48dp becomes 48
        // times the density.
        float dp = app.getResources().getDisplayMetrics().density;
        Rect list = new Rect();
        themes.getGlobalVisibleRect(list);
        for (int id : new int[] {R.id.tv_plan_title, R.id.tv_plan_number, R.id.tv_plan_score, R.id.tv_start, R.id.loading_pb, R.id.tv_state}) {
            View view = themes.findViewById(id);
            Rect seen = new Rect();
            // getGlobalVisibleRect returns false for a wholly hidden view, and an equal height
            // rules out a partly clipped one; the 4dp minimum keeps a collapsed bar from passing.
            assertTrue(view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.height() >= 4 * dp && list.contains(seen));
        }
        // The tap target for starting practice has to be at least 48dp tall.
        assertTrue(themes.findViewById(R.id.tv_state).getHeight() >= 48 * dp);
    }
}
