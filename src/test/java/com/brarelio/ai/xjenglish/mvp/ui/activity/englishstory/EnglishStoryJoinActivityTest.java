package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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

/** Job 22: the entry form is kept by the server; the review page, with no work yet, offers to add one and reads the entry back to edit it. */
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

    @Test
    public void entryIsKeptAndReadBackForEditing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn("13800000122")); return Unit.INSTANCE; });
        Intent intent = new Intent(app, EnglishStoryJoinActivity.class).putExtra("activityId", 1)
                .putExtra("name", "Li Lei").putExtra("group", "Primary").putExtra("province", "Zhejiang")
                .putExtra("city", "Hangzhou").putExtra("school", "No. 1 School").putExtra("isNCStudent", "0");
        EnglishStoryJoinActivity join = Robolectric.buildActivity(EnglishStoryJoinActivity.class, intent).setup().get();
        ((CheckBox) join.findViewById(R.id.checkbox)).setChecked(true);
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
        assertEquals("No. 1 School", edit.getStringExtra("school"));
        assertEquals("0", edit.getStringExtra("isNCStudent"));
    }
}
