package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/** Job 10, Oral Crusher practice, choice question: the answer goes up when the right option is found, and the server judges the first pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralCrusherActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private IeltsPlanOralCrusherActivity open(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn(phone);
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, IeltsPlanOralCrusherActivity.class).putExtra("lecture", "1").putExtra("unit", "1");
        IeltsPlanOralCrusherActivity activity = Robolectric.buildActivity(IeltsPlanOralCrusherActivity.class, intent).setup().get();
        ArmsTestHost.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.options_layout)).getChildCount() > 0
                && ReflectionHelpers.<Boolean>getField(activity, "isConnected"));
        return activity;
    }

    private static void pick(IeltsPlanOralCrusherActivity activity, String option) {
        ViewGroup options = activity.findViewById(R.id.options_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            View child = options.getChildAt(i);
            if (((TextView) child.findViewById(R.id.option_tv)).getText().toString().equals(option)) child.performClick();
        }
    }

    private static String text(IeltsPlanOralCrusherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPickIsTheAnswer() throws Exception {
        IeltsPlanOralCrusherActivity activity = open("13800000102");
        View next = activity.findViewById(R.id.next_layout);
        pick(activity, "I am live in the city centre.");
        pick(activity, "I live in the city centre."); // the right one, after a wrong pick: it goes up as the wrong pick
        ArmsTestHost.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("正确率 0%", text(activity, R.id.correct_percent_tv));
        next.performClick();
        assertEquals("我最喜欢的季节是秋天。", text(activity, R.id.text_word));
        assertEquals("完成", text(activity, R.id.next_tv));
    }
}
