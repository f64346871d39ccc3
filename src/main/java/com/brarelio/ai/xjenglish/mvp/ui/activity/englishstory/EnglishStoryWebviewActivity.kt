/*
 * Shows a web page in a WebView and lets that page and the app's own screens work together. The
 * page URL comes from the launching intent, and the stored token is added to it as a cookie and as
 * query parameters. The page controls the activity through the JavaScript bridge methods: it sets
 * the upload type, the title bar colour and the back-button lock, and it can open the coupon list.
 * When the page asks for a file, the activity requests permissions, opens a picker that fits the
 * MIME type, and sends the result to fileCallback from onActivityResult. Link routing, back
 * navigation, fullscreen video and the page title are handled by the two WebView clients set up in
 * onCreate.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.support.v7.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.StatusBarUtil
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryUploadType
import com.brarelio.ai.xjenglish.mvp.model.entity.WebViewTitleBgBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ImageSaveUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_english_story.*
import java.io.File
import java.util.HashMap

class EnglishStoryWebviewActivity : AppCompatActivity() {
    /**
     * Stored by onShowFileChooser. It is answered with a URI array by onActivityResult, or with
     * null by the cancel, denial and non-OK paths.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null
    val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, getString(R.string.app_id), true) }
    /**
     * Holds an empty string when the "key_url" extra is missing. It is the base of the URL loaded
     * in onCreate and the URL the authorization cookie is set for.
     */
    val startUrl by lazy { intent.getStringExtra("key_url") ?: "" }
    private val title by lazy { intent.getStringExtra("key_show_web_title") ?: "" }
    /**
     * Overwritten by setMTitle with each non-empty page title that onReceivedTitle receives.
     */
    private var mTitle: String = "加载中"
    /**
     * Holds the decoded target taken from a wx.tenpay.com link in shouldOverrideUrlLoading.
     */
    private var lastUrl = ""
    /**
     * One shared instance parses the JSON arguments that the bridge methods receive.
     */
    private val gson = Gson()

    // 作品上传类型, 由网页通过 worksType 设置
    var uploadType = 1;
    // 是否允许返回上一步
    private var canBack = true

    fun openChooserForType(type: String?) {
        if (type == "audio/*") {
            BottomDialogBuilder().apply {
                setActivity(this@EnglishStoryWebviewActivity)
                setLayoutRes(R.layout.dialog_home_screen_item)
                setClickListener(R.id.tv_screen) {
                    // Uses request code 101, like the pickers, so the recorder's data URI goes
                    // back to the page through the same branch of onActivityResult.
                    startActivityForResult(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), 101)
                    dismiss()
                }
                setClickListener(R.id.tv_video) {
                    openDocumentPicker(type)
                    dismiss()
                }
                setClickListener(R.id.btn_cancel) {
                    // Answering null on cancel releases the page's pending file request.
                    fileCallback?.onReceiveValue(null)
                    dismiss()
                }
                show("dialog_type_bottom")
                // Set to non-cancelable after show, so the dialog closes only through its three
                // buttons, and each of them calls dismiss().
                dialog?.setCancelable(false)
            }
        } else if (type == "video/*") {
            val intent = Intent(this, EnglishStoryRecordActivity::class.java)
            // Passes the page-set uploadType to the recorder. The recorder answers with a file
            // path, not a URI, which the 102 branch converts.
            intent.putExtra("uploadType", uploadType)
            startActivityForResult(intent, 102)
        } else if (type == "image/*") {
            openImagePicker(type)
        } else {
            openDocumentPicker(type)
        }
    }

    /**
     * Below KitKat it uses ACTION_GET_CONTENT. Otherwise it uses ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE, so only openable content is offered. A null type leaves the intent type
     * unset.
     */
    private fun openDocumentPicker(type: String?) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.action = Intent.ACTION_GET_CONTENT
        } else {
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
        }
        intent.type = type
        startActivityForResult(Intent.createChooser(intent, "选择要导入文件"), 101)
    }

    private fun openFilePicker(type : Array<String>) {
        Log.d("EnglishStoryActivity", "type: $type")
        val intent = Intent()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.action = Intent.ACTION_GET_CONTENT
        } else {
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
        }
        intent.type = "*/*";
        intent.putExtra(Intent.EXTRA_MIME_TYPES, type)
        startActivityForResult(Intent.createChooser(intent, "选择要导入文件"), 101)
    }

    // MIUI 系统上通过相册选择图片
    private fun openImagePicker(type: String?) {
        // On MIUI it picks from the external images collection with ACTION_PICK. On other systems
        // it uses the document picker. Both answer under request 101.
        if (OSUtils.isMIUI()) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
            startActivityForResult(Intent.createChooser(intent, "选择要导入文件"), 101)
        } else {
            openDocumentPicker(type)
        }
    }

    /**
     * Prefix match on the two register pages. A null URL counts as empty and gives false.
     */
    private fun isRegisterPage(): Boolean {
        val url = web_view.url ?: ""
        return url.startsWith("https://h5.partner.example/registerCH")
                || url.startsWith("https://h5.partner.example/registerEN")
    }

    /**
     * Returns true at once on the receive page or any note.youdao.com page. Otherwise it returns
     * true only when the previous history entry is a myStory or chineseStory page. For example,
     * with history [myStory, detail] and current index 1, entry 0 is myStory, so the result is
     * true.
     */
    private fun canGoBackInHistory(): Boolean {
        val url = web_view.url ?: ""
        if (url.startsWith("https://h5.partner.example/receive")
            || url.contains("note.youdao.com")
        ) return true
        // copyBackForwardList returns a snapshot, so later navigation does not change the entries
        // read here.
        val historyWeb: WebBackForwardList =  web_view.copyBackForwardList()
        if (historyWeb.size > 0) {
            val item = historyWeb.getItemAtIndex(historyWeb.currentIndex - 1)
            val lastUrl: String? = item?.url
            if (lastUrl != null
                && (lastUrl.startsWith("https://h5.partner.example/myStory") || lastUrl.startsWith(
                    "https://h5.partner.example/chineseStory"))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when any installed activity resolves an ACTION_VIEW intent for the alipays
     * scheme.
     */
    fun isAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(packageManager)
        return componentName != null
    }


    /**
     * Bridge calls arrive on a WebView background thread, so starting the activity is posted to
     * the UI thread. Both arguments are ignored.
     */
    @JavascriptInterface
    fun gotoCouponList(jsonString: String?, callback: String?) {
        runOnUiThread {
            val intent = Intent(this, CouponListActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * Passes the page's text to showToastWithDefaults directly from the bridge thread, without
     * runOnUiThread.
     */
    @JavascriptInterface
    fun toast(message: String) {
        showToastWithDefaults(this, message)
    }

    /**
     * Gson returns null for a null JSON string, and a null result or null type field falls back to
     * 1. The value is read later when video recording starts.
     */
    @JavascriptInterface
    fun worksType(jsonString: String?, callback: String?) {
        runOnUiThread {
            val s: EnglishStoryUploadType? = gson.fromJson(jsonString, EnglishStoryUploadType::class.java)
            uploadType = s?.type ?: 1
            Log.d("EnglishStoryActivity", "uploadType is $uploadType");
        }
    }


    /**
     * Steps back in history whatever the value of canBack, which only onBackPressed checks.
     */
    @JavascriptInterface
    fun pageBack(jsonString: String?, callback: String?) {
        runOnUiThread {
            web_view?.goBack()
        }
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB strings. The divider is hidden so the new
     * colour runs unbroken into the page.
     */
    @JavascriptInterface
    fun setNavigationBar(jsonString: String?, callback: String?) {
        runOnUiThread {
            val result = gson.fromJson(jsonString, WebViewTitleBgBean::class.java)

            rl_title_bg?.setBackgroundColor(Color.parseColor(result.backgroundColor))
            include_line?.isVisible = false
        }
    }

    /**
     * Only locks back navigation while the WebView is on an upFile page. That is the only branch
     * of onBackPressed that reads canBack.
     */
    @JavascriptInterface
    fun noReturn(jsonString: String?, callback: String?) {
        canBack = false
    }

    /**
     * Reverses noReturn, so the back key works again on the upFile page.
     */
    @JavascriptInterface
    fun releaseReturn(jsonString: String?, callback: String?) {
        canBack = true
    }



    /**
     * Any result other than RESULT_OK sends null. With RESULT_OK, request 101 sends the data URI
     * as a one-element array, or null when there is none, and request 102 converts the returned
     * file path. Any other request code sends null and closes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    val uri = data?.data
                    fileCallback?.onReceiveValue(uri?.let { arrayOf(it) })
                }

                102 -> {
                    // 回传过来的不是uri, 而是视频在应用内的地址
                    val videoPath = data?.getStringExtra("videoPath")
                    // The recorder returns a path inside the app's own storage, so it is wrapped
                    // in a File before it is turned into a URI.
                    val videoFile = File(videoPath)
                    val videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(this, "${packageName}.fileProvider", videoFile)
                    } else {
                        Uri.fromFile(videoFile)
                    }
                    fileCallback?.onReceiveValue(arrayOf(videoUri))
                }
                else -> {
                    fileCallback?.onReceiveValue(null)
                    finish()
                }
            }
        } else {
            fileCallback?.onReceiveValue(null)
        }
    }

    /**
     * The order of checks matters. On an upFile page, back steps back only while canBack is true,
     * and otherwise does nothing. On a register page, the page's own goBack() script runs. Then
     * the history rule decides, and finally the activity closes.
     */
    override fun onBackPressed() {
        if (web_view.url?.startsWith("https://h5.partner.example/upFile") == true) {
            if (canBack) {
                web_view.goBack()
            }
        } else if (isRegisterPage()) {
            // 如果是在注册界面的话
            web_view.loadUrl("javascript:goBack()")
        } else if (canGoBackInHistory()){
            web_view?.goBack()
        } else  {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story)
        StatusBarUtil.setStatusBar(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .navigationBarEnable(true)
                .statusBarColor("#D52532")
                .statusBarDarkFont(false, 0.2f)
                .init()
        // This white-on-dark title bar is the starting style. setNavigationBar may recolour it
        // later, and onReceivedTitle replaces the placeholder text.
        rl_title_bg?.setBackgroundColor(resources.getColor(R.color.zm_333346))
        include_line?.isVisible = false
        back.setImageResource(R.drawable.zm_icon_see_details_back_white);
        title_text_view.setTextColor(resources.getColor(R.color.white))
        title_text_view.text = "加载中…"

        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages. The setting exists only from Lollipop
            // on.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSettings.setSupportMultipleWindows(true)
        webSettings.setGeolocationEnabled(false) // 设置地理位置
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // LOAD_NO_CACHE, with app cache turned off, fetches every resource from the network each
        // time.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setAppCacheEnabled(false)

        // Only a long press on an image with a non-empty URL in extra is consumed (true).
        // Everything else returns false, so the WebView handles it as usual.
        web_view.setOnLongClickListener {
            val result = web_view.hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                if (!TextUtils.isEmpty(result.extra)) {
                    // Confirming requests both storage permissions. RxPermissions emits true only
                    // when all are granted, and only then does ImageSaveUtil save the image at
                    // that URL.
                    AlertDialog.Builder(this).setTitle("提示").setMessage("您是否需要保存图片？")
                            .setNegativeButton("确定") { _, _ ->
                                RxPermissions(this)
                                        .request(
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                        .subscribe { granded ->
                                            if (granded) {
                                                ImageSaveUtil.saveImage(this, result.extra)
                                            } else {
                                                showToastWithDefaults(this, "请打开文件存储访问权限")
                                            }
                                        }
                            }.create().show()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d("EnglishStoryActivity", "onPageFinished")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("EnglishStoryActivity", "onPageStarted")

                super.onPageStarted(view, url, favicon)
            }

            // Links handed to another app or reloaded here return true, and http(s) links fall
            // through to the default. A failed Alipay or WeChat check also falls through to the
            // default after a toast.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url?.toString() ?: return false
                Log.d("EnglishStoryActivity", "load: $url")
                // App-scheme links are always consumed. A path ending in /main is opened directly
                // as a view intent, and any other path goes to UserUtil.handlePushIntent.
                if (url.startsWith("appscheme://assistant")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (request.url?.path?.endsWith("/main") == true) {
                        startActivity(intent)
                    } else {
                        UserUtil.handlePushIntent(this@EnglishStoryWebviewActivity, intent)
                    }
                    return true
                }

                if (url.startsWith("alipays://platformapi/startApp")) {
                    if (isAliPayInstalled()) {
                        // The link is parsed as an intent URI. Clearing the component leaves the
                        // system to resolve the intent by action and data, and BROWSABLE marks it
                        // as opened from web content.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.component = null;
                        startActivity(intent);
                        return true;
                    } else {
                        showToastWithDefaults(this@EnglishStoryWebviewActivity, "请检查是否安装支付宝")
                    }
                } else if (url.startsWith("weixin://")) {
                    if (api.isWXAppInstalled) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    } else {
                        runOnUiThread {
                            showToastWithDefaults(this@EnglishStoryWebviewActivity, "未安装微信")
                        }
                    }
                } else if (url.contains("https://wx.tenpay.com")) {
                    val map: MutableMap<String, String> = HashMap()
                    map["Referer"] = "https://www.vendor.example/camp"
                    web_view.loadUrl(url, map)
                    lastUrl = url.substring(url.indexOf("url=") + 4, url.length)
                    setLastUrl(getLastUrl(lastUrl))
                    return true
                } else if (url.startsWith("http://imtt.dd.qq")) {
                    val map: MutableMap<String, String> = HashMap()
                    map["Referer"] = "https://www.vendor.example/camp"
                    web_view.loadUrl(url, map)
                    return true
                } else if (!url.startsWith("http")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        web_view.webChromeClient = object : WebChromeClient() {
            // Keeps the fullscreen video view between onShowCustomView and onHideCustomView, so
            // the hide step can find it and remove it.
            private var customView: View? = null

            // Lays the video view over root_layout, hides the normal content, and switches to
            // landscape with a black bar and the fullscreen flag. runIfActivityAlive decides
            // whether the block runs at all.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                runIfActivityAlive(this@EnglishStoryWebviewActivity) {
                    customView = view
                    root_layout?.addView(view)
                    content_layout_vertical?.makeGone()

                    ImmersionBar.with(this@EnglishStoryWebviewActivity)
                            .fitsSystemWindows(false)
                            .statusBarColor("#000000")
                            .navigationBarEnable(false)
                            .init()
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    // 横屏
                    // 隐藏标题栏和状态栏
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                runIfActivityAlive(this@EnglishStoryWebviewActivity) {
                    if (customView != null) {
                        // indexOfChild gives -1 when the view is no longer attached, and the -2
                        // fallback covers a null root_layout. Only an attached view leads to the
                        // restore steps below.
                        val ret = root_layout?.indexOfChild(customView) ?: -2
                        if (ret > -1) {
                            Log.i("tag", "custom=============4==")
                            content_layout_vertical?.makeVisible()
                            root_layout?.removeView(customView)
                            customView = null
                            ImmersionBar.with(this@EnglishStoryWebviewActivity)
                                    .fitsSystemWindows(true)
                                    .statusBarColor("#000000")
                                    .navigationBarEnable(true)
                                    .init()
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            //取消全屏设置
                            val attributes = window.attributes
                            // Clears only the FULLSCREEN bit and keeps the other window flags as
                            // they were.
                            attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                            window.attributes = attributes
                            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                            // After leaving fullscreen, EnglishStoryEmptyActivity is opened on
                            // top.
                            val intent = Intent(this@EnglishStoryWebviewActivity, EnglishStoryEmptyActivity::class.java)
                            startActivity(intent)

                        }
                    }
                }
            }

            // An empty title hides the text but keeps its space in the layout. A real title is
            // shown and also stored through setMTitle.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                Log.d("EnglishStoryActivity", "onReceivedTitle $title")
                if (title == null || title.isEmpty()) {
                    title_text_view?.isInvisible = true
                } else {
                    title_text_view?.text = title
                    title_text_view?.isVisible = true
                    setMTitle(title)
                }
            }

            // Stores the callback first, because the answer comes later from the picker. It
            // requests four permissions. When all are granted, several accept types go to
            // openFilePicker and a single type goes to openChooserForType. Returning true tells
            // the WebView the app is handling the chooser.
            override fun onShowFileChooser(
                    webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
            ): Boolean {
                fileCallback = filePathCallback
                val type = fileChooserParams?.acceptTypes;
                // Only the first accept type decides the single-type path.
                val acceptType = type?.get(0);
                RxPermissions(this@EnglishStoryWebviewActivity)
                        .request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                        )
                        .subscribe { granded ->
                            if (granded) {
                                if (type != null) {
                                    if (type.size > 1) {
                                        openFilePicker(type)
                                    } else {
                                        openChooserForType(acceptType)
                                    }
                                }
                            } else {
                                showToastWithDefaults(
                                        this@EnglishStoryWebviewActivity,
                                        "请打开相机和文件访问权限"
                                )
                                fileCallback?.onReceiveValue(null)
                            }
                        }
                
                return true
            }

            // The bar is hidden at 100 and shows the current value while loading.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar?.visibility = View.INVISIBLE
                } else {
                    progressBar?.visibility = View.VISIBLE
                    progressBar?.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        // Registered before the page loads, so its script can call the bridge from the start.
        web_view.addJavascriptInterface(this, "android")
        // The on-screen back arrow runs the same navigation rules as the system back key.
        back.setOnClickListener {
            onBackPressed()
        }
        val userId = application?.let { SpUtils.getLong(it, "userId", 0L) } as Long
        // This token becomes the authorization cookie below, and it is read again when the URL
        // query is built.
        val token = application?.let { SpUtils.getString(it, "token", "") } as String
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Removes any leftover cookies before the authorization cookie is set.
        cookieManager.removeAllCookies { }
        cookieManager.setCookie(startUrl, "authorization=$token")
        // Before Lollipop, cookies are saved with CookieSyncManager. From Lollipop on, flush
        // writes them to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this)
            CookieSyncManager.getInstance().sync()
        } else {
            cookieManager.flush()
        }
        val builder = Uri.parse(startUrl).buildUpon()
        val extraString = Uri.parse(startUrl).getQueryParameter("webview")
        if (extraString.isNullOrEmpty()) {
            builder.appendQueryParameter("webview", "1")
        }
        val versionString = Uri.parse(startUrl).getQueryParameter("version")
        if (versionString.isNullOrEmpty()) {
            builder.appendQueryParameter("version", "154")
        }
        val phoneNumStr = Uri.parse(startUrl).getQueryParameter("phone")
        if (phoneNumStr.isNullOrEmpty()) {
            builder.appendQueryParameter("phone", application?.let { SpUtils.getString(it, "phone", "") })
        }
        builder.appendQueryParameter("token", application?.let { SpUtils.getString(it, "token", "") })
        Log.d("EnglishStoryActivity", "loadUrl $startUrl")
        web_view?.loadUrl(builder.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page's destroy() script is called before the WebView is torn down below.
        web_view.loadUrl("javascript:destroy()")
        // Detaches the view, stops loading, turns off script, clears history and content, and then
        // destroys it. WebStorage.deleteAllData wipes web storage for every page in the app, not
        // only this one.
        if (web_view != null) {
            val parent = web_view.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(web_view)
            }
            web_view.stopLoading()
            web_view.settings.javaScriptEnabled = false
            web_view.clearHistory()
            web_view.clearView()
            web_view.removeAllViews()
            web_view.destroy()
            WebStorage.getInstance().deleteAllData()
        }
    }

    /**
     * Forwards the activity pause to the WebView, so the page's work pauses while the activity is
     * in the background.
     */
    override fun onPause() {
        super.onPause()
        web_view?.onPause()
    }

    override fun onResume() {
        super.onResume()
        web_view?.onResume()
    }

    fun setMTitle(s: String) {
        mTitle = s
    }

    /**
     * Decodes only five escapes (: / ? = &). Any other escape, such as %25 or %2B, stays as it is:
     * "a%3Db%2Bc" becomes "a=b%2Bc".
     */
    fun getLastUrl(s: String): String {
        return s.replace("%3A", ":")
                .replace("%2F", "/")
                .replace("%3F", "?")
                .replace("%3D", "=")
                .replace("%26", "&")
    }

    /**
     * Overwrites the raw value that shouldOverrideUrlLoading stored just before with the decoded
     * one.
     */
    fun setLastUrl(url: String) {
        lastUrl = url
    }

}
