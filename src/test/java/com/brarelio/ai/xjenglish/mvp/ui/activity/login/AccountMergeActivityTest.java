/*
 * Drives the account merge flow in Robolectric against a StubServer that is started once for the
 * class. One test stores a WeChat sign-in token and checks that the main screen starts
 * BindMobileActivity among the activities it opens. The other binds a phone that already has its
 * own account and follows the intent the bind screen starts into AccountMergeActivity. There it
 * picks the WeChat side and confirms, then checks over HTTP that the merged profile keeps the
 * WeChat nickname and is the profile the phone signs in to. Both tests share the static server and
 * the application preferences, where the token is written.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import org.robolectric.shadows.ShadowDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Account merge: after binding a phone that has its own account, both accounts are shown and merged into one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AccountMergeActivityTest {
    /**
     * Shared by both tests and kept alive between them, so each test signs in its own accounts to
     * keep their server data apart.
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

    /**
     * Calls getBasicInfoOfUser with a plain OkHttpClient and the token as a bearer header, and
     * returns the whole body so two profiles can be compared as strings.
     */
    private static String profile(String token) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/getBasicInfoOfUser")
                .header("authorization", "Bearer " + token).build()).execute().body().string();
    }

    /** A WeChat account with no phone bound: the main screen's merge check ("0") sends it to binding a phone. */
    @Test
    public void unboundWeChatAccountIsSentToBinding() throws Exception {
        // commit() writes synchronously, so the token is in place before the main screen reads it
        // during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit()
                .putString("token", server.signIn("wx:o-unbound-1")).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The merge check answers asynchronously, and the main screen finishes once it has started
        // the next screen.
        ArmsTestHost.waitFor(main::isFinishing);
        // The main screen may start several activities, so started intents are drained until one
        // names BindMobileActivity; if none does, next ends as null and the assertion fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !BindMobileActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
    }

    @Test
    public void keepsTheWeChatProfileOnThePhoneAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = "13900000031";
        // Signing in the phone first gives it its own account, so binding it below meets an
        // existing account and leads to the merge.
        server.signIn(phone);
        String weChatToken = server.signIn("wx:o-merge-1");
        // The bind screen acts for whichever account's token is stored, here the WeChat one.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", weChatToken).commit();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.phone_number)).setText(phone);
        bind.findViewById(R.id.send_sms).performClick();
        // The code is sent asynchronously, so the test polls the server until it has recorded a
        // code for this phone.
        ArmsTestHost.waitFor(() -> server.smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.verify_code)).setText(server.smsCode(phone));
        bind.findViewById(R.id.login_button).performClick();
        ArmsTestHost.waitFor(bind::isFinishing);
        // This intent carries whatever the merge screen needs and is handed to it unchanged.
        Intent toMerge = shadowOf(bind).getNextStartedActivity();

        AccountMergeActivity merge = Robolectric.buildActivity(AccountMergeActivity.class, toMerge).setup().get();
        // The left item is the phone's own account; its text arrives from the server, hence the
        // wait.
        TextView left = merge.findViewById(R.id.layout_merge_left_item).findViewById(R.id.mobile_tv);
        ArmsTestHost.waitFor(() -> left.getText().length() > 0);
        assertEquals(phone, left.getText().toString());
        // The right item's mobile_tv text is taken as the WeChat account's name, which the merged
        // profile must keep as its nickname.
        String weChatName = ((TextView) merge.findViewById(R.id.layout_merge_right_item).findViewById(R.id.mobile_tv)).getText().toString();
        // Tapping the right item selects the WeChat profile as the one to keep.
        merge.findViewById(R.id.layout_merge_right_item).performClick();
        // The token before confirming is kept so that its replacement can signal that the merge
        // has finished.
        String boundToken = SharedPrefsKt.getString3(merge, "token", "");
        merge.findViewById(R.id.confirm).performClick();
        ArmsTestHost.waitFor(() -> !boundToken.equals(SharedPrefsKt.getString3(merge, "token", "")));

        String mergedProfile = profile(SharedPrefsKt.getString3(merge, "token", ""));
        // The merged profile must hold the WeChat name as its exact nickname value; the JSON is
        // the assertion message.
        assertTrue(mergedProfile, mergedProfile.contains("\"nickname\":\"" + weChatName + "\""));
        // Signing in by phone afterwards must return the very same profile, so both sign-in routes
        // lead to the one merged account.
        assertEquals(mergedProfile, profile(server.signIn(phone)));
        // The result dialog appears asynchronously; waiting for its ok button ensures its views
        // exist before they are read.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        assertEquals("恭喜您，数据合并完成！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Tapping ok must both close the merge screen and open the main screen.
        assertTrue(merge.isFinishing());
        assertEquals(MainActivity2.class.getName(), shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }
}
