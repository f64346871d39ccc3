package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** Homework: the month's homework is listed, a homework question loads from the server, a spoken answer is scored over the homework websocket, shows finished in the homework's list, which hands it in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes; vad-lib, which recording loads, loads in one sandbox only, so every class that loads it (VADProcessorTest too) shares this mode
public class IeltsKeyKingHomeworkActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void homeworkAnswerIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000090");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(false);
        // As the home's homework entrance opens the list: this month's homework, not handed in yet.
        IeltsHomeworkListActivity homework = Robolectric.buildActivity(IeltsHomeworkListActivity.class,
                new Intent(app, IeltsHomeworkListActivity.class).putExtra("no_score", false).putExtra("isUserVip", false)).setup().get();
        ViewPager tabs = homework.findViewById(R.id.view_pager);
        ArmsTestHost.waitFor(() -> "未提交(2)".contentEquals(tabs.getAdapter().getPageTitle(0)));
        assertEquals("未提交(2)", tabs.getAdapter().getPageTitle(0).toString());
        // As the homework's question list (ieltsHomeWorkQuestActivity) starts it for its first question.
        IeltsQuestionData data = new IeltsQuestionData();
        data.setQuestionIds(new ArrayList<>(Arrays.asList(101, 102))); data.setQuestionParts(new ArrayList<>(Arrays.asList("Part1", "Part1")));
        data.setQuestionStatus(new ArrayList<>(Arrays.asList(false, false)));
        Intent intent = new Intent(app, IeltsKeyKingHomeworkActivity.class).putExtra("isHomework", true).putExtra("homeworkId", "h1").putExtra("isHomeworkCommitted", false)
                .putExtra("isHomeworkTimeout", false).putExtra("isVIP", false).putExtra("position", 0).putExtra("data", data)
                .putExtra("part", "Part1").putExtra("theme", "Hometown").putExtra("isInterceptError", true);
        ActivityController<IeltsKeyKingHomeworkActivity> controller = Robolectric.buildActivity(IeltsKeyKingHomeworkActivity.class, intent).setup();
        IeltsKeyKingHomeworkActivity activity = controller.get();
        ArmsTestHost.waitFor(() -> activity.isConnected() && activity.isDataLoaded());
        assertEquals("Where is your hometown?", ((TextView) activity.findViewById(R.id.question_text)).getText().toString());
        View ring = activity.getCurrentFragment().getView().findViewById(R.id.circle_bar);
        assertFalse("no score card before an answer", ring.isShown());
        shadowOf(activity.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0)); // the question's audio, the tone before recording
        // The Part 1 guide shows once: closing it plays the question, and after it and the tone the recording starts by itself.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("Part 1", ((TextView) guide.findViewById(R.id.text_part)).getText().toString());
        guide.findViewById(R.id.layout_guide).performClick();
        ArmsTestHost.waitFor(activity::isRecording, 100);
        assertTrue(activity.isRecording()); Thread.sleep(1500); // 1.5 s of voice
        activity.findViewById(R.id.voicLine).performClick();
        ArmsTestHost.waitFor(() -> activity.getQuestionData().getQuestionStatus().get(0)); assertTrue(activity.getQuestionData().getQuestionStatus().get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_answer_score).getVisibility()); // the score card shows
        assertTrue("score shown", ((TextView) activity.findViewById(R.id.tv_fluency_score)).getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the ring's count-up
        assertTrue(ring.isShown() && ring.getParent().getParent() == activity.getCurrentFragment().getView().findViewById(R.id.card_answer_score));
        assertTrue("ring shows the score", Float.parseFloat(ArmsTestHost.drawnTexts(ring, ring.getClass()).get(0).split(" ")[0]) > 0);
        controller.pause().stop().destroy();
        // The homework's question list (as the homework list's row opens it): the question answered is finished, the other not.
        ieltsHomeWorkQuestActivity quest = Robolectric.buildActivity(ieltsHomeWorkQuestActivity.class, new Intent(app, ieltsHomeWorkQuestActivity.class)
                .putExtra("title", "Part 1 · Hometown").putExtra("homeworkid", "h1").putExtra("submit", false).putExtra("isTimeout", false)).setup().get();
        RecyclerView rows = quest.findViewById(R.id.recyclerView);
        ArmsTestHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3); // the topic, then its two questions
        List<?> items = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertTrue(((IeltsJJPlanListBean.Part1Bean.QuestionsBean) items.get(1)).isIsFinished());
        assertFalse(((IeltsJJPlanListBean.Part1Bean.QuestionsBean) items.get(2)).isIsFinished());
        // Handing it in with a question left asks first; going on submits, and the list shows it handed in.
        TextView button = quest.findViewById(R.id.buttom_text);
        assertEquals("提交作业", button.getText().toString());
        quest.findViewById(R.id.bottom_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_redbook_close).performClick();
        ArmsTestHost.waitFor(() -> "已提交".contentEquals(button.getText()));
        assertEquals("已提交", button.getText().toString());
        IeltsHomeworkListActivity again = Robolectric.buildActivity(IeltsHomeworkListActivity.class,
                new Intent(app, IeltsHomeworkListActivity.class).putExtra("no_score", false).putExtra("isUserVip", false)).setup().get();
        ViewPager pages = again.findViewById(R.id.view_pager);
        ArmsTestHost.waitFor(() -> "已提交(1)".contentEquals(pages.getAdapter().getPageTitle(1)));
        assertEquals("已提交(1)", pages.getAdapter().getPageTitle(1).toString());
    }

    /** The part 2&3 homework (h2) opens its part 2 question from its list; the answer is scored and its report shows the score. */
    @Test
    public void part2HomeworkAnswerIsScoredAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000091");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        ieltsHomeWorkQuestActivity quest = Robolectric.buildActivity(ieltsHomeWorkQuestActivity.class, new Intent(app, ieltsHomeWorkQuestActivity.class)
                .putExtra("title", "Part 2&3 · Describe a person who helps others").putExtra("homeworkid", "h2").putExtra("submit", false).putExtra("isTimeout", false)).setup().get();
        RecyclerView rows = quest.findViewById(R.id.recyclerView);
        ArmsTestHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3); // the topic, its part 2 and part 3 questions
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_bg).performClick();
        ActivityController<IeltsKeyKingHomeworkActivity> controller = Robolectric.buildActivity(IeltsKeyKingHomeworkActivity.class, shadowOf(quest).getNextStartedActivity()).setup();
        IeltsKeyKingHomeworkActivity activity = controller.get();
        ArmsTestHost.waitFor(() -> activity.isConnected() && activity.isDataLoaded());
        assertEquals("Describe a person who often helps others.", ((TextView) activity.findViewById(R.id.tv_part2_quest)).getText().toString());
        shadowOf(activity.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_guide).performClick(); // the Part 2 guide
        activity.findViewById(R.id.mic_button_json).performClick(); // after the tone the recording starts
        ArmsTestHost.waitFor(activity::isRecording, 100);
        Thread.sleep(1500);
        activity.findViewById(R.id.voicLine).performClick();
        View page = activity.getCurrentFragment().getView(), card = page.findViewById(R.id.card_answer_score_part2);
        TextView fluency = card.findViewById(R.id.tv_fluency_score);
        ArmsTestHost.waitFor(() -> card.getVisibility() == View.VISIBLE && fluency.length() > 0);
        int score = Integer.parseInt(fluency.getText().toString());
        assertTrue("score shown", score > 0);
        assertEquals("约为雅思\n" + score / 100 + ".0 - " + score / 100 + ".5 分水平", ((TextView) page.findViewById(R.id.score_range)).getText().toString());
        controller.pause().stop().destroy();
    }
}
