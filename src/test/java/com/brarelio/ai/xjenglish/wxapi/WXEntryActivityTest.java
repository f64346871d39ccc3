package com.brarelio.ai.xjenglish.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /** The entry screen already running gets WeChat's auth answer as a new intent: that answer is the one handled. */
    @Test
    public void weChatAuthAnswerInANewIntentSignsIn() throws Exception {
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        LoginPresenter.Companion.setLoginCallback(login);
        LoginPresenter.Companion.setAppContext(login);
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // No WeChat app here to sign its intents: in the SDK's place, an intent's auth answer goes to the handler.
        Field api = WXEntryActivity.class.getDeclaredField("wxAPI");
        api.setAccessible(true);
        api.set(entry.get(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
            Bundle extras = ((Intent) args[0]).getExtras();
            if (extras == null) return false;
            ((IWXAPIEventHandler) args[1]).onResp(new SendAuth.Resp(extras));
            return true;
        }));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-2";
        Bundle answer = new Bundle();
        resp.toBundle(answer);

        entry.newIntent(new Intent(login, WXEntryActivity.class).putExtras(answer));
        ArmsTestHost.waitFor(login::isFinishing);

        assertEquals("2", SharedPrefsKt.getString3(login, "login_method", ""));
    }
}
