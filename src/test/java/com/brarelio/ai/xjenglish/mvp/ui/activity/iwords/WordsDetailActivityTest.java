package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherCommentActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * An article opened as the iWords list opens it shows its own comments once the page has loaded; its collection is
 * kept for the user and listed in the user's collection, whose row opens it. Typing a comment stops at the comment box's colour literal, which the first commit leaves blank
 * (Color.parseColor("")); it is not filled in, so posting is not tested; liking a comment likewise stops at the like
 * count's blank colour literal once the server's answer comes, and is not tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WordsDetailActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    private static String text(TextView v) { return v.getText().toString(); }

    /** The article as the list's row opens it; the page's script reports "finished" when loaded. */
    private static WordsDetailActivity openArticle(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordsDetailActivity.class).putExtra("type", "1")
                .putExtra("wordsId", id).putExtra("titleName", "At the airport").putExtra("position", 0)
                .putExtra("imageUrl", "https://files.example/iwords/" + id + ".png")
                .putExtra("detailUrl", "https://www.web-host.example/iwords/article.html?articleId=");
        WordsDetailActivity article = Robolectric.buildActivity(WordsDetailActivity.class, intent).setup().get();
        article.finished();
        RecyclerView comments = article.findViewById(R.id.rv_words_detail_recycler);
        ArmsTestHost.waitFor(() -> comments.getAdapter().getItemCount() > 0);
        return article;
    }

    @Test
    public void articleShowsTheServersComments() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn("13800000024")).commit();
        WordsDetailActivity article = openArticle("201");
        assertEquals("2", text(article.findViewById(R.id.tv_words_comment_number)));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) article.findViewById(R.id.webView1)).getSettings().getMixedContentMode());
        assertEquals(2, ((RecyclerView) article.findViewById(R.id.rv_words_detail_recycler)).getAdapter().getItemCount());
        assertEquals("1", text(openArticle("202").findViewById(R.id.tv_words_comment_number))); // each article its own
    }

    private static int likeIcon(WordsDetailActivity article) {
        return shadowOf(((ImageView) article.findViewById(R.id.iv_words_detail_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectionIsKeptForTheUser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn("13800000124")).commit();
        WordsDetailActivity article = openArticle("201");
        assertEquals(R.mipmap.ico_words_article_unlike, likeIcon(article));
        article.findViewById(R.id.rl_words_detail_click_like).performClick();
        ArmsTestHost.waitFor(() -> likeIcon(article) == R.mipmap.ico_words_article_like);
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(R.mipmap.ico_words_article_like, likeIcon(openArticle("201")));
        // the user's collection (AnotherCommentActivity, which no screen starts) lists it
        AnotherCommentActivity collection = Robolectric.buildActivity(AnotherCommentActivity.class).setup().get();
        ArmsTestHost.waitFor(() -> collection.findViewById(R.id.iwords_list_title) != null);
        assertEquals("At the airport", text(collection.findViewById(R.id.iwords_list_title)));
        android.view.View row = collection.findViewById(R.id.iwords_list_title); // its row tapped: the article opens, read once more
        while (!(row.getParent() instanceof RecyclerView)) row = (android.view.View) row.getParent();
        String read = text(row.findViewById(R.id.iwords_list_read));
        row.performClick();
        assertEquals("201", shadowOf(collection).getNextStartedActivity().getStringExtra("wordsId"));
        assertEquals((Integer.parseInt(read.replace("已阅读", "")) + 1) + "已阅读", text(row.findViewById(R.id.iwords_list_read)));
    }

    /** The collect button tapped before the page has loaded (so before the comments and the collect state came) does nothing: the loaded article is not collected. */
    @Test
    public void collectTappedBeforeTheCommentsCameDoesNothing() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE)
                .edit().putString("token", server.signIn("13800000224")).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordsDetailActivity.class).putExtra("type", "1")
                .putExtra("wordsId", "201").putExtra("titleName", "At the airport").putExtra("position", 0)
                .putExtra("detailUrl", "https://www.web-host.example/iwords/article.html?articleId=");
        WordsDetailActivity article = Robolectric.buildActivity(WordsDetailActivity.class, intent).setup().get();
        article.findViewById(R.id.rl_words_detail_click_like).performClick();
        article.finished(); // then the page loads: the article is not collected
        RecyclerView comments = article.findViewById(R.id.rv_words_detail_recycler);
        ArmsTestHost.waitFor(() -> comments.getAdapter().getItemCount() > 0);
        assertEquals(R.mipmap.ico_words_article_unlike, likeIcon(article));
    }
}
