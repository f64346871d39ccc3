package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassTestInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingChoiceTestBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 21: the choice test pages through its words, counts answers and hands them (1-based) to the repeat test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpeakingTrainingChoiceTestActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private static SpeakingTrainingChoiceTestBean word(int id, String text, String choices) {
        SpeakingTrainingChoiceTestBean bean = new SpeakingTrainingChoiceTestBean();
        bean.setWordId(id);
        bean.setText(text);
        bean.setChoices(choices);
        return bean;
    }

    @Test
    public void answeringEveryWordStartsTheRepeatTest() {
        CampClassTestInfoBean info = new CampClassTestInfoBean();
        List<SpeakingTrainingChoiceTestBean> words = new ArrayList<>();
        words.add(word(11, "apple", "苹果;香蕉;梨"));
        words.add(word(12, "dog", "猫;狗"));
        info.setPartWords(words);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakingTrainingChoiceTestActivity.class)
                .putExtra("data", info).putExtra("campClassId", 3);
        SpeakingTrainingChoiceTestActivity activity = Robolectric.buildActivity(SpeakingTrainingChoiceTestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = activity.findViewById(R.id.progress_tv);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("已完成 0/2", progress.getText().toString());

        ViewGroup page0 = pager.getChildAt(0).findViewById(R.id.choices_layout);
        assertEquals(3, page0.getChildCount());
        page0.getChildAt(2).performClick();
        assertEquals("已完成 1/2", progress.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup page1 = pager.getChildAt(1).findViewById(R.id.choices_layout);
        page1.getChildAt(1).performClick();

        Intent repeat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakingTrainingRepeatTestActivity.class.getName(), repeat.getComponent().getClassName());
        HashMap<?, ?> answers = (HashMap<?, ?>) repeat.getSerializableExtra("choiceTestAnswerMap");
        assertEquals("3", answers.get(11));
        assertEquals("2", answers.get(12));
        assertEquals(3, repeat.getIntExtra("campClassId", -1));
    }
}
