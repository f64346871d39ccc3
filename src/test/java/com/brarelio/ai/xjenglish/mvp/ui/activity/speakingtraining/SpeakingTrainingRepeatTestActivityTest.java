/*
 * scoredReading builds a test with one word and one sentence and answers the word in
 * SpeakingTrainingChoiceTestActivity. It then builds SpeakingTrainingRepeatTestActivity from the
 * intent that activity started, records through the mic button, and waits until sentence 21 has a
 * result. Two tests call it with different accounts, so their hand-ins on the shared StubServer
 * stay apart. Another test checks that a test with no sentences still opens the repeat screen. The
 * hand-in test follows submit into AnalyseActivity, checks what the server stored, and checks the
 * study home's progress and the analysis pages.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassTestInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingChoiceTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingRepeatTestBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.answer.AnalyseActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.StudyHomeActivity;
import java.util.Collections;
import java.util.Map;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** After the choice test, the sentence read into the microphone streams over the websocket, its score shows and is handed in (the camp's study home counts the class done); the analysis shows the answers handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpeakingTrainingRepeatTestActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }
    /** The account answers the choice test and reads the sentence into the repeat test until it is scored. */
    private static SpeakingTrainingRepeatTestActivity scoredReading(String account) throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // The token goes into prefs before the activities are built, so the score and the hand-in
        // are filed under this account.
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", server.signIn(account)); return Unit.INSTANCE; });
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ArmsTestHost.feedVoice(true);
        // ShadowMediaPlayer needs media info for a source before it can prepare it. Registering
        // 3000 ms for the sentence's audio URL lets the repeat activity load that source.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("https://files.example/audio/st21.mp3"), new ShadowMediaPlayer.MediaInfo(3_000, 0));
        // The two choices are set in one string. The first of them is the one clicked below, and
        // it comes back as "A 苹果" in the analysis.
        SpeakingTrainingChoiceTestBean word = new SpeakingTrainingChoiceTestBean(); word.setWordId(11); word.setText("apple"); word.setChoices("苹果;香蕉");
        SpeakingTrainingRepeatTestBean sentence = new SpeakingTrainingRepeatTestBean(); sentence.setSentenceId(21);
        sentence.setText("I like reading books"); sentence.setAudioUrl("https://files.example/audio/st21.mp3");
        // Exactly one word and one sentence, so the progress should end at 1/1 and a result map of
        // size 1 means the test is finished.
        CampClassTestInfoBean info = new CampClassTestInfoBean(); info.setPartWords(Collections.singletonList(word)); info.setPartSentences(Collections.singletonList(sentence));
        SpeakingTrainingChoiceTestActivity choice = Robolectric.buildActivity(SpeakingTrainingChoiceTestActivity.class,
                new Intent(app, SpeakingTrainingChoiceTestActivity.class).putExtra("data", info).putExtra("campClassId", 3)).setup().get();
        ((ViewGroup) choice.findViewById(R.id.choices_layout)).getChildAt(0).performClick(); // answered, it starts the repeat test
        SpeakingTrainingRepeatTestActivity activity = Robolectric.buildActivity(SpeakingTrainingRepeatTestActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get();
        // Waits for the voice connection; a mic click made before the socket is up would have
        // nowhere to stream.
        ArmsTestHost.waitFor(() -> activity.getVoiceConnected());
        shadowOf(activity.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // unloaded: errs, as on a device
        // The mic button starts recording; the voiceLine click after the pause ends it.
        activity.findViewById(R.id.mic_button_json).performClick();
        // This is a real wall-clock sleep, so each call to this helper adds at least two seconds
        // to the test.
        Thread.sleep(2000); // two seconds of reading
        activity.findViewById(R.id.voiceLine).performClick();
        // The result map is keyed by sentence id, so a size of 1 means the single sentence has
        // been scored.
        ArmsTestHost.waitFor(() -> activity.getResultMap().size() == 1);
        return activity;
    }
    /**
     * The info has words only and no sentences. The repeat activity must still build, and show its
     * question type, when it has nothing to read.
     */
    @Test public void testWithoutSentencesOpensAfterTheChoices() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        SpeakingTrainingChoiceTestBean word = new SpeakingTrainingChoiceTestBean(); word.setWordId(11); word.setText("apple"); word.setChoices("苹果;香蕉");
        CampClassTestInfoBean info = new CampClassTestInfoBean(); info.setPartWords(Collections.singletonList(word)); // a test of choices only
        SpeakingTrainingChoiceTestActivity choice = Robolectric.buildActivity(SpeakingTrainingChoiceTestActivity.class,
                new Intent(app, SpeakingTrainingChoiceTestActivity.class).putExtra("data", info).putExtra("campClassId", 3)).setup().get();
        ((ViewGroup) choice.findViewById(R.id.choices_layout)).getChildAt(0).performClick();
        SpeakingTrainingRepeatTestActivity activity = Robolectric.buildActivity(SpeakingTrainingRepeatTestActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get(); // comes up, not a crash
        assertEquals("AI跟读题", ((android.widget.TextView) activity.findViewById(R.id.question_type_tv)).getText().toString());
    }
    @Test public void replayPlaysTheScoredReading() throws Exception {
        SpeakingTrainingRepeatTestActivity activity = scoredReading("13800000061");
        // Replaces the registered info with a 2000 ms duration for every source. The uploaded
        // reading's URL is known only after scoring, so it could not be registered in advance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 0)); // the uploaded reading
        activity.findViewById(R.id.play_button).performClick(); // 回放
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The scored result's audio URL is the uploaded recording, not the sentence's source
        // audio, so a match below shows replay picked the reading.
        String scored = activity.getResultMap().get(21).getResult().getAudioUrl();
        // Both sides go through DataSource.toDataSource, so the check compares the source the
        // player was given, not a string form.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(scored), shadowOf(activity.getMediaPlayer()).getDataSource());
        // isPlaying is true only if the player was prepared and then started.
        assertTrue(activity.getMediaPlayer().isPlaying());
    }
    @Test public void readSentenceIsScoredAndHandedIn() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // This account differs from the replay test's account, so the campTests lookup below sees
        // only this test's hand-in.
        SpeakingTrainingRepeatTestActivity activity = scoredReading("13800000021");
        assertEquals("已完成 1/1", ((android.widget.TextView) activity.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.getCurrentFragment().getView().findViewById(R.id.score_iv).getVisibility());
        // The null check comes before the comparisons so that unboxing cannot throw. The score
        // must lie in the range (0, 5].
        Float score = activity.getCurrentFragment().getBean().getScore(); assertTrue("score " + score, score != null && score > 0 && score <= 5);
        // Copying into a HashSet ignores order and repeats. Equality means every socket the server
        // saw used that single address.
        assertEquals(java.util.Set.of("wss://voice.example/course/part1"), new java.util.HashSet<>(server.voiceSockets())); // token and voice went over TLS only
        activity.findViewById(R.id.submit_button).performClick(); // hands in both parts
        // The activity finishes after a successful submit, so by the time it is finishing the
        // analysis start has been recorded.
        ArmsTestHost.waitFor(activity::isFinishing);
        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnalyseActivity.class.getName(), analysis.getComponent().getClassName());
        // get(0) is the first hand-in stored for this account, and the only one because the
        // account is used in just this test.
        Map<String, String> handedIn = server.campTests("13800000021").get(0);
        // Word 11's answer is "1", the 1-based position of the first choice clicked in
        // scoredReading.
        assertEquals("[{\"wordId\":11,\"answer\":\"1\"}]", handedIn.get("quizWordsAnswers"));
        String sentences = handedIn.get("quizSentenceAnswers");
        // The audio URL must point to the upload location, not the sentence's source. The score
        // text is built from the same Float, so it matches the way Float.toString formats it.
        assertTrue(sentences, sentences.startsWith("[{\"sentenceId\":21,\"audioUrl\":\"https://files.example/uploads/") && sentences.contains("\"score\":\"" + score));
        // Curriculum 12 holds camp class 3 as its only class, so one hand-in should bring its
        // progress to "100%".
        StudyHomeActivity home = Robolectric.buildActivity(StudyHomeActivity.class, new Intent(app, StudyHomeActivity.class) // the camp's only class done
                .putExtra(StudyHomeActivity.StudyHomeExtras.getCurriculumIdKey(), 12)).setup().get();
        android.widget.TextView done = home.findViewById(R.id.tv_progress);
        ArmsTestHost.waitFor(() -> done.length() > 0);
        assertEquals("100%", done.getText().toString());
        // The intent started by submit is used as it is, so the analysis shows what was actually
        // handed in.
        AnalyseActivity analyse = Robolectric.buildActivity(AnalyseActivity.class, analysis).setup().get();
        ArmsTestHost.waitFor(() -> analyse.findViewById(R.id.tv_my_answer) != null);
        assertEquals("A 苹果", ((android.widget.TextView) analyse.findViewById(R.id.tv_my_answer)).getText().toString()); // the choice handed in
        ((ViewGroup) ((ViewGroup) analyse.findViewById(R.id.tab_analyse)).getChildAt(0)).getChildAt(1).performClick(); // AI跟读报告
        // Advancing the clock by one second lets the pager's scroll animation run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        analyse.findViewById(R.id.mViewPager).computeScroll(); // as a drawn frame does: the pager's smooth scroll ends on the tab's page
        int[] xy = new int[2];
        analyse.findViewById(R.id.tv_ai_title).getLocationInWindow(xy);
        // An x position inside [0, pager width) means the tab's page is on screen, not just laid
        // out beside it.
        assertTrue(xy[0] >= 0 && xy[0] < analyse.findViewById(R.id.mViewPager).getWidth()); // in view
        // The title is numbered from 1, which is why it has the "1. " prefix before the sentence
        // text.
        assertEquals("1. I like reading books", ((android.widget.TextView) analyse.findViewById(R.id.tv_ai_title)).getText().toString());
    }
}
