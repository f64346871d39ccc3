package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;
/** Part 1 of the quiz comes from the server's zip; the words read into the microphone are scored, the answers sent, and the server's result shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHotThreeFragmentTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    @Test
    public void readWordIsScoredAndTheResultShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000023");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArmsTestHost.feedVoice(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the page-turn sound
        ShadowChoreographer.setPaused(true); // frames only as the test moves the clock (looping animations would run it on without end)
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as the system creates the manifest's providers
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // a device with free space
        Intent intent = new Intent(app, EvluationPartOneActivity.class).putExtra("quizStatus", 1) // as the quiz home starts a new quiz
                .putExtra("partIndex", -1).putExtra("md5Value", "0f3c").putExtra("from", 0);
        EvluationPartOneActivity activity = Robolectric.buildActivity(EvluationPartOneActivity.class, intent).setup().get();
        for (String word : new String[]{"apple", "banana"}) { // the zip's two words, each read for 1.5 s
            EvluationHotThreeFragment[] page = {null};
            ArmsTestHost.waitFor(() -> { // the part's title page (or the word before) gives way to the word's page, whose scoring connection is open
                activity.getSupportFragmentManager().getFragments().forEach(f -> page[0] = f instanceof EvluationHotThreeFragment
                        && f.getUserVisibleHint() && ((EvluationHotThreeFragment) f).voiceConnected ? (EvluationHotThreeFragment) f : page[0]);
                return page[0] != null && word.equals(((TextView) page[0].getView().findViewById(R.id.evluation_three_word)).getText().toString()); }, 50);
            assertEquals(word, ((TextView) page[0].getView().findViewById(R.id.evluation_three_word)).getText().toString());
            page[0].getView().findViewById(R.id.evluation_three_mic).performClick();
            assertTrue(page[0].recording);
            Thread.sleep(1500);
            page[0].getView().findViewById(R.id.evluation_three_mic).performClick();
        }
        TextView level = activity.findViewById(R.id.tv_evluation_result_level_number);
        ArmsTestHost.waitFor(() -> level.getText().length() > 0, 50);
        assertEquals("Can read common words aloud", ((TextView) activity.findViewById(R.id.tv_evluation_result_level_desc)).getText().toString());
        assertEquals("9 /9", level.getText().toString()); // 1.5 s of steady voice scores each word 5 of 5: level 9, full pronunciation
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar_fayin)).getProgress());
        ArmsTestHost.assertLevelAndBarsRead(level, activity.findViewById(R.id.progress_bar_tingli), activity.findViewById(R.id.progress_bar_fayin), activity.findViewById(R.id.progress_bar_cihui), activity.findViewById(R.id.progress_bar_yufa), activity.findViewById(R.id.progress_bar_liuliangdu));
    }
}
