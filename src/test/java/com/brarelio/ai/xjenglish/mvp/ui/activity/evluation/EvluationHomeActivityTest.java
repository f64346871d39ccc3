package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.jess.arms.utils.ArmsUtils;
import com.liulishuo.okdownload.OkDownloadProvider;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import com.google.gson.Gson;
import kotlin.Unit;
import okhttp3.MultipartBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import server.StubServer;

/**
 * The placement-quiz home replaces the status it was started with by the user's own status from the server:
 * a user with no answer begins with the warm-up, whose pages are built from the app's "hot" assets; a user who answered
 * part of the quiz continues after the last answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EvluationHomeActivityTest {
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
    public void quizHomeShowsTheServersQuizStatusAndStartsTheWarmUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000022");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserQuizStatusBean begun = new Gson().fromJson("{\"quizStatus\":\"1\"}", UserQuizStatusBean.class);
        Intent intent = new Intent(app, EvluationHomeActivity.class).putExtra("userQuizStatusBean", begun);
        EvluationHomeActivity activity = Robolectric.buildActivity(EvluationHomeActivity.class, intent).setup().get();
        View desc = activity.findViewById(R.id.evluation_hom_buttonDesc);
        // Started as "1" (a quiz begun); the server has no answer of this user: status 0, the "continue" description goes.
        ArmsTestHost.waitFor(() -> desc.getVisibility() == View.GONE);
        assertEquals(View.GONE, desc.getVisibility());

        activity.findViewById(R.id.evluation_home_hot).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvluationHotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("quizStatus", -1));
        EvluationHotActivity warmUp = Robolectric.buildActivity(EvluationHotActivity.class, next).setup().get();
        ViewPager pages = warmUp.findViewById(R.id.evluation_hot_viewpager);
        ArmsTestHost.waitFor(() -> pages.getAdapter().getCount() > 0);
        assertEquals(8, pages.getAdapter().getCount()); // start page, the six questions, end page
    }

    /** The warm-up's word page and picture-choice page show the pictures copied from the "hot" assets. */
    @Test
    public void warmUpPagesShowTheCopiedPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EvluationHotActivity warmUp = Robolectric.buildActivity(EvluationHotActivity.class,
                new Intent(app, EvluationHotActivity.class).putExtra("quizStatus", 0)).setup().get();
        ViewPager pages = warmUp.findViewById(R.id.evluation_hot_viewpager);
        ArmsTestHost.waitFor(() -> pages.getAdapter().getCount() > 0);
        ImageView welcome = warmUp.fragments.get(1).getView().findViewById(R.id.evluation_three_image); // "Welcome"
        ArmsTestHost.waitFor(() -> welcome.getDrawable() != null); // the picture loads off the main thread
        assertNotNull(welcome.getDrawable());
        pages.setCurrentItem(5); // the first picture-choice page: three cards
        View choice = warmUp.fragments.get(5).getView();
        int[] cards = {R.id.evluation_two_image1, R.id.evluation_two_image2, R.id.evluation_two_image3};
        ArmsTestHost.waitFor(() -> Arrays.stream(cards).allMatch(id -> ((ImageView) choice.findViewById(id)).getDrawable() != null));
        for (int id : cards) assertNotNull(((ImageView) choice.findViewById(id)).getDrawable());
    }

    /** The warm-up turned before its questions are copied from the assets (its state holds none) copies them again and builds its pages. */
    @Test
    public void warmUpTurnedBeforeItsQuestionsAreCopiedBuildsItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, EvluationHotActivity.class).putExtra("quizStatus", 0);
        // Not yet drawn, so the main thread has not run the copy's answer when the screen is turned.
        ActivityController<EvluationHotActivity> shown = Robolectric.buildActivity(EvluationHotActivity.class, intent).create().start().resume();
        Bundle saved = new Bundle();
        shown.pause().saveInstanceState(saved).stop().destroy();
        EvluationHotActivity turned = Robolectric.buildActivity(EvluationHotActivity.class, intent).setup(saved).get();
        ViewPager pages = turned.findViewById(R.id.evluation_hot_viewpager);
        ArmsTestHost.waitFor(() -> pages.getAdapter().getCount() > 0);
        assertEquals(8, pages.getAdapter().getCount()); // start page, the six questions, end page
    }

    /** After the zip's first word was answered, "continue" starts the quiz at its second word. */
    @Test
    public void continueResumesAfterTheLastAnsweredQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000020");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(EvluationPartOneService.class)
                .postQuesAnswer(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("questionId", "q1")
                        .addFormDataPart("partId", "1").addFormDataPart("partIndex", "0").addFormDataPart("answer", "")
                        .addFormDataPart("score", "3").build()).blockingFirst(); // as the quiz page sends it
        UserQuizStatusBean notStarted = new Gson().fromJson("{\"quizStatus\":\"0\"}", UserQuizStatusBean.class);
        Intent intent = new Intent(app, EvluationHomeActivity.class).putExtra("userQuizStatusBean", notStarted);
        EvluationHomeActivity activity = Robolectric.buildActivity(EvluationHomeActivity.class, intent).setup().get();
        View desc = activity.findViewById(R.id.evluation_hom_buttonDesc);
        ArmsTestHost.waitFor(() -> desc.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, desc.getVisibility());

        activity.findViewById(R.id.evluation_home_hot).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvluationPartOneActivity.class.getName(), next.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as the system creates the manifest's providers
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // a device with free space
        EvluationPartOneActivity quiz = Robolectric.buildActivity(EvluationPartOneActivity.class, next).setup().get();
        for (int i = 0; i < 200 && (quiz.fragments.size() < 2 || quiz.fragments.get(1).getView() == null); i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The part's title page, the second word's page, the result and the end page.
        assertEquals(4, quiz.fragments.size());
        TextView word = quiz.fragments.get(1).getView().findViewById(R.id.evluation_three_word);
        assertEquals("banana", word.getText().toString());
    }

    /** Leaving a quiz midway opens the quit feedback (as the quiz page does): refused empty, then kept. */
    @Test
    public void quitFeedbackIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000021");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        EvaluationSuspendFeedbackActivity feedback = Robolectric.buildActivity(EvaluationSuspendFeedbackActivity.class,
                new Intent(app, EvaluationSuspendFeedbackActivity.class)).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("亲，给个反馈吧～", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_view)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((LinearLayout) feedback.findViewById(R.id.list_layout)).getChildAt(4).performClick(); // "有bug, 测不下去"
        feedback.findViewById(R.id.submit).performClick();
        ArmsTestHost.waitFor(() -> !server.feedback("13800000021").isEmpty());
        assertEquals("quizQuit: [4]", server.feedback("13800000021").get(0));
    }
}
