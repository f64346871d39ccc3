/*
 * Builds the mock-exam share card screen with three report extras, taps its QQ button and checks
 * the intent it launched. The intent must name the QQ package and carry an image path whose file
 * has bytes, so the card really was drawn to a file before the hand-off. ArmsTestHost.installQq is
 * called on the application before the screen is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The mock exam report's share card is captured as a picture and handed to QQ. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsShareCardActivityTest {

    @Test
    public void reportCardIsHandedToQq() {
        Application app = RuntimeEnvironment.getApplication();
        // Run before the activity is built, so the screen's setup already sees the application in
        // this state.
        ArmsTestHost.installQq(app);
        Intent intent = new Intent(app, IeltsShareCardActivity.class)
                .putExtra("reportNumber", "2").putExtra("reportDesc", "6.5").putExtra("reportTime", "2026-12-17");
        IeltsShareCardActivity activity = Robolectric.buildActivity(IeltsShareCardActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_share_qq).performClick();
        // The click's launch is read from the for-result queue; only its intent is checked below.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        // File.length returns 0 for a file that does not exist as well as for an empty one, so one
        // check covers both a missing capture and an unwritten one.
        assertTrue(new File(share.intent.getStringExtra("imageLocalUrl")).length() > 0);
    }
}
