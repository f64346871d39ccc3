package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherLikeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.XiaoJingKeFuDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** Job 5, the Mine tab: 联系客服 shows the service's WeChat from getCustomerServiceInfo; 我的点赞 lists the answers the
 *  user liked (getIeltsAnswerSelfLikeRecord), none yet for a new user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AnotherFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private static Dialog keFu() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof XiaoJingKeFuDialog) return shown;
        return null;
    }

    @Test
    public void customerServiceAndLikes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000105")).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.selectMine();
        main.findViewById(R.id.rl_another_item_kefu).performClick();
        ArmsTestHost.waitFor(() -> keFu() != null); // the home's boot ad may come up over it
        assertEquals("xjenglish_service", ((TextView) keFu().findViewById(R.id.tv_wechat)).getText().toString());

        main.findViewById(R.id.rl_another_like).performClick();
        Intent likes = shadowOf(main).getNextStartedActivity();
        assertEquals(AnotherLikeActivity.class.getName(), likes.getComponent().getClassName());
        AnotherLikeActivity liked = Robolectric.buildActivity(AnotherLikeActivity.class, likes).setup().get();
        ArmsTestHost.waitFor(() -> liked.getCurrentPage() > 1);
        assertEquals(2, liked.getCurrentPage());   // the first page was answered
        assertEquals(0, liked.getAdapter().getData().size());
        assertTrue(liked.findViewById(R.id.rcy_ielts_like).isShown());
    }
}
