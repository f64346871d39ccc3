/*
 * Robolectric tests of the main screen's home tab against a local stub server that is started once
 * for the class. Most tests sign in an account by committing its token to shared preferences,
 * build MainActivity2, and reach the nested pages through the main pager (page 0) and the home's
 * own pager (page 0 is the IELTS home, page 1 the stories). To change a server answer, a test
 * first calls handle with null to get the current handler back, then installs a wrapper that edits
 * that handler's JSON or returns a fixed body. In a finally block it restores the saved handler so
 * later tests see the default answer. Setting Application.isInitialized to false stands for a new
 * start of the program, which is how the tests check what a second start shows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.UserInfoCollectActivity;
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.ExplorePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.UserInfoCollectDialog;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.youth.banner.Banner;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * The main screen's first tab shows the IELTS home page from v4/getMainPageInfo and the story page's seasons; the
 * course banner runs in rank order and a tap opens the banner's page; each entrance opens its job (vocabulary: its
 * ieltsVocabulary link, the red book card, the evaluation, quiz history, iFun, iWords and English story banners).
 * After the update check the main screen asks checkMainpagePopup: a live lesson joined but not entered shows the red point,
 * and a pending questionnaire opens its dialog, whose button opens the questionnaire; with none, the home's boot ad shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class HomeFragment6Test {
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
    public void homeTabShowsEntrancesAndRankedBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A flag kept from an earlier account: the server's isNCStudent answer for this one replaces it.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000004")).putBoolean("isNCStudent", true).commit();
        // Marks the speaking course as bought for this account, which the home's course card and
        // the stored course status reflect below.
        server.setPurchased("13800000004", "oralEnglishClass");   // the speaking course bought
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A new account is offered the questionnaire first, and the home's checks below run only
        // once it has been skipped.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoCollectDialog);   // a new user: the questionnaire, skipped
        Dialog questionnaire = ShadowDialog.getLatestDialog();
        // Runs the main looper's pending work so the dialog has set its button listeners before
        // the skip tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        questionnaire.findViewById(R.id.dialog_user_info_skip_tv).performClick();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // Page 0 of the main pager is HomeFragment6, and page 0 of its own pager is the IELTS
        // home.
        HomeFragment6 home6 = (HomeFragment6) tabs.getPage(0);
        HomeFragment5 home = (HomeFragment5) home6.getAdapter().getPage(0);
        LinearLayout entrances = home.getView().findViewById(R.id.main_entrances_layout);
        RecyclerView stories = home6.getAdapter().getPage(1).getView().findViewById(R.id.rcy_english_story);
        // The home entrances and the story list load from separate answers, so the wait covers
        // both.
        ArmsTestHost.waitFor(() -> entrances.getChildCount() > 0 && stories.getAdapter().getItemCount() > 0);

        assertEquals(4, entrances.getChildCount());
        assertEquals(7, ((ViewGroup) home.getView().findViewById(R.id.secondary_entrances_layout)).getChildCount());
        View course = ((ViewGroup) home.getView().findViewById(R.id.modules_layout)).getChildAt(1);   // its card reads bought, its status kept
        assertEquals("进入学习", ((TextView) course.findViewById(R.id.course_enter_button)).getText().toString());
        // The default 0 makes the check fail if the status was never written, so only a stored 1
        // passes.
        assertEquals(1, app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getInt("COURSE_SERVICE_STATUS", 0));
        // The default true means a missing key counts as not yet replaced; only a stored false
        // ends the wait, which shows the server's answer overwrote the old flag.
        ArmsTestHost.waitFor(() -> !app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getBoolean("isNCStudent", true));
        assertFalse(app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).getBoolean("isNCStudent", true));
        assertEquals(1, stories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.banner_layout).getVisibility());
        View live = ((ViewGroup) home.getView().findViewById(R.id.live_banners_layout)).getChildAt(0);
        assertEquals("Emma Li", ((TextView) live.findViewById(R.id.teacher_name_tv)).getText().toString());
        ArmsTestHost.waitFor(() -> ((ImageView) live.findViewById(R.id.teacher_profile_iv)).getDrawable() != null); // the served picture
        assertNotNull(((ImageView) live.findViewById(R.id.teacher_profile_iv)).getDrawable());
        Banner banner = home.getView().findViewById(R.id.banner_course);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(31, pages.getAdapter().getCount());
        // Tapping the first banner page opens a web view with the banner's link.
        pages.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.service.example/h5/guide.html", next.getStringExtra(WebViewActivity.KEY_URL));

        // No splash ad was tapped: at the next start, the questionnaire skipped, the home asks for its boot ad after the update check, and a tap opens the ad's page.
        Application.isInitialized = false;
        // A new activity built after the reset goes through start-up again: the update check, then
        // the popup check, then the boot ad.
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Compares with the skipped questionnaire so the wait ends only when a different dialog,
        // the boot ad, is on top.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != questionnaire);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The ad's link comes with a from=ad query, so the page it opens can be told apart from
        // the banner's.
        assertEquals("https://www.service.example/h5/guide.html?from=ad", shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.KEY_URL));

    }

    /** Each entrance, hot course and banner of the home answer opens its page (the homework entrance its dialog, a tab banner its tab). */
    @Test
    public void everyEntranceAndBannerOpensItsPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000005")).commit();
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        HomeFragment5 home = (HomeFragment5) ((HomeFragment6) tabs.getPage(0)).getAdapter().getPage(0);
        ViewGroup modules = home.getView().findViewById(R.id.modules_layout);
        ArmsTestHost.waitFor(() -> modules.getChildCount() > 0);
        // Account 005 bought nothing, so the speaking course card offers a free trial.
        assertEquals("免费试学", ((TextView) modules.getChildAt(1).findViewById(R.id.course_enter_button)).getText().toString());   // not bought
        // Taps are collected in screen order: main entrances, then secondary entrances, then
        // module cards, then banners. A card that has a header gets the tap on its header, since
        // the header is what opens its page.
        List<Runnable> taps = new ArrayList<>();
        for (int id : new int[] {R.id.main_entrances_layout, R.id.secondary_entrances_layout, R.id.modules_layout})
            for (int i = 0; i < ((ViewGroup) home.getView().findViewById(id)).getChildCount(); i++) {
                View card = ((ViewGroup) home.getView().findViewById(id)).getChildAt(i), header = card.findViewById(R.id.layout_header);
                taps.add((header != null ? header : card)::performClick);
            }
        // at keeps each loop value for its own lambda, and each tap goes through a new
        // BannerClickListener2 with that banner's index.
        for (int i = 0; i < home.getBanners().size(); i++) { int at = i; taps.add(() -> new BannerClickListener2(home).OnBannerClick(at)); }
        // One expected result per tap, in the same order. A name starting with navigation_ is the
        // bottom tab that must be selected, a name ending in Dialog is the class of the dialog
        // that must be shown, and any other name is the simple class name of the activity that
        // must start.
        String[] opens = ("IeltsExamListActivity IeltsJiJingHomeActivity ListeningSelectTypeActivity UrlSchemeMiddleActivity WebViewActivity"
                + " IeltsPlanExchangeActivity IeltsKeyKingGuideActivity HomeIeltsHomeworkDialog ListeningNinePointsPayWebViewActivity CourseLandPage"
                + " WebViewActivity RedBookGuideActivity CourseLandPage CourseAiWebViewActivity WebViewActivity WebViewActivity EvluationHomeActivity IFunListActivity"
                + " EnglishStoryEntranceWebViewActivity EvluationHistoryActivity WordsListActivity WebViewActivity RedBookGuideActivity"
                + " ListeningSelectTypeActivity CourseLandPage IeltsJiJingHomeActivity WordsListActivity ListeningSelectTypeActivity"
                + " IeltsKeyKingGuideActivity IeltsPlanUserScoreActivity IeltsExamListActivity CouponListActivity WebViewActivity ListenListActivity"
                + " IFunDetailActivity2 WebViewActivity ListeningNinePointsPayWebViewActivity LiveDetailActivity CourseAiWebViewActivity"
                + " navigation_course navigation_ielts navigation_course navigation_ielts navigation_course navigation_mine").split(" ");
        // Equal lengths keep the expected list and the taps aligned one to one.
        assertEquals(opens.length, taps.size());
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        for (int i = 0; i < opens.length; i++) {
            taps.get(i).run();
            // Turns the selected menu item's id into its resource entry name, such as
            // navigation_course, for comparison.
            if (opens[i].startsWith("navigation_")) assertEquals(opens[i], activity.getResources().getResourceEntryName(nav.getSelectedItemId()));
            else if (opens[i].endsWith("Dialog")) assertEquals(opens[i], ShadowDialog.getLatestDialog().getClass().getSimpleName());
            else {
                ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                // The greedy regex removes everything up to the last dot, so a full class name
                // becomes its simple name; getNextStartedActivity also takes the intent, so the
                // next tap's wait sees only the next start.
                assertEquals(opens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
            }
        }
    }

    /** A home answer with no banner list and no AI course link still shows its hot courses, the banner hidden. */
    @Test
    public void homeWithoutBannersOrAiLinkShowsItsCourses() throws Exception {
        String path = "/app/v4/getMainPageInfo";
        // Called with null only to get the current handler back; the next call replaces it at
        // once.
        StubServer.Handler served = server.handle("www.service.example", path, null);
        server.handle("www.service.example", path, ex -> {
            // Builds on the default answer so that only the two removed fields differ from it.
            JsonObject body = new com.google.gson.JsonParser().parse(served.handle(ex).getBody().readUtf8()).getAsJsonObject();
            body.getAsJsonObject("data").remove("banners");
            body.getAsJsonObject("data").remove("aiCourseH5Url");
            return ex.json(body);
        });
        try {
            MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
            FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
            HomeFragment5 home = (HomeFragment5) ((HomeFragment6) tabs.getPage(0)).getAdapter().getPage(0);
            ViewGroup modules = home.getView().findViewById(R.id.modules_layout);
            ArmsTestHost.waitFor(() -> modules.getChildCount() > 2);
            // Only three cards remain when no banner list and no AI link are given.
            assertEquals(3, modules.getChildCount());   // red book, speaking course, AI course
            assertEquals(View.GONE, home.getView().findViewById(R.id.banner_layout).getVisibility());
        } finally {
            // Restoring in finally keeps the default home answer for later tests even when an
            // assertion fails.
            server.handle("www.service.example", path, served);
        }
    }

    /** A bought AI course the home answer gives no finish rate reads 0% done. */
    @Test
    public void boughtAiCourseWithoutFinishRateReadsZero() throws Exception {
        String path = "/app/v4/getMainPageInfo";
        StubServer.Handler served = server.handle("www.service.example", path, null);
        server.handle("www.service.example", path, ex -> {
            JsonObject body = new com.google.gson.JsonParser().parse(served.handle(ex).getBody().readUtf8()).getAsJsonObject();
            // Only the AI course is marked bought, and no finish rate is added to it.
            for (com.google.gson.JsonElement course : body.getAsJsonObject("data").getAsJsonArray("hotCourses"))
                if (course.getAsJsonObject().get("type").getAsString().equals("aiForeignTcOralEnglish"))
                    course.getAsJsonObject().addProperty("isBought", true);
            return ex.json(body);
        });
        try {
            MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
            FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
            HomeFragment5 home = (HomeFragment5) ((HomeFragment6) tabs.getPage(0)).getAdapter().getPage(0);
            ViewGroup modules = home.getView().findViewById(R.id.modules_layout);
            ArmsTestHost.waitFor(() -> modules.getChildCount() > 2);
            // The AI course card is the last module card.
            View aiCourse = modules.getChildAt(modules.getChildCount() - 1);
            assertEquals("0%", ((TextView) aiCourse.findViewById(R.id.tv_progress)).getText().toString());
        } finally {
            server.handle("www.service.example", path, served);
        }
    }

    /** The "homework" entrance for an account that is no NC student: its dialog says who may use it. */
    @Test
    public void homeworkEntryExplainsWhoMayUseIt() throws Exception {
        // No token is stored in this test, and it calls showHomeworkEntry directly instead of
        // tapping the entrance.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        HomeFragment5 home = (HomeFragment5) ((HomeFragment6) tabs.getPage(0)).getAdapter().getPage(0);
        home.showHomeworkEntry();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.text_title);
        // Only the title's opening is compared, so later wording may change without failing the
        // test.
        assertTrue(title.getText().toString().startsWith("小主，这是新航道学员专属作业系统"));
    }

    @Test
    public void collectStatusShowsRedPointAndQuestionnaire() throws Exception {
        String popup = "/app/v3/questionnaire/checkMainpagePopup";
        // A fixed popup answer: popUp is true, liveIdJoinedButNotIn is 7 and quesnaireInfoId is 3,
        // which the asserts below trace back.
        StubServer.Handler served = server.handle("www.service.example", popup, ex -> {
            JsonObject status = new JsonObject();
            status.addProperty("popUp", true);
            status.addProperty("liveIdJoinedButNotIn", 7);
            status.addProperty("quesnaireInfoId", 3);
            return ex.ok(status);
        });
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000104")).commit();
        try {
            MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
            ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoCollectDialog);

            // The joined but not entered live lesson in the answer makes the Mine red point
            // visible.
            assertEquals(View.VISIBLE, activity.getMyRedPoint().getVisibility());
            assertEquals(7, activity.getTabCount());
            shadowOf(android.os.Looper.getMainLooper()).idle();   // the dialog sets its buttons' listeners once shown
            // Runs only after the looper idle above, because the go button has no listener before
            // then.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_info_go_iv).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserInfoCollectActivity.class.getName(), next.getComponent().getClassName());
            // The questionnaire id 3 from the server's answer reaches the form through the
            // intent's serialized bean.
            assertEquals(Integer.valueOf(3), ((UserInfoCollectStatusBean) next.getSerializableExtra("UserInfoCollectStatusBean")).getQuesnaireInfoId());
        } finally {
            Application.isInitialized = false;   // a shown questionnaire marks the app's run; the next test starts anew
            server.handle("www.service.example", popup, served);
        }
    }

    /** A new user is offered the questionnaire; the answers reach the server and the next start offers it no more (the boot ad shows). */
    @Test
    public void questionnaireAnsweredIsKeptAndNotOfferedAgain() throws Exception {
        // Committed before the activity is built, so the popup check runs for this account.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000105")).commit();
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoCollectDialog);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_info_go_iv).performClick();
        // The form is built from the intent the go button started, just as the system would start
        // it.
        UserInfoCollectActivity form = Robolectric.buildActivity(UserInfoCollectActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup options = form.findViewById(R.id.bottom_layout1);
        // Three questions, each answered with its first option; the wait before each tap lets the
        // next question's options appear.
        for (int i = 0; i < 3; i++) {
            ArmsTestHost.waitFor(() -> options.getChildCount() > 0, 100);
            options.getChildAt(0).performClick();   // 参加过, 5.5及以下, 半小时以内
        }
        // The confirm button becomes visible only once every question is answered.
        ArmsTestHost.waitFor(() -> form.findViewById(R.id.confirm_button).getVisibility() == View.VISIBLE, 100);
        form.findViewById(R.id.confirm_button).performClick();
        // The form finishes after it sends the answers, so this wait means the request has gone
        // out.
        ArmsTestHost.waitFor(form::isFinishing);
        // The server stores the answers under the questionnaire key "1", as a JSON list of answer
        // and question id pairs.
        assertEquals("[{\"answer\":\"参加过\",\"quesId\":1},{\"answer\":\"5.5及以下\",\"quesId\":2},{\"answer\":\"半小时以内\",\"quesId\":3}]",
                server.questionnaires("13800000105").get("1"));

        Application.isInitialized = false;   // the program's next start
        // Kept so the wait below ends only on a dialog shown by the new start.
        Dialog offered = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity2.class).setup();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != offered);
        // The new start offers something other than the questionnaire, since it was answered.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UserInfoCollectDialog);
    }

    /** The explore page's banners: an answer with data but a failing code is its error only, no banner is shown from it. */
    @Test
    public void exploreBannersOfAFailedAnswerAreNotShown() throws Exception {
        String path = "/app/getBannerFiles";
        // The answer carries a banner in data but code 500 with the message busy.
        StubServer.Handler served = server.handle("www.service.example", path, ex -> ex.json(new com.google.gson.JsonParser()
                .parse("{\"code\":\"500\",\"msg\":\"busy\",\"data\":[{\"url\":\"https://www.service.example/static/b.png\",\"action\":\"11\"}]}")));
        // Records each callback: "shown" for banners, or the error's message.
        List<String> calls = new ArrayList<>();
        // The trampoline scheduler runs the IO work on the calling thread, so every callback has
        // run by the time loadBanners returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());   // the answer is handled before loadBanners returns
        try {
            new ExplorePresenter(null, null).loadBanners(RuntimeEnvironment.getApplication(), new ExplorePresenter.BannerCallback() {
                @Override public void onBannersLoaded(ArrayList<BannerBean> banners) { calls.add("shown"); }
                @Override public void onBannerError(Throwable throwable) { calls.add(throwable.getMessage()); }
            });
        } finally {
            // Reset in finally so the trampoline IO scheduler does not carry over to other tests.
            RxJavaPlugins.reset();
            server.handle("www.service.example", path, served);
        }
        // Exactly one callback, the error carrying the server's message, and no banner was passed
        // on.
        assertEquals(Collections.singletonList("busy"), calls);
    }
}
