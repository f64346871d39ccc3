/*
 * Sets up GuideActivity under AppStart, moves its ViewPager to item 1, taps the start button and
 * agrees in the dialog the tap opens, then checks the intent the guide starts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** On the guide's last page the start button asks for privacy consent; agreeing opens the login screen with consent given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class GuideActivityTest {

    @Test
    public void agreeingToPrivacyOpensLogin() {
        // setup takes the activity through create, start and resume, so the pager and its button
        // are laid out before they are checked.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = activity.findViewById(R.id.start_button);
        // The start button is hidden on the first page and appears only once the pager is on item
        // 1.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // getLatestDialog returns the most recent dialog shown, here the one the start button's
        // click opened.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Tapping tv_agree inside the dialog is what leads the guide to start the next screen.
        consent.findViewById(R.id.tv_agree).performClick();

        // getNextStartedActivity takes the next intent the guide started. It must name
        // LoginActivity3 and carry agreementStatus true, and the guide must be finishing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity3.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("agreementStatus", false));
        assertTrue(activity.isFinishing());
    }
}
