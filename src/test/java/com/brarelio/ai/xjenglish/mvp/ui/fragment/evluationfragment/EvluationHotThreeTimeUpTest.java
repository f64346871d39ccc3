package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import java.util.concurrent.TimeUnit;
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

/** When the words' 30 s run out unread, the answers still go to the server (no score) and the result shows the lowest level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHotThreeTimeUpTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void unreadWordIsSentWhenTimeIsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000024");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the page-turn sound
        ShadowChoreographer.setPaused(true); // frames only as the test moves the clock (looping animations would run it on without end)
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as the system creates the manifest's providers
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // a device with free space
        Intent intent = new Intent(app, EvluationPartOneActivity.class).putExtra("quizStatus", 1) // as the quiz home starts a new quiz
                .putExtra("partIndex", -1).putExtra("md5Value", "0f3c").putExtra("from", 0);
        EvluationPartOneActivity activity = Robolectric.buildActivity(EvluationPartOneActivity.class, intent).setup().get();
        TextView level = activity.findViewById(R.id.tv_evluation_result_level_number);
        // The title page, then each word's page and its 30 s countdown, half a second of clock at a time.
        for (int i = 0; i < 200 && (level == null || level.getText().length() == 0); i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            level = level != null ? level : activity.findViewById(R.id.tv_evluation_result_level_number);
        }
        assertEquals("1 /9", level.getText().toString());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress_bar_fayin)).getProgress());
        assertEquals("Can read common words aloud", ((TextView) activity.findViewById(R.id.tv_evluation_result_level_desc)).getText().toString());
    }
}
