/*
 * Robolectric tests of the chapter reading screen against one StubServer, started once for the
 * class and shared by both tests. Each test signs in its own phone number and commits the token to
 * shared prefs before building any activity. The first test follows the screens the test starts,
 * from chapter reading to the key-word list to the words study card. The second test fills the
 * feedback dialog with two album photos and checks what the server received.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.chapterdictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsStudyActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingPlanWordsStudyFragment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/**
 * Chapter reading: its H5 page (not run by Robolectric's WebView) calls toKeywordsPage; the passage's key words
 * come from the server and are listed; a word's row opens the words study.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingPlanChapterDictateActivityTest {
    private static StubServer server;
    /**
     * Each test signs in a different number, so the shared server keeps their accounts apart.
     */
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void keywordsFromTheServerListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000164");
        // The token is committed before the activity is built, so requests made from then on can
        // carry it. The Kotlin function type needs Unit.INSTANCE returned from Java.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the reading plan's process screen opens the unlocked chapter reading of a free text.
        Intent intent = new Intent(app, ReadingPlanChapterDictateActivity.class).putExtra("type", 0)
                .putExtra(WebViewActivity.KEY_URL, "https://live.reading.example/live/h5/reading/aihelper?textId=301")
                .putExtra("readingTextId", "301").putExtra("quesSetType", 1).putExtra("isStart", 1).putExtra("trainingType", "1");
        ReadingPlanChapterDictateActivity chapter = Robolectric.buildActivity(ReadingPlanChapterDictateActivity.class, intent).setup().get();
        assertEquals("篇章精读", ((TextView) chapter.findViewById(R.id.title_tv)).getText().toString());
        chapter.findViewById(R.id.report_error_tv).performClick(); // 反馈: the report dialog opens on its first kind
        assertTrue(((RadioButton) ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.feedback_type_zrg)).getChildAt(0)).isChecked());
        // Called directly because Robolectric's WebView never runs the page's script.
        chapter.toKeywordsPage("301", "0");
        // The start happens after the key words come back, so this polls. The peek leaves the
        // intent queued for getNextStartedActivity below.
        ArmsTestHost.waitFor(() -> shadowOf(chapter).peekNextStartedActivity() != null);

        Intent next = shadowOf(chapter).getNextStartedActivity();
        assertEquals(ReadingPlanChapterDictateWordListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("textId"));
        ReadingPlanChapterDictateWordListActivity words = Robolectric.buildActivity(ReadingPlanChapterDictateWordListActivity.class, next).setup().get();
        RecyclerView list = words.findViewById(R.id.recycler_view);
        // Rows exist only after the server's list arrives and the RecyclerView lays out.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        // The count text and the adapter agree on the two key words the server returns.
        assertEquals("2", ((TextView) words.findViewById(R.id.count_tv)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("vital", ((TextView) list.getChildAt(0).findViewById(R.id.tv_eng)).getText().toString());
        assertEquals("至关重要的", ((TextView) list.getChildAt(0).findViewById(R.id.tv_translate)).getText().toString());
        // a key word's row opens the words study (set 2) at that word, whose card's 英音 says it
        list.getChildAt(0).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(words).peekNextStartedActivity() != null);
        Intent studyIntent = shadowOf(words).getNextStartedActivity();
        assertEquals(ReadingPlanWordsStudyActivity.class.getName(), studyIntent.getComponent().getClassName());
        // The study intent carries three words, one more than the two rows listed.
        assertEquals(3, ((List<?>) studyIntent.getSerializableExtra("wordList")).size());
        ReadingPlanWordsStudyActivity study = Robolectric.buildActivity(ReadingPlanWordsStudyActivity.class, studyIntent).setup().get();
        ReadingPlanWordsStudyFragment card = (ReadingPlanWordsStudyFragment) study.getFragments().get(0);
        // Registers the UK audio URL so ShadowMediaPlayer can prepare it: 1000 ms long, no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/audio/vital-uk.mp3"), new ShadowMediaPlayer.MediaInfo(1_000, 0));
        card.getView().findViewById(R.id.layout_symbol_uk).performClick();
        // The card records the UK symbol image as the one now playing.
        assertEquals(card.getView().findViewById(R.id.image_symbol_uk), card.getCurrentSymbolView());
    }

    @Test
    public void feedbackSendsTheFirstKindAndKeepsTheAlbumsPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000166");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // A thread-safe list, since the server's handler and the test's asserts may run on
        // different threads.
        List<String> kinds = new CopyOnWriteArrayList<>();
        // Overrides the feedback endpoint to record each request's feedbackType and answer with an
        // empty JSON object.
        server.handle("api.service-host.example", "/services/v1/discover/ieltsRead/feedback", ex -> {
            kinds.add(ex.param("feedbackType"));
            return ex.ok(new JsonObject());
        });
        Intent intent = new Intent(app, ReadingPlanChapterDictateActivity.class).putExtra("type", 0)
                .putExtra(WebViewActivity.KEY_URL, "https://live.reading.example/live/h5/reading/aihelper?textId=301")
                .putExtra("readingTextId", "301").putExtra("quesSetType", 1).putExtra("isStart", 1).putExtra("trainingType", "1");
        ReadingPlanChapterDictateActivity chapter = Robolectric.buildActivity(ReadingPlanChapterDictateActivity.class, intent).setup().get();
        chapter.findViewById(R.id.report_error_tv).performClick(); // 反馈 on its first kind, 题目有误, as it opens
        Dialog report = ShadowDialog.getLatestDialog();
        // Two small files in Robolectric's external storage DCIM folder act as the album photos.
        // Their bytes are arbitrary.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        album.mkdirs();
        File first = new File(album, "page1.jpg");
        File second = new File(album, "page2.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        report.findViewById(R.id.photo_layout).performClick(); // two photos picked at once from the album
        // Two items in one ClipData, as a multi-select picker returns them. The label is empty.
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(first));
        photos.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(photos);
        // Returns the picked photos as the result of the picker intent the photo tap started.
        shadowOf(chapter).receiveResult(shadowOf(chapter).getNextStartedActivity(), Activity.RESULT_OK, picked);
        ((EditText) report.findViewById(R.id.etContent)).setText("Question 3 has two answers");
        report.findViewById(R.id.submit_tv).performClick();
        // The dialog closes only once submission is done.
        ArmsTestHost.waitFor(() -> !report.isShowing());

        // Exactly one request was sent, with kind "1", the first radio button.
        assertEquals(List.of("1"), kinds);
        // Sending the photos leaves both files in place.
        assertTrue(first.exists());
        assertTrue(second.exists());
    }
}
