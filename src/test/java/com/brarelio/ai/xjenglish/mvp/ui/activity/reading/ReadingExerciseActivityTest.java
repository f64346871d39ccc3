package com.brarelio.ai.xjenglish.mvp.ui.activity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import fj.edittextcount.lib.FJEditTextCount;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Job 16, reading exercise: the real-question screen opens on its two tabs, and an error report reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class ReadingExerciseActivityTest {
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
    public void exerciseTabsAndErrorReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000016");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the reading plan's process screen starts it for a real-question set.
        Intent intent = new Intent(app, ReadingExerciseActivity.class).putExtra("textId", "7").putExtra("isStart", 1);
        ReadingExerciseActivity activity = Robolectric.buildActivity(ReadingExerciseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("真题练习", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("答题记录", pager.getAdapter().getPageTitle(1).toString());

        TextView report = activity.findViewById(R.id.report_error_tv);
        assertEquals("反馈", report.getText().toString());
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        FJEditTextCount box = dialog.findViewById(R.id.et_report_content);
        ((EditText) box.getChildAt(0)).setText("第3题答案有误");
        dialog.findViewById(R.id.report_error_submit).performClick();
        ArmsTestHost.waitFor(() -> "报错提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("报错提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
