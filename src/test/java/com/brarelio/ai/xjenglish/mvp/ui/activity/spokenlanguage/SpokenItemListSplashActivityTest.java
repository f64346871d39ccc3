/*
 * Opens SpokenItemListSplashActivity with the convId and md5 extras and reads the
 * key_open_splash_italk flag before and after the over button. That button must start
 * SpokenItemFollowActivity with the same extras, finish the splash, and store false so the splash
 * is not shown again. The follow screen is built from that intent and must ask before leaving:
 * back shows stopDialog and does not finish the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.prefs.SharedPrefsEditor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The iTalk splash hands the dialogue on to the follow-along screen and is not shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpokenItemListSplashActivityTest {

    @Test
    public void splashOpensFollowScreenOnce() {
        Intent intent = new Intent().putExtra("convId", "c7").putExtra("md5", "ab12");
        SpokenItemListSplashActivity splash = Robolectric.buildActivity(SpokenItemListSplashActivity.class, intent).setup().get();
        // With a default of true, an unset key also reads as "show the splash".
        assertTrue(SharedPrefsEditor.getInstance(splash).getBoolean("key_open_splash_italk", true));

        splash.findViewById(R.id.spokenitem_splash_over).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SpokenItemFollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getStringExtra("convId"));
        assertEquals("ab12", next.getStringExtra("md5"));
        assertTrue(splash.isFinishing());
        // This is read with the same default of true, so false can only come from a stored value.
        assertFalse(SharedPrefsEditor.getInstance(splash).getBoolean("key_open_splash_italk", true));

        // Building the follow screen from the intent the splash started checks that the extras it
        // was handed are enough for setup.
        SpokenItemFollowActivity follow = Robolectric.buildActivity(SpokenItemFollowActivity.class, next).setup().get();
        follow.findViewById(R.id.follow_spoken_item_back).performClick();
        assertTrue(follow.stopDialog.isShowing());
        assertFalse(follow.isFinishing());
    }
}
