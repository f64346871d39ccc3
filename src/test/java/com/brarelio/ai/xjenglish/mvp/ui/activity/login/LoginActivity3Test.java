/*
 * Tests the login screen against a stub server. Two tests type a phone number, tap send and read
 * the code the server recorded. A correct code must store a non-empty token, finish the screen and
 * open the main screen. A wrong code must show the server's error under the code field and keep
 * the screen open. A third test feeds a QQ authorisation answer straight to onComplete and expects
 * login_method "3", a token and the main screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Log in with a phone number and the SMS code the server sent (or by QQ); the token is kept and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class LoginActivity3Test {
    /**
     * Each test uses its own phone number or open id, so the shared server's records do not
     * interfere.
     */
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
    public void phoneAndSmsCodeSignIn() throws Exception {
        String phone = "13812345678";
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        LoginActivity3 activity = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.send_sms).performClick();
        // Sending is asynchronous; the test polls until the server has recorded a code for this
        // phone.
        ArmsTestHost.waitFor(() -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.verify_code)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
        // Login answers asynchronously; finishing the screen is the signal that it succeeded.
        ArmsTestHost.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // A successful login must leave a token in the preferences.
        assertFalse(SharedPrefsKt.getString3(activity, "token", "").isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeShowsTheServersRefusal() throws Exception {
        String phone = "13812345679";
        LoginActivity3 activity = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.send_sms).performClick();
        ArmsTestHost.waitFor(() -> server.smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.verify_code)).setText("0000".equals(server.smsCode(phone)) ? "1111" : "0000");
        activity.findViewById(R.id.login_button).performClick();
        TextInputLayout wrapper = activity.findViewById(R.id.verify_code_wrapper);
        // The refusal is shown as the error of the field's TextInputLayout, set once the server
        // answers.
        ArmsTestHost.waitFor(() -> wrapper.getError() != null);

        assertEquals("验证码错误", String.valueOf(wrapper.getError()));
        // On a refused code the screen stays open for another attempt.
        assertFalse(activity.isFinishing());
    }

    /** QQ's authorisation answer (what the QQ SDK hands its listener) signs in by its open id with userQQLogin. */
    @Test
    public void qqAuthorisationSignsIn() throws Exception {
        LoginActivity3 activity = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        // onComplete is called directly with a JSON object carrying ret, openid, access_token and
        // expires_in, so no QQ SDK runs.
        activity.onComplete(new JSONObject().put("ret", 0).put("openid", "qq-open-1").put("access_token", "qq-token").put("expires_in", 7776000));
        ArmsTestHost.waitFor(activity::isFinishing);

        // A QQ sign-in records its method as "3".
        assertEquals("3", SharedPrefsKt.getString3(activity, "login_method", ""));
        assertFalse(SharedPrefsKt.getString3(activity, "token", "").isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }
}
