package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanOralHomeActivity;
import java.time.LocalDate;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The IELTS plan's durations, prices and coupons come from the server; only a paid order opens the plan, for its goods' days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class BuyIeltsPlanActivityActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** Runs the main looper, clock and card scrolling included, until done holds (at most 10 s). */
    /** Opened as the question bank's plan list opens it; the 30-day card (less its coupon) is chosen, then pay is tapped. */
    private BuyIeltsPlanActivityActivity pay(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        Intent intent = new Intent(app, BuyIeltsPlanActivityActivity.class).putExtra("time", "30").putExtra("targScore", "7");
        BuyIeltsPlanActivityActivity activity = Robolectric.buildActivity(BuyIeltsPlanActivityActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> activity.payType != null, 100);
        assertEquals(5, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_coupon_price)).getText().toString());
        assertEquals("99", ((TextView) activity.findViewById(R.id.tv_buy_ielts_price)).getText().toString());
        Thread.sleep(1100); // the screen ignores a tap within a second of the last one (the previous test's)
        activity.findViewById(R.id.rl_ielts_pay).performClick();
        // The main looper stays still until the order is placed: its answer opens Alipay only once the test idles it.
        for (int i = 0; i < 200 && server.orders(account).isEmpty(); i++) Thread.sleep(50);
        return activity;
    }

    @Test
    public void unpaidOrderKeepsPlanLocked() throws Exception {
        BuyIeltsPlanActivityActivity activity = pay("13800005028");
        Object offer = activity.payAdapter;
        ArmsTestHost.waitFor(() -> activity.payAdapter != offer, 100);
        assertNotSame(offer, activity.payAdapter); // unpaid: the offer is shown again, nothing opens
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidOrderOpensPlan() throws Exception {
        String account = "13800006028";
        BuyIeltsPlanActivityActivity activity = pay(account);
        server.setPaid(server.orders(account).get(0));
        ArmsTestHost.waitFor(activity::isFinishing, 100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // The plan is bought for the 30-day goods its coupon's payType (24) belongs to: the speaking course home shows it.
        ActivityController<IeltsPlanOralHomeActivity> home = Robolectric.buildActivity(IeltsPlanOralHomeActivity.class).setup();
        TextView vip = home.get().findViewById(R.id.tv_vip);
        ArmsTestHost.waitFor(() -> vip.getText().toString().endsWith("到期"));
        assertEquals(LocalDate.now().plusDays(30) + "到期", vip.getText().toString());
        home.pause().stop().destroy();
    }
}
