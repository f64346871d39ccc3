package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean;
import com.google.gson.Gson;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 16: after a key-word round the reading plan's result counts the words left and continues with the server's practice sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanWordsStudyResultActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void resultCountsWordsAndContinuesStudy() throws Exception {
        ReadingCommitTrainingResultBean result = new Gson().fromJson(
                "{\"reportInfo\":{\"source\":\"Cambridge 15 Test 1 Passage 1\",\"quesItemCount\":20,\"quesItemRight\":15}}",
                ReadingCommitTrainingResultBean.class);
        Intent intent = new Intent().putExtra("textId", "301").putExtra("resultBean", result);
        ReadingPlanWordsStudyResultActivity activity = Robolectric.buildActivity(ReadingPlanWordsStudyResultActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        assertEquals("Cambridge 15 Test 1 Passage 1", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("20个重点词汇", ((TextView) activity.findViewById(R.id.word_total_count_tv)).getText().toString());
        assertEquals("5个", ((TextView) activity.findViewById(R.id.word_special_count_tv)).getText().toString());
        activity.findViewById(R.id.study_tv).performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingPlanWordsCollectListActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(2, study.getIntExtra("wordCount", 0));
        assertEquals("301", study.getStringExtra("textId"));
    }
}
