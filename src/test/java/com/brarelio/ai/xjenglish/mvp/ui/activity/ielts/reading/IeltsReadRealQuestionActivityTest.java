/*
 * Covers the reading real-questions screen and the study dialogs its lists open, using the app's
 * own Retrofit service and a stub server. The first test records answers for one passage and opens
 * the screen. It lays out the real-questions list and the recommended list at fixed pixel sizes so
 * that their rows exist. It then opens three dialogs in turn and checks their text and the
 * vertical order of their parts. It also checks that the button is at least 48 dp high and ends
 * inside a 640 dp screen. The second test wraps the skip endpoint to count its calls, and checks
 * that two quick skip reasons remove only the tapped row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading;

import static com.brarelio.ai.xjenglish.ArmsTestHost.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadRecommendBean;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading.IeltsReadingCommendAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.jess.arms.utils.ArmsUtils;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.FormBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** Reading, 历年真题: the real questions are listed from the server; a passage's 开始学习 opens its study dialog.
 *  Each passage's dialog (the real list's, the 推荐 tab's) shows that passage: source and title first, then its
 *  paragraph and facts, the tags, 开始学习 at the foot a finger high; a finished one (all its questions answered) opens its review
 *  with the account's numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsReadRealQuestionActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /** The study dialog that follows before (after the loading one), laid out. */
    private static Dialog study(Dialog before) throws Exception {
        // Waits until the newest dialog is not before and has a tvGoto, so the loading dialog or
        // an earlier study dialog is never taken for the new one.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tvGoto) != null);
        // Idling the main looper lets the dialog's views lay out before positions and heights are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Its source, title, paragraph and button. */
    private static String shows(Dialog d) {
        // Joining the four texts with " | " lets one assertEquals check them all and show every
        // field when it fails.
        return text(d, R.id.tvSource) + " | " + text(d, R.id.tvTitle) + " | " + text(d, R.id.tvContent) + " | " + text(d, R.id.tvGoto);
    }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    /**
     * Native graphics mode and a 360×640 dp screen give the dialog real measured sizes, which the
     * order, height and on-screen checks below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aPassagesStartOpensItsStudyDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the signed-in token under "token" in the app's prefs file before any activity is
        // built.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000171")).commit();
        server.setVip("13800000171", "1"); // the 推荐 rows show their button
        // Nutmeg finished: 10 of its 13 questions right.
        for (int q = 1; q <= 13; q++)
            ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class)
                    .commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3011").add("userAnswer", "{\"quesId\":\"3011-" + q + "\",\"isRight\":" + (q <= 10) + "}").build()).blockingFirst();
        // The loop above posts answers through the app's own service with blockingFirst, so all 13
        // are stored before the screen opens: questions 1 to 10 send isRight true, 11 to 13 false.
        IeltsReadRealQuestionActivity real = Robolectric.buildActivity(IeltsReadRealQuestionActivity.class).setup().get();
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) real.findViewById(R.id.view_pager)).getAdapter();
        // Page 1 of the pager is the real-questions tab; page 0, used further down, is the
        // recommended tab.
        View page = pages.getPage(1).getView();
        RecyclerView list = page.findViewById(R.id.rcy_real_questipon);
        // Rows arrive from the server asynchronously; wait for the single real passage.
        ArmsTestHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying the list out at 1080×4000 px creates its visible rows, so
        // getChildAt(0) returns a bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("The importance of children's play", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_start_study).performClick();
        // null because no study dialog has been seen yet, only the loading one.
        Dialog d = study(null);
        assertEquals("Cambridge 14 Test 1 Passage 1 | The importance of children's play | Brick by brick, six-year-old Alice is building a magical kingdom. | 开始学习", shows(d));
        int[] order = {R.id.tvSource, R.id.tvTitle, R.id.tvContent, R.id.tvText1, R.id.fblTags, R.id.tvGoto};
        // Each part's top on screen must be at or below the previous part's bottom, so the six
        // parts stack in this order without overlapping.
        for (int i = 1; i < order.length; i++)
            assertTrue(real.getResources().getResourceEntryName(order[i]) + " below " + real.getResources().getResourceEntryName(order[i - 1]),
                    onScreen(d.findViewById(order[i])).top >= onScreen(d.findViewById(order[i - 1])).bottom);
        // 48 dp converted to pixels with the display density is the minimum touch height required
        // of the button.
        assertTrue("tvGoto a finger high", d.findViewById(R.id.tvGoto).getHeight() >= 48 * real.getResources().getDisplayMetrics().density);
        // 640 dp is the whole screen height under the qualifiers, so the button must end on
        // screen.
        assertTrue("tvGoto on screen", onScreen(d.findViewById(R.id.tvGoto)).bottom <= 640 * real.getResources().getDisplayMetrics().density);
        d.dismiss();
        // The 推荐 tab's second passage opens its own.
        RecyclerView recommended = pages.getPage(0).getView().findViewById(R.id.rcy_recommend);
        // The recommended tab lists three passages for this account.
        ArmsTestHost.waitFor(() -> recommended.getAdapter().getItemCount() == 3);
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recommended.layout(0, 0, 1080, 4000);
        recommended.getChildAt(1).findViewById(R.id.tv_start_study).performClick();
        // Passing the dismissed dialog keeps study from returning it again.
        Dialog cars = study(d);
        assertEquals("Cambridge 15 Test 1 | Passage 2 Driverless cars | Driverless cars are already being tested on public roads. | 开始学习", shows(cars));
        cars.dismiss();
        // The finished one (Nutmeg) opens its review: the account's numbers, 重新练习 at the foot a finger high.
        recommended.getChildAt(0).findViewById(R.id.tv_start_study).performClick();
        Dialog review = study(cars);
        // The review is told apart from a study dialog by having a tvRate view.
        assertNotNull("the finished passage's review", review.findViewById(R.id.tvRate));
        // For Nutmeg, 10 right of 13 is 76.9%, expected rounded as 77%. The four numbers read 13
        // questions, 10 right, 3 wrong and 0 left. The date is today's, since the answers were
        // sent in this run.
        assertEquals("Cambridge 15 Test 1 | Passage 1 Nutmeg | " + LocalDate.now() + " 77% | 13 10 3 0 | 重新练习", text(review, R.id.tvSource) + " | " + text(review, R.id.tvTitle)
                + " | " + text(review, R.id.tvDate) + " " + text(review, R.id.tvRate) + " | " + text(review, R.id.tvText3) + " " + text(review, R.id.tvText4) + " "
                + text(review, R.id.tvText5) + " " + text(review, R.id.tvText6) + " | " + text(review, R.id.tvGoto));
        assertTrue("review's tvGoto a finger high", review.findViewById(R.id.tvGoto).getHeight() >= 48 * real.getResources().getDisplayMetrics().density);
        assertTrue("review's tvGoto on screen", onScreen(review.findViewById(R.id.tvGoto)).bottom <= 640 * real.getResources().getDisplayMetrics().density);
    }

    /** Two skip reasons tapped before the server answers skip that one passage; the rows after it stay. */
    @Test
    public void twoReasonsTappedBeforeTheReplySkipOnlyThatPassage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800001141")).commit();
        server.setVip("13800001141", "1"); // the 推荐 rows show their skip
        // One-element arrays so the lambda below can change values the test reads.
        int[] skips = {0};
        StubServer.Handler[] skip = new StubServer.Handler[1];
        // server.handle returns the handler it replaces. The wrapper passes each request to that
        // original handler and counts it afterwards, so replies stay as the stub gives them.
        skip[0] = server.handle("api.service-host.example", "/services/v1/discover/ieltsRead/removeRecommandQuestion", ex -> {
            MockResponse answer = skip[0].handle(ex);
            skips[0]++;
            return answer;
        });
        IeltsReadRealQuestionActivity real = Robolectric.buildActivity(IeltsReadRealQuestionActivity.class).setup().get();
        RecyclerView recommended = ((FragmentPagerItemAdapter) ((ViewPager) real.findViewById(R.id.view_pager)).getAdapter()).getPage(0).getView().findViewById(R.id.rcy_recommend);
        ArmsTestHost.waitFor(() -> recommended.getAdapter().getItemCount() == 3);
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recommended.layout(0, 0, 1080, 4000);
        // The adapter's rows before any skip. after keeps the ids of rows 2 and 3, which must be
        // all that is left at the end.
        List<ReadRecommendBean.ListBean> rows = ((IeltsReadingCommendAdapter) recommended.getAdapter()).getData();
        List<String> after = List.of(rows.get(1).getTextId(), rows.get(2).getTextId());
        recommended.getChildAt(0).findViewById(R.id.iv_skip).performClick();
        // The skip icon on the first row opens a dialog whose reasons sit in a flexbox.
        FlexboxLayout reasons = ShadowDialog.getLatestDialog().findViewById(R.id.flex_layout);
        reasons.getChildAt(0).performClick(); // 已做过并掌握
        reasons.getChildAt(1).performClick(); // 重复推荐, before the first is answered
        // Both taps sent a removal request; wait until both have been served.
        ArmsTestHost.waitFor(() -> skips[0] == 2);
        // Ten rounds of a 50 ms sleep and a main-looper idle let both replies come back and be
        // handled on the main thread before the check.
        for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // Puts the original handler back, so later tests on this shared server see no counting
        // wrapper.
        server.handle("api.service-host.example", "/services/v1/discover/ieltsRead/removeRecommandQuestion", skip[0]);
        // Only the first row is gone, even though two removal requests were answered.
        assertEquals(after, rows.stream().map(ReadRecommendBean.ListBean::getTextId).collect(Collectors.toList()));
    }
}
