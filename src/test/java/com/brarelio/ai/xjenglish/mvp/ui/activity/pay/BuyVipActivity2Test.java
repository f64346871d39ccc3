/*
 * Checks that BuyVipActivity2 takes its VIP state from the server rather than from the intent's
 * isUserVip extra. A StubServer is started once for the class and shut down after it. A fresh
 * account's token is committed to preferences before the activity is built, and the test then
 * waits until the pay button shows the server's answer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
import server.StubServer;

/** The VIP purchase screen takes the user's VIP state from the server: unpaid means "open membership". */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BuyVipActivity2Test {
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
    public void unpaidUserIsOfferedMembership() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token must be stored before the activity is built, so that its VIP request is signed
        // in as this account.
        String token = server.signIn("13800000028");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Started as if the caller thought the user a VIP: the server's unpaid answer must override it.
        Intent intent = new Intent(app, BuyVipActivity2.class).putExtra("isUserVip", true);
        BuyVipActivity2 activity = Robolectric.buildActivity(BuyVipActivity2.class, intent).setup().get();
        TextView pay = activity.findViewById(R.id.buy_vip_topay);
        // The answer arrives asynchronously; the title and the period view are checked only after
        // the button has changed.
        ArmsTestHost.waitFor(() -> "开通会员".contentEquals(pay.getText()));

        assertEquals("开通会员", pay.getText().toString());
        assertEquals("开通会员", ((TextView) activity.findViewById(R.id.buy_vip_title_desc)).getText().toString());
        // For a user without VIP there is no period to show, so the view is removed from the
        // layout rather than left blank.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_vip_period).getVisibility());
    }
}
