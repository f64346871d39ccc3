/*
 * Drives BuyLiveActivity, CouponConverActivity and CouponListActivity under Robolectric against
 * one StubServer, which is started once for the class and shut down after it. Each test first
 * signs in its own account and stores the server's token in preferences, so the screens built
 * afterwards send signed-in requests. The first test gets a coupon through the exchange page and
 * hands that page's result back to the purchase screen by hand. The second test exchanges a code
 * from the coupon list, picks the coupon in the dialog, pays before and after server.setPaid, then
 * tries the same code again. Server answers arrive asynchronously, so every check waits through
 * ArmsTestHost.waitFor.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * Live class purchase: the goods the live page asks for (courseId), without a coupon the exchange page (its code
 * gives the coupon the goods then count); with an exchanged live coupon the zero price order opens the success screen
 * only once the server has it paid; its code, the coupon spent, is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BuyLiveActivityTest {
    /**
     * Static and shared by both tests; each test signs in a different account, and the server
     * keeps orders per account, as server.orders(account) shows.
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

    /**
     * Must run before any activity is built, or that activity's first requests go out without the
     * token; commitPrefs takes a Kotlin lambda, so from Java it has to return Unit.INSTANCE.
     */
    private static void signIn(String account) {
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
    }

    /** Opens the purchase as LiveDetailActivity.payForLiveCourse does. */
    private static BuyLiveActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub server answers courseId 301 with the goods whose title and 99.00 price the
        // first test checks.
        Intent intent = new Intent(app, BuyLiveActivity.class).putExtra("courseId", 301);
        // setup() takes the activity through create, start and resume, so its goods request is
        // already sent when it returns.
        BuyLiveActivity activity = Robolectric.buildActivity(BuyLiveActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.getPactDialog() != null);
        return activity;
    }

    @Test
    public void withoutCouponTheExchangePageGivesOne() throws Exception {
        signIn("13800001301");
        BuyLiveActivity activity = open();
        assertEquals("雅思口语 Part 2 直播精讲", ((TextView) activity.findViewById(R.id.order_title)).getText().toString());
        assertEquals("￥99.00元", ((TextView) activity.findViewById(R.id.text_price)).getText().toString());
        assertEquals("无可用", ((TextView) activity.findViewById(R.id.tv_pact_price)).getText().toString());

        // Robolectric only records the started intent and does not launch it, so the test builds
        // CouponConverActivity itself from that intent.
        activity.findViewById(R.id.rl_pact).performClick();
        activity.getPactDialog().findViewById(R.id.text_duihuan).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponConverActivity.class.getName(), exchange.getComponent().getClassName());
        CouponConverActivity conver = Robolectric.buildActivity(CouponConverActivity.class, exchange).setup().get();
        TextView refusal = conver.findViewById(R.id.text_point);
        ((EditText) conver.findViewById(R.id.edit)).setText("LIVE2026"); // a mistyped code
        conver.findViewById(R.id.text_click).performClick();
        // The refusal text starts empty and is filled only by the server's answer, so a non-empty
        // view marks that the answer has arrived.
        ArmsTestHost.waitFor(() -> refusal.length() > 0);
        assertEquals("当前优惠码有误", refusal.getText().toString());
        ((EditText) conver.findViewById(R.id.edit)).setText("LIVE2027");
        conver.findViewById(R.id.text_click).performClick();
        ArmsTestHost.waitFor(conver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(conver).getResultCode());
        // Robolectric does not pass results between activities, so the exchange page's RESULT_OK
        // is delivered to the purchase screen by hand.
        shadowOf(activity).receiveResult(exchange, Activity.RESULT_OK, null); // the goods reload with the coupon
        TextView usable = activity.findViewById(R.id.tv_pact_price);
        ArmsTestHost.waitFor(() -> "可用1张".equals(usable.getText().toString()));
        assertEquals("可用1张", usable.getText().toString());
    }

    @Test
    public void exchangedCouponPaysOnceOrderIsPaid() throws Exception {
        // A fresh account, so the coupon exchanged here and the order created below belong to this
        // test alone.
        String account = "13800002301";
        signIn(account);
        // The exchange is done before the purchase screen opens, so its first goods load already
        // counts the coupon.
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        EditText code = coupons.findViewById(R.id.edit_coupon_convert);
        code.setText("LIVE2027");
        coupons.findViewById(R.id.tv_coupon_convert).performClick();
        // The wait takes the emptied code field as the sign that the exchange answer has been
        // handled.
        ArmsTestHost.waitFor(() -> code.getText().length() == 0);

        BuyLiveActivity activity = open();
        assertEquals("可用1张", ((TextView) activity.findViewById(R.id.tv_pact_price)).getText().toString());
        activity.findViewById(R.id.rl_pact).performClick();
        RecyclerView list = activity.getPactDialog().findViewById(R.id.rl_pact_dialog_rv);
        // The dialog's list fills asynchronously; the first row is the only coupon this account
        // holds.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl_choice).performClick();
        ArmsTestHost.waitFor(() -> "601".equals(activity.getCouponId()));
        // With a 99.00 discount on a 99.00 price, the order is placed at zero.
        assertEquals("-￥99.00", ((TextView) activity.findViewById(R.id.text_coupon_price)).getText().toString());

        // The first tap meets an order the server still has as unpaid: a failure toast appears and
        // no screen is started.
        activity.findViewById(R.id.text_pay_button).performClick();
        ArmsTestHost.waitFor(() -> "支付失败请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Marks the account's first order, the one the failed tap created, as paid before tapping
        // again.
        server.setPaid(server.orders(account).get(0));
        activity.findViewById(R.id.text_pay_button).performClick();
        ArmsTestHost.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayLiveSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live_class01", next.getStringExtra("vx"));

        // The same CouponListActivity instance is reused; the spent code is refused through a
        // dialog rather than a toast.
        code.setText("LIVE2027"); // the coupon spent, its code is still refused
        coupons.findViewById(R.id.tv_coupon_convert).performClick();
        ArmsTestHost.waitFor(() -> code.getText().length() == 0);
        assertEquals("该兑换码已兑换", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }
}
