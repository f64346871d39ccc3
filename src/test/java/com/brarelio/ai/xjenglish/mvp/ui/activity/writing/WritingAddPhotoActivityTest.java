/*
 * Opens the photo answer screen for question 301 with an empty grid and taps start recognition
 * straight away. The prompt is read from the app's own toast layout, as toast_tv inside the
 * toast's view. The screen must then stay on the add-photo panel with the recognition panel
 * hidden.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Recognition needs an uploaded photo; without one the screen asks for it and stays on the photo grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingAddPhotoActivityTest {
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
    public void recognitionWithoutPhotoAsksForOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingAddPhotoActivity.class).putExtra("quesId", 301);
        WritingAddPhotoActivity activity = Robolectric.buildActivity(WritingAddPhotoActivity.class, intent).setup().get();

        // No photo was picked, so nothing has been uploaded when start is pressed.
        activity.findViewById(R.id.tv_start).performClick();

        assertEquals("请上传图片", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // rl_add visible with rl_distinguish gone shows the screen never switched to the
        // recognition panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_distinguish).getVisibility());
    }
}
