/*
 * Tests the app's link routing from two entry points against a StubServer that issues tokens and
 * records purchases. push delivers a link as a push message, taps the notification it produces,
 * and hands the resulting intent to one MainActivity2 reused for the rest of the test. jump
 * instead hands the link to ReadingPlanLongSentenceActivity's PaymentCompletedJump bridge. Either
 * way the test reads the next started intent, uses screen and open to check which activity it
 * reaches, and sets that activity up to inspect what it loaded. Purchases set through signIn and
 * setPurchased decide where UrlSchemeMiddleActivity sends a link.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanTargetScoreActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivityTest;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence.ReadingPlanLongSentenceActivity;
import com.brarelio.ai.xjenglish.push.NotificationReceiver;
import com.brarelio.ai.xjenglish.push.PushIntentService;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.rtmp.TXVodPlayer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import server.StubServer;

/** A push's or an H5 page's brarelio://jingxiaoai link reaches the screen that serves its path, through the
 *  main screen (VIEW), UrlSchemeMiddleActivity, or the app's action resolved to that one screen; an unknown path opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class UrlSchemeMiddleActivityTest {
    /**
     * Every link shares this scheme and host; the tests append a path and a query.
     */
    private static final String LINK = "brarelio://jingxiaoai/";
    /**
     * courseUrl is percent-encoded so the inner URL stays a single query value. The detail screen
     * must load it with courseId 301.
     */
    private static final String LIVE_DETAIL = LINK + "LiveDetail?courseId=301&courseUrl=https%3A%2F%2Fwww.service.example%2Fh5%2FliveDetail.html";
    private static final String COURSE_AI = LINK + "courseAiWebView?courseId=7&courseUrl=https%3A%2F%2Fwww.service.example%2Fh5%2FaiCourse.html";
    /**
     * Carries both courseUrl and url, the latter with its own encoded courseId=9; the A-Level
     * screen must end up on course 9.
     */
    private static final String ALEVEL = LINK + "alevel?courseId=9&courseUrl=https%3A%2F%2Flive.app.example%2Flive%2Fh5%2Falevel%2Fdetail"
            + "&url=https%3A%2F%2Flive.app.example%2Flive%2Fh5%2Falevel%2Fdetail%3FcourseId%3D9";
    /**
     * One server for the whole class, so purchases recorded in one test stay for the phone number
     * used there.
     */
    private static StubServer server;
    /**
     * Set by the first push in a test and reused after, so later pushes arrive through newIntent,
     * as on a running main screen.
     */
    private ActivityController<MainActivity2> main;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /** The LiteAV player (its classes loaded as TICClassMainActivityTest loads them): the video URL it is handed. */
    @Implements(value = TXVodPlayer.class, isInAndroidSdk = false)
    public static class VodPlayer {
        /**
         * Static and set by startPlay, so the test can read after a tap what the player was
         * handed.
         */
        static String played;
        /**
         * Records the URL instead of playing, and reports success with 0.
         */
        @Implementation protected int startPlay(String url) { played = url; return 0; }
    }

    private static void signIn(String phone) {
        // commit writes synchronously, so the token is in place before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit()
                .putString("token", server.signIn(phone)).commit();
        // Every user signed in here owns course 301, so the liveRoom and backLiveRoom links for it
        // pass the purchase check.
        server.setPurchased(phone, "course:301");
    }

    /** The link pushed, its notification tapped: the main screen (started, then brought forward) routes it. */
    private Intent push(String link, String contentFlag) {
        Context app = RuntimeEnvironment.getApplication();
        // The link goes in twice, as content and as routePathInApp. contentFlag is extra JSON;
        // when it is null, Gson writes a JSON null.
        JsonObject payload = new JsonObject();
        payload.addProperty("isNotification", "0");
        payload.addProperty("pushType", "0");
        payload.addProperty("title", "XJ");
        payload.addProperty("content", link);
        payload.addProperty("contentFlag", contentFlag);
        payload.addProperty("routePathInApp", link);
        // create runs the service's onCreate; the message is then delivered directly, with the
        // payload as UTF-8 bytes.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", app.getPackageName(), "cid1", payload.toString().getBytes(StandardCharsets.UTF_8)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted, and cancelAll clears them so the next push again
        // finds its own at index 0.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        manager.cancelAll();
        // The tap is played by handing the notification's saved intent straight to
        // NotificationReceiver.
        new NotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        Intent pushed = null;
        // Drains every activity the application started and keeps the last one that carries
        // push_bean, the intent meant for the main screen.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (started.hasExtra("push_bean")) pushed = started;
        // The first push builds the main screen from the intent; later pushes deliver it through
        // newIntent.
        if (main == null) main = Robolectric.buildActivity(MainActivity2.class, pushed).setup();
        else main.newIntent(pushed);
        // Null when the main screen starts nothing, which the unknown-path and outside-page checks
        // rely on.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** The link handed to an H5 page's bridge (the long-sentence page's PaymentCompletedJump). */
    private static Intent jump(ReadingPlanLongSentenceActivity page, String link) {
        while (shadowOf(page).getNextStartedActivity() != null) ;
        // The loop above first drops earlier started intents, so only this link's result is read.
        // The second argument is an empty JSON object.
        page.PaymentCompletedJump("{\"url\":\"" + link + "\"}", "{}");
        return shadowOf(page).getNextStartedActivity();
    }

    /** The one screen an intent reaches (its own class, or the only activity its action and data resolve to). */
    private static String screen(Intent link) {
        // An explicit intent names its screen directly.
        if (link.getComponent() != null) return link.getComponent().getClassName();
        // An implicit intent, the app's action with the link as data, must resolve to exactly one
        // activity, or the assertion fails.
        List<ResolveInfo> all = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, all.size());
        return all.get(0).activityInfo.name;
    }

    private static <T extends Activity> T open(Intent link, Class<T> type) {
        assertEquals(type.getName(), screen(link));
        // A copy with the class set, so Robolectric builds that activity with the link's data and
        // extras intact.
        return Robolectric.buildActivity(type, new Intent(link).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String pageCourseId(Activity page) {
        // The courseId in the URL last loaded by the screen's web_view shows which course page it
        // opened.
        return Uri.parse(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).getQueryParameter("courseId");
    }

    /** The A-Level screen the link reaches loads course 9's page and hands course 9's video u7 to the video player (which reports it). */
    private static Intent assertALevelCourse9(Intent link) {
        // Fails unless the link resolves to the A-Level screen.
        ALevelDetailWebViewActivity page = open(link, ALevelDetailWebViewActivity.class);
        assertEquals("9", pageCourseId(page));
        // Calls the page's video bridge with video 7 and uuid u7.
        page.playVideoById("{\"videoId\":7,\"videoUuid\":\"u7\",\"viewProgress\":0}", null);
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(TencentPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player intent must carry the course id taken from the link.
        assertEquals("9", player.getStringExtra("courseId"));
        return player;
    }

    /** UrlSchemeMiddleActivity asks whether course 301 is bought; bought, it hands the link on with the app's action. */
    private static void assertBoughtClassOpens(Intent link, Class<?> type) throws Exception {
        UrlSchemeMiddleActivity middle = open(link, UrlSchemeMiddleActivity.class);
        // The middle screen finishes once it has handed the link on, so its started intent is read
        // only after that.
        ArmsTestHost.waitFor(middle::isFinishing);
        Intent next = shadowOf(middle).getNextStartedActivity();
        // The next intent may be implicit, so screen resolves it to the one matching activity.
        assertEquals(type.getName(), screen(next));
        // The handed-on data still carries the link's courseId.
        assertEquals("301", next.getData().getQueryParameter("courseId"));
    }

    @Test
    public void pushedNinePointsLinkOpensLandingPageWhenUnpaid() throws Exception {
        signIn("13800000011");
        // With no contentFlag, the pushed link must reach UrlSchemeMiddleActivity.
        UrlSchemeMiddleActivity activity = open(push(LINK + "listeningNinePoints", null), UrlSchemeMiddleActivity.class);
        ArmsTestHost.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningNinePointsPayWebViewActivity.class.getName(), next.getComponent().getClassName());
        // For the unpaid case, the landing page opens with a fixed URL.
        assertEquals("https://live.example/live/h5/listen/ninePoints?webview=1", next.getStringExtra(WebViewActivity.KEY_URL));
        // Once set up, the landing page shows its back button.
        assertTrue(Robolectric.buildActivity(ListeningNinePointsPayWebViewActivity.class, next).setup().get().findViewById(R.id.back).isShown());
    }

    @Test
    public void pushedPlanLinkOpensTheGuideUnboughtAndThePlanBought() throws Exception {
        signIn("13800000036");
        // Before any plan purchase, the link must lead to the guide screen.
        UrlSchemeMiddleActivity middle = open(push(LINK + "ieltsPlanTest", null), UrlSchemeMiddleActivity.class);
        ArmsTestHost.waitFor(middle::isFinishing);
        assertEquals(IeltsKeyKingGuideActivity.class.getName(), shadowOf(middle).getNextStartedActivity().getComponent().getClassName());
        // After ieltsPlan is recorded as bought, the same link leads to the user-score screen
        // instead.
        server.setPurchased("13800000036", "ieltsPlan");
        UrlSchemeMiddleActivity bought = open(push(LINK + "ieltsPlanTest", null), UrlSchemeMiddleActivity.class);
        // peekNextStartedActivity looks without consuming, so getNextStartedActivity below still
        // returns the intent.
        ArmsTestHost.waitFor(() -> shadowOf(bought).peekNextStartedActivity() != null);
        Intent score = shadowOf(bought).getNextStartedActivity();
        assertEquals(IeltsPlanUserScoreActivity.class.getName(), score.getComponent().getClassName());
        // The target (5.0 -> 6.5) and the daily range set on the screens the link opened: the link now opens the daily plan.
        IeltsPlanUserScoreActivity user = Robolectric.buildActivity(IeltsPlanUserScoreActivity.class, score).setup().get();
        ((RecyclerView) user.findViewById(R.id.rcy)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Each plan screen is built from the intent the previous one started, in the order user
        // score, target, range.
        IeltsPlanTargetScoreActivity target = Robolectric.buildActivity(IeltsPlanTargetScoreActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        ((RecyclerView) target.findViewById(R.id.rcy_target)).findViewHolderForAdapterPosition(6).itemView.performClick();
        // The target screen starts the range screen only after an asynchronous step, so the test
        // waits for its intent.
        ArmsTestHost.waitFor(() -> shadowOf(target).peekNextStartedActivity() != null);
        IeltsPlanSetQuestionRangeActivity range = Robolectric.buildActivity(IeltsPlanSetQuestionRangeActivity.class, shadowOf(target).getNextStartedActivity()).setup().get();
        // Commits only after the end label has text, which shows the range screen has its values.
        ArmsTestHost.waitFor(() -> ((TextView) range.findViewById(R.id.seekbar_end_tv)).getText().length() > 0);
        range.findViewById(R.id.commit).performClick();
        // Finishing shows the commit went through; the next push of the same link then opens the
        // daily plan.
        ArmsTestHost.waitFor(range::isFinishing);
        UrlSchemeMiddleActivity planned = open(push(LINK + "ieltsPlanTest", null), UrlSchemeMiddleActivity.class);
        ArmsTestHost.waitFor(() -> shadowOf(planned).peekNextStartedActivity() != null);
        // With a plan set, the link now opens the daily plan.
        assertEquals(IeltsPlanDailyActivity.class.getName(), shadowOf(planned).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pushed links open their screens; the A-Level player, its hint and play button tapped, plays the video the server details for u7 (the next video shows no hint). */
    @Test
    @Config(instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav", "com.tencent.trtc", "com.tencent.ijk"}, shadows = {TICClassMainActivityTest.SdkVersion.class, VodPlayer.class})
    public void pushedLinksOpenTheScreensOfTheirPaths() throws Exception {
        signIn("13800000027");
        // contentFlag carries a homework id and a start date alongside the state=submit query in
        // the link.
        IeltsHomeworkListActivity homework = open(push(LINK + "IeltsHomeworkList?state=submit", "{\"homeworkId\":\"hw7\",\"startDate\":\"2026-03-02\"}"),
                IeltsHomeworkListActivity.class);
        // The list's month label is taken from the pushed start date.
        assertEquals("2026-03", ((TextView) homework.findViewById(R.id.time_tv)).getText().toString());
        // Pushed detail and AI-course links each load their course page, checked through the
        // courseId in the loaded URL.
        assertEquals("301", pageCourseId(open(push(LIVE_DETAIL, null), LiveDetailActivity.class)));
        assertEquals("7", pageCourseId(open(push(COURSE_AI, null), CourseAiWebViewActivity.class)));
        // Returns the player intent so that three player screens below can be built from it.
        Intent video = assertALevelCourse9(push(ALEVEL, null));
        TencentPlayerActivity backed = Robolectric.buildActivity(TencentPlayerActivity.class, video).setup().get(); // Back on the hint leaves the play button
        backed.onBackPressed();
        // The paused button must still be visible after Back.
        assertEquals(View.VISIBLE, backed.findViewById(R.id.iv_paused_center).getVisibility());
        // A fresh player: tapping the hint and then the paused button starts playback through the
        // shadowed startPlay.
        TencentPlayerActivity player = Robolectric.buildActivity(TencentPlayerActivity.class, video).setup().get();
        player.findViewById(R.id.hint_view).performClick();
        player.findViewById(R.id.iv_paused_center).performClick();
        // The URL reaches startPlay only after a later step, so the test waits until the shadow
        // records it.
        ArmsTestHost.waitFor(() -> VodPlayer.played != null);
        assertEquals("https://files.example/alevel/5285890800000007.mp4", VodPlayer.played);
        TencentPlayerActivity again = Robolectric.buildActivity(TencentPlayerActivity.class, video).setup().get(); // the hint, once tapped, shows no more
        assertEquals(View.GONE, again.findViewById(R.id.hint_view).getVisibility());
        // Both live links pass the purchase check for course 301 that signIn recorded.
        assertBoughtClassOpens(push(LINK + "liveRoom?courseId=301", null), TICClassMainActivity.class);
        assertBoughtClassOpens(push(LINK + "backLiveRoom?courseId=301", null), SuperPlayerActivity.class);
        // An unknown path makes the main screen start nothing.
        assertNull(push(LINK + "nowhere?courseId=301", null));
    }

    /** A course link whose page is off the app's own web hosts opens no web screen. */
    @Test
    public void pushedLinkToAnOutsidePageOpensNothing() throws Exception {
        signIn("13800000029");
        // Same path as the AI-course link, but courseUrl is on a host outside the app's, so push
        // returns null.
        assertNull(push(LINK + "courseAiWebView?courseId=7&courseUrl=https%3A%2F%2Fwww.other.example%2Fcourse.html", null));
    }

    @Test
    public void anH5PagesBridgeOpensTheSameScreens() throws Exception {
        signIn("13800000028");
        // Extras for setting up the long-sentence page, whose bridge the test then calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanLongSentenceActivity.class).putExtra("type", 0).putExtra("textId", "301")
                .putExtra("quesSetType", 6).putExtra("isStart", 1).putExtra("longSentenceType", 0).putExtra("trainingType", "4");
        // Intents the page starts while being set up are dropped by jump before each link is
        // handed over.
        ReadingPlanLongSentenceActivity page = Robolectric.buildActivity(ReadingPlanLongSentenceActivity.class, intent).setup().get();
        assertEquals(IeltsHomeworkListActivity.class.getName(), screen(jump(page, LINK + "IeltsHomeworkList?state=submit"))); // a page's link carries no push data
        // The bridge's links reach the same detail and AI-course screens as the pushed ones.
        assertEquals("301", pageCourseId(open(jump(page, LIVE_DETAIL), LiveDetailActivity.class)));
        assertEquals("7", pageCourseId(open(jump(page, COURSE_AI), CourseAiWebViewActivity.class)));
        assertALevelCourse9(jump(page, ALEVEL));
        // A WebViewActivity on one of the app's pages, to show that a link followed inside an
        // ordinary web page is routed the same way.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, "https://www.service.example/h5/liveDetail.html")).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // Calls the page's WebViewClient directly with the A-Level link, as a link followed in the
        // page would.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ALEVEL);
        // The web screen must start the A-Level screen, which plays course 9's video.
        assertALevelCourse9(shadowOf(web).getNextStartedActivity());
        // The live links from the bridge also go through UrlSchemeMiddleActivity's purchase check.
        assertBoughtClassOpens(jump(page, LINK + "liveRoom?courseId=301"), TICClassMainActivity.class);
        assertBoughtClassOpens(jump(page, LINK + "backLiveRoom?courseId=301"), SuperPlayerActivity.class);
        // An unknown path makes the bridge start nothing.
        assertNull(jump(page, LINK + "nowhere?courseId=301"));
    }
}
