/*
 * Holds two independent checks. The first builds the privacy web page with a URL extra and waits
 * until the WebView records a load, then compares only that URL's path. It then confirms and
 * expects result code 102 and a finishing activity. The second shows the add-tag dialog on a plain
 * host activity and feeds it one long and one short tag through the same field, collecting what
 * its callback receives.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EnglishStoryRecordEditAddTagDialog;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Joining shows the privacy page, whose confirm answers 102; editing a recording adds tags of up to 10 characters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EnglishPrivacyWebViewActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void privacyPageConfirmAnswers102() throws Exception {
        Intent intent = new Intent().putExtra(WebViewActivity.KEY_URL, "https://www.service.example/h5/story/privacy.html");
        EnglishPrivacyWebViewActivity activity = Robolectric.buildActivity(EnglishPrivacyWebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // The page is loaded after setup, so the test waits until the WebView's shadow reports a
        // loaded URL.
        ArmsTestHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Only the path is compared, so any query parameters added to the URL do not affect the
        // check.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/h5/story/privacy.html", loaded.getPath());

        activity.findViewById(R.id.tv_sure).performClick();
        // The result code comes from the activity's shadow, which records what was set before
        // finishing.
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagDialogPassesShortTagsOnly() {
        // A bare Activity is enough to host the dialog, and no server or sign-in is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> tags = new ArrayList<>();
        // The callback returns Unit because it is a Kotlin function type, and each accepted tag is
        // appended to tags.
        EnglishStoryRecordEditAddTagDialog dialog = new EnglishStoryRecordEditAddTagDialog(host, tag -> { tags.add(tag); return Unit.INSTANCE; });
        dialog.show();
        EditText field = dialog.findViewById(R.id.question_list_name_et);
        // This is eleven characters, one over the limit of ten, so complete must not hand it to
        // the callback.
        field.setText("雅思口语故事练习第一季");
        dialog.findViewById(R.id.complete_tv).performClick();
        field.setText("旅行");
        dialog.findViewById(R.id.complete_tv).performClick();
        assertEquals(List.of("旅行"), tags);
        // The field is emptied after a tag is accepted, ready for the next one.
        assertEquals("", field.getText().toString());
    }
}
