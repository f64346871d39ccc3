/*
 * Tests the profile screen against a stub server shared by both tests. The first test signs in and
 * commits the token to the app's prefs file. It then waits for the nickname and checks that it
 * reaches both name views and the nickname pref. The second test wraps the server's profile
 * handler so that the token is removed while the request is being served, then checks that the
 * loading dialog is closed. In a finally block the original handler is put back, so tests that run
 * later see the normal one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The profile screen shows the signed-in user's info from getBasicInfoOfUser and caches it in prefs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class PersonalInformationActivityTest {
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
    public void showsTheSignedInUsersProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000005");
        // commit, not apply, so the write has finished before the activity is built.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.name);
        ArmsTestHost.waitFor(() -> name.getText().length() > 0);

        String nickname = name.getText().toString();
        // Only the "用户" prefix is checked; the rest of the nickname is whatever the stub returns.
        assertEquals(true, nickname.startsWith("用户"));
        assertEquals(nickname, ((TextView) activity.findViewById(R.id.tv_another_name)).getText().toString());
        assertEquals(nickname, app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getString("nickname", null));
    }

    /** Signed out while the profile loads: the answer still takes the loading dialog away. */
    @Test
    public void loadingEndsForAUserSignedOutMeanwhile() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE);
        prefs.edit().putString("token", server.signIn("13800000006")).commit();
        String path = "/app/getBasicInfoOfUser";
        // handle(...) returns the handler it replaces. The one-element array lets the wrapper
        // delegate to that handler, although it is assigned only after the lambda is created. The
        // finally block registers it again.
        StubServer.Handler[] served = new StubServer.Handler[1];
        served[0] = server.handle("www.service.example", path, ex -> {
            prefs.edit().remove("token").commit(); // the user signs out before the answer arrives
            return served[0].handle(ex);
        });
        try {
            PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
            // A non-null nickname on the activity's bean shows that the answer has been processed,
            // even though the token was gone by then.
            ArmsTestHost.waitFor(() -> activity.getUserBean().getNickname() != null);
            // getLatestDialog is expected to be the loading dialog the screen showed while the
            // request ran.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.handle("www.service.example", path, served[0]);
        }
    }
}
