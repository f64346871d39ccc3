/*
 * Robolectric tests of the listening list reached from the AI course's study home, backed by a
 * class-wide StubServer. openList builds the study home for course 101 and waits for its level
 * text. It then clicks the listening entry, checks setId 3 and the title, builds the list activity
 * from the captured intent and waits for the first fragment's adapter. The second test fakes a
 * downloaded audio file for text 102 and opens that text. It wraps the server's checkAnswers
 * handler to capture the judged result, answers through the page bridge and opens intensive
 * listening. Finally it returns a result to the list and reopens the text to read the saved answer
 * state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningOriginalFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningTabListFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** The AI course's listening list: the study home's 听力 opens the course's list (set 3), filled from the server; a text opens its own practice page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningTabListActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * This helper is shared by both tests; it consumes the study home's start intent, so callers
     * receive only what the list itself starts afterwards.
     */
    private static ListeningTabListActivity openList(Application app) throws Exception {
        AiStudyHomeActivity home = Robolectric.buildActivity(AiStudyHomeActivity.class,
                new Intent(app, AiStudyHomeActivity.class).putExtra("courseId", 101)).setup().get();
        TextView level = home.findViewById(R.id.text_level_desc);
        // The click is made only after the home shows its loaded level text, so the listening
        // entry has the course data behind it.
        ArmsTestHost.waitFor(() -> level.getText().length() > 0);
        home.findViewById(R.id.layout_listener).performClick();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        // The default of 0 makes the assertion fail if the setId extra is missing.
        assertEquals(3, tabs.getIntExtra("setId", 0));
        ListeningTabListActivity list = Robolectric.buildActivity(ListeningTabListActivity.class, tabs).setup().get();
        // The title is checked as soon as setup returns, before any wait, so it must already be
        // set from the intent at that point.
        assertEquals("基础班听力", ((TextView) list.findViewById(R.id.title_text_view)).getText().toString());
        ArmsTestHost.waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0)).getQuestAdapter() != null);
        return list;
    }

    @Test
    public void aiCourseListeningListIsFilled() throws Exception {
        ListeningTabListActivity list = openList(RuntimeEnvironment.getApplication());
        ListeningTabListFragment first = (ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, first.getItems().size()); // group header + 2 texts
    }

    /**
     * The list's second text (102, Test 1 Section 2), not done for a new user, opens its own page, the answers its page
     * hands in are judged by its key, its 精听 shows its own text, back on the list its row shows 答对 1/2, and reopened it
     * shows its result (the page as checked).
     */
    @Test
    public void secondTextOpensItsOwnPageJudgedByItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000612");
        // This uses the same MD5 naming as the list test: the preference flag and the file share
        // this name.
        String audio = FileUtils2.getMd5("https://files.example/audio/c14t1s2.mp3"); // text 102 was downloaded before
        // Token and download flag are written in one commit. The lambda returns Unit.INSTANCE
        // because commitPrefs takes a Kotlin function type that must return Unit.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token).putBoolean("listen_audio_" + audio, true); return Unit.INSTANCE; });
        File mp3 = new File(Environment.getExternalStorageDirectory() + PathConfig.listenAudioDir + audio);
        mp3.getParentFile().mkdirs();
        mp3.createNewFile();
        ListeningTabListActivity list = openList(app);
        ListeningTabListFragment first = (ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = first.getView().findViewById(R.id.recycler_view);
        // Position 2 is the second text (102), after the header at 0 and text 101 at 1; its view
        // holder exists only once the row is laid out.
        ArmsTestHost.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // INVISIBLE rather than GONE means the row keeps its space while showing no result for a
        // user who has not answered yet.
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_listen_question_list_desc).getVisibility());
        first.getQuestAdapter().getOnItemClickListener().onItemClick(first.getQuestAdapter(), null, 2);
        // The start is recorded on the list activity's shadow. This same intent is passed to
        // receiveResult at 208 so the result matches the request.
        Intent opened = shadowOf(list).getNextStartedActivity();
        ListeningExerciseActivity practice = Robolectric.buildActivity(ListeningExerciseActivity.class, opened).setup().get();
        TextView topic = practice.findViewById(R.id.topic_tv);
        ArmsTestHost.waitFor(() -> topic.getText().length() > 0);
        assertEquals("Cambridge 14: Test 1-Section 2", topic.getText().toString());

        // Single-element arrays let the lambda assign values even though captured locals must be
        // effectively final.
        JsonObject[] judged = new JsonObject[1];
        StubServer.Handler[] check = new StubServer.Handler[1];
        // check[0] holds what server.handle returns. The wrapper forwards each exchange to it and
        // then parses the reply's data object, so the server's own judging is kept and only
        // observed.
        check[0] = server.handle("www.service.example", "/app/v2/listening/checkAnswers", ex -> {
            MockResponse answer = check[0].handle(ex);
            judged[0] = new JsonParser().parse(answer.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("data");
            return answer;
        });
        // Item 3 is answered "ten" and item 4 "Greenwood". The server judges one of the two right,
        // and the reopened page at 217 shows "Greenwood" as the second item's answer.
        practice.checkAnswers("{\"textId\":102,\"answers\":[{\"itemId\":3,\"userAnswer\":\"ten\"},{\"itemId\":4,\"userAnswer\":\"Greenwood\"}]}", null); // the page hands in
        ArmsTestHost.waitFor(() -> judged[0] != null);
        assertEquals(1, judged[0].get("rightCount").getAsInt());
        assertEquals(2, judged[0].get("totalCount").getAsInt());
        // This registers a 30,000 ms duration with no preparation delay for the empty mp3 path, so
        // the shadow media player can prepare this file for the intensive page.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        practice.onPageFinish(null, null); // the answer page has loaded: its controls are set
        practice.findViewById(R.id.goto_intensive_button).performClick(); // 精听: its 原文 is 102's own text
        // The intensive activity is built from the intent the practice page started, so the
        // original text it shows is tied to text 102.
        ListeningOriginalFragment original = Robolectric.buildActivity(ListeningIntensiveActivity.class, shadowOf(practice).getNextStartedActivity()).setup().get().getOriginalFragment();
        // A non-null timeline index is used as the sign that the original text has loaded, before
        // its topic is read.
        ArmsTestHost.waitFor(() -> original.getTimelineIndex() != null);
        assertEquals("Cambridge 14: Test 1-Section 2", ((TextView) original.getView().findViewById(R.id.topic_tv)).getText().toString());

        // The result is a cancel with null data, yet the row then shows 答对 1/2, so the row's
        // status comes from the list reloading rather than from the returned intent.
        shadowOf(list).receiveResult(opened, Activity.RESULT_CANCELED, null); // back on the list, which asks for it again
        ArmsTestHost.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null
                && rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_listen_question_list_desc).getVisibility() == View.VISIBLE);
        // 1/2 matches rightCount 1 and totalCount 2 judged at 199-200.
        assertEquals("答对 1/2", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_listen_question_list_desc)).getText().toString());

        first.getQuestAdapter().getOnItemClickListener().onItemClick(first.getQuestAdapter(), null, 2); // reopened: its result page
        ListeningExerciseActivity again = Robolectric.buildActivity(ListeningExerciseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // getPageInfo becomes non-null once the reopened page has its stored result.
        ArmsTestHost.waitFor(() -> again.getPageInfo() != null);
        assertEquals(Boolean.TRUE, again.getAnswerChecked());
        // Right count, total count and the second item's saved answer in the first group are
        // joined into one string, so all three are checked in a single assertion.
        assertEquals("1/2 Greenwood", again.getPageInfo().getRightCount() + "/" + again.getPageInfo().getTotalCount() + " "
                + again.getPageInfo().getQuestionGroups().get(0).getQuestionItems().get(1).getUserAnswer());
    }
}
