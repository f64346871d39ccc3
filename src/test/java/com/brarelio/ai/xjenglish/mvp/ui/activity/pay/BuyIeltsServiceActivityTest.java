package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.MyOrderActivity;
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

/** The IELTS service, opened from a coupon, shows the server's price less the coupon; only a paid order closes it as bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BuyIeltsServiceActivityTest {
    private static StubServer server;

    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** Opened as CouponFragment opens it for a service coupon; taps pay (Alipay) once the price has come. */
    private BuyIeltsServiceActivity pay(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        Intent intent = new Intent(app, BuyIeltsServiceActivity.class).putExtra("from", 3).putExtra("pactId", "501");
        BuyIeltsServiceActivity activity = Robolectric.buildActivity(BuyIeltsServiceActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.tv_ielts_totalprice);
        ArmsTestHost.waitFor(() -> total.length() > 0);
        assertEquals("199", total.getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_pact_price)).getText().toString());
        assertEquals("¥ 179", ((TextView) activity.findViewById(R.id.tv_buy_ielts_price)).getText().toString());
        Thread.sleep(1100); // the screen ignores a tap within a second of the last one (the previous test's)
        activity.findViewById(R.id.rl_ielts_pay).performClick();
        // The main looper stays still until the order is placed: its answer opens Alipay only once the test idles it.
        for (int i = 0; i < 200 && server.orders(account).isEmpty(); i++) Thread.sleep(50);
        return activity;
    }

    @Test
    public void unpaidOrderKeepsScreenOpen() throws Exception {
        BuyIeltsServiceActivity activity = pay("13800003028");
        Object offer = activity.pactDialog;
        ArmsTestHost.waitFor(() -> activity.pactDialog != offer);
        assertNotSame(offer, activity.pactDialog); // unpaid: the offer is shown again, nothing opens
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidOrderClosesAsBought() throws Exception {
        String account = "13800004028";
        BuyIeltsServiceActivity activity = pay(account);
        server.setPaid(server.orders(account).get(0));
        ArmsTestHost.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TextView times = Robolectric.buildActivity(MyOrderActivity.class).setup().get().findViewById(R.id.tv_dry_time);
        ArmsTestHost.waitFor(() -> "1次".contentEquals(times.getText())); // my orders: the service bought once
        assertEquals("1次", times.getText().toString());
    }
}
