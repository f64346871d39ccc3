/*
 * Shows a learner's IELTS word-study record: a horizontal list of study books, a check-in day
 * counter, and a calendar whose selectable dates fetch a word-test summary that can be shared as
 * an image. onCreate wires views, share SDKs and the permission dialog, then calls loadData.
 * loadData fills the book list, marks test dates on the calendar and registers the selection
 * listener. Selecting a date calls showShareDialog, whose share choices go through buildShareView
 * to one of three senders. buildShareView inflates an off-screen layout, lays it out by hand and
 * captures it as a bitmap for QQ, WeChat chat or WeChat Moments.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DateUtils2
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordTestShareDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_ielts_words_study_record.*
import kotlinx.android.synthetic.main.item_ielts_words_study_record.view.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that also reports its page URL and title to the analytics auto tracker through
 * getScreenUrl and getTrackProperties.
 */
@Suppress("UNCHECKED_CAST")
class IeltsWordsStudyRecordActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Assigned in onCreate before loadData runs; loadData and its callbacks switch it between
     * loading, success and error states.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Created in onCreate and dereferenced with !! in shareToQQ, so sharing is only valid after
     * onCreate.
     */
    private var tencent: Tencent? = null
    /**
     * Registered with the app id in onCreate; both WeChat share methods dereference it with !!.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Shown with permission type 3 when write-storage permission was denied with "never ask again"
     * during a QQ share.
     */
    var requestPermissionDialog: RequestPermissionDialog? = null
    /**
     * Assigned near the end of onCreate; the dialog's settings button reaches it through a safe
     * call.
     */
    var appSettingsHelper: PermissionSettingsHelper? = null
    /**
     * Passed to every QQ share request as its result callback.
     */
    var shareListener: ShareUiListener? = null
    /**
     * Kept so that showShareDialog can refuse to open a second dialog while one is showing.
     */
    private var shareDialog: IeltsWordTestShareDialog? = null

    /**
     * The inflated share layout is never attached to a window, so it has no size until this runs;
     * without it the captured bitmap would be empty. It first lays out at screen size, then
     * measures with the exact screen width and a height of at most 10000 px, and lays out again at
     * the measured size so tall content is fully placed.
     */
    private fun measureShareView(shareContent: View) {
        var dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        shareContent.layout(0, 0, width, dm.heightPixels)
        shareContent.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        shareContent.layout(
            0,
            0,
            shareContent.measuredWidth,
            shareContent.measuredHeight
        )
    }

    /**
     * Sends the captured share image as a WeChat chat message; apart from the scene it matches
     * shareToWeChatMoments. A null bitmap or a missing WeChat app only shows a toast.
     */
    private fun shareToWeChatSession(shareContent: ScrollView) {
        if (wxApi!!.isWXAppInstalled) {
            val bitmap = captureBitmap(shareContent)
            if(bitmap == null){
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            val req = SendMessageToWX.Req()
            // Each request gets a freshly generated transaction name so separate shares are not
            // confused with one another.
            req.transaction = FileCacheUtil.generateUniqueName("img")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxApi!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    /**
     * Fills the share layout from the test summary, measures it, then dispatches on shareType: 1
     * goes to QQ, 2 to WeChat chat, 3 to WeChat Moments; any other value builds the view but sends
     * nothing.
     */
    private fun buildShareView(shareBean: IeltsShareBean, shareType: Int) {
        var shareHead = LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share, null)
        var shareContent = shareHead.findViewById<ScrollView>(R.id.share_content)
        var bookInfoTv = shareHead.findViewById<TextView>(R.id.test_book)
        var dayCountTv = shareHead.findViewById<TextView>(R.id.checkin_days)
        var correctTextTv = shareHead.findViewById<TextView>(R.id.text_correct)
        var starLayoutLl = shareHead.findViewById<LinearLayout>(R.id.ll_star)
        var starFirst = shareHead.findViewById<ImageView>(R.id.image_star1)
        var starSecond = shareHead.findViewById<ImageView>(R.id.image_star2)
        var starThird = shareHead.findViewById<ImageView>(R.id.image_star3)
        var starLevelTv = shareHead.findViewById<TextView>(R.id.text_star_desc)
        // Star level 0 and 1 both show a single lit star; 2 and 3 light two and three stars with
        // matching encouragement text.
        val starLabel = CommonUtils.getStarLevel(shareBean.correctRate)
        when (starLabel) {
            0, 1 -> {
                starFirst.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starSecond.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
                starThird.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
                starLevelTv.setText("不要灰心，坚持就是胜利！")
            }
            2 -> {
                starFirst.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starSecond.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starThird.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
                starLevelTv.setText("相信你，继续努力！")
            }
            3 -> {
                starFirst.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starSecond.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starThird.setImageResource(R.mipmap.ico_ielts_word_test_star)
                starLevelTv.setText("你是最棒的！")
            }
        }
        // The nickname comes from stored preferences with an empty default; with an empty nickname
        // the first bold span covers zero characters.
        val nick = getString2(this, "nickname", "")
        val spanSb1 = nick + " 同学\n" + "已在鲸小爱坚持了 " + shareBean.dayCount + " 天"
        val spanStr1 = SpannableString(spanSb1)
        val span1 = StyleSpan(Typeface.BOLD)
        // Bolds only the nickname at the start of the text.
        spanStr1.setSpan(span1, 0, nick!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span2 = StyleSpan(Typeface.BOLD)
        // The text ends with the day count followed by a space and one character, so the count
        // sits just before the last 2 characters. Example: dayCount 15 gives a span from length-4
        // to length-2, covering "15".
        spanStr1.setSpan(
            span2,
            spanSb1.length - 2 - shareBean.dayCount.toString().length,
            spanSb1.length - 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bookInfoTv.text = spanStr1

        val spanSb2 = "过招了 " + shareBean.wordCount + " 个单词"
        val spanStr2 = SpannableString(spanSb2)
        val span3 = StyleSpan(Typeface.BOLD)
        // Here the text ends with a space and three characters after the word count, so the span
        // ends 4 characters from the end. Example: wordCount 120 bolds the 3 characters just
        // before those 4.
        spanStr2.setSpan(
            span3,
            spanSb2.length - 4 - shareBean.wordCount.toString().length,
            spanSb2.length - 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dayCountTv.text = spanStr2

        //正确率
        val spanSb3 = "测试正确率 " + shareBean.correctRate + "%"
        val spanStr3 = SpannableString(spanSb3)
        val span4 = StyleSpan(Typeface.BOLD)
        // The bold span starts at the rate and runs to the end, so the percent sign is bold too.
        // Example: correctRate 85 makes a 9-character string; the span runs from 9-1-2=6 to 9,
        // covering "85%".
        spanStr3.setSpan(
            span4,
            spanSb3.length - 1 - shareBean.correctRate.toString().length,
            spanSb3.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        correctTextTv.text = spanStr3
        // Must run before any capture, because the senders draw the view and an unlaid-out view
        // has zero size.
        measureShareView(shareHead)

        // The share view is rebuilt for every share choice, so repeated shares always reflect the
        // current summary.
        if (shareType == 1) {
            shareToQQ(shareContent)
        } else if (shareType == 2) {
            shareToWeChatSession(shareContent)
        } else if (shareType == 3) {
            shareToWeChatMoments(shareContent)
        }
    }

    /**
     * Same flow as shareToWeChatSession, but the request targets the Moments timeline scene.
     */
    private fun shareToWeChatMoments(shareContent: ScrollView) {
        if (wxApi!!.isWXAppInstalled) {
            val bitmap = captureBitmap(shareContent)
            if(bitmap == null){
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            val req = SendMessageToWX.Req()
            req.transaction = FileCacheUtil.generateUniqueName("img")
            req.message = msg
            // Only this scene value makes this method different from the chat share.
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            wxApi!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    /**
     * Overwritten on every granted QQ share; the file name is fixed, so each share replaces the
     * previous image file.
     */
    var imagePath: String? = ""

    /**
     * QQ receives a local image file path rather than a bitmap, so writing to external storage is
     * needed first. Everything happens inside the permission callback: build the path, capture,
     * save as JPEG at quality 80, then hand the path to the QQ SDK.
     */
    private fun shareToQQ(shareContent: ScrollView) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                imagePath = Environment.getExternalStorageDirectory()
                    .toString() + PathConfig.APP_DIR +
                        "ieltsWordsTestToQQ.jpg"
                // The return in the null-bitmap branch below only leaves this callback; nothing is
                // saved or shared in that case.
                if (tencent!!.isQQInstalled(applicationContext)) {
                    val bitmap = captureBitmap(shareContent)
                    if(bitmap == null){
                        ArmsUtils.makeText(this@IeltsWordsStudyRecordActivity, "生成分享图片失败")
                        return
                    }
                    PictureUtil.saveBitmapWithQuality(
                        imagePath!!,
                        bitmap,
                        80
                    )
                    var params = Bundle()
                    //设置分享的图片本地路径
                    params.putString("imageLocalUrl", imagePath)
                    params.putString("appName", "鲸小爱英语")
                    params.putInt("req_type", 5)
                    params.putInt("cflag", 2)
                    tencent!!.shareToQQ(this@IeltsWordsStudyRecordActivity, params, shareListener)
                } else {
                    ArmsUtils.makeText(this@IeltsWordsStudyRecordActivity, "未安装QQ")
                }
            }

            // A plain denial does nothing; only a permanent denial leads to the settings dialog
            // below.
            override fun onRequestPermissionFailure(permissions: List<String>) {}

            // Opens the settings prompt at most once per callback, and only if write storage is
            // among the permanently denied permissions.
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                for (permission in permissions) {
                    if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)){
                        // 显示打开应用设置
                        requestPermissionDialog?.setPermissionType(3)
                        requestPermissionDialog?.show()
                        break
                    }
                }
            }

        }, RxPermissions(this@IeltsWordsStudyRecordActivity), RxErrorHandler.builder().with(this@IeltsWordsStudyRecordActivity).responseErrorListener(ErrorMessageHandler()).build(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * May return null; every caller checks for null and shows a failure toast instead of sharing.
     */
    private fun captureBitmap(shareContent: ScrollView): Bitmap? {
        return PictureUtil.captureScrollView(shareContent)
    }

    /**
     * Opens the share dialog for one day's test summary; each share button rebuilds the share
     * image with its own share type.
     */
    fun showShareDialog(shareBean: IeltsShareBean) {
        // Stops a second dialog from being stacked when dates are selected quickly one after
        // another.
        if (shareDialog != null && shareDialog!!.isShowing) return
        shareDialog = IeltsWordTestShareDialog(this, shareBean, true)
        shareDialog?.setListener(object : IeltsWordTestShareDialog.TestShareListener {
            override fun onDismiss() {

            }

            override fun onShareOpen() {

            }

            override fun onQqShare() {
                buildShareView(shareBean, 1)
            }

            override fun onWechatShare() {
                buildShareView(shareBean, 2)
            }

            override fun onPyqShare() {
                buildShareView(shareBean, 3)
            }

        })
        if (shareDialog != null && !shareDialog!!.isShowing) {
            shareDialog?.show()
        }
    }

    /**
     * Page identifier read by the analytics auto tracker for this screen.
     */
    override fun getScreenUrl(): String = "jingxiaoai://page/vb_learnRecord"

    /**
     * The "$title" key is escaped in Kotlin so the literal dollar sign reaches the tracker.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title","词汇_学习记录页")
    }


    /**
     * Backing list handed to the adapter; loadData clears and refills this same instance so the
     * adapter keeps seeing current data.
     */
    val planList = ArrayList<IeltsWordsPlanBean>()
    val adapter = IeltsWordsStudyRecordAdapter(planList)
    /**
     * Check-in count passed in by the caller; shown as text and forwarded unchanged to the
     * calendar screen.
     */
    var dayCount = "0"
    /**
     * Fetches the plan list, shows it, and marks test dates on the calendar. Callbacks are
     * switched to the UI thread before touching views. On failure the error page is shown, and its
     * reload listener calls this method again.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this, IeltsService::class.java, { it ->
            it!!.getIeltsWordPlanList()
        }, {
            CommonUtils.runOnUi(this) {
                loadService.showSuccess()
                planList.clear()
                // A null book list is treated as empty, so the list is cleared rather than kept
                // stale.
                planList.addAll(it.bookList ?: emptyList())
                adapter.notifyDataSetChanged()
                // Rebuilt on every successful load, so earlier marks do not stay on the calendar.
                val holidayMap = mutableMapOf<String, Calendar>()
                // Dates are marked only when start date, end date and test days are all present;
                // otherwise an empty map is set, which clears the marks.
                if (!it.startDate.isNullOrBlank() && !it.endDate.isNullOrBlank() && !it.testDays.isNullOrEmpty()) {
                    val startCalendar = java.util.Calendar.getInstance()
                    startCalendar.time = DateUtils2.parseDate(it.startDate,"yyyy-MM-dd")
                    // Walks 7 consecutive days starting at startDate, one day per pass.
                    for(index in 0..6){
                        // Compares the day of the month with testDays entries parsed as integers;
                        // non-numeric entries become null and never match. Example: if testDays
                        // holds "3" and the 3rd falls within the seven days, that date is marked.
                        if(it.testDays?.map { it.toIntOrNull() }?.contains(startCalendar.get(java.util.Calendar.DATE)) == true){
                            val calendar2 = Calendar.parseCalendar(startCalendar)
                            holidayMap[calendar2.toString()] = calendar2
                        }
                        startCalendar.add(java.util.Calendar.DATE, 1)
                    }
                }
                calendarView.setSchemeDate(holidayMap)
                // Both calendar listeners are registered again on each successful load.
                calendarView.setOnCalendarSelectListener(object :
                    CalendarView.OnCalendarSelectListener {
                    override fun onCalendarOutOfRange(calendar: Calendar?) {
                    }

                    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                        // Sends the chosen date as form fields with zero padding. Example: year 7,
                        // month 3, day 5 are sent as "0007", "03", "05". The returned summary
                        // opens the share dialog.
                        CommonUtils.request(this@IeltsWordsStudyRecordActivity, IeltsService::class.java, { service ->
                            service!!.getWordTestStatus(MultipartBody.Builder().setType(
                                MultipartBody.FORM).addFormDataPart("year", String.format("%04d",calendar.year)).addFormDataPart("month", String.format("%02d",calendar.month)).addFormDataPart("day", String.format("%02d",calendar.day)).build())
                        }, {
                            CommonUtils.runOnUi(this@IeltsWordsStudyRecordActivity) {
                                showShareDialog(it)
                            }
                        })
                    }
                })
                calendarView.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener{
                    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                        // Reports any date later than today as intercepted; null and past or
                        // current dates pass through.
                        return (calendar != null && calendar.compareTo(Calendar.parseCalendar(java.util.Calendar.getInstance())) > 0)
                    }

                    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
                    }
                })
            }
        }, {
            CommonUtils.runOnUi(this) {
                loadService.showCallback(ErrorCallback::class.java)
            }
        });
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters here: LoadSir must wrap content_layout before loadData uses loadService, and
     * the share SDKs, share listener and permission dialog must exist before any share. Because of
     * that, loadData is called last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_study_record)
        // Loading is the default state; the reload listener is how a user retries after the error
        // page.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(content_layout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                loadData()
            }

        })
        // Falls back to "0" when the extra is missing.
        dayCount = intent.getStringExtra("dayCount") ?: "0"
        back.setOnClickListener {
            onBackPressed()
        }
        // An empty 8 dp square header that only adds leading space before the first book card.
        val headRecyclerView = View(this)
        headRecyclerView.layoutParams =
            ViewGroup.LayoutParams(
                DensityUtils.dp2px(
                    headRecyclerView.context,
                    8f
                ), DensityUtils.dp2px(
                    headRecyclerView.context,
                    8f
                )
            )
        adapter.setHeaderView(headRecyclerView)
        // The divider colour is fully transparent, so the decoration only adds a 16 dp gap and a
        // 16 dp left offset.
        val decoration = DividerItemDecoration(
            this,
            0,
            Color.parseColor("#00FFFFFF"), false
        );
        decoration.setLeftOffset(DensityUtils.dp2px(this, 16f))
        decoration.setDividerSize(DensityUtils.dp2px(this, 16f))
        recycler_view.addItemDecoration(decoration)
        // Books scroll horizontally.
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_view.adapter = adapter
        check_ielts_words_study_book_list.setOnClickListener {
            startActivity(Intent(this, IeltsWordsStudyBookListActivity::class.java))
        }

        checkin_days_tv1.text = dayCount
        checkin_days_layout.setOnClickListener {
            startActivity(Intent(this, IeltsCalendarActivity::class.java).putExtra("dayCount", dayCount))
        }
        // Month and week views cannot be scrolled, which keeps the calendar on its initial period.
        calendarView.setMonthViewScrollable(false)
        calendarView.setWeekViewScrollable(false)
        //设置颜色
        calendarView.setColors(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#333333")
        )


        // Both SDKs take their app ids from string resources.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this)
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
        wxApi?.registerApp(getString(R.string.wechat_app_id))

        shareListener = ShareUiListener()

        requestPermissionDialog = RequestPermissionDialog(this)
        requestPermissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                if(requestPermissionDialog!!.isShowing)requestPermissionDialog?.dismiss()
            }

            override fun OnSetting() {
                if(requestPermissionDialog!!.isShowing)requestPermissionDialog?.dismiss()
                appSettingsHelper?.openSettings()
            }

        })
        // Assigned after the dialog listener is attached; the listener reaches it only on a later
        // button press.
        appSettingsHelper = PermissionSettingsHelper(this)
        loadData()
    }

    /**
     * Paired with onResume; both use the simple class name as the page key, so the start and end
     * of page tracking match.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this.javaClass.getSimpleName())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this.javaClass.getSimpleName())
    }


    /**
     * Binds one study book card: cover, title, learned/total text, a progress bar and links to the
     * book's vocabulary list.
     */
    inner class IeltsWordsStudyRecordViewHolder(itemView: View) : RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindData(b: IeltsWordsPlanBean, position: Int) {
            super.bindData(b, position)
            // A placeholder is shown while the cover loads, and the image fades in when it
            // arrives.
            Glide.with(itemView.book_cover)
                .load(b.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.placeholder_90x120)
                        .centerInside()
                )
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.book_cover)
            itemView.book_title?.text = b.title
            // The text shows the raw learned and total values, even when the bar below is raised
            // to a minimum.
            itemView.study_progress?.text = "${b.learnedCount}/${b.quantity}"
            // Non-numeric or missing counts become 0, so such a book gets a bar with max 0.
            itemView.progress_bar?.max = b.quantity?.toIntOrNull() ?: 0
            itemView.progress_bar?.progress = (b.learnedCount?.toIntOrNull() ?: 0)
            // keep a minimum progress so the bar's rounded end stays visible
            itemView.progress_bar?.post {
                // Runs in post so the bar has been laid out and its height and width are real.
                val widthToHeightRatio = itemView.progress_bar.height.toFloat()/itemView.progress_bar.width
                // The minimum progress is the fraction of the bar's width equal to its height.
                // Example: a 10 px high, 200 px wide bar gives a ratio of 0.05; with quantity 400
                // the minimum is 20.
                val progressToHeightRatio = ((b.quantity?.toIntOrNull() ?: 0) * widthToHeightRatio).toInt()
                // Continuing the example: 5 learned shows as 20, while 50 learned shows as 50.
                if((b.learnedCount?.toIntOrNull() ?: 0) < progressToHeightRatio) itemView.progress_bar?.progress = progressToHeightRatio else itemView.progress_bar?.progress = (b.learnedCount?.toIntOrNull() ?: 0)
            }
            // The icon and the text share one listener; it opens the vocabulary list with this
            // book's id and title.
            val onClickListener = View.OnClickListener {
                val intent = Intent(this@IeltsWordsStudyRecordActivity, IeltsWordsVocabularyListActivity::class.java)
                    .putExtra("bookId", b.userIeltsBookId)
                    .putExtra("title", b.title)
                startActivity(intent)
            }
            itemView.words_list_icon?.setOnClickListener(onClickListener)
            itemView.words_list_tv?.setOnClickListener(onClickListener)
        }
    }

    /**
     * Adapter over the activity's planList. It only supplies item holders; header handling and
     * binding come from the base adapter.
     */
    inner class IeltsWordsStudyRecordAdapter(dataList: ArrayList<IeltsWordsPlanBean>) : RecyclerViewHeaderFooterAdapter<RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>, IeltsWordsPlanBean>(dataList) {
        /**
         * Inflates without attaching, so the RecyclerView adds the item view itself.
         */
        override fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean> {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_ielts_words_study_record,
                parent,
                false
            )
            return IeltsWordsStudyRecordViewHolder(view)
        }

        private val dataItems = dataList
    }

    /**
     * Receives the result of each QQ share started in shareToQQ.
     */
    inner class ShareUiListener : IUiListener {

        /**
         * Called by the QQ SDK when a share completes.
         */
        override fun onComplete(o: Any) {
            //分享成功后回调onComplete方法

        }

        override fun onCancel() {

        }

        override fun onError(uiError: UiError) {
        }
    }
}
