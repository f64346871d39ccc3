/*
 * A WebView screen for the English-story event page that extends WebViewActivity and exposes two
 * page-callable methods under the JavaScript name "android". start builds the page URL from the
 * story base URL and passes both base URLs as extras. onCreate reads these extras, and the save
 * and restore overrides carry them across activity recreation. When the page calls shareByApp, a
 * bottom dialog offers three share targets that all share the same fixed link built from the share
 * base URL. toStoryListByApp opens the native story list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper

class EnglishStoryEntranceWebViewActivity : WebViewActivity() {
    companion object {
        private const val URL_KEY = "key_url"
        private const val SHOW_WEB_TITLE_KEY = "key_show_web_title"

        private const val BANNER_BEAN_KEY = "banner_bean"

        /**
         * Key getters let other code build intents with the same extras this activity reads.
         */
        fun getUrlKey(): String {
            return URL_KEY
        }

        fun getShowWebTitleKey(): String {
            return SHOW_WEB_TITLE_KEY
        }

        /**
         * A base of "base" gives the page URL "base/story/active?webview=1"; the title bar is
         * requested on.
         */
        fun start(context: Context, englishStoryHtmlUrl: String, englishStoryShareHtmlUrl: String) {
            val intent = Intent(context, EnglishStoryEntranceWebViewActivity::class.java)
            context.startActivity(intent.putExtra(getShowWebTitleKey(), true)
                    .putExtra(getUrlKey(), "$englishStoryHtmlUrl/story/active?webview=1")
                    .putExtra("englishStoryHtmlUrl", englishStoryHtmlUrl)
                    .putExtra("englishStoryShareHtmlUrl", englishStoryShareHtmlUrl))
        }
    }

    private var storyHtmlUrl: String? = null
    private var storyShareHtmlUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storyHtmlUrl = intent.getStringExtra("englishStoryHtmlUrl")
        storyShareHtmlUrl = intent.getStringExtra("englishStoryShareHtmlUrl")
        // Set after super.onCreate, so the title is shown whatever the extras say.
        showWebTitle = true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Overwrites the values read in onCreate with the saved ones; a missing key yields null.
        storyHtmlUrl = savedInstanceState?.getString("englishStoryHtmlUrl")
        storyShareHtmlUrl = savedInstanceState?.getString("englishStoryShareHtmlUrl")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putString("englishStoryHtmlUrl", storyHtmlUrl)
        outState?.putString("englishStoryShareHtmlUrl", storyShareHtmlUrl)
    }

    /**
     * Registers the activity itself, so page script can call android.shareByApp(...) and
     * android.toStoryListByApp(...).
     */
    override fun registerJSInterface() {
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(this, "android")
    }

    @JavascriptInterface
    override fun shareByApp(url: String?, title: String?) {
        Log.d("JavascriptInterface", "shareByApp: $url, $title")
        val shareUrl = "$storyShareHtmlUrl/story/active"
        val dialog = DialogBuilder().apply {
            setContext(this@EnglishStoryEntranceWebViewActivity)
            setLayoutId(R.layout.dialog_share_study)
            setClickListener(R.id.tvShareMoments) {
                ShareHelper.shareToWeChatTimeline(this@EnglishStoryEntranceWebViewActivity, shareUrl,
                        "《用英语讲中国故事》活动专区",
                        "快来查看比赛结果，领取活动福利吧～",
                        "", R.mipmap.share_english_story)
                // Each share option closes the dialog through the shareDialog field, which is read
                // at click time.
                shareDialog?.dismiss()
            }

            setClickListener(R.id.tvShareWeChat) {
                ShareHelper.shareToWeChatSession(this@EnglishStoryEntranceWebViewActivity, shareUrl,
                        "《用英语讲中国故事》活动专区",
                        "快来查看比赛结果，领取活动福利吧～",
                        "", R.mipmap.share_english_story)

                shareDialog?.dismiss()
            }

            setClickListener(R.id.tvShareQQZone) {
                // QQ sharing also passes shareQQListener to receive the share result.
                ShareHelper.shareToQQ(this@EnglishStoryEntranceWebViewActivity, shareUrl, shareQQListener,
                        "《用英语讲中国故事》活动专区",
                        "快来查看比赛结果，领取活动福利吧～",
                        "", R.mipmap.share_english_story)

                shareDialog?.dismiss()
            }

            setCloseId(R.id.ivClose)
            show("dialog_type_bottom")
        }
        // Stored so the click listeners above can dismiss this dialog.
        shareDialog = dialog
    }


    @JavascriptInterface
    fun toStoryListByApp(url: String?, title: String?) {
        Log.d("JavascriptInterface", "toStoryListByApp: $url, $title")
        startActivity(Intent(this, EnglishStoryListActivity::class.java))
    }
}
