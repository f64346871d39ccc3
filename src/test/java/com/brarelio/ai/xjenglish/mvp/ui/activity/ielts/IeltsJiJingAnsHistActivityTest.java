package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The answer history (from the question bank home) lists the part 1 topics the user answered in practice, a topic opens its result with the user's saved outline; the empty part 2&3 shows its empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsJiJingAnsHistActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void historyListsAnsweredTopicsPerPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); String token = server.signIn("13800000081");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the practice screen sends its answers over the scoring websocket: questions 101 and 102 of Hometown.
        ArmsTestHost.answer(token, "Part1.101");
        ArmsTestHost.answer(token, "Part1.102");
        // As the practice screen's save sends it: the user's outline for question 102 of Hometown.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.example/services/ieltsJijing/v1/ielts/uploadIeltsQuesThinking").header("authorization", "Bearer " + token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("questionId", "102").addFormDataPart("content", "beaches, seafood, friends").build())
                .build()).execute().close();
        IeltsJiJingAnsHistActivity activity = Robolectric.buildActivity(IeltsJiJingAnsHistActivity.class).setup().get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView part1 = pages.get(0).getView().findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> part1.getChildCount() > 0);

        assertEquals(1, part1.getAdapter().getItemCount());
        assertEquals("Hometown", ((TextView) part1.getChildAt(0).findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("已答2", ((TextView) part1.getChildAt(0).findViewById(R.id.tv_answer_number)).getText().toString());
        assertEquals("9", ((TextView) part1.getChildAt(0).findViewById(R.id.tv_answer_score)).getText().toString()); // the mean of the user's scores

        // The topic opens its result: the topic's questions, with the outline under the one it was saved for.
        part1.getChildAt(0).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsTopicResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Arrays.asList(101, 102), result.getIntegerArrayListExtra("questionIds"));
        IeltsTopicResultActivity topic = Robolectric.buildActivity(IeltsTopicResultActivity.class, result).setup().get();
        ArmsTestHost.waitFor(() -> shows(topic.getWindow().getDecorView(), "beaches, seafood, friends"));
        assertTrue(shows(topic.getWindow().getDecorView(), "2.What do you like about your hometown?"));
        assertTrue(shows(topic.getWindow().getDecorView(), "beaches, seafood, friends"));
        assertEquals("9", ((TextView) topic.findViewById(R.id.tv_number)).getText().toString()); // the topic's mean: the user's, as in the history

        activity.findViewById(R.id.rl_part2).performClick();
        ArmsTestHost.waitFor(() -> shows(pages.get(1).getView(), "暂无答题记录"));
        assertTrue(shows(pages.get(1).getView(), "暂无答题记录"));
    }
}
