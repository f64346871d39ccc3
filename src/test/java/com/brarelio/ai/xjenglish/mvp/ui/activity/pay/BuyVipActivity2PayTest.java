package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.MyOrderActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseLandPage;
import java.time.LocalDate;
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

/** Paid path: an Alipay VIP order from the course's sales page opens the success screen only once the server has it paid; then the
 * account is VIP and the order paid in my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BuyVipActivity2PayTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /** As the course's sales page opens the purchase (tv_buy). */
    private static BuyVipActivity2 open() {
        CourseLandPage land = Robolectric.buildActivity(CourseLandPage.class).setup().get();
        land.findViewById(R.id.tv_buy).performClick();
        return Robolectric.buildActivity(BuyVipActivity2.class, shadowOf(land).getNextStartedActivity()).setup().get();
    }

    /** Signs in, picks the third card and Alipay, agrees and taps pay; returns once the order number has come back. */
    private static BuyVipActivity2 order(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        BuyVipActivity2 activity = open();
        activity.findViewById(R.id.layout_type3).performClick();
        activity.findViewById(R.id.buy_vip_pay_zfb).performClick();
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.buy_vip_topay).performClick();
        // One main-thread task at a time, so nothing after the order answer runs before the caller acts.
        for (int i = 0; i < 400 && activity.getOrderNo() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return activity;
    }

    @Test
    public void paidOrderOpensSuccessScreen() throws Exception {
        BuyVipActivity2 activity = order("13800001028");
        server.setPaid(activity.getOrderNo());
        ArmsTestHost.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TextView status = orders.findViewById(R.id.tv_order_status_oral);
        ArmsTestHost.waitFor(() -> status.length() > 0);
        assertEquals("已支付", status.getText().toString());
        assertEquals(LocalDate.now().plusYears(1) + "到期", ((TextView) orders.findViewById(R.id.tv_oral_time)).getText().toString());
        TextView renew = open().findViewById(R.id.buy_vip_topay);
        ArmsTestHost.waitFor(() -> "续费会员".equals(renew.getText().toString()));
        assertEquals("续费会员", renew.getText().toString());
    }

    @Test
    public void unpaidOrderStaysOnPurchaseScreen() throws Exception {
        BuyVipActivity2 activity = order("13800002028");
        ArmsTestHost.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
