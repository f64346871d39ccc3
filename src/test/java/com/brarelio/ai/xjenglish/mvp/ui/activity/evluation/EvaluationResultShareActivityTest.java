/*
 * Checks that tapping the share button on the evaluation result share screen starts an activity
 * for result that is addressed to a fixed package and carries the path of an image the screen
 * wrote to disk. The screen is started with a result bean, the same way the result page starts it.
 * The path extra must equal the activity's own qqShareFilePath, and that file must have non-zero
 * length.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The speaking evaluation result card (scroll_view) is captured and handed to QQ as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvaluationResultShareActivityTest {

    @Test
    public void resultCardIsHandedToQq() {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        EvluationResultBean bean = new EvluationResultBean();
        bean.setLevel("5");
        bean.setIntro("能就熟悉的话题交流");
        bean.setListenScorePercent("0.85");
        bean.setPercent("击败了80%的用户");
        // as the evaluation result's 分享 starts it
        Intent intent = new Intent(app, EvaluationResultShareActivity.class).putExtra("EVALUATION_RESULT_BEAN", bean);
        EvaluationResultShareActivity activity = Robolectric.buildActivity(EvaluationResultShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.share_qq_view).performClick();
        // getNextStartedActivityForResult only sees intents sent with startActivityForResult; a
        // plain startActivity would leave it null, and share.intent would then throw.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        assertEquals(activity.qqShareFilePath, share.intent.getStringExtra("imageLocalUrl"));
        // A length above zero shows that the card was really captured to the file before the
        // intent went out, and not just that a path was named.
        assertTrue(new File(activity.qqShareFilePath).length() > 0);
    }
}
