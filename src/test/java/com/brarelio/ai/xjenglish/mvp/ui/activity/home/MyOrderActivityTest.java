/*
 * Checks the orders screen against a shared stub server. One test opens it for an account with
 * nothing bought and reads three things: the listed order, the first course card's title and the
 * oral course's unbought label. The other test marks the oral class as purchased before opening
 * the screen, then expects the paid label and a click through to the course list. Both go through
 * open, which signs in, stores the token, builds the activity and polls until the order list has
 * rows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import java.util.concurrent.TimeUnit;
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

/** Orders: "my orders" lists the server's orders; the oral course reads paid only once bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class MyOrderActivityTest {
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
     * Polls at most 100 rounds. Each round advances the paused main looper by 100 ms, then sleeps
     * 50 ms of real time, until the list has a child. Real waiting is therefore capped near 5 s.
     * If no row ever appears it returns anyway, and the callers' assertions fail.
     */
    private static MyOrderActivity open(String account) throws Exception {
        String token = server.signIn(account);
        SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_order_detail);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /**
     * A wrong id yields null and then a NullPointerException; a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersFromServerAndUnboughtCourse() throws Exception {
        MyOrderActivity activity = open("13800003028");
        RecyclerView list = activity.findViewById(R.id.rcy_order_detail);
        // One child means the stub returned exactly one order for this account.
        assertEquals(1, list.getChildCount());
        assertEquals("订单名称：口语训练营 3期", text(list.getChildAt(0), R.id.tv_order_name));
        assertEquals("听力九分达人", text(((ViewGroup) activity.findViewById(R.id.container_layout)).getChildAt(0), R.id.tv_title));
        // The oral course's views sit outside the list, so they are looked up from the content
        // root.
        assertEquals("尚未购买", text(activity.findViewById(android.R.id.content), R.id.tv_oral_time));
    }

    @Test
    public void boughtCourseShowsPaidAndOpensCourses() throws Exception {
        // Set before open, because the screen loads its data while being built.
        server.setPurchased("13800004028", "oralEnglishClass");
        MyOrderActivity activity = open("13800004028");
        assertEquals("已支付", text(activity.findViewById(android.R.id.content), R.id.tv_order_status_oral));
        activity.findViewById(R.id.card_oral).performClick();
        assertEquals(CourseListActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
