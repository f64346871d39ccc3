/*
 * Checks the English story list and two share paths. The first test waits for the series cards and
 * checks the text of the first two, plus the hint and prompt lines. It then opens the pay page for
 * series s1 and, with the share app installed, calls shareByApp with a JSON payload and taps
 * share_qq. The second test starts the entrance page through its companion start method from a
 * plain activity, calls shareByApp with nulls and taps tvShareQQZone. Both expect an activity
 * started for result with the same package.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryEntranceWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryPayWebViewActivity;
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

/** The English story list shows each course series from the server; a card opens its sales page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class EnglishStoryListActivityTest {
    /**
     * Started once before both tests and shut down after the last, so both read from this one
     * server.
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
     * Reads a TextView's text under any view, whether a card or the window's decor view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSeriesAndCardOpensSalesPage() throws Exception {
        EnglishStoryListActivity activity = Robolectric.buildActivity(EnglishStoryListActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.video_list_layout);
        // Cards are added only when the series arrive, so the count is checked after the layout
        // has at least one child.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Tales of the Great Wall", text(first, R.id.english_story_title_tv));
        assertEquals("Ten short stories", text(first, R.id.english_story_description_tv));
        // Prices are shown with one decimal, so 12.5 shows as ¥12.5 元 and the second series as
        // ¥0.0 元.
        assertEquals("¥12.5 元", text(first, R.id.english_story_price_tv));
        assertEquals("¥0.0 元", text(list.getChildAt(1), R.id.english_story_price_tv));
        // The hint and prompt lie outside the list, so they are looked up from the window's decor
        // view.
        assertEquals("Registration is open", text(activity.getWindow().getDecorView(), R.id.match_hint_tv));
        assertEquals("Practise speaking with the question bank",
                text(activity.getWindow().getDecorView(), R.id.english_story_suggest_keyking_prompt_tv));

        first.performClick();
        // No wait is used here, because the intent is read straight after the card click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnglishStoryPayWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("seriesId"));

        ArmsTestHost.installQq(activity.getApplication());
        EnglishStoryPayWebViewActivity sales = Robolectric.buildActivity(EnglishStoryPayWebViewActivity.class, next).setup().get();
        // The first argument is the JSON a page would pass, with name and imageUrl, and the second
        // is null.
        sales.shareByApp("{\"name\":\"Tales of the Great Wall\",\"imageUrl\":\"https://files.example/ifun/501.png\"}", null);
        // Drops what was started so far, so only the share's own start is checked.
        shadowOf(sales).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(sales).peekNextStartedActivityForResult() != null);
        assertEquals("com.tencent.mobileqq", shadowOf(sales).getNextStartedActivityForResult().intent.getPackage());
    }

    @Test
    public void storyEntranceSharesToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        // As the home's story entry opens it; its page asks for the share sheet.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start() takes the page URL and the share URL and launches from home; the intent it
        // starts is then replayed to build the entrance screen.
        EnglishStoryEntranceWebViewActivity.Companion.start(home, "https://web.example/h5", "https://web.example/share");
        EnglishStoryEntranceWebViewActivity entrance = Robolectric.buildActivity(EnglishStoryEntranceWebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // With both arguments null, the share dialog is still expected, since getLatestDialog is
        // used straight after.
        entrance.shareByApp(null, null);
        shadowOf(entrance).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareQQZone).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(entrance).peekNextStartedActivityForResult() != null);
        assertEquals("com.tencent.mobileqq", shadowOf(entrance).getNextStartedActivityForResult().intent.getPackage());
    }
}
