/*
 * Checks the question bank screens in Robolectric against one stub server started for the class.
 * The first test opens the home with refresh and checks its listed topics. It then opens a topic's
 * practice, builds search result screens directly for a matching word and a non-matching word, and
 * finally hands the home a faked search result whose filter extras must reload it. The second test
 * signs in and writes the token to prefs before any screen is built. Lists created through the
 * star dialogs live on the stub server, so the later list, detail, rename and delete screens all
 * read the same list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog;
import kotlin.Unit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingSearchActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The question bank home (the home tab's 机经 banner opens it with refresh) lists topics from the server; a topic opens its own question; a search finds topics by the typed words, and its filters come back to the home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsJiJingHomeActivityTest {
    /**
     * One server for both tests, reached by every screen's requests.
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

    @Test
    public void homeListsTopicsAndTakesTheSearchFilters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingHomeActivity.class).putExtra("refresh", true);
        IeltsJiJingHomeActivity activity = Robolectric.buildActivity(IeltsJiJingHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The assertions read laid-out row views through getChildAt, so the rows must be attached
        // before any check.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);

        // getQuestions counts all three topics, although only the first two rows are inspected.
        assertEquals(3, activity.getQuestions().size());
        assertEquals("Hometown", ((TextView) list.getChildAt(0).findViewById(R.id.topic)).getText().toString());
        // Progress reads answered over total, so Hometown shows none answered of its two
        // questions.
        assertEquals("0/2", ((TextView) list.getChildAt(0).findViewById(R.id.progress_tv)).getText().toString());
        // The filter label with no filter chosen yet; the later search result must change it.
        assertEquals("综合排序", ((TextView) activity.findViewById(R.id.aaaa)).getText().toString());

        // The second topic opens the practice on that topic's question.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second row is clicked only after recording and storage permissions were granted to
        // the application.
        list.getChildAt(1).performClick();
        // The launch is awaited rather than read at once, because it may come after the click
        // returns.
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsKeyKingPractiseActivity.class.getName(), practice.getComponent().getClassName());
        // The practice intent carries the whole question as a Serializable under "data".
        assertEquals("Do you work or are you a student?", ((IeltsQuestionData) practice.getSerializableExtra("data")).getQuestionInfo().getText());

        // As the search screen starts it for the typed words: the topics whose name or questions hold them.
        IeltsJiJingSearchResultActivity found = Robolectric.buildActivity(IeltsJiJingSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingSearchResultActivity.class).putExtra("keywords", "student")).setup().get();
        RecyclerView results = found.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> results.getChildCount() > 0);
        // One hit: "student" is not in the topic name "Work or studies" but is in its question "Do
        // you work or are you a student?", so the match comes from question text.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size());
        assertEquals("Work or studies", ((TextView) results.getChildAt(0).findViewById(R.id.topic)).getText().toString());
        // with the user's questions answered of the topic's, as the home lists it
        assertEquals("0/1", ((TextView) results.getChildAt(0).findViewById(R.id.progress_tv)).getText().toString());
        // The same topic on the home, row 1, shows the same "0/1", so the search result and the
        // home agree.
        assertEquals("0/1", ((TextView) list.getChildAt(1).findViewById(R.id.progress_tv)).getText().toString());
        // Words no topic holds: the empty page.
        IeltsJiJingSearchResultActivity none = Robolectric.buildActivity(IeltsJiJingSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IeltsJiJingSearchResultActivity.class).putExtra("keywords", "zebra")).setup().get();
        // On no match the list goes INVISIBLE rather than GONE, while the empty layout is shown.
        ArmsTestHost.waitFor(() -> none.findViewById(R.id.recycler_view).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_empty).getVisibility());

        activity.findViewById(R.id.et_search).performClick();
        // Read without waiting: tapping the search field starts the search screen straight away.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsJiJingSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search answers with the chosen filters; the home reloads with them.
        shadowOf(activity).receiveResult(search, 1002, new Intent().putExtra("jijingPart", 1).putExtra("jijingDate", 1));
        // The label is rebuilt from the extras jijingPart 1 and jijingDate 1, delivered under
        // request code 1002.
        ArmsTestHost.waitFor(() -> "part 1 · 当季题".contentEquals(((TextView) activity.findViewById(R.id.aaaa)).getText()));
        assertEquals("part 1 · 当季题", ((TextView) activity.findViewById(R.id.aaaa)).getText().toString());
        // Two of the three topics remain once the part 1 filter is applied.
        assertEquals(2, activity.getQuestions().size()); // the part 1 topics only
    }

    @Test
    public void starMakesAQuestionListThatMyListsShowAndRemove() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800005701");
        // The token is saved under "token" before the home is built, so every later request is
        // made as this user.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        IeltsJiJingHomeActivity home = Robolectric.buildActivity(IeltsJiJingHomeActivity.class,
                new Intent(app, IeltsJiJingHomeActivity.class).putExtra("refresh", true)).setup().get();
        RecyclerView topics = home.findViewById(R.id.recycler_view);
        // At least two rows are needed, because both the first and the second topic's stars are
        // clicked.
        ArmsTestHost.waitFor(() -> topics.getChildCount() > 1);
        // The first topic's star: no lists yet; 新建 names one, which takes the topic.
        topics.getChildAt(0).findViewById(R.id.collect_iv).performClick();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IeltsKeyKingQuestionListDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.create_list_tv).performClick();
        // The creation dialog is taken as the latest dialog right after the click, without a wait.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.question_list_name_et)).setText("口语素材");
        create.findViewById(R.id.complete_tv).performClick();
        // Completing the name closes the picker it was opened from; the wait on the picker shows
        // that the list was created.
        ArmsTestHost.waitFor(() -> !picker.isShowing());
        // The second topic's star lists that list; a tap on its row takes this topic too.
        topics.getChildAt(1).findViewById(R.id.collect_iv).performClick();
        // Also comparing against the first picker, which stays the latest dialog until the new one
        // is shown.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IeltsKeyKingQuestionListDialog && ShadowDialog.getLatestDialog() != picker);
        Dialog second = ShadowDialog.getLatestDialog();
        RecyclerView lists = second.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> lists.getChildCount() > 0);
        lists.getChildAt(0).performClick();
        ArmsTestHost.waitFor(() -> !second.isShowing());
        // The toast uses a custom view, so its text is read from toast_tv inside it.
        assertEquals("已收藏至题单", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());

        // 我的题单 lists it with both topics; its detail shows them, collected in it.
        IeltsKeyKingQuestionListActivity mine = Robolectric.buildActivity(IeltsKeyKingQuestionListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("口语素材", ((TextView) rows.getChildAt(0).findViewById(R.id.topic_name_tv)).getText().toString());
        // Two topics: the first joined at creation, the second through the row tap.
        assertEquals("2 topic", ((TextView) rows.getChildAt(0).findViewById(R.id.topic_count_tv)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        IeltsQuestionsDetailActivity detail = Robolectric.buildActivity(IeltsQuestionsDetailActivity.class, open).setup().get();
        ArmsTestHost.waitFor(() -> detail.getQuestions().size() > 1);
        assertEquals("Hometown", detail.getQuestions().get(0).getTheme());
        assertEquals("Work or studies", detail.getQuestions().get(1).getTheme());
        // The setId passed to the detail equals the second topic's collection set id, which ties
        // the topic to this list.
        assertEquals(String.valueOf(open.getIntExtra("setId", 0)), detail.getQuestions().get(1).getThemeCollSetId());
        assertEquals("口语素材", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Renamed from the edit screen's title editor: 我的题单 lists the new name.
        IeltsQuestionsTiltleEditActivity rename = Robolectric.buildActivity(IeltsQuestionsTiltleEditActivity.class,
                new Intent(app, IeltsQuestionsTiltleEditActivity.class).putExtra("setId", open.getIntExtra("setId", 0))).setup().get();
        ((EditText) rename.findViewById(R.id.et_title)).setText("口语题单");
        rename.findViewById(R.id.tv_title_right).performClick();
        // Saving finishes the rename screen, so its finishing marks the rename as sent.
        ArmsTestHost.waitFor(rename::isFinishing);
        // A fresh list screen, since the one built earlier loaded its data before the rename.
        IeltsKeyKingQuestionListActivity renamed = Robolectric.buildActivity(IeltsKeyKingQuestionListActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> !renamed.getDataList().isEmpty());
        assertEquals("口语题单", renamed.getDataList().get(0).getName());

        // Removed: 我的题单 is empty again.
        rows.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        // The delete icon asks for confirmation first; tv_sure confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The earlier list screen updates its own data list after the deletion, with no new screen
        // built.
        ArmsTestHost.waitFor(() -> mine.getDataList().isEmpty());
        assertEquals(0, mine.getDataList().size());
    }
}
