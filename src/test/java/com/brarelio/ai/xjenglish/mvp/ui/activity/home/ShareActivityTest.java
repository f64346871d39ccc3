/*
 * Checks the share screen's QQ button. QQ is installed into the test package manager through the
 * test host, and the screen is built with a plain intent. After the click, the test waits for an
 * activity started for result. That intent must target the QQ package and carry an imageLocalUrl
 * path to a non-empty file.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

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

/** The invite poster (assets/share, copied under external storage) is handed to QQ. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ShareActivityTest {

    @Test
    public void invitePosterIsHandedToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the click, so the share has a QQ target to resolve.
        ArmsTestHost.installQq(app);
        // as the 我的 tab's invite item starts it
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)).setup().get();

        activity.findViewById(R.id.iv_share_qq).performClick();
        // The lambda stores the polled result in this one-element array, because
        // getNextStartedActivityForResult removes it from the queue and cannot be read twice.
        ShadowActivity.IntentForResult[] share = new ShadowActivity.IntentForResult[1];
        ArmsTestHost.waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals("com.tencent.mobileqq", share[0].intent.getPackage());
        // File.length() is 0 for a missing file, so this also checks that the poster file exists.
        assertTrue(new File(share[0].intent.getStringExtra("imageLocalUrl")).length() > 0);
    }
}
