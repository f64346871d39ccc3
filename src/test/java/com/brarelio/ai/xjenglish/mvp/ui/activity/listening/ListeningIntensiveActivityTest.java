/*
 * Drives the listening screens on StubServer. Each test signs in with its own phone number,
 * commits the token to prefs and registers a 30-second audio entry for the local path. The first
 * test goes from the exercise screen through its picture, choice and error-report dialogs into the
 * intensive screen, then through its text-size setting, its key words and a word's detail, and on
 * to follow-reading. The second collects and notes sentences and reads them back in the collection
 * tabs. The third checks which sentence single-sentence mode picks, and the fourth counts the list
 * requests made by the new-word tab.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningCollectionSentenceFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningKeyWordFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningNewWordFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningOriginalFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningRecordNoteFragment;
import com.jess.arms.utils.ArmsUtils;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.MockResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** Intensive listening: the exercise hands over to the intensive screen, which loads the text and its key words (a key word's detail with its example sentence); once playing, follow-reading opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningIntensiveActivityTest {
    /**
     * Shared by all four tests; the last test swaps a handler in and puts the earlier one back
     * before it ends, so later tests get the usual answers.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void intensiveLoadsTextAndKeyWordsThenOpensFollowReading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and recording are granted up front, so the screens find both permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String token = server.signIn("13800000132");
        // commitPrefs takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        String audio = "/sdcard/listen/c14t1s1.mp3";
        // MediaInfo(30_000, 0) gives the path a 30,000 ms duration and no preparation delay, so a
        // MediaPlayer pointed at it prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent exercise = new Intent(app, ListeningExerciseActivity.class).putExtra("textId", 101).putExtra("audioUrl", audio).putExtra("setId", 1);
        ListeningExerciseActivity practice = Robolectric.buildActivity(ListeningExerciseActivity.class, exercise).setup().get();
        assertEquals(android.view.View.GONE, practice.findViewById(R.id.layout_listening_show_type_select).getVisibility()); // the 泛听/精听 choice shows only for setId 3
        assertTrue(practice.findViewById(R.id.dialog_listening_select_type1).hasOnClickListeners()); // its 精听练习 is set to open the intensive page
        practice.onPageFinish(null, null); // the answer page has loaded: the player is prepared and its controls set
        // Waits until the prepared player is playing before making the page's other calls.
        ArmsTestHost.waitFor(() -> practice.getMediaPlayer().isPlaying());
        practice.openImgByApp("https://files.example/listen/map.png", null); // the page's picture, shown large
        Dialog picture = ShadowDialog.getLatestDialog();
        picture.findViewById(R.id.show_picture_background_layout).performClick(); // a tap beside it closes it
        assertFalse(picture.isShowing());
        practice.openSelectOptionByApp("{\"numberStr\":\"3\",\"options\":[\"hotel\",\"station\",\"park\"]}", null); // the page asks for question 3's choice
        // Runs the main looper's pending work so the choice dialog is up before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView options = choice.findViewById(R.id.dialog_listening_select_option_recyclerview);
        assertEquals("题目3", ((TextView) choice.findViewById(R.id.reading_exercise_option_title_tv)).getText().toString());
        assertEquals(3, options.getChildCount());
        // Options are lettered by position, so index 1 of hotel, station and park reads B.
        // station.
        assertEquals("B. station", ((TextView) options.getChildAt(1)).getText().toString());
        choice.dismiss();
        practice.findViewById(R.id.report_error_tv).performClick(); // 报错: the report is sent once something is typed
        Dialog report = ShadowDialog.getLatestDialog();
        Button submit = report.findViewById(R.id.report_error_submit);
        // Submit stays disabled while the text box is empty.
        assertFalse(submit.isEnabled());
        ((EditText) report.findViewById(R.id.etContent)).setText("Question 2 has two answers");
        submit.performClick();
        ArmsTestHost.waitFor(() -> !report.isShowing());
        // The stored feedback for this user has a prefix before the typed text, so only the ending
        // is compared.
        assertTrue(server.feedback("13800000132").get(0).endsWith(": Question 2 has two answers"));
        practice.findViewById(R.id.goto_intensive_button).performClick();
        // This started intent is kept and used to build the intensive screen, so that screen gets
        // exactly the extras the exercise passed on.
        Intent intensive = shadowOf(practice).getNextStartedActivity();
        assertEquals(ListeningIntensiveActivity.class.getName(), intensive.getComponent().getClassName());

        ListeningIntensiveActivity activity = Robolectric.buildActivity(ListeningIntensiveActivity.class, intensive).setup().get();
        activity.findViewById(R.id.img_setting).performClick(); // 设置 opens on the text's size (中) as it stands
        assertTrue(((android.widget.RadioButton) ((android.widget.RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_size)).getChildAt(1)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        ListeningOriginalFragment original = activity.getOriginalFragment();
        // A non-null timeline index marks the text as loaded, and the topic and sentences are read
        // only after it.
        ArmsTestHost.waitFor(() -> original.getTimelineIndex() != null);
        assertEquals("Cambridge 14: Test 1-Section 1", ((TextView) original.getView().findViewById(R.id.topic_tv)).getText().toString());
        assertEquals(2, original.getPageInfo().getSentencesInfo().size());
        activity.findViewById(R.id.img_setting).performClick(); // 设置: the text's size is chosen there
        Dialog setting = ShadowDialog.getLatestDialog();
        ((RadioGroup) setting.findViewById(R.id.rg_size)).getChildAt(2).performClick();
        // The size index follows the radio child's position, so tapping child 2 gives index 2.
        assertEquals(2, activity.getSizeIndex());
        setting.dismiss();
        // The key-word fragment is found by its type among the manager's fragments.
        ListeningKeyWordFragment words = (ListeningKeyWordFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListeningKeyWordFragment).findFirst().get();
        // Its adapter fills from the server, so the test waits for both words to arrive.
        ArmsTestHost.waitFor(() -> words.getAdapter().getData().size() == 2);
        assertEquals("riverside", words.getAdapter().getData().get(1).getWord());
        words.getAdapter().getViewByPosition(0, R.id.item_listen_key).performClick(); // a key word's row opens its detail
        // The intent the row started is used to build the word-detail card.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        ListeningWordDetailActivity card = Robolectric.buildActivity(ListeningWordDetailActivity.class, detail).setup().get();
        TextView word = card.findViewById(R.id.tv_listen_word);
        // The word arrives from the server, so its text is awaited before it is read.
        ArmsTestHost.waitFor(() -> word.getText().length() > 0);
        assertEquals("book", word.getText().toString());
        ArmsTestHost.waitFor(() -> card.findViewById(R.id.tv_sentence_eng) != null); // its example sentence
        assertEquals("I'd like to book a room, please.", ((TextView) card.findViewById(R.id.tv_sentence_eng)).getText().toString().replace("\u00a0", "")); // after its indent

        // The page reports it has loaded and the user taps the first sentence: the text plays from it.
        original.onPageFinish(null, null);
        // This sentence spans 0 to 4000 ms of the 30,000 ms audio, so playback starts from the
        // beginning.
        original.playOnSelectByApp("{\"sentenceId\":1,\"startTime\":0,\"endTime\":4000}", null);
        ArmsTestHost.waitFor(() -> original.getMediaPlayer().isPlaying());
        original.getView().findViewById(R.id.follow_tv).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up before
        // getNextStartedActivity takes it.
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningIntensiveFollowActivity.class.getName(), follow.getComponent().getClassName());
        // The follow screen receives the same textId, 101.
        assertEquals(101, follow.getIntExtra("textId", 0));
    }

    @Test
    public void sentenceCollectedAndNotedOnTheTextIsListedInTheCollectionTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // This test signs in with its own number, so the single collected sentence asserted below
        // is this user's.
        String token = server.signIn("13800000133");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        String audio = "/sdcard/listen/c14t1s1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // As the exercise hands over to it (openIntensive).
        Intent intent = new Intent(app, ListeningIntensiveActivity.class).putExtra("audioUrl", audio).putExtra("textId", 101).putExtra("setId", 1);
        ListeningOriginalFragment original = Robolectric.buildActivity(ListeningIntensiveActivity.class, intent).setup().get().getOriginalFragment();
        ArmsTestHost.waitFor(() -> original.getTimelineIndex() != null);
        original.collectionOnSelectByApp("{\"sentenceId\":2}", null); // the page's 收藏 on the second sentence
        // The collect answer shows as a toast with a custom view, whose toast_tv holds the
        // message.
        ArmsTestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());

        // The collection's 收藏句子 tab lists it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListeningCollectionSentenceFragment tab = new ListeningCollectionSentenceFragment();
        Bundle args = new Bundle(); args.putInt("textId", 101); tab.setArguments(args);
        // commitNow attaches the fragment at once, so getView is set on the lines that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Set after the view exists, as a pager marks the page it shows; the count is then
        // awaited.
        tab.setUserVisibleHint(true);
        TextView count = tab.getView().findViewById(R.id.listening_sentence_number);
        ArmsTestHost.waitFor(() -> count.getText().length() > 0);
        // One collected sentence, the one collected earlier in this test.
        assertEquals("共 1 个", count.getText().toString());
        RecyclerView list = tab.getView().findViewById(R.id.rcy_collection);
        // trim drops the spacing around the sentence text before comparing.
        assertEquals("I'd like to book a room, please.", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sentence_eng)).getText().toString().trim());

        original.noteOnSelectByApp("{\"sentenceId\":1,\"english\":\"Good morning, Hotel Riverside.\"}", null); // the page's 笔记 on the first sentence
        // The note dialog opens from the page's note call, so it is awaited before it is filled
        // and submitted.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_note)).setText("the hotel's name");
        note.findViewById(R.id.tv_submit).performClick();
        // getText returns a CharSequence, hence contentEquals; the wait ends on the save toast and
        // not on the earlier collect toast.
        ArmsTestHost.waitFor(() -> "笔记保存成功".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText()));
        ListeningRecordNoteFragment notes = new ListeningRecordNoteFragment(); // the 记录笔记 tab lists it
        // The same args bundle, with textId 101, serves this tab too.
        notes.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        notes.setUserVisibleHint(true);
        RecyclerView noteList = notes.getView().findViewById(R.id.rcy_note);
        // Waits for a row whose detail view exists before reading that view.
        ArmsTestHost.waitFor(() -> noteList.getChildCount() > 0 && noteList.getChildAt(0).findViewById(R.id.tv_note_details) != null);
        assertEquals("the hotel's name", ((TextView) noteList.getChildAt(0).findViewById(R.id.tv_note_details)).getText().toString());
    }

    /** The text's sentences come from the server out of time order; 单句精听 at the start takes the sentence that starts there. */
    @Test
    public void singleSentenceModeTakesTheSentenceUnderThePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800001143");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        String audio = "/sdcard/listen/c14t1s1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent intent = new Intent(app, ListeningIntensiveActivity.class).putExtra("audioUrl", audio).putExtra("textId", 101).putExtra("setId", 1);
        // Only the original-text fragment is kept from the built activity.
        ListeningOriginalFragment original = Robolectric.buildActivity(ListeningIntensiveActivity.class, intent).setup().get().getOriginalFragment();
        ArmsTestHost.waitFor(() -> original.getTimelineIndex() != null);
        original.getView().findViewById(R.id.loop_mode_tv).performClick(); // 单句精听 with the bar at 0
        assertEquals("Good morning, Hotel Riverside.", original.getCurrentSentence().getEnglish()); // 0-4000, not the one listed first (4000-8000)
    }

    /** The 收藏生词 tab, made while it is the page shown, lists each collected word once. */
    @Test
    public void newWordTabShownFirstListsEachWordOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800001144");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // Collects "book" for text 101 straight through the Retrofit service. blockingFirst holds
        // the test until the server answers, so the word exists before the tab asks for its list.
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(ListeningService.class)
                .changeUserWordsColtStat(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("textId", "101")
                        .addFormDataPart("word", "book").addFormDataPart("survival", "1").build()).blockingFirst();
        // A one-slot array, because the lambda cannot assign a local variable; it counts the list
        // requests.
        int[] lists = {0};
        // Holds the handler that handle returns for this path, so the wrapper can call it and the
        // end of the test can put it back.
        StubServer.Handler[] list = new StubServer.Handler[1];
        list[0] = server.handle("api.learning.example", "/services/v1/discover/listening/getUserCollectedWords", ex -> {
            // Gets the answer from the earlier handler first, then counts the request.
            MockResponse answer = list[0].handle(ex);
            lists[0]++;
            return answer;
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListeningNewWordFragment tab = new ListeningNewWordFragment();
        Bundle args = new Bundle(); args.putInt("textId", 101); tab.setArguments(args);
        tab.setUserVisibleHint(true); // the pager's current page, told so before its view is made
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ArmsTestHost.waitFor(() -> lists[0] == 2); // asked by the view's setup and by the resume
        // Ten rounds of a 50 ms sleep plus a looper idle give any further answer, arriving within
        // about 500 ms, time to reach the adapter before the check.
        for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // Puts the earlier handler back on the shared server for the tests that run after this
        // one.
        server.handle("api.learning.example", "/services/v1/discover/listening/getUserCollectedWords", list[0]);
        assertEquals("book", tab.getAdapter().getItem(0).getWord());
        assertNull(tab.getAdapter().getItem(1)); // not listed a second time
    }
}
