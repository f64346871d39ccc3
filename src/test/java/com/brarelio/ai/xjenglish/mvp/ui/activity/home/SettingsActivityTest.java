/*
 * Checks log-out from settings without a server: the token and nickname are written straight to
 * prefs. The log-out button opens an alert, and its negative button is the one that confirms.
 * After the main looper drains, the login screen must have been started and both prefs must read
 * back as empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: confirming log-out ends the session and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SettingsActivityTest {

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", "t-5");
            editor.putString("nickname", "小鲸");
            return Unit.INSTANCE;
        });
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button click posted, so the started activity and the cleared prefs are in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns null if nothing was started, and the next line would then
        // throw.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity3.class.getName(), next.getComponent().getClassName());
        // The default "" makes a removed key and a key set to "" look the same; either passes.
        assertEquals("", SharedPrefsKt.getString(app, "token", ""));
        assertEquals("", SharedPrefsKt.getString(app, "nickname", ""));
    }
}
