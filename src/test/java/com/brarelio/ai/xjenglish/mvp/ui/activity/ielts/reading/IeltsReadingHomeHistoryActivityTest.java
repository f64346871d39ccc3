/*
 * Covers the reading history screen: answers for two passages are recorded through the app's own
 * Retrofit service, and the history is opened from the reading home. The history must list them
 * under today and show the glass passage's rate. Its review must start practice for that passage's
 * textId. Ticking a question type in the filter dialog must narrow the day to the one matching
 * passage. The second test swaps the history endpoint for a handler that serves ten days on page 1
 * and one day after, recording each request's quesType. It checks that the page loaded on
 * scrolling carries the same filter as the filtered reload.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading;

import static com.brarelio.ai.xjenglish.ArmsTestHost.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService;
import com.jess.arms.utils.ArmsUtils;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

/** The reading home's 历史记录 lists the passages the account answered by day; a row's 查看详情 opens the passage's
 *  review (source and title, paragraph, date, its numbers beside their words, 重新练习 at the foot a finger high). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsReadingHomeHistoryActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aPassageAnsweredShowsInTheHistoryWithItsReview() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the signed-in token under "token" in the app's prefs file before any activity is
        // built.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800001041")).commit();
        // The history of glass: 4 of its 6 questions right, 1 wrong, 1 left.
        for (int q = 1; q <= 5; q++)
            ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class)
                    .commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3111").add("userAnswer", "{\"quesId\":\"3111" + q + "\",\"isRight\":" + (q < 5) + "}").build()).blockingFirst();
        // The loop above answers questions 1 to 5 of passage 3111, with isRight true for 1 to 4
        // and false for 5, leaving the sixth unanswered. This call answers one question of 3121 so
        // that a second passage has history.
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class)
                .commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3121").add("userAnswer", "{\"quesId\":\"31211\",\"isRight\":true}").build()).blockingFirst(); // bats to the rescue begun
        IeltsReadingHomeActivity home = Robolectric.buildActivity(IeltsReadingHomeActivity.class).setup().get();
        // invite_tv on the home opens the history, checked by the started intent's class.
        home.findViewById(R.id.invite_tv).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IeltsReadingHomeHistoryActivity.class.getName(), next.getComponent().getClassName());
        IeltsReadingHomeHistoryActivity history = Robolectric.buildActivity(IeltsReadingHomeHistoryActivity.class, next).setup().get();
        // Both passages were answered today, so they fall under a single day.
        ArmsTestHost.waitFor(() -> history.getAdapter().getData().size() == 1);
        assertEquals("days in the history", 1, history.getAdapter().getData().size());
        // Idling lets the nested day and row lists lay out before their children are read.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = history.getResources().getDisplayMetrics().density;
        // Each history item is a day with its own inner RecyclerView of passage rows.
        View day = ((RecyclerView) history.findViewById(R.id.rcy_history)).getChildAt(0);
        View row = ((RecyclerView) day.findViewById(R.id.recyclerView)).getChildAt(0);
        String today = LocalDate.now().toString();
        // 67% is 4 right of 6, 66.7% rounded; the review below repeats it with 6 questions, 4
        // right, 1 wrong and 1 left.
        assertEquals(today + " | Matching headings | The history of glass | 基础练习 | 67% | 查看详情", text(day, R.id.tvDate) + " | " + text(row, R.id.tvSource)
                + " | " + text(row, R.id.tvPass) + " | " + text(row, R.id.tvModel) + " | " + text(row, R.id.tvAccuracy) + " | " + text(row, R.id.tvToBeTested));
        // Back, filter and detail controls must each be at least 48 dp high, converted with the
        // density.
        for (View v : new View[] {history.findViewById(R.id.img_back), history.findViewById(R.id.tv_select), row.findViewById(R.id.tvToBeTested)})
            assertTrue(history.getResources().getResourceEntryName(v.getId()) + " a finger high", v.getHeight() >= 48 * dp);
        row.findViewById(R.id.tvToBeTested).performClick();
        // Waits for the review dialog, recognised by its tvRate view, then idles so it is laid
        // out.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvRate) != null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Texts are read from the dialog's root view, which holds every part of the review.
        View r = d.findViewById(R.id.tvGoto).getRootView();
        assertEquals("Matching headings | The history of glass | " + today + " | 67% | 6 4 1 1 | 重新练习", text(r, R.id.tvSource) + " | " + text(r, R.id.tvTitle) + " | "
                + text(r, R.id.tvDate) + " | " + text(r, R.id.tvRate) + " | " + text(r, R.id.tvText3) + " " + text(r, R.id.tvText4) + " "
                + text(r, R.id.tvText5) + " " + text(r, R.id.tvText6) + " | " + text(r, R.id.tvGoto));
        // The review's parts from top to bottom; each must start at or below the previous one's
        // bottom.
        int[] order = {R.id.ivClose, R.id.tvTitle, R.id.tvContent, R.id.tvDate, R.id.tvRate, R.id.tvText3, R.id.tvText7, R.id.tvText9, R.id.tvText11, R.id.tvText8, R.id.tvGoto};
        for (int i = 1; i < order.length; i++)
            assertTrue(history.getResources().getResourceEntryName(order[i]) + " below " + history.getResources().getResourceEntryName(order[i - 1]),
                    onScreen(d.findViewById(order[i])).top >= onScreen(d.findViewById(order[i - 1])).bottom);
        assertTrue("ivClose and tvGoto a finger high", d.findViewById(R.id.ivClose).getHeight() >= 48 * dp && d.findViewById(R.id.tvGoto).getHeight() >= 48 * dp);
        assertTrue("tvGoto on screen", onScreen(d.findViewById(R.id.tvGoto)).bottom <= 640 * dp);
        d.findViewById(R.id.tvGoto).performClick();
        // The review's button starts practice for the reviewed passage, whose textId is 311.
        assertEquals("311", shadowOf(history).getNextStartedActivity().getStringExtra("textId"));
        // 筛选 by a question type of bats to the rescue: the day lists that passage alone.
        history.findViewById(R.id.tv_select).performClick();
        // The filter dialog must be a new dialog, not the review d, and hold the crl_lay group.
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.crl_lay) != null);
        ViewGroup filters = ShadowDialog.getLatestDialog().findViewById(R.id.crl_lay);
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks the check box labelled 段落信息配对, the type the comment above ties to bats to the
        // rescue.
        for (int i = 0; i < filters.getChildCount(); i++)
            if ("段落信息配对".contentEquals(((TextView) filters.getChildAt(i)).getText())) ((CheckBox) filters.getChildAt(i)).setChecked(true);
        // The group's last child is the confirm button, which must also be a finger high.
        View ok = filters.getChildAt(filters.getChildCount() - 1);
        assertTrue("确定 a finger high", "确定".contentEquals(((TextView) ok).getText()) && ok.getHeight() >= 48 * dp);
        ok.performClick();
        // Confirming closes the filter dialog before the filtered list is read.
        ArmsTestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Today's only row is now 312, so the glass passage has been filtered out.
        assertEquals("312", history.getAdapter().getData().get(0).getQuesList().get(0).getTextId());
        assertEquals(1, history.getAdapter().getData().get(0).getQuesList().size());
    }

    /** Filtered by a question type, the history's next page (scrolled to) is asked for with that filter too, not for every type. */
    @Test
    public void theNextPageOfAFilteredHistoryKeepsTheFilter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800001042")).commit();
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(IeltsReadingService.class)
                .commitTrainingQuesAnswer(new FormBody.Builder().add("quesSetId", "3121").add("userAnswer", "{\"quesId\":\"31211\",\"isRight\":true}").build()).blockingFirst();
        List<String> asked = new CopyOnWriteArrayList<>(); // each page's quesType; a full first page of 10 days, then one day
        String path = "/services/v1/discover/ieltsRead/getHistory";
        // The wrapper serves the history endpoint until the finally block puts back the handler
        // server.handle returned.
        StubServer.Handler served = server.handle("api.service-host.example", path, ex -> {
            asked.add(ex.param("quesType"));
            StringBuilder days = new StringBuilder();
            // Page 1 gets ten days and any other page one. The term "1" plus d % 10 gives each of
            // the ten days on page 1 a different date string.
            for (int d = 1; d <= ("1".equals(ex.param("page")) ? 10 : 1); d++)
                days.append(d > 1 ? "," : "").append("{\"date\":\"2024-0" + ex.param("page") + "-1" + d % 10 + "\",\"quesList\":[{\"textId\":\"312\",\"title\":\"Bats to the rescue\",\"source\":\"Matching information\",\"rightRate\":100,\"learnSource\":0}]}");
            // Every day holds passage 312 with a rightRate of 100, wrapped in a history field.
            return ex.ok(new com.google.gson.JsonParser().parse("{\"history\":[" + days + "]}"));
        });
        try {
            IeltsReadingHomeHistoryActivity history = Robolectric.buildActivity(IeltsReadingHomeHistoryActivity.class).setup().get();
            // The unfiltered first page is full at ten days.
            ArmsTestHost.waitFor(() -> history.getAdapter().getData().size() == 10);
            history.findViewById(R.id.tv_select).performClick();
            ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.crl_lay) != null);
            ViewGroup filters = ShadowDialog.getLatestDialog().findViewById(R.id.crl_lay);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < filters.getChildCount(); i++)
                if ("段落信息配对".contentEquals(((TextView) filters.getChildAt(i)).getText())) ((CheckBox) filters.getChildAt(i)).setChecked(true);
            filters.getChildAt(filters.getChildCount() - 1).performClick(); // 确定
            // Two requests by now, the unfiltered first page and the filtered reload, and the page
            // counter must read 2.
            ArmsTestHost.waitFor(() -> asked.size() == 2 && history.getCurrentPage() == 2, 100);
            RecyclerView list = history.findViewById(R.id.rcy_history);
            // Scrolls to the last row inside the poll, repeating until a third request, the next
            // page, arrives.
            ArmsTestHost.waitFor(() -> { list.scrollToPosition(list.getAdapter().getItemCount() - 1); return asked.size() == 3; }, 100);
            // The filtered reload must name the chosen type, and the next page must repeat exactly
            // that quesType.
            assertTrue(asked.get(1), asked.get(1).contains("段落信息配对"));
            assertEquals(asked.get(1), asked.get(2));
        } finally {
            // Restores the previous handler even when an assertion fails, since the class's tests
            // share the server.
            server.handle("api.service-host.example", path, served);
        }
    }
}
