package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.util.HashMap;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 22: the entry form reaches the server, then the review page shows the entrant's work from the server. */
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

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void joinSendsEntryAndReviewShowsServerWork() throws Exception {
        Map<String, String> sent = new HashMap<>();
        server.handle("www.service.example", "/app/v3/englishStory/join", ex -> {
            sent.putAll(ex.params);
            return ex.ok(new com.google.gson.JsonObject());
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EnglishStoryJoinActivity.class).putExtra("activityId", 1)
                .putExtra("name", "Li Lei").putExtra("group", "Primary").putExtra("province", "Zhejiang")
                .putExtra("city", "Hangzhou").putExtra("school", "No. 1 School").putExtra("isNCStudent", "0");
        EnglishStoryJoinActivity join = Robolectric.buildActivity(EnglishStoryJoinActivity.class, intent).setup().get();
        ((CheckBox) join.findViewById(R.id.checkbox)).setChecked(true);
        join.findViewById(R.id.commit_tv).performClick();
        ArmsTestHost.waitFor(join::isFinishing);

        assertEquals("Li Lei", sent.get("name"));
        assertEquals("No. 1 School", sent.get("schoolName"));
        assertEquals("0", sent.get("isNCStudent"));
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(EnglishStoryReviewActivity.class.getName(), next.getComponent().getClassName());

        EnglishStoryReviewActivity review = Robolectric.buildActivity(EnglishStoryReviewActivity.class, next).setup().get();
        RecyclerView list = review.findViewById(R.id.rcy_review);
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        // The server's primary-round video, then a row for each stage still to come.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("The Moon Festival", text(list.getChildAt(0), R.id.tv_work_name));
        assertEquals("上传成功", text(list.getChildAt(0), R.id.tv_status_des));
        assertEquals("Tell a story of your home town", text(review.getWindow().getDecorView(), R.id.tv_show));
    }
}
