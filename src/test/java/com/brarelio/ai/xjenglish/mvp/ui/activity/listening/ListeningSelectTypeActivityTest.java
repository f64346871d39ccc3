/*
 * Robolectric tests of the listening home screen against a StubServer that is started once for the
 * class and shut down after it. openHome builds the home activity and polls until its content
 * layout has children, because the sections arrive from the server after setup. The first test
 * goes from home to the type's list and then to the exercise. Before opening the list it fakes an
 * earlier download by writing both a preference flag and an empty audio file under the same MD5
 * name. The second test signs in, checks that the locked nine-points row opens the pay page, then
 * records the purchase on the server and clicks the same row again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningTabListFragment;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The listening home lists its sections from the server, a type opens its question list, a downloaded text opens the exercise; nine points stay locked while unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningSelectTypeActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static ViewGroup openHome() throws Exception {
        ViewGroup content = Robolectric.buildActivity(ListeningSelectTypeActivity.class).setup().get().findViewById(R.id.content_layout);
        // Without this wait the child count would be read before the server's sections are bound,
        // and the count assertion would see an empty layout.
        ArmsTestHost.waitFor(() -> content.getChildCount() > 0);
        return content;
    }

    @Test
    public void typeOpensQuestionListAndDownloadedTextOpensExercise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup content = openHome();
        assertEquals(8, content.getChildCount()); // nine points: header + 1; real exams: header + 2 + OG; guide: header + 1
        // Following the breakdown above, index 3 comes after the nine-points header (0), its row
        // (1) and the real-exams header (2), so it is the first real-exam type row.
        assertEquals("剑桥雅思题型", ((TextView) content.getChildAt(3).findViewById(R.id.listening_type_item_title_tv)).getText().toString());
        content.getChildAt(3).performClick();
        // getNextStartedActivity removes the intent from the queue; the same intent is reused at
        // 64 to build the list activity, so the list sees exactly the extras the home sent.
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals("typeName", tabs.getStringExtra("type"));

        // The MD5 of the audio URL is used both as the preference key suffix and as the file name,
        // so the two records set below point at the same audio.
        String audio = FileUtils2.getMd5("https://files.example/audio/c14t1s1.mp3"); // text 101 was downloaded before
        // commit writes synchronously, unlike apply, so the flag is already stored when the list
        // screen reads it.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putBoolean("listen_audio_" + audio, true).commit();
        File mp3 = new File(Environment.getExternalStorageDirectory() + PathConfig.listenAudioDir + audio);
        // mkdirs creates the listening audio folder inside Robolectric's sandboxed storage;
        // createNewFile then leaves an empty file at that path.
        mp3.getParentFile().mkdirs();
        mp3.createNewFile();
        ListeningTabListActivity list = Robolectric.buildActivity(ListeningTabListActivity.class, tabs).setup().get();
        // Both parts of the condition are needed: the fragment must be attached and its adapter
        // must be set before getItems or getQuestAdapter are used.
        ArmsTestHost.waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0)).getQuestAdapter() != null);
        ListeningTabListFragment first = (ListeningTabListFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, first.getItems().size()); // group header + 2 texts
        // The click listener is called directly with a null view; position 1 is the first text,
        // right after the group header at position 0.
        first.getQuestAdapter().getOnItemClickListener().onItemClick(first.getQuestAdapter(), null, 1);
        Intent exercise = shadowOf(list).getNextStartedActivity();
        assertEquals(101, exercise.getIntExtra("textId", 0));

        TextView topic = Robolectric.buildActivity(ListeningExerciseActivity.class, exercise).setup().get().findViewById(R.id.topic_tv);
        ArmsTestHost.waitFor(() -> topic.getText().length() > 0);
        assertEquals("Cambridge 14: Test 1-Section 1", topic.getText().toString());
    }

    @Test
    public void ninePointsStayLockedUntilPurchased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is stored under the key "token" in the app's preferences, so the home's
        // requests are made as this signed-in user.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000013")).commit();
        ViewGroup content = openHome();
        // Child 1 is the single nine-points row that follows its header at child 0.
        content.getChildAt(1).performClick();
        // peekNextStartedActivity leaves the intent queued, so the poll does not consume it;
        // getNextStartedActivity then takes it.
        ArmsTestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(ListeningNinePointsPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // Only the URL path is compared, so the host and any query parameters the app adds can
        // vary.
        assertEquals("/live/h5/listen/ninePoints", Uri.parse(pay.getStringExtra(WebViewActivity.EXTRA_URL)).getPath());

        // Only the server's state changes; the same home instance is clicked again, so the
        // purchase check must be made again on each click for this test to pass.
        server.setPurchased("13800000013", "ninePoints");
        content.getChildAt(1).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // This only asserts that the pay page is not opened; any other destination passes.
        assertNotEquals(ListeningNinePointsPayWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
