package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;

/**
 * Job 18, lesson player part three (vocabulary): the package the server names lists its words and phrases. The word
 * pages after it colour their progress with a colour literal the first commit leaves blank (Color.parseColor("")), so
 * they stop there; the blank is not filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CoursePartThreeActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void packageListsWordsAndPhrases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String token = server.signIn("13800002018");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the part selection starts it.
        Intent intent = new Intent(app, CoursePartThreeActivity.class).putExtra("courseName", "Hometown").putExtra("courseId", "12")
                .putExtra("partId", "3").putExtra("md5", "614d7c5f92a313aa745eda5282f2f05f");
        CoursePartThreeActivity activity = Robolectric.buildActivity(CoursePartThreeActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.findViewById(R.id.bt_course_part_one_study) != null);
        assertEquals("suburb", ((TextView) activity.findViewById(R.id.tv_course_part_one_word)).getText().toString());
        assertEquals("grow up", ((TextView) activity.findViewById(R.id.tv_course_part_one_duanyu)).getText().toString());
    }
}
