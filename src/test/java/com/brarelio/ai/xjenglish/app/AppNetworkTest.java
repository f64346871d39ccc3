/*
 * Builds a DaggerAppComponent for each test straight from a GlobalConfigModule aimed at a fresh
 * MockWebServer, so none of AppStart's startup runs. The module sets a base URL ending in /app/,
 * AppHttpHandler as the global handler, a listener that collects errors into a list, and an
 * interceptor that adds a Platform header. One test follows a successful call from the
 * RepositoryManager's service to the decoded BaseJson. The other answers 500 and checks that the
 * RxErrorHandler passes the HttpException to the listener.
 */
package com.brarelio.ai.xjenglish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;

/** Services come from the framework's RepositoryManager, configured as GlobalConfiguration configures it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppNetworkTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the response error listener; the error test expects exactly one entry, the
     * HttpException for the 500.
     */
    private final List<Throwable> handled = new ArrayList<>();
    private AppComponent component;

    @Before
    public void start() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE);
        // Retrofit rejects a base URL that does not end in "/", and relative endpoint paths
        // resolve under it, giving the /app/userFeedback path asserted below.
        builder.baseurl(server.url("/app/").toString())
                .globalHttpHandler(new AppHttpHandler(app))
                .responseErrorListener((Context context, Throwable t) -> handled.add(t))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().addHeader("Platform", "Android").build()));
        // The host here is the plain android.app.Application, so this component is the only one in
        // play and each test gets a new one.
        component = new DaggerAppComponent(app, builder.build());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json"), s);
    }

    @Test
    public void serviceFromRepositoryManagerSendsToTheBaseUrlAndDecodesBaseJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"thanks\",\"data\":{}}"));
        FeedbackService service = component.repositoryManager().obtainRetrofitService(FeedbackService.class);

        // blockingFirst waits on the test thread for the decoded response, so the request has been
        // recorded before takeRequest runs.
        BaseJson<Object> answer = service.userFeedback(json("{\"content\":\"hi\"}")).blockingFirst();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/app/userFeedback", sent.getPath());
        assertEquals("Android", sent.getHeader("Platform"));
        assertEquals("thanks", answer.getMsg());
        // A second lookup returns the same instance, so RepositoryManager caches one service per
        // interface.
        assertSame(service, component.repositoryManager().obtainRetrofitService(FeedbackService.class));
    }

    @Test
    public void anHttpErrorGoesToTheResponseErrorListener() {
        server.enqueue(new MockResponse().setResponseCode(500));
        // handled is read right after subscribe returns, so the test relies on the request and its
        // error callback finishing within that call.
        component.repositoryManager().obtainRetrofitService(FeedbackService.class)
                .userFeedback(json("{}"))
                .subscribe(new ErrorHandleSubscriber<BaseJson<Object>>(component.rxErrorHandler()) {
                    // Only the error path matters here; ErrorHandleSubscriber sends onError to the
                    // handler that wraps the responseErrorListener.
                    @Override
                    public void onNext(BaseJson<Object> o) {
                    }
                });

        assertEquals(1, handled.size());
        // The cast holds because Retrofit's Rx adapter turns a non-2xx response into
        // retrofit2.HttpException, carrying the status code.
        assertEquals(500, ((HttpException) handled.get(0)).code());
    }
}
