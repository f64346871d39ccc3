/*
 * Walks the score-setting flow under Robolectric against a stub server: the current-score screen,
 * then the target screen, and finally the question range screen it opens. The first test starts
 * from the exchange screen's intent, checks that a target below the current score is refused, and
 * checks that a valid one reaches the server as a pair of strings. The second test reaches the
 * same flow from the study plan tab's card for a VIP with no target, hosting that fragment in a
 * bare FragmentActivity. Both tests tap rows by adapter position, so they rely on the score lists
 * being laid out in order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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
import server.StubServer;

/** Target score: the current score picked, then a target above it, reaches the server; the question range opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanTargetScoreActivityTest {
    /**
     * Shared by both tests; started before the first and shut down after the last.
     */
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so tapping an
     * off-screen position fails with a NullPointerException.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void targetAboveCurrentScoreIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000091");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // As the exchange screen starts it for a bought plan without a target yet.
        Intent intent = new Intent(app, IeltsPlanUserScoreActivity.class).putExtra("userScore", "5.0")
                .putExtra("targetScore", "0.0").putExtra("isEmpired", false);
        IeltsPlanUserScoreActivity user = Robolectric.buildActivity(IeltsPlanUserScoreActivity.class, intent).setup().get();
        // The title asks the user to confirm the current score, the wording used when the screen
        // opens with a userScore.
        assertEquals("请确认当前分数", ((TextView) user.findViewById(R.id.tv_how)).getText().toString());
        assertEquals(3, user.getSelectedIndex()); // "5.0" preselected
        // Tapping the preselected row, index 3, confirms "5.0" and starts the target screen.
        clickItem(user.findViewById(R.id.rcy), 3);
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(IeltsPlanTargetScoreActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so the target screen gets the current score chosen on the
        // previous screen.
        IeltsPlanTargetScoreActivity target = Robolectric.buildActivity(IeltsPlanTargetScoreActivity.class, next).setup().get();
        RecyclerView list = target.findViewById(R.id.rcy_target);
        clickItem(list, 2); // "4.5", below the current score: refused, nothing sent
        // A row below the current score shows a disabled checkable view, and tapping it neither
        // sends anything nor starts a screen.
        assertFalse(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ctv).isEnabled());
        assertNull(shadowOf(target).getNextStartedActivity());
        clickItem(list, 6); // "6.5"
        // Waits for both the saved target and the next screen, since the screen is started only
        // after the request and both arrive later.
        ArmsTestHost.waitFor(() -> server.ieltsTarget("13800000091") != null && shadowOf(target).peekNextStartedActivity() != null);
        // Map equality compares entries, so any Map type the stub returns passes when it holds
        // exactly these two string values.
        assertEquals(Map.of("currentScore", "5.0", "targetScore", "6.5"), server.ieltsTarget("13800000091"));
        assertEquals(IeltsPlanSetQuestionRangeActivity.class.getName(),
                shadowOf(target).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipWithoutTargetOpensTheTargetScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000092");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // The VIP level is set after sign-in, under the same account, before the tab loads its
        // card.
        server.setVip("13800000092", "svip");
        // The study plan tab's card, for a VIP who set no target yet.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsPlanAllFragment tab = new com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsPlanAllFragment();
        // commitNow attaches the fragment synchronously, so getView is available right after this
        // call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marked visible by hand, as a pager would mark it; the test then waits for the card's
        // time text before tapping.
        tab.setUserVisibleHint(true);
        ArmsTestHost.waitFor(() -> ((TextView) tab.getView().findViewById(R.id.tv_oral_time)).getText().length() > 0);
        tab.getView().findViewById(R.id.card_oral).performClick();
        Intent score = shadowOf(host).getNextStartedActivity();
        // "0.0" is the value that stands for no target here, which sends the flow through the
        // current-score screen first.
        assertEquals("0.0", score.getStringExtra("targetScore"));
        IeltsPlanUserScoreActivity user = Robolectric.buildActivity(IeltsPlanUserScoreActivity.class, score).setup().get();
        clickItem(user.findViewById(R.id.rcy), 3);
        IeltsPlanTargetScoreActivity target = Robolectric.buildActivity(IeltsPlanTargetScoreActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        // Going by the rows named in the first test ("4.5" at position 2, "6.5" at position 6),
        // scores step by 0.5 from 3.5, so 12 rows run up to 9.0.
        assertEquals(12, ((RecyclerView) target.findViewById(R.id.rcy_target)).getAdapter().getItemCount());
    }
}
