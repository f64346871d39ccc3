package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestSelectTypeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestSelfActivity;
import kotlin.Unit;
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

/** Issue 98 item 2: the reading plan home's bottom bar (con_bottom: tv_start_hint, tv_start) hides with it:
 *  a new account sees no 开始制定备考计划 until it hands in a level test, then a finger-sized one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsReadingHomeActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void planOfferShowsOnlyAfterALevelTest() throws Exception {
        String token = server.signIn("13800000981");
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the reading pages open it (ReadingWebViewActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsReadingHomeActivity.class);
        IeltsReadingHomeActivity home = Robolectric.buildActivity(IeltsReadingHomeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((LinearLayout) home.findViewById(R.id.ll_card)).getChildCount() > 0);
        assertFalse("阅读水平测试已完成 shown", home.findViewById(R.id.tv_start_hint).isShown());
        assertFalse("开始制定备考计划 shown", home.findViewById(R.id.tv_start).isShown());
        // A self test handed in (its two questions answered), as the type screen starts it: the home offers the plan.
        Intent type = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanLevelTestSelectTypeActivity.class).putExtra("examFlag", 0).putExtra("isStart", 1);
        ReadingPlanLevelTestSelectTypeActivity types = Robolectric.buildActivity(ReadingPlanLevelTestSelectTypeActivity.class, type).setup().get();
        types.findViewById(R.id.type1_start_tv).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(types).peekNextStartedActivity() != null, 500);
        ReadingPlanLevelTestSelfActivity test = Robolectric.buildActivity(ReadingPlanLevelTestSelfActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        TextView title = test.findViewById(R.id.title_tv);
        for (int i = 0; i < 2; i++) {
            String asked = title.getText().toString();
            ((LinearLayout) test.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.selection_layout)).getChildAt(1).performClick();
            ArmsTestHost.waitFor(() -> !asked.contentEquals(title.getText()) || test.isFinishing(), 100);
        }
        IeltsReadingHomeActivity tested = Robolectric.buildActivity(IeltsReadingHomeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((LinearLayout) tested.findViewById(R.id.ll_card)).getChildCount() > 0);
        TextView start = tested.findViewById(R.id.tv_start);
        assertEquals("开始制定备考计划", start.isShown() ? start.getText().toString() : "");
        Rect seen = new Rect();
        start.getGlobalVisibleRect(seen);
        assertTrue("tv_start on screen " + seen, seen.height() >= 48 * tested.getResources().getDisplayMetrics().density);
    }
}
