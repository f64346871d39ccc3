package com.brarelio.ai.xjenglish.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/**
 * WeChat sign-in: WeChat's auth answer reaches WXEntryActivity, whose code is exchanged for an open id and
 * access token at api.weixin.qq.com and then signs in with userWechatLogin; the login screen opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WXEntryActivityTest {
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
    public void weChatAuthCodeSignsIn() throws Exception {
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        // No WeChat app here, so startWeChatLogin stops at "not installed": record the waiting login as it would.
        LoginPresenter.Companion.setLoginCallback(login);
        LoginPresenter.Companion.setAppContext(login);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        ArmsTestHost.waitFor(login::isFinishing);

        assertFalse(SharedPrefsKt.getString3(login, "token", "").isEmpty());
        assertEquals("2", SharedPrefsKt.getString3(login, "login_method", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }
}
