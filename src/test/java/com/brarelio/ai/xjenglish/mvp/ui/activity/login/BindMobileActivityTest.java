/*
 * Tests the phone binding screen. The bind helper stores a WeChat account's token, types the
 * phone, requests an SMS code, reads it from the stub server, submits it and returns the intent
 * started when the screen finishes. The tests differ only in whether the phone already has an
 * account. A new phone goes to the main screen and is saved under phone in the preferences. A
 * phone with its own account goes to the merge screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Bind phone: a WeChat account binds a phone by SMS code; a phone with its own account leads to the merge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BindMobileActivityTest {
    /**
     * Shared by both tests; each one binds its own open id and phone, so nothing they create
     * overlaps.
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

    /** Signed in with WeChat, types the phone, asks for the code, types what the SMS said and binds. */
    private static Intent bind(String openId, String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("wx:" + openId);
        // commitPrefs takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.send_sms).performClick();
        ArmsTestHost.waitFor(() -> server.smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.verify_code)).setText(server.smsCode(phone));
        activity.findViewById(R.id.login_button).performClick();
        // Binding answers asynchronously, and the screen finishes once it has decided where to go
        // next.
        ArmsTestHost.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newPhoneIsBoundAndOpensMain() throws Exception {
        Intent next = bind("o-bind-1", "13900000002");

        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // A successful bind also stores the phone locally.
        assertEquals("13900000002", SharedPrefsKt.getString(RuntimeEnvironment.getApplication(), "phone", ""));
    }

    @Test
    public void phoneWithItsOwnAccountLeadsToMerge() throws Exception {
        // Creating the phone's account first is what turns this bind into a merge.
        server.signIn("13900000003");
        Intent next = bind("o-bind-2", "13900000003");

        assertEquals(AccountMergeActivity.class.getName(), next.getComponent().getClassName());
    }
}
