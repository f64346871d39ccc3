/*
 * Runs under AppStart, so the whole app start has finished before the test body runs. The class
 * only starts and stops a StubServer for its single test. The test first checks traces left by
 * startup. It then stores a token in shared preferences, routes the upload path on a host to a
 * handler, and calls SettingsService through the component's RepositoryManager. Last, it checks
 * the headers the configured client added to the request.
 */
package com.brarelio.ai.xjenglish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The harness brings the program up behind the check: framework, GlobalConfiguration, AppInitializer, after-check steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AppStartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestsCarryGlobalConfigurationToItsBaseUrl() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // This is the component that the framework start stored in the application, not one built
        // by the test.
        AppComponent component = ArmsUtils.obtainAppComponentFromContext(app);
        // AppInitializer ran inside the framework start; the after-check steps ran too.
        assertSame(RefWatcher.DISABLED, component.extras().get(RefWatcher.class.getName()));
        assertSame(app, Application.appContext);
        assertNotNull(Application.wxApi);
        assertNotNull(Application.downloader);

        // The token must be committed before the call, because the "Bearer t-1" authorization
        // header asserted below is built from it.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", "t-1");
            return Unit.INSTANCE;
        });
        AtomicReference<RecordedRequest> seen = new AtomicReference<>();
        // The handler is registered before the request and keeps the recorded request, so the
        // assertions can read it after the call returns.
        server.handle("www.service.example", "/app/uploadMessageToken", exchange -> {
            seen.set(exchange.request);
            return exchange.ok(null);
        });
        // blockingFirst returns only after the response arrives, and the handler has already
        // stored the request by then, so seen is set.
        component.repositoryManager().obtainRetrofitService(SettingsService.class)
                .uploadMessageToken(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("messageToken", "cid-1").build())
                .blockingFirst();

        RecordedRequest request = seen.get();
        assertEquals("Bearer t-1", request.getHeader("authorization"));
        assertEquals("112", request.getHeader("Version"));
        assertEquals("Android", request.getHeader("Platform"));
        // Channel must equal the value AppStart read from assets into Application.channel.
        assertEquals(Application.channel, request.getHeader("Channel"));
    }
}
