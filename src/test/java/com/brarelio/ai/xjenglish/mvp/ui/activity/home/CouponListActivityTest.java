/*
 * Drives the coupon list against a StubServer, with one account per test so that coupon state
 * stays apart. The unused tab lists the server's two coupons, and a click opens the service
 * purchase with its pactId. Redeeming the same code twice adds one coupon and then shows the
 * already-redeemed text. The redeem dialog's listener, attached after the dialog appears, is heard
 * on the main looper's thread. A last test swaps the used and expired endpoints for one-coupon
 * answers and puts the earlier handlers back in finally.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.google.gson.JsonParser;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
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

/** Coupons: the unused tab lists the server's coupons; a service coupon opens the purchase with it; an exchange code adds its coupon once, and its dialog closes itself a second later on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class CouponListActivityTest {
    /**
     * Shared by the four tests: started before the class, shut down after it.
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
    public void unusedCouponsFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800005028");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // setup runs create through resume, so each tab fragment's view exists right after this
        // line.
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // couponFragments index 0 is the unused tab; the tests read 1 as used and 2 as expired.
        View unusedTab = activity.couponFragments.get(0).getView();
        RecyclerView list = unusedTab.findViewById(R.id.rv_coupon_rv);
        // At most 100 rounds: each advances the main looper by 100 ms of fake time, then sleeps 50
        // ms so the network thread can answer, which bounds the real wait at about 5 seconds.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("满100减20", ((TextView) first.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("有效期至：2027-01-31", ((TextView) first.findViewById(R.id.tv_endTime)).getText().toString());
        // The unused tab's title shows the unused count in brackets, "(2)" for the two coupons.
        assertEquals("(2)", ((TextView) activity.mTabLayout.getTabAt(0)).getText().toString());

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyIeltsServiceActivity.class.getName(), next.getComponent().getClassName());
        // The clicked coupon's pactId, here "501", is passed to the purchase screen as a string
        // extra.
        assertEquals("501", next.getStringExtra("pactId"));
    }

    @Test
    public void exchangeCodeAddsItsCouponOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800006028");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView list = activity.couponFragments.get(0).getView().findViewById(R.id.rv_coupon_rv);
        // The test waits for the two existing coupons before redeeming, so a count of 3 later
        // means exactly one was added.
        ArmsTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        activity.mEditTextCoupon.setText("SPEAK2027");
        activity.mTextViewCouponConvert.performClick();
        // The count reaching 3 shows both the redemption and the list refresh; the dialog text is
        // read only after that.
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("兑换成功：雅思口语陪练券", message(activity));

        activity.mEditTextCoupon.setText("SPEAK2027");
        activity.mTextViewCouponConvert.performClick();
        // The item count does not change on a repeated code, so the wait is on the dialog text
        // instead.
        ArmsTestHost.waitFor(() -> "该兑换码已兑换".equals(message(activity)));
        assertEquals("该兑换码已兑换", message(activity));
        // Still 3: the second redemption added no duplicate.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void exchangedDialogClosesItselfOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800008028");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        activity.mEditTextCoupon.setText("SPEAK2027");
        activity.mTextViewCouponConvert.performClick();
        // convertDialog is set only when the exchange answer arrives, so the listener can be
        // attached only after this wait.
        ArmsTestHost.waitFor(() -> activity.convertDialog != null);
        AtomicReference<Thread> heard = new AtomicReference<>();
        // The listener stores the thread that calls it, which is then compared with the main
        // looper's thread.
        activity.convertDialog.setListener(() -> heard.set(Thread.currentThread()));

        // The test polls until the dialog's timed close calls the listener.
        ArmsTestHost.waitFor(() -> heard.get() != null);
        assertEquals(Looper.getMainLooper().getThread(), heard.get());   // a second on, the listener hears where the screen's views live
        assertFalse(activity.convertDialog.isShowing());
    }

    @Test
    public void usedAndExpiredCouponsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800007028");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // This account's used and expired tabs each hold one coupon.
        StubServer.Handler usedBefore = server.handle("www.service.example", "/app/getCouponInfo/1",
                ex -> ex.json(new JsonParser().parse(coupons("1", "usedCount"))));
        StubServer.Handler expiredBefore = server.handle("www.service.example", "/app/getCouponInfo/2",
                ex -> ex.json(new JsonParser().parse(coupons("2", "expiredCount"))));
        // try/finally puts the original handlers back even if an assertion fails, so later tests
        // on this server see the usual answers.
        try {
            CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
            RecyclerView used = activity.couponFragments.get(1).getView().findViewById(R.id.rv_coupon_rv);
            RecyclerView expired = activity.couponFragments.get(2).getView().findViewById(R.id.rv_coupon_rv);
            // Both tabs load on their own requests, so the wait covers both lists before anything
            // is read.
            ArmsTestHost.waitFor(() -> used.getChildCount() == 1 && expired.getChildCount() == 1);

            assertEquals("满100减20", ((TextView) used.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString());
            assertEquals("已使用", ((TextView) used.getChildAt(0).findViewById(R.id.tv_choice)).getText().toString());
            assertEquals("已过期", ((TextView) expired.getChildAt(0).findViewById(R.id.tv_choice)).getText().toString());
        } finally {
            server.handle("www.service.example", "/app/getCouponInfo/1", usedBefore);
            server.handle("www.service.example", "/app/getCouponInfo/2", expiredBefore);
        }
    }

    /**
     * Builds a one-coupon answer: status goes into couponId and the status field, and countKey is
     * set to "1". For example, coupons("2", "expiredCount") gives couponId "602", status "2" and
     * expiredCount "1".
     */
    private static String coupons(String status, String countKey) {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"" + countKey + "\":\"1\",\"couponInfo\":[{\"couponId\":\"60" + status
                + "\",\"body\":\"雅思口语陪练券\",\"detail\":\"满100减20\",\"startTime\":\"2026-01-01\",\"endTime\":\"2026-06-30\",\"status\":\"" + status
                + "\",\"couponType\":\"2\",\"type\":\"1\",\"price\":\"2000\",\"payType\":\"1\",\"isJijingVip\":false,\"instruction\":\"购买口语陪练时使用\"}]}}";
    }

    /**
     * Returns null while no dialog exists, so callers such as "该兑换码已兑换".equals(message(...)) can
     * poll without a null check.
     */
    private static String message(CouponListActivity activity) {
        return activity.convertDialog == null ? null
                : ((TextView) activity.convertDialog.findViewById(R.id.text)).getText().toString();
    }
}
