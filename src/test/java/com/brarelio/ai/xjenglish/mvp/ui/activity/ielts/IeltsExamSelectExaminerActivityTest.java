package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 6: the mock exam lists the server's examiners; picking one opens the exam, which asks the server for that examiner's exam. */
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
        IeltsExamSelectExaminerActivity activity = Robolectric.buildActivity(IeltsExamSelectExaminerActivity.class).setup().get();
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
}
