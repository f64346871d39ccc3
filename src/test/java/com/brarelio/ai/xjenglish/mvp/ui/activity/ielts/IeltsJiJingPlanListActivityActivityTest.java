/*
 * Robolectric tests drive the plan-list activity against one StubServer that is started before the
 * class and shut down after it. Each test signs in its own account, stores the token in shared
 * prefs for the activity's requests, builds the activity from an intent and waits for the list
 * adapter before asserting. One test checks an empty day and then a day with one answered
 * question. One test rewrites the server's reply so each question has a single label. One test
 * passes trial extras and follows the buy button to the purchase screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListTopicBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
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

/** A day of the question-bank plan (from the homework list) lists the part 1 topics the user answered that day, with their questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsJiJingPlanListActivityActivityTest {
    /**
     * Shared by every test in the class, so answers recorded in one test stay on the server; each
     * test therefore signs in a different account.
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
     * Gets a token from the server and writes it under "token" before any activity is built. The
     * lambda returns Unit.INSTANCE because the editor block is a Kotlin function type that returns
     * Unit. The token is returned for calls that record answers as this user.
     */
    private static String signIn(String account) {
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        return token;
    }

    @Test
    public void planDayListsTopicsWithTheirQuestions() throws Exception {
        String token = signIn("13800000098");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingPlanListActivityActivity.class);
        // Built before anything is answered, so this first load must give an empty list.
        IeltsJiJingPlanListActivityActivity none = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
        RecyclerView empty = none.findViewById(R.id.recyclerView);
        // The adapter is set only once the server reply arrives, so the test polls rather than
        // asserting right after setup().
        ArmsTestHost.waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount()); // nothing answered: no topic
        ArmsTestHost.answer(token, "Part1.101"); // today: one of Hometown's two questions
        // A second activity is needed because the first one loaded its day before the answer was
        // recorded.
        IeltsJiJingPlanListActivityActivity activity = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ArmsTestHost.waitFor(() -> list.getAdapter() != null);

        // LocalDate.toString() gives yyyy-MM-dd, and swapping '-' for '.' gives the yyyy.MM.dd
        // form the header shows.
        assertEquals(LocalDate.now().toString().replace('-', '.'), ((TextView) activity.findViewById(R.id.tv_now_day)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_last_day).getVisibility()); // no earlier day answered
        assertEquals(View.GONE, activity.findViewById(R.id.tv_next_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_report_plan).getVisibility()); // no trial, no buy button
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The topic and its questions are flattened into one list: index 0 is the topic header,
        // then one row per question in order (101 answered, 102 not).
        assertEquals(3, adapter.getData().size());
        assertEquals("Hometown", ((IeltsJJPlanListTopicBean) adapter.getData().get(0)).title);
        assertTrue(((IeltsJJPlanListBean.Part1Bean.QuestionsBean) adapter.getData().get(1)).isIsFinished());
        assertEquals("102", ((IeltsJJPlanListBean.Part1Bean.QuestionsBean) adapter.getData().get(2)).getQuestionId());
        assertFalse(((IeltsJJPlanListBean.Part1Bean.QuestionsBean) adapter.getData().get(2)).isIsFinished());
    }

    @Test
    public void topicWithASingleLabelStillListsItsQuestions() throws Exception {
        String token = signIn("13800000097");
        ArmsTestHost.answer(token, "Part1.101");
        String path = "/services/ieltsPlan/v1/ielts/getUserQuestionRecordByDate";
        // A one-element array lets the lambda reach a handler that is only assigned after the
        // lambda is built; a plain local would have to be effectively final.
        StubServer.Handler[] day = {null};
        day[0] = server.handle("api.example", path, ex -> { // the same day, its topic labelled only as new
            // day[0] is the handler that was in place before, since it is also put back in the
            // finally block. Calling it yields the normal reply, which is then edited rather than
            // built from scratch.
            JsonObject body = new JsonParser().parse(day[0].handle(ex).getBody().readUtf8()).getAsJsonObject();
            JsonArray oneLabel = new JsonArray();
            oneLabel.add("新题");
            for (JsonElement topic : body.getAsJsonObject("data").getAsJsonArray("part1")) {
                // The same one-element JsonArray replaces the labels of every question in every
                // part 1 topic.
                for (JsonElement q : topic.getAsJsonObject().getAsJsonArray("questions")) q.getAsJsonObject().add("labels", oneLabel);
            }
            return ex.json(body);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingPlanListActivityActivity.class);
            IeltsJiJingPlanListActivityActivity activity = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The test waits for three bound children, not just for an adapter, so that the
            // question row at index 1 has actually been bound.
            ArmsTestHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3); // without the mend, binding the question row throws
            TextView flag = list.getChildAt(1).findViewById(R.id.tv_topic_flag);
            // With one label, the flag text is empty while the new-topic marker still shows.
            assertEquals("", flag.getText().toString());
            assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_topic_new).getVisibility());
        } finally {
            // Puts the normal handler back even if an assertion fails, so later requests for this
            // path get the unedited day.
            server.handle("api.example", path, day[0]);
        }
    }

    @Test
    public void freeTrialDayOffersThePlanPurchase() throws Exception {
        // The token is not kept because this test records no answers.
        signIn("13800000099");
        // As the self-study plan starts it after a granted trial.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingPlanListActivityActivity.class)
                .putExtra("isFree", true).putExtra("time", "30").putExtra("targScore", "7.0");
        IeltsJiJingPlanListActivityActivity activity = Robolectric.buildActivity(IeltsJiJingPlanListActivityActivity.class, intent).setup().get();
        View buy = activity.findViewById(R.id.rl_report_plan);
        // The purchase row becomes visible only after loading, so the test polls for it.
        ArmsTestHost.waitFor(() -> buy.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_report_plan).performClick();
        // Robolectric records the intent instead of starting the activity, so the target and
        // extras can be read back.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyIeltsPlanActivityActivity.class.getName(), next.getComponent().getClassName());
        // The target score given in the launching intent is passed on to the purchase screen.
        assertEquals("7.0", next.getStringExtra("targScore"));
    }
}
