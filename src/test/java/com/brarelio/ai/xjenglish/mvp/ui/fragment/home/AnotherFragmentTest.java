/*
 * One Robolectric test against a local stub server that covers two parts of the Mine tab. First,
 * the customer service entry opens a dialog whose WeChat id comes from the server. Then two
 * accounts answer the same question, and the signed-in user likes the other account's answer on
 * the practice screen. The test then checks that the like shows in the user's liked list and in
 * the author's own answers. The stored token decides which account the app acts as, so the test
 * rewrites it before opening the author's screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherLikeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsMyAnswerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.XiaoJingKeFuDialog;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The Mine tab: 联系客服 shows the service's WeChat from getCustomerServiceInfo; 我的点赞 lists the answers the
 *  user liked (getIeltsAnswerSelfLikeRecord): another account's answer, liked under the practice screen's 他人回答, whose author sees the like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class AnotherFragmentTest {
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
     * Searches every shown dialog rather than only the latest, because another dialog such as the
     * home's boot ad may open over the service dialog; it returns null until that dialog has been
     * shown.
     */
    private static Dialog keFu() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof XiaoJingKeFuDialog) return shown;
        return null;
    }

    @Test
    public void customerServiceAndLikes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000105");
        // Committed before any activity is built, so the app's requests run as this first account.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // Hometown's first question answered, as the practice screen sends it, by the user and by a second account.
        ArmsTestHost.answer(token, "Part1.101");
        // The second account only gets a token for its answer; the stored token stays the first
        // account's, so the app still acts as the user.
        String author = server.signIn("13800000106");
        ArmsTestHost.answer(author, "Part1.101");
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Switches the main activity to the Mine tab so its entry views can be found and clicked.
        main.selectMine();
        main.findViewById(R.id.rl_another_item_kefu).performClick();
        ArmsTestHost.waitFor(() -> keFu() != null); // the home's boot ad may come up over it
        assertEquals("xjenglish_service", ((TextView) keFu().findViewById(R.id.tv_wechat)).getText().toString());

        // 他人回答 on the practice screen (as the topic list starts it) lists the second account's answer only; the user likes it.
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IeltsQuestionData data = new IeltsQuestionData();
        // The ids and parts are parallel lists in the same order: question 101 is Part1 and 102 is
        // Part1.
        data.setQuestionIds(new ArrayList<>(Arrays.asList(101, 102))); data.setQuestionParts(new ArrayList<>(Arrays.asList("Part1", "Part1")));
        IeltsKeyKingPractiseActivity practice = Robolectric.buildActivity(IeltsKeyKingPractiseActivity.class, new Intent(app, IeltsKeyKingPractiseActivity.class)
                .putExtra("part", "1").putExtra("theme", "Hometown").putExtra("data", data).putExtra("isInterceptError", true).putExtra("questionType", "0")).setup().get();
        // The others' answers button is only tapped once the practice screen has its question
        // data.
        ArmsTestHost.waitFor(practice::isDataLoaded);
        practice.findViewById(R.id.buttons_others_answer_layout).performClick();
        // Read right after the tap, when the latest dialog is the others' answers sheet that the
        // tap opened.
        RecyclerView others = ShadowDialog.getLatestDialog().findViewById(R.id.rcy_other_answer);
        // Waits until a row and its like button exist, since the list fills only after the server
        // answers.
        ArmsTestHost.waitFor(() -> others.getChildCount() > 0 && others.getChildAt(0).findViewById(R.id.tv_ielts_like) != null);
        assertEquals(1, others.getAdapter().getItemCount());
        TextView likeNum = others.getChildAt(0).findViewById(R.id.tv_ielts_num);
        // The count starts at 0, so the 1 read after the tap comes from this like alone.
        assertEquals("0", likeNum.getText().toString());
        others.getChildAt(0).findViewById(R.id.tv_ielts_like).performClick();
        // The count changes only after the like request is answered, so the test waits for it
        // instead of reading it at once.
        ArmsTestHost.waitFor(() -> "1".contentEquals(likeNum.getText()));
        assertEquals("1", likeNum.getText().toString());

        main.findViewById(R.id.rl_another_like).performClick();
        // Robolectric records the intent without starting the activity, so the test builds the
        // likes screen itself from that intent.
        Intent likes = shadowOf(main).getNextStartedActivity();
        assertEquals(AnotherLikeActivity.class.getName(), likes.getComponent().getClassName());
        AnotherLikeActivity liked = Robolectric.buildActivity(AnotherLikeActivity.class, likes).setup().get();
        // The page counter moves past 1 only once the first page of likes has been answered, which
        // makes it a sign that loading is done.
        ArmsTestHost.waitFor(() -> liked.getCurrentPage() > 1);
        assertEquals(2, liked.getCurrentPage());   // the first page was answered
        assertEquals(1, liked.getAdapter().getData().size());
        RecyclerView rows = liked.findViewById(R.id.rcy_ielts_like);
        ArmsTestHost.waitFor(() -> rows.getChildCount() > 0);
        // Reads the like count of the liked answer, which is the author's answer to question 101.
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_number)).getText().toString()); // its one like
        assertEquals("Where is your hometown?", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_test)).getText().toString());

        // The author's own answers (全部 on the practice screen) show that like.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", author).commit();
        // The token now belongs to the author, so this screen lists the author's answers to
        // question 101 in part 1.
        RecyclerView own = Robolectric.buildActivity(IeltsMyAnswerActivity.class, new Intent(app, IeltsMyAnswerActivity.class)
                .putExtra("questionId", "101").putExtra("part", "1")).setup().get().findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> own.getChildCount() > 0);
        // Shows that the like made by the user is stored on the author's answer.
        assertEquals("1", ((TextView) own.getChildAt(0).findViewById(R.id.tv_ielts_num)).getText().toString());
    }
}
