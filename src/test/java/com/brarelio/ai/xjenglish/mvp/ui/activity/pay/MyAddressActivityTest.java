/*
 * Follows a delivery address through four screens. The pay web page's JavaScript bridge opens
 * MyAddressActivity for a result, the list opens AddAddressActivity, and the form posts the new
 * address to the StubServer and finishes. The list then reloads, and the row tapped is returned to
 * the pay page, which evaluates appSetAddress with the address as a JSON argument. Robolectric
 * launches none of these activities, so the test builds each one from the intent the previous one
 * recorded and hands results back with receiveResult. The second test fills the form without a
 * name and checks that it is refused with a toast, the form staying open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * The pay page's delivery address: its webOpenAddress call opens the address list, an address added there (name,
 * phone, region from the picker, detail) is kept by the server and listed, and the one chosen goes back to the page
 * (appSetAddress).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class MyAddressActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the application so the caller can build intents with it; the token is committed
     * before any screen asks the server for anything.
     */
    private static Application signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        return app;
    }

    @Test
    public void addressAddedFromThePayPageGoesBackToIt() throws Exception {
        Application app = signIn("13800000071");
        // As RenDialogUtil.startPayment starts the pay page.
        String url = Uri.parse("https://www.payhost.example/camp/pay").buildUpon().appendQueryParameter("payTypeId", "13")
                .appendQueryParameter("serialNumber", "0").appendQueryParameter("webview", "1").toString();
        Intent start = new Intent(app, UnifPayWebViewActivity.class).putExtra(WebViewActivity.URL_KEY, url)
                .putExtra("order", false);
        UnifPayWebViewActivity pay = Robolectric.buildActivity(UnifPayWebViewActivity.class, start).setup().get();
        WebView web = pay.findViewById(R.id.web_view);
        // The object registered under "android" is the activity itself; calling its methods stands
        // in for the page's script, which a Robolectric WebView does not run.
        UnifPayWebViewActivity bridge = (UnifPayWebViewActivity) shadowOf(web).getJavascriptInterface("android");

        // The call starts the address list for a result; the test picks up that intent next.
        bridge.webOpenAddress("", url);
        ShadowActivity.IntentForResult opened = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(MyAddressActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The controller is kept so the list can be paused and resumed later to trigger its
        // reload.
        ActivityController<MyAddressActivity> listController = Robolectric.buildActivity(MyAddressActivity.class, opened.intent).setup();
        MyAddressActivity list = listController.get();
        TextView add = list.findViewById(R.id.add_tv);
        ArmsTestHost.waitFor(add::hasOnClickListeners); // the (empty) list has loaded

        add.performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        ((EditText) form.findViewById(R.id.name_et)).setText("李明");
        ((EditText) form.findViewById(R.id.tel_et)).setText("13800000071");
        form.findViewById(R.id.city_et).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.province_wheel)).setCurrentItem(2); // 广东省
        ((WheelView) picker.findViewById(R.id.city_wheel)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.area_wheel)).setCurrentItem(1);
        // Completing the picker joins the three wheels' choices with hyphens into the city field,
        // as the next assertion shows.
        picker.findViewById(R.id.complete_tv).performClick();
        assertEquals("广东省-深圳市-南山区", ((EditText) form.findViewById(R.id.city_et)).getText().toString());
        ((EditText) form.findViewById(R.id.address_et)).setText("科技园路1号");
        // The form posts the address to the server and finishes only after it is accepted, which
        // is what the wait below relies on.
        form.findViewById(R.id.ok_tv).performClick();
        ArmsTestHost.waitFor(form::isFinishing);

        listController.pause().resume(); // back on the list, which reloads from the server
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Exactly one row is expected, since the account was new and held no address before.
        ArmsTestHost.waitFor(() -> rows.getChildCount() == 1);
        TextView name = rows.getChildAt(0).findViewById(R.id.name_tv);
        assertEquals("李明", name.getText().toString());
        assertEquals("13800000071", ((TextView) rows.getChildAt(0).findViewById(R.id.tel_tv)).getText().toString());
        // The row joins the region and the detail with a single space.
        assertEquals("广东省-深圳市-南山区 科技园路1号",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_tv)).getText().toString());

        // Tapping a row sets the list's result and finishes it straight away, so no waiting is
        // needed.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        // The list's own result code and intent are delivered to the pay page, as the system would
        // do after the list closes.
        shadowOf(pay).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The pay page answers by evaluating JavaScript on the WebView; no script has been
        // evaluated until the result has been handled.
        ArmsTestHost.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:appSetAddress(") && js.endsWith(")"));
        // The prefix and the closing parenthesis are removed, leaving the JSON object that was
        // passed to appSetAddress.
        JsonObject sent = new JsonParser().parse(js.substring("javascript:appSetAddress(".length(), js.length() - 1)).getAsJsonObject();
        // The id is assigned by the server when it stores the address, so any positive value is
        // accepted.
        assertTrue(sent.get("addrId").getAsInt() > 0);
        assertEquals("李明", sent.get("name").getAsString());
        assertEquals("13800000071", sent.get("phoneNumber").getAsString());
        assertEquals("广东省-深圳市-南山区", sent.get("province").getAsString());
        assertEquals("科技园路1号", sent.get("detailAddress").getAsString());
    }

    @Test
    public void addressWithoutNameIsRefused() throws Exception {
        Application app = signIn("13800000072");
        // The form is built directly with hasDefaultAddress false, and every field except the name
        // is filled.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(app, AddAddressActivity.class).putExtra("hasDefaultAddress", false)).setup().get();
        ((EditText) form.findViewById(R.id.tel_et)).setText("13800000072");
        ((EditText) form.findViewById(R.id.city_et)).setText("北京市-北京市-东城区");
        ((EditText) form.findViewById(R.id.address_et)).setText("东直门大街2号");
        form.findViewById(R.id.ok_tv).performClick();

        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Nothing was saved, so the form never set RESULT_OK and its result is still the default
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }
}
