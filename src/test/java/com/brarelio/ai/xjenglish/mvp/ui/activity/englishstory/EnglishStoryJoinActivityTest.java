package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView;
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
import server.StubServer;

/** A new user's blank entry form, filled in from its pickers with a school of the area picked, is kept by the server; the review page, with no work yet, offers to add one and reads the entry back to edit it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EnglishStoryJoinActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /** Taps a field of the form, lets its picker be drawn, and taps the dialog's 完成 (the first choice, or {@code rows} on in a list's wheel). */
    private static void choose(EnglishStoryJoinActivity join, int field, int rows) {
        join.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the picker's first frame: its rows measured and laid out
        if (rows > 0) { // a finger dragging the wheel up by the rows, held still before it lifts (no fling)
            WheelView picker = ShadowDialog.getLatestDialog().findViewById(R.id.title_wheel);
            int row = picker.getHeight() / picker.getVisibleItems(), x = picker.getWidth() / 2, y = picker.getHeight() / 2;
            long t = SystemClock.uptimeMillis();
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - rows * row, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_tv).performClick();
    }

    @Test
    public void entryIsKeptAndReadBackForEditing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000122")); return Unit.INSTANCE; });
        // As the review page's 修改 opens it for a user with no entry yet.
        Intent intent = new Intent(app, EnglishStoryJoinActivity.class).putExtra("activityId", 1).putExtra("status", true);
        EnglishStoryJoinActivity join = Robolectric.buildActivity(EnglishStoryJoinActivity.class, intent).setup().get();
        assertFalse(join.findViewById(R.id.commit_tv).isEnabled());
        join.findViewById(R.id.name_et).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.question_list_name_et)).setText("Li Lei");
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_tv).performClick();
        choose(join, R.id.group_et, 2); // two rows on from 小学低年级组
        assertEquals("初中组", ((EditText) join.findViewById(R.id.group_et)).getText().toString());
        choose(join, R.id.area_et, 0); // 安徽省安庆市: its schools are asked for
        ArmsTestHost.waitFor(() -> !join.getSchoolList().isEmpty());
        choose(join, R.id.school_et, 0);
        assertEquals("安庆市第一中学", ((EditText) join.findViewById(R.id.school_et)).getText().toString());
        join.findViewById(R.id.commit_tv).performClick();
        ArmsTestHost.waitFor(join::isFinishing);

        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(EnglishStoryReviewActivity.class.getName(), next.getComponent().getClassName());

        EnglishStoryReviewActivity review = Robolectric.buildActivity(EnglishStoryReviewActivity.class, next).setup().get();
        TextView desc = review.findViewById(R.id.tv_show);
        ArmsTestHost.waitFor(() -> desc.getText().length() > 0);
        assertEquals("Tell a story of your home town", desc.getText().toString());
        assertEquals(View.VISIBLE, review.findViewById(R.id.rl_add).getVisibility()); // no work uploaded yet
        review.findViewById(R.id.tv_update).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent edit = shadowOf(review).getNextStartedActivity();
        assertEquals(EnglishStoryJoinActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Li Lei", edit.getStringExtra("name"));
        assertEquals("初中组", edit.getStringExtra("group"));
        assertEquals("安庆市", edit.getStringExtra("city"));
        assertEquals("安庆市第一中学", edit.getStringExtra("school"));
    }
}
