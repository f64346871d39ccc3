/*
 * Builds PayService on Retrofit with Gson and the RxJava2 call adapter against a MockWebServer,
 * and runs an order followed by a query: getWXPayOrder, then getWXPayStatus with the returned
 * prepayid as the orderNo form field. The two responses are queued in that order, because
 * MockWebServer answers requests in the order they arrive.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import static org.junit.Assert.assertEquals;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A WeChat prepay order decodes into what PayReq takes (the server's "package" key lands in
 * packageX), and the order query answers with the paid status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayServiceTest {
    /**
     * A new server for each test instance, started and shut down around the test.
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

    /**
     * A fresh service for each call. Both share the one server, so the two requests meet the two
     * queued responses in turn.
     */
    private PayService service() {
        return new Retrofit.Builder().baseUrl(server.url("/app/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PayService.class);
    }

    /**
     * A one-field multipart form, the body type both pay calls take here.
     */
    private static MultipartBody form(String name, String value) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(name, value).build();
    }

    @Test
    public void wxOrderCarriesThePackageValueAndTheQueryItsStatus() throws Exception {
        // The JSON key "package" is a Java keyword, so the bean exposes it as packageX; the
        // getPackageX assertion proves the mapping.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"pre-9\",\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"paySign\":\"s\"}}"));
        // Queued second, so it answers the second request, the status query.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"status\":\"1\"}}"));

        WXPayOrderBean order = service().getWXPayOrder(form("payType", "1")).blockingFirst().getData();
        // The query needs the order's prepayid, so the two calls must run in this order.
        BaseJson<PayStatusBean> status = service().getWXPayStatus(form("orderNo", order.getPrepayid())).blockingFirst();

        assertEquals("Sign=WXPay", order.getPackageX());
        assertEquals("pre-9", order.getPrepayid());
        // takeRequest returns requests in arrival order: first wxPay, then queryWxOrderInfo.
        assertEquals("/app/wxPay", server.takeRequest().getPath());
        assertEquals("/app/queryWxOrderInfo", server.takeRequest().getPath());
        // The status is decoded as the string "1", not as a number.
        assertEquals("1", status.getData().getStatus());
    }
}
