/*
 * Runs one full edit cycle against the stub server. The test loads the profile, follows its edit
 * button, changes name, school and gender, and saves. It then reloads the profile with the cached
 * fields cleared. The Intent captured from the profile screen is the one used to build the editor,
 * so the editor starts the way the profile screen launches it. The second load can only show what
 * the save wrote to the server.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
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
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The profile opened for editing from the profile screen; the saved change is what the server answers next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class PersonalInformationEditActivityTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stopServer() throws Exception { server.shutdown(); }

    /** Opens the profile screen and waits for the server's profile. */
    private static PersonalInformationActivity profile() throws Exception {
        // Relies on a token already committed to prefs by the caller.
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.name);
        // Polls until the name view has text, meaning the server's profile has been shown.
        ArmsTestHost.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void savedProfileIsKeptByTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE);
        prefs.edit().putString("token", server.signIn("13800001005")).commit();
        PersonalInformationActivity before = profile();
        before.findViewById(R.id.edit).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read only once here.
        Intent edit = shadowOf(before).getNextStartedActivity();
        assertEquals(PersonalInformationEditActivity.class.getName(), edit.getComponent().getClassName());

        PersonalInformationEditActivity editor = Robolectric.buildActivity(PersonalInformationEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("雅思小明");
        ((EditText) editor.findViewById(R.id.school)).setText("第一中学");
        editor.findViewById(R.id.gender).performClick();
        // The latest dialog is the gender picker opened by the click on the gender field.
        AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) gender.findViewById(R.id.female_checkbox)).setChecked(true);
        gender.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the dialog hands the click on through its handler
        // Choosing the female option must fill the field with "女" once the looper has delivered
        // the positive click.
        assertEquals("女", ((EditText) editor.findViewById(R.id.gender)).getText().toString());
        editor.findViewById(R.id.save).performClick();
        ArmsTestHost.waitFor(editor::isFinishing);
        // Saving also writes the new nickname to prefs, checked here before the cache is cleared.
        assertEquals("雅思小明", prefs.getString("nickname", null));

        // Nothing cached: the profile screen shows what the server now answers.
        prefs.edit().remove("nickname").remove("school").remove("sex").commit();
        // With nickname, school and sex removed from prefs, the values shown can only come from
        // the server's answer.
        PersonalInformationActivity after = profile();
        assertEquals("雅思小明", ((TextView) after.findViewById(R.id.name)).getText().toString());
        // The gender the server now holds comes back as "女", so the save sent the dialog's choice.
        assertEquals("女", ((TextView) after.findViewById(R.id.gender)).getText().toString());
    }
}
