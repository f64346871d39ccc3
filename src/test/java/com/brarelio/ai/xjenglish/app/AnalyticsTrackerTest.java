/*
 * Checks that two outbound reports from the app started by AppStart reach StubServer: a custom
 * statistics event sent through AnalyticsTracker, and a caught exception posted through Bugly's
 * CrashReport. The class starts one server for all its tests. The handler on the statistics path
 * pushes each request into a queue, and the first test drains that queue until its own event
 * appears. Crash reports are read from the server's crashReports list instead, polled until the
 * message shows up.
 */
package com.brarelio.ai.xjenglish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.tencent.bugly.crashreport.CrashReport;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The statistics the started program tracks, and the exceptions it reports to Bugly, reach the stand-in server through the network setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AnalyticsTrackerTest {
    private static StubServer server;
    /**
     * Static and unbounded, so the handler on the server's thread can hand requests to the test
     * thread. Any request to that path lands here, not only the test's own, which is why the test
     * filters by event id.
     */
    private static final BlockingQueue<RecordedRequest> mta = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        server.handle("pingma.mta.example", "/mstat/report", exchange -> {
            mta.add(exchange.request);
            return exchange.ok(null);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void mtaEventCarriesAppKeyChannelAndProperties() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("courseId", "c-7");
        AnalyticsTracker.trackCustomEvent(RuntimeEnvironment.getApplication(), "openCourse", properties);

        JSONObject event = null;
        // Each poll waits up to 10 seconds. The loop ends at the first body whose "ei" equals the
        // tracked name, or when the queue stays empty for 10 seconds; then event is still null and
        // assertNotNull fails.
        for (RecordedRequest request; (request = mta.poll(10, TimeUnit.SECONDS)) != null; ) {
            JSONObject json = new JSONObject(request.getBody().readUtf8());
            if ("openCourse".equals(json.optString("ei"))) {
                event = json;
                break;
            }
        }
        assertNotNull(event);
        // App key and channel come back under "ky" and "ch" and must equal Application's statics;
        // the custom properties arrive nested in the "kv" object.
        assertEquals(Application.appKey, event.getString("ky"));
        assertEquals(Application.channel, event.getString("ch"));
        assertEquals("c-7", event.getJSONObject("kv").getString("courseId"));
    }

    @Test
    public void caughtExceptionReachesTheCrashSink() throws Exception {
        CrashReport.postCatchedException(new IllegalStateException("stand-in crash 42"));
        // Bodies are decoded as ISO-8859-1, which maps each byte to one char, so the ASCII message
        // is found even if the rest of the payload is not text. The assertion below runs the same
        // predicate again.
        ArmsTestHost.waitFor(() -> server.crashReports().stream()
                .anyMatch(r -> new String(r.getValue(), StandardCharsets.ISO_8859_1).contains("stand-in crash 42")));
        assertTrue(server.crashReports().stream()
                .anyMatch(r -> new String(r.getValue(), StandardCharsets.ISO_8859_1).contains("stand-in crash 42")));
    }
}
