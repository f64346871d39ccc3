/*
 * Drives the speaking course home screen under Robolectric against one stub server, which is
 * started before the class's first test and shut down after its last, and checks what the screen
 * shows and which screens its taps start. Each test signs an account into the stub server, stores
 * the returned token in the app's shared preferences, builds the activity, and then polls until a
 * view belonging to the expected course type exists. Tests that need a different server answer
 * install their own handler for the main page path. That handler edits the stub's base answer, and
 * the test puts the previous handler back in a finally block, so later tests still get the default
 * data. Started screens are read from the activity shadow's started-activity queue, and where a
 * flow goes on, the next screen is built from that intent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher.IeltsPlanOralCrusherActivity;

import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher.IeltsPlanOralCrusherEntranceActivity;
import com.google.gson.JsonObject;
import java.time.LocalDate;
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

/** The speaking course home (reached from the course guide, after the clustering screen) shows the current lecture and its units from the server, each part counted as its page counts it; a unit's part opens the unit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanOralHomeActivityTest {
    /**
     * Shared by every test in the class, so handler swaps made by one test must be undone before
     * it ends.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Waits for the unit list, which is the view the default server answer leads to; tests that
     * switch the course type call the two-argument form with that type's own view.
     */
    private static IeltsPlanOralHomeActivity signedInHome(String account) throws Exception {
        return signedInHome(account, R.id.rcy_unit);
    }

    /** The home once the view of its course's type (shown) is in. */
    private static IeltsPlanOralHomeActivity signedInHome(String account, int shown) throws Exception {
        // The sign-in happens on the stub server first, because the home's requests need this
        // token to come back with the account's data.
        String token = server.signIn(account);
        // commit writes synchronously, so the token is already stored when setup starts the
        // screen's first request; apply would leave that ordering open.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        IeltsPlanOralHomeActivity activity = Robolectric.buildActivity(IeltsPlanOralHomeActivity.class).setup().get();
        // Polled rather than checked at once, because the server answer arrives after setup
        // returns and only then inflates the view for the course's type.
        ArmsTestHost.waitFor(() -> activity.findViewById(shown) != null);
        return activity;
    }

    /**
     * Throws if the id is missing or not a TextView, which fails the test at that read.
     */
    private static String text(IeltsPlanOralHomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first unit's part rows, once shown. */
    private static ViewGroup firstUnitParts(IeltsPlanOralHomeActivity activity) throws Exception {
        RecyclerView units = activity.findViewById(R.id.rcy_unit);
        // Waits for more than one part row, not just any row, because tests read row index 1; with
        // a single row, getChildAt(1) would return null.
        ArmsTestHost.waitFor(() -> units.getChildCount() > 0
                && ((ViewGroup) units.getChildAt(0).findViewById(R.id.record_root_rv)).getChildCount() > 1);
        return units.getChildAt(0).findViewById(R.id.record_root_rv);
    }

    /**
     * Reads the part's answered/total label, for example "0/5" for a part with none of its five
     * questions answered.
     */
    private static String count(ViewGroup parts, int row) {
        return ((TextView) parts.getChildAt(row).findViewById(R.id.tv_finish_number)).getText().toString();
    }

    @Test
    public void lectureListsUnitsAndAPartOpensTheUnit() throws Exception {
        IeltsPlanOralHomeActivity activity = signedInHome("13800000010");
        RecyclerView units = activity.findViewById(R.id.rcy_unit);
        ViewGroup parts = firstUnitParts(activity);
        assertEquals("", text(activity, R.id.tv_current_score)); // no target set: as the label page answers it
        assertEquals("0.0", text(activity, R.id.tv_target_score));
        assertEquals("未开通会员服务", text(activity, R.id.tv_vip));
        assertEquals("Part 1 高频话题", text(activity, R.id.tv_lecture_title));
        assertEquals(2, units.getAdapter().getItemCount());
        assertEquals(2, units.getAdapter().getItemViewType(1)); // the locked unit shows its title only
        assertEquals("0/5", count(parts, 0)); // as the unit page counts the user's answers
        // The extras are compared as strings "1", not ints, matching how the unit screen is opened
        // in its own test.
        parts.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsPlanOralUnitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lecture"));
        assertEquals("1", next.getStringExtra("unit"));
    }

    /** The server's course as a guidance (1) or rage (4) course: each opens its own view. */
    @Test
    public void guidanceAndRageCoursesOpen() throws Exception {
        // Kept in locals because the same host and path serve both to install the handler and, in
        // finally, to restore the old one.
        String host = "api.service-host.example", path = "/services/ieltsPlan/v1/ielts/getMainPageInfo";
        // One-element arrays let the lambda, which can capture only effectively final locals, read
        // a type the test changes later and record the last path asked for.
        int[] type = {1};
        String[] asked = {null};
        // handle returns the handler it replaces, and that handler is kept in home so the default
        // answer can be put back.
        StubServer.Handler home = server.handle(host, path, ex -> {
            // The full request path is recorded, so a lecture switch shows up as a suffix such as
            // /getMainPageInfo/2.
            asked[0] = ex.path;
            // Starts from the stub's own answer and changes only courseInfo.type, so the lecture
            // title and other fields stay as in the default case.
            JsonObject data = ex.base().getAsJsonObject("data");
            data.getAsJsonObject("courseInfo").addProperty("type", type[0]);
            return ex.ok(data);
        });
        try {
            IeltsPlanOralHomeActivity guidance = signedInHome("13800000014", R.id.tv_guidance_title);
            assertEquals("Part 1 高频话题", text(guidance, R.id.tv_guidance_title));
            assertEquals("去下个Lecture", text(guidance, R.id.tv_guidance_next));
            // The synopsis opens a dialog whose target list fills after a request, hence the wait
            // before reading its first row.
            guidance.findViewById(R.id.tv_guidance_synopsis).performClick();
            ViewGroup targets = ShadowDialog.getLatestDialog().findViewById(R.id.ll_targets);
            ArmsTestHost.waitFor(() -> targets.getChildCount() > 0);
            assertEquals("掌握 Part 1 答题结构", ((TextView) targets.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
            guidance.findViewById(R.id.tv_guidance_next).performClick(); // not expired: the next lecture, once confirmed
            // Confirms the dialog that the next-lecture tap shows; without this tap, no new page
            // is requested.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            ArmsTestHost.waitFor(() -> asked[0].endsWith("/getMainPageInfo/2"));
            assertTrue(asked[0].endsWith("/getMainPageInfo/2"));

            // Changing the captured type before opening a second home makes the same handler
            // answer a rage course (4) instead of a guidance course (1).
            type[0] = 4;
            IeltsPlanOralHomeActivity rage = signedInHome("13800000014", R.id.tv_rage_start);
            rage.findViewById(R.id.tv_rage_start).performClick();
            // peek leaves the intent in the queue, so the getNextStartedActivity call in the
            // assertion still finds it.
            ArmsTestHost.waitFor(() -> shadowOf(rage).peekNextStartedActivity() != null);
            assertEquals(IeltsPlanSetQuestionRangeActivity.class.getName(), shadowOf(rage).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so a failed test cannot leave the altered course
            // type in place for later tests.
            server.handle(host, path, home);
        }
    }

    /** An expired plan's 立即续费 opens the renew sheet with the goods of the home's pay types (payTypeIds), prices in yuan. */
    @Test
    public void expiredPlanRenewShowsTheGoods() throws Exception {
        String host = "api.service-host.example", path = "/services/ieltsPlan/v1/ielts/getMainPageInfo";
        StubServer.Handler home = server.handle(host, path, ex -> {
            JsonObject data = ex.base().getAsJsonObject("data");
            // Both flags are set so that the home treats the plan as bought and then expired, the
            // state that shows the renew frame.
            data.addProperty("isPlanBought", true);
            data.addProperty("isExpired", true);
            return ex.ok(data);
        });
        try {
            IeltsPlanOralHomeActivity activity = signedInHome("13800000015");
            assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.fl_renew).getVisibility());
            activity.findViewById(R.id.tv_renew).performClick();
            // Checks the goods list inside the dialog as well as the dialog itself, since the
            // latest dialog could be a different one or not yet exist.
            ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods) != null);
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue("no renew sheet", sheet != null && sheet.findViewById(R.id.rv_goods) != null);
            RecyclerView goods = sheet.findViewById(R.id.rv_goods);
            // Waits for both goods rows to be bound before reading titles and prices such as
            // "￥99".
            ArmsTestHost.waitFor(() -> goods.getChildCount() == 2);
            assertEquals("雅思口语备考计划 1个月", ((TextView) goods.getChildAt(0).findViewById(R.id.goodsTitle)).getText().toString());
            assertEquals("￥99", ((TextView) goods.getChildAt(0).findViewById(R.id.goodsPrice)).getText().toString());
            assertEquals("雅思口语备考计划 3个月", ((TextView) goods.getChildAt(1).findViewById(R.id.goodsTitle)).getText().toString());
            assertEquals("￥249", ((TextView) goods.getChildAt(1).findViewById(R.id.goodsPrice)).getText().toString());
        } finally {
            server.handle(host, path, home);
        }
    }

    @Test
    public void crusherAnswerCountsOnTheHome() throws Exception {
        IeltsPlanOralHomeActivity activity = signedInHome("13800000013");
        ViewGroup parts = firstUnitParts(activity);
        // Row 1 is the crusher part, holding two questions with none answered yet.
        assertEquals("0/2", count(parts, 1));
        parts.getChildAt(1).performClick();
        IeltsPlanOralCrusherEntranceActivity entrance = Robolectric.buildActivity(IeltsPlanOralCrusherEntranceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        entrance.findViewById(R.id.start_button).performClick();
        // The entrance starts the crusher screen for a result, so its intent is taken from the
        // for-result queue and not the plain one.
        IeltsPlanOralCrusherActivity crusher = Robolectric.buildActivity(IeltsPlanOralCrusherActivity.class,
                shadowOf(entrance).getNextStartedActivityForResult().intent).setup().get();
        // Options are filled in after a request, so the test waits for them before tapping the
        // second option.
        ArmsTestHost.waitFor(() -> ((ViewGroup) crusher.findViewById(R.id.options_layout)).getChildCount() > 0);
        ((ViewGroup) crusher.findViewById(R.id.options_layout)).getChildAt(1).performClick();
        // The next-step layout becoming visible is what the test waits on before reopening the
        // home.
        ArmsTestHost.waitFor(() -> crusher.findViewById(R.id.next_layout).getVisibility() == android.view.View.VISIBLE);
        // A new home is built instead of reading the old one, so the count comes from a fresh
        // server answer: 1 of the 2 questions now answered.
        assertEquals("1/2", count(firstUnitParts(signedInHome("13800000013")), 1));
    }

    @Test
    public void catalogueOpensOnlyAnUnlockedLecture() throws Exception {
        IeltsPlanOralHomeActivity activity = signedInHome("13800000012");
        activity.findViewById(R.id.tv_catalogue).performClick();
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        android.app.Dialog catalog = ShadowDialog.getLatestDialog();
        RecyclerView lectures = catalog.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> lectures.getChildCount() > 1);
        // Three lectures in the catalogue, of which only the first is tapped to open.
        assertEquals(3, lectures.getAdapter().getItemCount());
        lectures.getChildAt(1).findViewById(R.id.v1).performClick(); // lecture 2 is locked: nothing opens
        assertTrue(catalog.isShowing());
        // The first lecture is unlocked, so tapping it dismisses the catalogue.
        lectures.getChildAt(0).findViewById(R.id.v1).performClick();
        assertFalse(catalog.isShowing());
    }

    @Test
    public void boughtPlanShowsItsExpiryDateAndTheUsersTarget() throws Exception {
        // The purchase is recorded before sign-in, so the token used for the home belongs to an
        // account that already holds the plan.
        server.setPurchased("13800000011", "ieltsPlan");
        ArmsTestHost.postPlan(server.signIn("13800000011"), "setIeltsTarget", "currentScore", "6.0", "targetScore", "7.5"); // as the target score screen sets it
        IeltsPlanOralHomeActivity activity = signedInHome("13800000011");
        // LocalDate's toString gives year-month-day, six months after today, followed by the
        // expiry suffix.
        assertEquals(LocalDate.now().plusMonths(6) + "到期", text(activity, R.id.tv_vip));
        assertEquals("6.0", text(activity, R.id.tv_current_score));
        assertEquals("7.5", text(activity, R.id.tv_target_score));
    }
}
