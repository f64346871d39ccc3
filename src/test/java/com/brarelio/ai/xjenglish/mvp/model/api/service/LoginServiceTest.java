/*
 * Builds LoginService on Retrofit with Gson and the RxJava2 call adapter against a MockWebServer,
 * and calls login once per test with blockingFirst. One test checks the request path and body, and
 * how a code-200 envelope with a top-level token and a nested returnInfo decodes. The other checks
 * that a code of "402" gives isSuccess false and keeps msg.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The phone login request goes out as the JSON body given, and its answer decodes into BaseJson<LoginInfo>. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginServiceTest {
    /**
     * A new server for each test instance, started and shut down around every test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private LoginService service() {
        // The base URL must end in a slash so login's relative path lands at /app/userLogin. A
        // fresh Retrofit per call keeps nothing between tests.
        return new Retrofit.Builder().baseUrl(server.url("/app/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(LoginService.class);
    }

    @Test
    public void loginDecodesTheEnvelopeAndItsReturnInfo() throws Exception {
        // token sits at the envelope's top level beside code and msg, not inside data; returnInfo
        // is one level down inside data.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":\"200\",\"msg\":\"ok\",\"token\":\"t-1\",\"data\":{\"returnInfo\":{\"info\":\"welcome\",\"isFirstLogin\":true}}}"));
        // blockingFirst waits on the test thread for the one emitted response, so the request has
        // already reached the server when takeRequest reads it.
        BaseJson<LoginInfo> answer = service().login(RequestBody.create(MediaType.parse("application/json"),
                "{\"mobile\":\"13800000000\",\"code\":\"1234\"}")).blockingFirst();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/app/userLogin", sent.getPath());
        // The body must go out byte for byte as given, with nothing added by login.
        assertEquals("{\"mobile\":\"13800000000\",\"code\":\"1234\"}", sent.getBody().readUtf8());
        assertTrue(answer.isSuccess());
        assertEquals("t-1", answer.getToken());
        assertEquals("welcome", answer.getData().getReturnInfo().getInfo());
        assertTrue(answer.getData().getReturnInfo().isFirstLogin());
    }

    @Test
    public void anyCodeOtherThan200IsNoSuccess() {
        // This envelope has no data field, and decoding must still succeed.
        server.enqueue(new MockResponse().setBody("{\"code\":\"402\",\"msg\":\"验证码错误\"}"));
        BaseJson<LoginInfo> answer = service().login(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingFirst();
        // A "402" code gives false even though the HTTP status is 200; msg is still decoded.
        assertFalse(answer.isSuccess());
        assertEquals("验证码错误", answer.getMsg());
    }
}
