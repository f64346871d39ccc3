/*
 * Starts the word-card share screen the way the card's share button does, passing a Gson-built
 * word bean in the mBean extra. It then checks the shares count that comes back from the server
 * and the picture handed to QQ. The user is signed in on StubServer and the token is stored before
 * the activity is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.google.gson.Gson;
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
import server.StubServer;

/** A word card's share screen shows how many word cards the user shared, and hands the card to QQ on a light ground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WordsShareCardActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Native graphics and a fixed 360x640 dp screen let the card draw real pixels, which the last
     * assert samples.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void cardIsHandedToQqWithTheSharesCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        // commit writes the token synchronously, so it is already in the private prefs when the
        // activity reads it.
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000224")).commit();
        WordsCardBean.ReturnInfoBean.WordsInfoBean word = new Gson().fromJson(
                "{\"wordsId\":\"301\",\"word\":\"boarding pass\",\"chnWord\":\"登机牌\"}", WordsCardBean.ReturnInfoBean.WordsInfoBean.class);
        // as the word card's 分享 starts it
        Intent intent = new Intent(app, WordsShareCardActivity.class).putExtra("mBean", word);
        WordsShareCardActivity activity = Robolectric.buildActivity(WordsShareCardActivity.class, intent).setup().get();
        View countRow = activity.findViewById(R.id.rl_share_words_card_number);
        // The count row turns visible only once the count has loaded, so its text is read after
        // that.
        ArmsTestHost.waitFor(() -> countRow.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) activity.findViewById(R.id.share_words_card_number)).getText().toString());

        activity.findViewById(R.id.iv_words_card_share_qq).performClick();
        // The QQ tap starts an activity for result, and that intent carries the picture.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // Color.luminance runs from 0 to 1, so a value above 0.5 at the top-left pixel means the
        // ground there is light.
        assertTrue(Color.luminance(ArmsTestHost.sharedPicture(share.intent).getPixel(0, 0)) > 0.5f); // a light ground
    }
}
