package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job 29: the finished-words card (layout_root) is captured and handed to QQ as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsShareActivityTest {

    @Test
    public void wordCardIsHandedToQq() {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        // as IeltsWordsNewDetailActivity starts it after the last word
        Intent intent = new Intent(app, IeltsWordsShareActivity.class).putExtra("bookId", 7).putExtra("title", "雅思核心词汇");
        IeltsWordsShareActivity activity = Robolectric.buildActivity(IeltsWordsShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.image_share).performClick();
        activity.shareDialog.findViewById(R.id.image_share_qq).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        assertTrue(new File(share.intent.getStringExtra("imageLocalUrl")).length() > 0);
    }
}
