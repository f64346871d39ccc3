/*
 * Hosts a web page in a WebView and connects it to the app in both directions. WebView setup runs
 * only after both onViewCreated and setUserVisibleHint(true) have happened, in either order, using
 * two flags that initWhenReady clears once setup has run. setupWebView turns on JavaScript and
 * exposes the fragment's @JavascriptInterface methods to the page as "android". It also shows page
 * alerts as native dialogs and, after each page load, makes the floating button call the page's
 * appClickHtml function. Exercise type and subtype come from the arguments bundle and are written
 * back into saved state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastHolder
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBean

class ListeningExerciseFragment : Fragment() {

    /**
     * Set in onViewCreated; together with userVisible it decides when the WebView is ready to be
     * set up.
     */
    private var viewCreated = false
    private var userVisible = false
    /**
     * Defaults used when the arguments bundle is null or lacks the "type" or "subType" key.
     */
    private var exerciseType = "0"
    private var exerciseSubType = "1"
    private val wordList = ArrayList<IeltsWordBean>()

    /**
     * Runs setup only when both conditions hold, then clears both flags so a later visibility
     * change alone cannot set up the WebView again; a new onViewCreated is needed first.
     */
    private fun initWhenReady() {
        if (viewCreated && userVisible) {
            setupWebView()
            viewCreated = false
            userVisible = false
        }
    }
    /**
     * Called from page JavaScript as android.htmlClickApp(json, pram); it only logs both
     * arguments. Methods exposed this way run on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun htmlClickApp(json:String, pram:String){
        Log.e("evaluateJavascript","htmlClickApp: "+json+", "+pram)
    }
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    fun setupWebView() {
        // Requires the fragment's view to exist; initWhenReady guarantees this because viewCreated
        // is only set in onViewCreated.
        val webView = view!!.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Makes every @JavascriptInterface method of this fragment callable from the page through
        // the global object named "android".
        webView.addJavascriptInterface(this, "android")
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.setGeolocationEnabled(false)
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setDatabaseEnabled(true)
        CookieManager.getInstance().setAcceptCookie(true)
        // Together with the disabled app cache, makes every load fetch the page from the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setAppCacheEnabled(false)
        webView.settings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode only exists from Lollipop on, hence the version check.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.loadUrl("https://tmp.example/test/123")
        webView.setWebChromeClient(object : WebChromeClient() {
            /**
             * 必须调用 result.confirm(), 让提示框消失, 否则下次调用 alert 弹框时不会生效.
             */
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Needs the fragment to be attached; context is null once it is detached.
                val builder = AlertDialog.Builder(context!!)
                builder.setTitle("Alert")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, JsAlertConfirmListener(message, result))
                        .setCancelable(false)
                        .create()
                        .show()
                // Returning true tells the WebView the app is handling the alert, so it shows no
                // dialog of its own.
                return true
            }
        })
        webView.setWebViewClient(object : WebViewClient() {
            // Both overloads defer to the default behaviour, so links keep loading inside this
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The button's listener is attached only after a page finishes loading, so taps
                // before that do nothing; each finished load replaces the previous listener.
                val button = this@ListeningExerciseFragment.view!!.findViewById<FloatingActionButton>(R.id.floating_action_iv)
                button.setOnClickListener {
                    // Runs the page's appClickHtml function; its return value, serialised as a
                    // string, goes to JsResultLogger.
                    webView.evaluateJavascript("javascript:appClickHtml()", JsResultLogger)
                }
            }
        })
    }


    /**
     * Called from page JavaScript as android.showToast(); it shows the word-collection layout as a
     * short toast centred on screen.
     */
    @JavascriptInterface
    fun showToast() {
        val toast = ToastHolder.getToast(context)
        val view = LayoutInflater.from(context).inflate(R.layout.toast_words_collection, null)
        toast.setView(view)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_exercise, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys that setArguments reads.
        outState.putSerializable("type", exerciseType)
        outState.putSerializable("subType", exerciseSubType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initWhenReady()
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // Runs whenever arguments are set; a null bundle or a missing key resets the value to its
        // default.
        exerciseType = bundle?.getString("type") ?: "0"
        exerciseSubType = bundle?.getString("subType") ?: "1"
    }

    /**
     * Called by a pager as the page becomes visible or hidden; becoming visible may start WebView
     * setup if the view already exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            initWhenReady()
        } else {
            userVisible = false
        }
    }
}
