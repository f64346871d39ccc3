/*
 * Robolectric tests of the IELTS words flow, each run as its own signed-in user against one
 * StubServer. Activities are built from the intents the previous screen started, so every test
 * follows the app's own navigation: picker to plan screen to home to card stack, or word list to
 * detail, or study record to share dialog to QQ. Server state is set up either through the UI or
 * by posting straight to the plan endpoint with OkHttp and the user's bearer token. Slow work is
 * awaited with ArmsTestHost.waitFor, and time-based UI is advanced by idling the main looper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordTestShareDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StubServer;

/** A new user's plan of a picked book is made, and the words home shows it from the server (with the words learned today, and its revise screen the book's word count); "start" opens the card stack, which loads that book's words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsHomeActivityTest {
    /**
     * One server for the class; the tests sign in different numbers so that each one's plans and
     * learned words stay apart.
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

    @Test
    public void planOpensCardStackOfItsBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000011");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Each source is given a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // each card plays its word
        // A new user has no plan: the book picker, as the home opens it for a new book; the first book's plan is made.
        IeltsVocabularyActivity2 picker = Robolectric.buildActivity(IeltsVocabularyActivity2.class,
                new Intent(app, IeltsVocabularyActivity2.class).putExtra("newBook", true)).setup().get();
        // Waits until the picker's list has bound its first book row.
        ArmsTestHost.waitFor(() -> picker.findViewById(R.id.text_book_name) != null);
        android.view.View row = picker.findViewById(R.id.text_book_name);
        while (!(row.getParent() instanceof RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        // Picking the book starts the add-plan screen; its intent is replayed into a real
        // controller.
        Intent add = shadowOf(picker).getNextStartedActivity();
        IeltsWordsAddPlanActivity2 plan = Robolectric.buildActivity(IeltsWordsAddPlanActivity2.class, add).setup().get();
        plan.findViewById(R.id.start_button).performClick();
        // The plan screen finishes once its start has gone through, so by then its result code and
        // intent are set.
        ArmsTestHost.waitFor(plan::isFinishing);
        assertEquals("3", shadowOf(plan).getResultIntent().getStringExtra("bookId"));
        // Robolectric does not pass a result from one built activity back to another, so
        // receiveResult hands the plan screen's result to the picker, which then starts the home.
        shadowOf(picker).receiveResult(add, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        Intent home = shadowOf(picker).getNextStartedActivity();
        IeltsWordsHomeActivity activity = Robolectric.buildActivity(IeltsWordsHomeActivity.class, home).setup().get();
        TextView title = activity.findViewById(R.id.book_title);
        // The title is filled only after the plan arrives from the server, so an empty title means
        // it is not loaded yet.
        ArmsTestHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("IELTS Core Vocabulary", title.getText().toString());
        // Before any card has been shown, none of today's five words is learned.
        assertEquals("0 of today's 5 words learned", ((TextView) activity.findViewById(R.id.today_plan_tv)).getText().toString());
        activity.findViewById(R.id.change_plan_tv).performClick(); // the revise screen counts the book's words as the picker does
        IeltsWordsAddPlanActivity2 revise = Robolectric.buildActivity(IeltsWordsAddPlanActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("词汇量：3", ((TextView) revise.findViewById(R.id.text_book_words_number)).getText().toString());

        activity.findViewById(R.id.start_study_layout).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsWordCardActivity.class.getName(), cards.getComponent().getClassName());
        // Read as an int, with default 0, so a missing or string-typed extra fails here.
        assertEquals(7, cards.getIntExtra("bookId", 0));

        IeltsWordCardActivity cardActivity = Robolectric.buildActivity(IeltsWordCardActivity.class, cards).setup().get();
        RecyclerView stack = cardActivity.findViewById(R.id.card_stack_view);
        // The adapter is kept so its data can be read once the words arrive.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) stack.getAdapter();
        ArmsTestHost.waitFor(() -> adapter.getData().size() > 0);
        assertEquals(3, adapter.getData().size()); // book 7's words, from where the user stands
        assertEquals("abandon", ((IeltsWordDetailNewBean) adapter.getData().get(0)).getWordInfo().getWord());
        assertEquals("IELTS Core Vocabulary", ((TextView) cardActivity.findViewById(R.id.tv_activity_title)).getText().toString());
        cardActivity.findViewById(R.id.rl_button_next_word).performClick(); // the next card is the book's next word
        // The next click loads asynchronously, so the second entry is polled until it holds the
        // book's next word.
        ArmsTestHost.waitFor(() -> "abundant".equals(((IeltsWordDetailNewBean) adapter.getData().get(1)).getWordInfo().getWord()));
        assertEquals("abundant", ((IeltsWordDetailNewBean) adapter.getData().get(1)).getWordInfo().getWord());
        // A fresh home screen built from the same intent loads its counts from the server again,
        // rather than reusing the first screen's state.
        TextView tip = Robolectric.buildActivity(IeltsWordsHomeActivity.class, home).setup().get().findViewById(R.id.today_plan_tv);
        ArmsTestHost.waitFor(() -> tip.getText().length() > 0);
        assertEquals("2 of today's 5 words learned", tip.getText().toString()); // the two cards shown
    }

    /** A user who has added no word book yet: the home shows no plan, "change plan" has none to open, the study record opens. */
    @Test
    public void userWithoutBooksSeesNoPlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000017");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        IeltsWordsHomeActivity activity = Robolectric.buildActivity(IeltsWordsHomeActivity.class).setup().get();
        // Without this wait, the empty plan list below could be the state before loading instead
        // of the server's answer.
        ArmsTestHost.waitFor(activity::getHasCache); // the answer came (and was kept)
        assertEquals(0, activity.getPlanList().size());
        activity.findViewById(R.id.change_plan_tv).performClick();
        // Null means the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.study_status_layout).performClick();
        assertEquals(IeltsWordsStudyRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void learnedWordsShowInTheBookPickerAndWordList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000013");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        IeltsWordCardActivity cards = Robolectric.buildActivity(IeltsWordCardActivity.class,
                new Intent(app, IeltsWordCardActivity.class).putExtra("bookId", 7)).setup().get(); // shows (learns) the first word
        BaseQuickAdapter<?, ?> stack = (BaseQuickAdapter<?, ?>) ((RecyclerView) cards.findViewById(R.id.card_stack_view)).getAdapter();
        ArmsTestHost.waitFor(() -> stack.getData().size() > 0);
        RecyclerView cardViews = cards.findViewById(R.id.card_stack_view);
        ArmsTestHost.waitFor(() -> cardViews.getChildCount() > 0);
        cardViews.getChildAt(0).findViewById(R.id.image_word_like).performClick(); // liked: the server keeps it collected
        ArmsTestHost.waitFor(() -> ((IeltsWordDetailNewBean) stack.getData().get(0)).isCollected());
        assertTrue(((IeltsWordDetailNewBean) stack.getData().get(0)).isCollected());

        // Made over HTTP after the card screen has already recorded the first word, so the picker
        // below lists a planned book with one word learned.
        new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/v2/makeBookPlan").header("authorization", "Bearer " + token)
                .post(new FormBody.Builder().add("bookId", "3").add("dailyCount", "20").add("bookOrder", "0").add("pronType", "US").build()).build()).execute().close(); // the book's plan
        // The book picker, as the home tab opens it for a new book.
        IeltsVocabularyActivity2 picker = Robolectric.buildActivity(IeltsVocabularyActivity2.class,
                new Intent(app, IeltsVocabularyActivity2.class).putExtra("newBook", true)).setup().get();
        ArmsTestHost.waitFor(() -> picker.findViewById(R.id.text_book_study_number_tv) != null);
        assertEquals("IELTS Core Vocabulary", ((TextView) picker.findViewById(R.id.text_book_name)).getText().toString());
        // One learned word out of the book's three; the one learned is the card shown above.
        assertEquals("1/3", ((TextView) picker.findViewById(R.id.text_book_study_number_tv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, picker.findViewById(R.id.text_book_study_number_tv).getVisibility()); // the planned book's count is shown

        // The word list, as the words home opens it: learned words under the day they were learned.
        IeltsWordsVocabularyListActivity list = Robolectric.buildActivity(IeltsWordsVocabularyListActivity.class,
                new Intent(app, IeltsWordsVocabularyListActivity.class).putExtra("bookId", "7").putExtra("title", "IELTS Core Vocabulary")).setup().get();
        ArmsTestHost.waitFor(() -> list.findViewById(R.id.word_name) != null);
        // Today is formatted with the same pattern the header uses, so the test holds on any day.
        assertEquals(new java.text.SimpleDateFormat("yyyy年M月d日").format(new java.util.Date()),
                ((TextView) list.findViewById(R.id.date_text_view)).getText().toString());
        assertEquals("abandon", ((TextView) list.findViewById(R.id.word_name)).getText().toString());
        assertEquals("v. 放弃；抛弃", ((TextView) list.findViewById(R.id.word_description)).getText().toString());
        android.view.View word = list.findViewById(R.id.word_name); // its row opens the word's detail, with its collocations
        while (word.getId() != R.id.item_layout_vocabulary_list) word = (android.view.View) word.getParent();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the detail plays its word
        word.performClick();
        IeltsWordsNewDetailActivity detail = Robolectric.buildActivity(IeltsWordsNewDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ArmsTestHost.waitFor(() -> detail.findViewById(R.id.desc_eng) != null);
        assertEquals("abandon hope", ((TextView) detail.findViewById(R.id.desc_eng)).getText().toString());
        android.view.View tabs = list.findViewById(R.id.tab_view); // the third of its four tabs, 收藏单词, tapped: its page shows
        // With four equal tabs the third spans 2/4 to 3/4 of the width, so 5/8 is its middle; at a
        // width of 800 px that is x = 500. The y of 10 px stays near the top of the strip.
        float x = tabs.getWidth() * 5 / 8f;
        // Down and then up at one point, both at time 0 and with no modifier keys, make a tap.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab's slide
        // Page index 2 is the third tab's page.
        assertEquals(2, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Native graphics mode draws real pixels into the captured bitmap, which the row scan at the
     * end needs. The fixed 360x640 dp screen keeps the calendar cells and the card's size the same
     * on every run.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void dayOfAWordTestIsSharedToQqFromTheStudyRecord() throws Exception { // the day's test card, captured whole
        Application app = RuntimeEnvironment.getApplication();
        // Installed before anything is built, so the share at the end has the QQ package to
        // target.
        ArmsTestHost.installQq(app);
        String token = server.signIn("13800000015");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the card plays its word
        IeltsWordCardActivity cards = Robolectric.buildActivity(IeltsWordCardActivity.class,
                new Intent(app, IeltsWordCardActivity.class).putExtra("bookId", 7)).setup().get(); // learns the first word today
        BaseQuickAdapter<?, ?> stack = (BaseQuickAdapter<?, ?>) ((RecyclerView) cards.findViewById(R.id.card_stack_view)).getAdapter();
        ArmsTestHost.waitFor(() -> stack.getData().size() > 0);
        IeltsWordsTestActivity test = Robolectric.buildActivity(IeltsWordsTestActivity.class,
                new Intent(app, IeltsWordsTestActivity.class).putExtra("bookId", 7).putExtra("showShare", true)).setup().get();
        ViewPager pager = test.findViewById(R.id.view_pager_memory_words);
        ArmsTestHost.waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.layout_b) != null);
        pager.findViewById(R.id.layout_b).performClick(); // the first word answered right
        // The pager moves to item 1 only after the first answer is taken, which makes it the sign
        // the answer was recorded.
        ArmsTestHost.waitFor(() -> pager.getCurrentItem() == 1);

        new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/v2/makeBookPlan").header("authorization", "Bearer " + token)
                .post(new FormBody.Builder().add("bookId", "3").add("dailyCount", "20").add("bookOrder", "0").add("pronType", "US").build()).build()).execute().close(); // the book's plan
        // The study record, as the words home opens it; today, tapped on its calendar, opens the day's test share.
        IeltsWordsStudyRecordActivity record = Robolectric.buildActivity(IeltsWordsStudyRecordActivity.class,
                new Intent(app, IeltsWordsStudyRecordActivity.class).putExtra("dayCount", "1")).setup().get();
        // The record loads its plans before the calendar is used, so the tap below lands on a
        // populated calendar.
        ArmsTestHost.waitFor(() -> record.getPlanList().size() > 0);
        android.view.View calendar = record.findViewById(R.id.calendarView);
        Calendar first = Calendar.getInstance();
        // Today's day is read before the set below moves the calendar to the 1st.
        int day = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns run Sunday first, and Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 gives the 1st its
        // column 0..6. If the 1st is a Wednesday (4) and today is the 10th, cell = 3 + 9 = 12,
        // that is row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1; // the month's cells start on the 1st's weekday
        // Cell height is 44 dp turned into pixels with the screen density.
        float cellHeight = 44 * app.getResources().getDisplayMetrics().density;
        // Taps the cell's centre; y adds one cell height above the first week row, so in the
        // example row 1 gives y = 2.5 cell heights and column 5 gives x = 5.5/7 of the width.
        float x = calendar.getWidth() * (cell % 7 + 0.5f) / 7, y = cellHeight * (cell / 7 + 1.5f);
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ArmsTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IeltsWordTestShareDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IeltsWordTestShareDialog);
        // The calendar view's private schemes map holds the marked days; it is read by reflection,
        // and a size of 1 means only today is marked as tested.
        java.lang.reflect.Field marks = calendar.getClass().getDeclaredField("schemes"); // the days the calendar marks as tested
        marks.setAccessible(true);
        assertEquals(1, ((java.util.Map<?, ?>) marks.get(calendar)).size());
        // The dialog's share button comes first, and it reveals the QQ target tapped next.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_shared).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_share_qq).performClick();
        ShadowActivity.IntentForResult share = shadowOf(record).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        Bitmap picture = ArmsTestHost.sharedPicture(share.intent);
        // The card's lines of dark text, each as the rows it takes: the name, 坚持了 1 天, 过招了, 正确率 and the stars' words, each whole.
        List<Integer> lines = new ArrayList<>();
        // A row counts as dark if any pixel's red channel is under 128. A change from light to
        // dark starts a new entry, and each dark row adds one to the last entry. For example, rows
        // light, dark, dark, light, dark give [2, 1].
        for (int row = 0, was = 0; row < picture.getHeight(); row++) {
            int dark = 0;
            for (int col = 0; col < picture.getWidth(); col++) if (Color.red(picture.getPixel(col, row)) < 128) dark = 1;
            if (dark > was) lines.add(0);
            if (dark > 0) lines.set(lines.size() - 1, lines.get(lines.size() - 1) + 1);
            was = dark;
        }
        // Five bands, one for each of the five text lines on the card.
        assertEquals(5, lines.size());
        // Every band must be within one row of the tallest, so a line drawn partly off the
        // captured area shows up as a short band; the list is printed in the failure message.
        for (int rows : lines) assertTrue(lines + " rows", rows >= Collections.max(lines) - 1);
    }

    /** A book that needs its unit picked, whose select info comes without returnInfo: only the notice shows, no error follows. */
    @Test
    public void selectInfoWithoutReturnInfoShowsOnlyItsNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000018");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/v2/makeBookPlan").header("authorization", "Bearer " + token)
                .post(new FormBody.Builder().add("bookId", "3").add("dailyCount", "20").add("bookOrder", "0").add("pronType", "US").build()).build()).execute().close(); // the book's plan
        // Book 7's select-info path now answers an empty JSON object, so returnInfo is absent from
        // the reply.
        server.handle("www.service.example", "/app/v2/getSelectInfo/7", ex -> ex.ok(new JsonObject()));
        IeltsWordsHomeActivity activity = Robolectric.buildActivity(IeltsWordsHomeActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> activity.getPlanList().size() > 0);
        // The current plan is marked as needing a unit picked, so the start click asks for select
        // info.
        activity.getPlanList().get(activity.getPlanIndex()).setSelectNeeded(true);
        activity.findViewById(R.id.start_study_layout).performClick();
        // Waits for the first snackbar before sampling, so the set below starts with it.
        ArmsTestHost.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        // A set keeps each distinct snackbar text once, across queued snackbars.
        Set<String> notices = new HashSet<>();
        for (int i = 0; i < 20; i++) { // five seconds: each notice in turn, as the snackbars queue
            TextView notice = activity.findViewById(android.support.design.R.id.snackbar_text);
            if (notice != null) notices.add(notice.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Only one distinct text, the empty one, may appear; any further notice adds a second
        // entry.
        assertEquals(Collections.singleton(""), notices);
        // No unit dialog has been built from the reply.
        assertNull(activity.getSelectUnitDialog());
    }
}
