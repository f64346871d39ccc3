package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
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

/** Reading, 历年真题: the real questions are listed from the server; a passage's 开始学习 opens its study dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsReadRealQuestionActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void aPassagesStartOpensItsStudyDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000171")).commit();
        IeltsReadRealQuestionActivity real = Robolectric.buildActivity(IeltsReadRealQuestionActivity.class).setup().get();
        View page = ((FragmentPagerItemAdapter) ((ViewPager) real.findViewById(R.id.view_pager)).getAdapter()).getPage(1).getView();
        RecyclerView list = page.findViewById(R.id.rcy_real_questipon);
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("The importance of children's play", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_start_study).performClick();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvGoto) != null); // after the loading one
        assertEquals("开始学习", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvGoto)).getText().toString());
    }
}
