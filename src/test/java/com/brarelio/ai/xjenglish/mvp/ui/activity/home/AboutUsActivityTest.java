/*
 * Exercises the about screen against a StubServer shared by the class. Two tests replace the
 * checkAndroidVersion handler with a canned answer for version 113, tap the update row, and wait
 * for a dialog that contains the update layout. They then read the version text, or check that the
 * close button is gone when isForceUpdate is true. AppUpdateHelper.INSTANCE is a single object
 * whose showing flag lives across tests, so the forced test clears it first. A third test opens
 * the device info screen from the about screen's own intent and waits for the address row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** "check for updates" asks checkAndroidVersion and offers a newer version in the update dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AboutUsActivityTest {
    /**
     * One server for all three tests, started before the class and shut down after it.
     */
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
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        // The answer carries version 113 with an empty detail list; the dialog later shows
        // versionName, not the number.
        server.handle("www.service.example", "/app/checkAndroidVersion", ex -> {
            JsonObject data = new JsonObject();
            data.addProperty("version", 113);
            data.addProperty("versionName", "1.1.3");
            data.addProperty("isForceUpdate", false);
            data.add("detail", new com.google.gson.JsonArray());
            data.addProperty("downloadUrl", "https://files.example/app.apk");
            return ex.ok(data);
        });
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.findViewById(R.id.update_layout).performClick();
        // The wait requires the version view and not just any dialog, since an earlier dialog
        // could still be the latest one.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_updata_version) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        // The title is 版本 followed by versionName, so "1.1.3" becomes "版本1.1.3".
        assertEquals("版本1.1.3", ((TextView) dialog.findViewById(R.id.dialog_updata_version)).getText().toString());
    }

    /** A forced update offers no way to close the dialog. */
    @Test
    public void forcedUpdateHidesTheCloseButton() throws Exception {
        // Same answer as the first test except isForceUpdate is true.
        server.handle("www.service.example", "/app/checkAndroidVersion", ex -> {
            JsonObject data = new JsonObject();
            data.addProperty("version", 113);
            data.addProperty("versionName", "1.1.3");
            data.addProperty("isForceUpdate", true);
            data.add("detail", new com.google.gson.JsonArray());
            data.addProperty("downloadUrl", "https://files.example/app.apk");
            return ex.ok(data);
        });
        // An earlier test's update dialog is taken away at its end before its dismiss listener,
        // which clears this flag, gets to run.
        AppUpdateHelper.INSTANCE.setDialogShowing(false);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.findViewById(R.id.update_layout).performClick();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_updata_close) != null);

        // GONE, not INVISIBLE: the forced dialog takes the close button out of the layout
        // entirely.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_updata_close).getVisibility());
    }

    /** 信息检测: the device's rows, the address as ip-api answers it. */
    @Test
    public void checkInfoShowsTheDeviceRows() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.check_info_layout).performClick();
        // The info screen is built from the intent the about screen itself started, so whatever
        // extras it sends are kept.
        Intent next = shadowOf(about).getNextStartedActivity();
        CheckInfoActivity check = Robolectric.buildActivity(CheckInfoActivity.class, next).setup().get();
        TextView address = check.findViewById(R.id.custom_ip_address).findViewById(R.id.tv_info);
        // The region part in brackets arrives after the address lookup returns; polling for "("
        // avoids reading the bare IP.
        ArmsTestHost.waitFor(() -> address.getText().toString().contains("("));

        assertEquals("127.0.0.1(中国/北京/北京)", address.getText().toString());
        TextView brand = check.findViewById(R.id.custom_brand).findViewById(R.id.tv_title);
        assertEquals("品牌", brand.getText().toString());
        // The brand row shows Build.BRAND of the running environment, so the expected value is
        // read from the same field.
        assertEquals(Build.BRAND, ((TextView) check.findViewById(R.id.custom_brand).findViewById(R.id.tv_info)).getText().toString());
    }
}
