/*
 * Robolectric tests of sharing from the listening plan. The open helper builds the sign-in share
 * poster with a name, a sign count of 12 and a learn time of 150000. One test, with native
 * graphics at a fixed screen size, installs a fake QQ, checks the poster's numbers, clicks the QQ
 * share and inspects both the outgoing intent and the saved image. Another clicks the WeChat share
 * with WeChat absent and reads the toast. The last test starts its own StubServer, counts requests
 * for the share picture, and checks that the invite page's Moments share shows a toast without
 * fetching that picture.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The listening plan's sign-in poster is shared to QQ as an image on a light ground; without WeChat the WeChat share says so, as the invite page's does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ListeningPlanSignShareActivityTest {

    private ListeningPlanSignShareActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ListeningPlanSignShareActivity.class)
                .putExtra("name", "Amy").putExtra("cumulateSignCount", 12).putExtra("cumulateLearnTime", 150000);
        return Robolectric.buildActivity(ListeningPlanSignShareActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void posterIsHandedToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fake QQ is installed first so the QQ share has a target to open.
        ArmsTestHost.installQq(app);
        ListeningPlanSignShareActivity activity = open();
        assertEquals("12", ((TextView) activity.findViewById(R.id.day_count_tv)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.minute_count_tv)).getText().toString());

        activity.findViewById(R.id.iv_ielts_share_qq).performClick();
        // The share is started for a result, so it is read from the for-result queue, not with
        // getNextStartedActivity.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        assertEquals(5, share.intent.getIntExtra("req_type", 0));
        // A non-empty file at the given local image path shows that the poster was written before
        // the share was handed over.
        assertTrue(new File(share.intent.getStringExtra("imageLocalUrl")).length() > 0);
        // The top-left pixel of the shared picture must have luminance above 0.5 on the 0-to-1
        // scale.
        assertTrue(Color.luminance(ArmsTestHost.sharedPicture(share.intent).getPixel(0, 0)) > 0.5f); // a light ground
    }

    @Test
    public void weChatShareWithoutWeChatSaysSo() throws Exception {
        ListeningPlanSignShareActivity activity = open();
        activity.findViewById(R.id.iv_ielts_share_wechat).performClick();
        // The toast is polled because it may appear after the click returns.
        ArmsTestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The plan's invite page: a Moments share without WeChat says so at once, and fetches no picture for it. */
    @Test
    public void inviteMomentsShareWithoutWeChatFetchesNoPicture() throws Exception {
        // This test starts its own server; try/finally shuts it down even if an assertion fails.
        StubServer server = StubServer.start();
        try {
            AtomicInteger pictures = new AtomicInteger();
            // Every request for the picture is counted and answered with 404, so any fetch shows
            // up in the count even though it fails.
            server.handle("files.example", "/ads/splash.png", ex -> { pictures.incrementAndGet(); return new MockResponse().setResponseCode(404); });
            String token = server.signIn("13800001520");
            SharedPrefsKt.commitPrefs(RuntimeEnvironment.getApplication(), editor -> { editor.putString("token", token); return Unit.INSTANCE; });
            ListeningPlanInviteActivity invite = Robolectric.buildActivity(ListeningPlanInviteActivity.class).setup().get();
            View share = invite.findViewById(R.id.invite_tv);
            // The click is made only once the invite button has a listener, since it is set after
            // the page finishes its setup.
            ArmsTestHost.waitFor(share::hasOnClickListeners);
            share.performClick();
            // The share dialog's Moments button is taken from the latest dialog shown.
            ShadowDialog.getLatestDialog().findViewById(R.id.image_share_pyq).performClick();
            ArmsTestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertNotNull("not installed, said", ShadowToast.getLatestToast());
            assertEquals(0, pictures.get());
        } finally {
            server.shutdown();
        }
    }
}
