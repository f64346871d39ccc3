package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import server.StubServer;

/**
 * Job 20: the live room opens for its course and shows the room's data and recent chat from the server. The
 * LiteAV SDK's classes (Java 7 bytecode without stackmap frames) load through Robolectric's instrumenting
 * loader; its native library cannot load here, so its version query answers the served jar's version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class, instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav", "com.tencent.trtc"},
        shadows = TICClassMainActivityTest.SdkVersion.class)
public class TICClassMainActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Implements(className = "com.tencent.liteav.basic.util.TXCCommonUtil", isInAndroidSdk = false)
    public static class SdkVersion {
        @Implementation
        protected static String nativeGetSDKVersion() {
            return "9.1.10566";
        }
    }

    private static String row(RecyclerView chat, int i) {
        return ((TextView) chat.getChildAt(i).findViewById(R.id.text_chat_mess)).getText().toString();
    }

    @Test
    public void roomShowsTheCoursesTeacherAnnouncementAndChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000201")).commit();
        Intent intent = new Intent(app, TICClassMainActivity.class).putExtra("COURSEID", "5101");
        TICClassMainActivity room = Robolectric.buildActivity(TICClassMainActivity.class, intent).setup().get();
        RecyclerView chat = room.findViewById(R.id.chatRecyclerView);
        ArmsTestHost.waitFor(() -> chat.getChildCount() >= 2);

        assertEquals("Emma Li", ((TextView) room.findViewById(R.id.teacherNameView)).getText().toString());
        assertEquals("Class notes are in the courseware list.", ((TextView) room.findViewById(R.id.text_live_placard)).getText().toString());
        assertEquals(2, chat.getChildCount());
        assertEquals("Emma Li Welcome, we start at 19:30.", row(chat, 0));
        assertEquals("Lily Hello from Chengdu!", row(chat, 1));
    }
}
