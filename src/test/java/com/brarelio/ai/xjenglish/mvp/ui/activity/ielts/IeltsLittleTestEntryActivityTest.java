/*
 * Drives the mini test's way in against a stub server, from the entry screen's start button to the
 * quiz screen. The click only records an intent, so the test builds the download screen from it
 * itself. The download screen asks the file host for the quiz pack, unpacks it and starts the quiz
 * screen with the quiz id and the unpacked folder. The downloader's provider, the free-space stats
 * and the permissions must all be in place before that screen is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.liulishuo.okdownload.OkDownloadProvider;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;

/** The mini test's start button opens the download screen, which fetches the quiz the server names, downloads and unpacks its pack and starts the quiz. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsLittleTestEntryActivityTest {
    /**
     * One stub server serves every test in the class; it is started once in start and shut down
     * once in stop.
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
    public void startOpensTheDownloadWhichFetchesTheQuizPack() throws Exception {
        // The handler may run on the server's thread while the test polls, so the path is passed
        // back through an AtomicReference.
        AtomicReference<String> packAsked = new AtomicReference<>();
        // Serves any request under /littleTest from the matching file in the stub data folder,
        // keeping the path asked for; for example "/littleTest/quiz101.zip" is read from
        // stubs/server/data/files.example/littleTest/quiz101.zip.
        server.handle("files.example", "/littleTest", ex -> {
            packAsked.set(ex.path);
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/server/data/files.example" + ex.path))));
        });
        // As the system does at start: the manifest's OkDownload provider gives the downloader its context.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Robolectric reports 0 free bytes, and OkDownload would end the download PRE_ALLOCATE_FAILED.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        IeltsLittleTestEntryActivity entry = Robolectric.buildActivity(IeltsLittleTestEntryActivity.class).setup().get();
        entry.findViewById(R.id.start_test).performClick();
        // Robolectric does not launch a started activity; it only records the intent, which is
        // read back here.
        Intent download = shadowOf(entry).getNextStartedActivity();
        assertEquals(IeltsLittleTestDownloadActivity.class.getName(), download.getComponent().getClassName());

        IeltsLittleTestDownloadActivity screen = Robolectric.buildActivity(IeltsLittleTestDownloadActivity.class, download).setup().get();
        // Polls until the handler has run, so the next check sees the path the download screen
        // requested.
        ArmsTestHost.waitFor(() -> packAsked.get() != null);
        assertEquals("/littleTest/quiz101.zip", packAsked.get());
        // Peeking leaves the intent queued, so the get below returns the same one.
        ArmsTestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(IeltsLittleTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("101", quiz.getStringExtra("quizId"));
        // A data.json inside dirPath shows the zip was unpacked into the folder handed to the quiz
        // screen.
        assertTrue("pack unpacked", new java.io.File(quiz.getStringExtra("dirPath"), "data.json").isFile());
    }
}
