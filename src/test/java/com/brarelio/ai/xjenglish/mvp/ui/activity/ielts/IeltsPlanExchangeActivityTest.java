/*
 * Redeems exchange codes against the stub server on one screen. A code the server rejects must
 * show its message in the app's toast layout and leave the screen open. A code it accepts must
 * finish the screen, start the success screen and return RESULT_OK with isRedeemed set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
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

/** Exchange code: a wrong code is refused with the server's message; a good one opens the success screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanExchangeActivityTest {
    /**
     * Started once before the class and shut down after it.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void codeIsRedeemed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000093");
        // The exchange request relies on this saved token for the signed-in user.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the home tab's exchange button starts it (no homeBean: the screen falls back to an empty one).
        IeltsPlanExchangeActivity activity = Robolectric.buildActivity(IeltsPlanExchangeActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.exchange_code_et);
        code.setText("WRONG1");
        activity.findViewById(R.id.exchange_tv).performClick();
        // The message appears through a toast whose custom view holds toast_tv, read here instead
        // of the toast's plain text.
        ArmsTestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("兑换码无效或已被使用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // A rejected code leaves the screen open, so the same screen can take a second code.
        assertFalse(activity.isFinishing());

        // The same input field is reused; this code is one the stub server accepts.
        code.setText("XJPLAN2026");
        activity.findViewById(R.id.exchange_tv).performClick();
        // Finishing is the sign that the redeem succeeded; waitFor polls it until true.
        ArmsTestHost.waitFor(activity::isFinishing);
        assertEquals(IeltsPlanExchangeSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The caller gets RESULT_OK, and the result intent carries isRedeemed as true.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isRedeemed", false));
    }
}
