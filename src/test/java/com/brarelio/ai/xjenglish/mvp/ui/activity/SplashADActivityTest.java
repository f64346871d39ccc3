/*
 * Runs the splash-ad flow against a StubServer that answers getSplashAd with one picture ad.
 * MainActivity2, started with a token and the guide marked shown, must save the ad as
 * splash_ad_bean in the package-named prefs and download its picture to splashAdFile in the cache.
 * LauncherActivity, started next, must route to SplashADActivity, whose image tap starts
 * MainActivity2, which then starts WebViewActivity on the ad's target. Each step waits with
 * ArmsTestHost.waitFor, because its result appears only after setup returns.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownloadProvider;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** A first start's MainActivity2 fetches the splash ad and downloads its picture; the next launcher start shows it,
 *  and a tap on it opens the main screen, which opens the ad's page (SplashAdAction, after the update check). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SplashADActivityTest {
    /**
     * One server for the whole class, started before the tests and shut down after all of them.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
        // Answers only this host and path. Every ad field is sent as a string, and target is the
        // page that the final tap must open.
        server.handle("www.service.example", "/app/v2/Ad/getSplashAd", ex -> {
            JsonObject ad = new JsonObject();
            ad.addProperty("advertId", "ad7");
            ad.addProperty("version", "1");
            ad.addProperty("contentType", "picture");
            ad.addProperty("pullType", "always");
            ad.addProperty("url", "https://files.example/ads/splash.png");
            ad.addProperty("action", "0");
            ad.addProperty("target", "https://www.service.example/h5/ad7.html");
            return ex.ok(ad);
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchedAdShowsOnNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The prefs file named after the package, which holds token, launcher_guide_shown and
        // splash_ad_bean in this flow.
        SharedPreferences prefs = app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE);
        // Robolectric creates manifest providers only when asked (a device, before the app runs); drop an earlier test's OkDownload.
        Robolectric.setupContentProvider(OkDownloadProvider.class); org.robolectric.util.ReflectionHelpers.setStaticField(com.liulishuo.okdownload.OkDownload.class, "singleton", null);
        // Robolectric reports 0 free bytes, and OkDownload ends the download PRE_ALLOCATE_FAILED, which the app ignores.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000);
        // A signed-in user who has already seen the guide. commit writes synchronously, so
        // MainActivity2 sees both values.
        prefs.edit().putString("token", server.signIn("13800000011")).putBoolean("launcher_guide_shown", true).commit();
        Robolectric.buildActivity(MainActivity2.class).setup();
        // Blocks until the ad has been saved, which happens only after the server answers.
        ArmsTestHost.waitFor(() -> prefs.getString("splash_ad_bean", null) != null);
        assertTrue(prefs.getString("splash_ad_bean", "").contains("ad7"));
        // The picture must be fully downloaded, at 73 bytes, before the launcher runs.
        assertEquals(73, new File(app.getCacheDir(), "splashAdFile").length());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // settle idles the main looper in 20 steps of 100 ms, so the launcher's delayed routing
        // has run before its intent is read.
        StartScreenTest.settle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashADActivity.class.getName(), next.getComponent().getClassName());

        // Built from the launcher's own intent, so the ad screen gets whatever extras the launcher
        // passed.
        SplashADActivity ad = Robolectric.buildActivity(SplashADActivity.class, next).setup().get();
        assertEquals("跳过 3s", ((TextView) ad.findViewById(R.id.skip_tv)).getText().toString());
        android.widget.ImageView image = ad.findViewById(R.id.launcher_image_view);
        ArmsTestHost.waitFor(() -> image.getDrawable() != null);   // the picture loads off the main thread
        assertNotNull(image.getDrawable());

        // The tap must start MainActivity2, not the ad page itself.
        image.performClick();
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        // Built from the tap's intent, which leads the main screen on to the ad's page.
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, main).setup().get();
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] page = new Intent[1];
        ArmsTestHost.waitFor(() -> {
            // Drains every intent the main screen started and keeps the WebViewActivity one,
            // skipping the others.
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) if (i.getComponent().getClassName().equals(WebViewActivity.class.getName())) page[0] = i;
            return page[0] != null;
        });
        // The page URL passed in KEY_URL is the ad's target, unchanged.
        assertEquals("https://www.service.example/h5/ad7.html", page[0].getStringExtra(WebViewActivity.KEY_URL));
    }
}
