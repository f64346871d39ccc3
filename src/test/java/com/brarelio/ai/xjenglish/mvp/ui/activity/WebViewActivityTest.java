package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 33: the web screen loads the page named by its URL extra, marked as in-app and carrying the signed-in token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WebViewActivityTest {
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
    public void loadsTheUrlExtraWithTheToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000033");
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.KEY_URL, "https://www.service.example/h5/agreement.html?id=7");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        StartScreenTest.settle();

        Uri loaded = Uri.parse(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("www.service.example", loaded.getHost());
        assertEquals("/h5/agreement.html", loaded.getPath());
        assertEquals("7", loaded.getQueryParameter("id"));
        assertEquals("1", loaded.getQueryParameter("webview"));
        assertEquals("112", loaded.getQueryParameter("version"));
        assertEquals(token, loaded.getQueryParameter("token"));
    }
}
