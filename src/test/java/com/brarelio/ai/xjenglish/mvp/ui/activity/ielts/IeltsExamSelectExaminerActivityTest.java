package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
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

/**
 * Reached from the plan home through the plan page and the last exam screen, the mock exam lists the server's
 * examiners; picking one opens the exam, which asks the server for that examiner's exam.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsExamSelectExaminerActivityTest {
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
    public void examinersFromServerAndPickingOneStartsTheExam() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        server.handle("www.service.example", "/app/v2/startExamAndroid", ex -> {
            asked.set(ex.path);
            return ex.error(200, "500", "考试暂不可用");
        });
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000046");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // The way in: the plan home's 计划详情 (in its title bar, whatever its data), the plan page's 开始定制, and for a
        // user who has taken no mock exam yet the last exam screen's 开始雅思口语模考.
        IeltsJiJingPlanHomeActivity home = Robolectric.buildActivity(IeltsJiJingPlanHomeActivity.class).setup().get();
        TextView details = home.findViewById(R.id.goto_plan_history_tv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("计划详情", details.getText().toString());
        assertTrue(details.getWidth() > 0);
        details.performClick();
        IeltsWebViewActivity plan = Robolectric.buildActivity(IeltsWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        bottomButton(plan, "开始定制").performClick();
        IeltsLastExamActivity last = Robolectric.buildActivity(IeltsLastExamActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) last.findViewById(R.id.tv_button_desc)).length() > 0);
        bottomButton(last, "开始雅思口语模考").performClick();
        Intent examiners = shadowOf(last).getNextStartedActivity();
        assertEquals(1, examiners.getIntExtra("from", 0));

        IeltsExamSelectExaminerActivity activity = Robolectric.buildActivity(IeltsExamSelectExaminerActivity.class, examiners).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Emma", ((TextView) first.findViewById(R.id.tv_examiner_name)).getText().toString());
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.ll_tags_layout)).getChildCount());

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsExamActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("examinerId"));

        // The exam screen asks for the chosen examiner's exam; a refusal closes it.
        IeltsExamActivity2 exam = Robolectric.buildActivity(IeltsExamActivity2.class, next).setup().get();
        ArmsTestHost.waitFor(() -> exam.isFinishing());
        assertEquals("/app/v2/startExamAndroid/1", asked.get());
        assertTrue(exam.isFinishing());
    }

    /** Once an exam has ended, the last exam screen on a 360x640dp phone shows the fluency bar it fills beside its score. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void lastExamShowsItsFilledBarBesideItsScore() throws Exception {
        IeltsLastExamActivity last = lastExamAfterAnExam("13800000047");
        TextView score = last.findViewById(R.id.tv_flu_score);
        ProgressBar bar = last.findViewById(R.id.progressBarFlu);
        Rect barSeen = new Rect(), scoreSeen = new Rect();
        assertTrue(bar.getGlobalVisibleRect(barSeen) && score.getGlobalVisibleRect(scoreSeen) && barSeen.height() == bar.getHeight());
        assertTrue(barSeen.top < scoreSeen.bottom && scoreSeen.top < barSeen.bottom); // on the score's line
        assertEquals(90, bar.getMax());
    }

    /** The last exam screen draws its score ring as a frame draws it: the arc in its colour, the score in the centre. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void lastExamDrawsItsScoreRing() throws Exception {
        IeltsLastExamActivity last = lastExamAfterAnExam("13800000048");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the ring's animation to the exam's 9.0
        View screen = last.getWindow().getDecorView(), ring = last.findViewById(R.id.circlePercentBar);
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        int arc = 0, value = 0, cx = at[0] + ring.getWidth() / 2, cy = at[1] + ring.getHeight() / 2, r = ring.getHeight() / 4;
        for (int y = at[1]; y < at[1] + ring.getHeight(); y++) for (int x = at[0]; x < at[0] + ring.getWidth(); x++) {
            int p = drawn.getPixel(x, y);
            if (y > cy && Color.blue(p) - Color.red(p) > 100) arc++; // the blue arc round the bottom (not the pale track, nor the dot on top)
            if (Math.abs(x - cx) < r && Math.abs(y - cy) < r && Color.luminance(p) < 0.2f) value++; // dark value text
        }
        assertTrue("arc pixels " + arc + ", value pixels " + value, arc > 100 && value > 20);
    }

    /** The last exam screen once the user's exam has ended, its scores shown. */
    private static IeltsLastExamActivity lastExamAfterAnExam(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsTestHost.answerExam("6001", "Part1");
        ArmsTestHost.endExam(token, "6001");
        IeltsLastExamActivity last = Robolectric.buildActivity(IeltsLastExamActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> ((TextView) last.findViewById(R.id.tv_flu_score)).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /** The screen's bottom button: its words inside it, and big enough to see. */
    private static View bottomButton(Activity screen, String words) {
        shadowOf(Looper.getMainLooper()).idle();
        View button = screen.findViewById(R.id.rl_bottom_button);
        TextView desc = screen.findViewById(R.id.tv_button_desc);
        assertEquals(words, desc.getText().toString());
        assertSame(button, desc.getParent());
        assertTrue(button.getHeight() > 0 && desc.getWidth() > 0);
        return button;
    }
}
