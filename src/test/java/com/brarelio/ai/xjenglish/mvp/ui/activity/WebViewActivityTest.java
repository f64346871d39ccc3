/*
 * Robolectric tests for the web screen, run against a StubServer that is started once for the
 * class and shut down after all its tests. The first test stores a signed-in token in the app's
 * shared preferences and starts the screen with a URL extra. It then checks that the loaded URL
 * keeps the extra's host, path and query and adds webview, version and token parameters. The
 * second feeds a deep link pointing to an outside host into the base screen and its subclass, and
 * expects each one to finish without loading anything. The third checks that a sharable banner's
 * name becomes the title and that its menu opens a share sheet that can be closed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import android.app.Dialog;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The web screen loads the page named by its URL extra, marked as in-app and carrying the signed-in token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WebViewActivityTest {
    /**
     * Static because JUnit's BeforeClass and AfterClass hooks are static, so one server is shared
     * by every test in the class.
     */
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
        // commit writes synchronously, unlike apply, so the token is already stored when the
        // activity is built on the next lines.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.KEY_URL, "https://www.service.example/h5/agreement.html?id=7");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        StartScreenTest.settle();

        // Parsing into a Uri lets each part be checked on its own, so the order in which the
        // screen appends its query parameters does not matter.
        Uri loaded = Uri.parse(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("www.service.example", loaded.getHost());
        assertEquals("/h5/agreement.html", loaded.getPath());
        assertEquals("7", loaded.getQueryParameter("id"));
        assertEquals("1", loaded.getQueryParameter("webview"));
        // Only the literal value is checked here; the test asserts "112" exactly as the screen
        // appends it.
        assertEquals("112", loaded.getQueryParameter("version"));
        assertEquals(token, loaded.getQueryParameter("token"));
    }

    /** A link's page off the app's own web hosts is not loaded: the screen (and the story pay screen built on it) closes. */
    @Test
    public void linksOutsidePageIsNotLoaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("brarelio://jingxiaoai/courseAiWebView?courseId=7&url=https%3A%2F%2Fwww.other.example%2Fcourse.html");
        for (Class<? extends WebViewActivity> type : Arrays.asList(WebViewActivity.class, EnglishStoryPayWebViewActivity.class)) {
            // Only create() runs, not setup(), so finishing is checked straight after onCreate;
            // the intent uses the action_package string with the link as its data, aimed at the
            // type being tested.
            WebViewActivity activity = Robolectric.buildActivity(type, new Intent(app.getString(R.string.action_package), link).setClass(app, type)).create().get();
            assertTrue(activity.isFinishing());
            // A null last-loaded URL means nothing was ever loaded into this WebView.
            assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    /** A sharable banner's page (as the home's banner opens it) offers the share sheet from its menu icon. */
    @Test
    public void sharableBannerPageOpensTheShareSheet() throws Exception {
        BannerBean banner = new BannerBean();
        banner.setAction("1");
        banner.setSharable("1");
        banner.setName("雅思备考指南");
        banner.setTarget("https://www.service.example/h5/guide.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, banner.getTarget()).putExtra(WebViewActivity.BEAN_KEY, banner);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The title comes from the banner's name, not from anything in the page.
        assertEquals("雅思备考指南", ((android.widget.TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        activity.findViewById(R.id.menu_icon).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the sheet that the menu
        // click just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_share_wechatfriend).getVisibility());
        sheet.findViewById(R.id.iv_share_close).performClick();
        assertFalse(sheet.isShowing());
    }
}
