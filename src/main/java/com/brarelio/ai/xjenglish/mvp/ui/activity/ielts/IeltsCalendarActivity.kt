/*
 * Shows a month calendar that marks the days with word tests, and lets the user tap a day to fetch
 * that day's result and share it as an image. Month navigation and day taps go through
 * CalendarListener. Navigation shifts the calendar and then refetches the marked days for the new
 * month. A day tap requests getWordTestStatus, and the returned bean travels through
 * showShareDialog, then buildShareView, then one of the three share methods, and finally
 * captureView. The QQ path saves the bitmap as a JPEG after the storage permission is granted,
 * while the WeChat paths send the bitmap directly. initData must run before any of this, because
 * it creates the SDK handles and dialogs that the share methods dereference with !!.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomCalendar
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordTestShareDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class IeltsCalendarActivity : TitleActivity(), ScreenAutoTracker {
    /**
     * Day count taken from the launching intent and shown in the header. It is null when the extra
     * is absent.
     */
    private var dayCount: String? = null

    /**
     * Kept so that a second tap while the dialog is visible does not stack another dialog on top.
     */
    private var shareDialog: IeltsWordTestShareDialog? = null
    /**
     * Created in initData and shown from the permission callback when write storage access is
     * denied with "never ask again".
     */
    var permissionDialog: RequestPermissionDialog? = null
        private set
    var settingHelper: PermissionSettingsHelper? = null
        private set

    /**
     * WeChat and QQ SDK handles, both created in initData; the share methods assume they are
     * non-null.
     */
    private var wxApi: IWXAPI? = null
    private var tencent: Tencent? = null
    /**
     * Forwarded to the QQ SDK both when sharing and in onActivityResult.
     */
    var qqListener: QqShareListener? = null
        private set
    /**
     * Starts empty and is set to the same fixed JPEG path on every granted QQ share, so each share
     * overwrites the previous file.
     */
    var imagePath: String? = ""


    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_calendar, null);
    }




    /**
     * Each call builds a fresh dialog bound to this bean, so the three share callbacks render that
     * same bean. Callbacks map QQ to type 1, WeChat chat to type 2 and WeChat moments to type 3.
     */
    fun showShareDialog(bean : IeltsShareBean){
        // Returns early while a dialog is visible, so a second day tap during that time is dropped
        // rather than replacing the visible result.
        if(shareDialog != null && shareDialog!!.isShowing){
            return
        }
        shareDialog = IeltsWordTestShareDialog(this,bean,true)
        shareDialog?.setListener(object : IeltsWordTestShareDialog.TestShareListener{
            override fun onShareOpen() {

            }

            override fun onDismiss() {
            }

            override fun onQqShare() {
                buildShareView(bean,1)
            }

            override fun onWechatShare() {
                buildShareView(bean,2)
            }

            override fun onPyqShare() {
                buildShareView(bean,3)
            }



        })

        shareDialog?.run {
            if(!isShowing){
                show()
            }
        }
    }

    override fun initData() {
        val titleView = findViewById<TextView>(R.id.tv_title_view)
        titleView.setText("日历")
        // The same value is sent to setText; a missing extra gives null.
        dayCount = intent.getStringExtra("dayCount")
        val tvDaysView = findViewById<TextView>(R.id.tv_days)
        tvDaysView.setText(dayCount)
        // Loads the marked days for whatever month the calendar shows initially.
        fetchWordTestDays()
        // Despite the method name, this registers the calendar's month-navigation and day-click
        // callbacks.
        findViewById<CustomCalendar>(R.id.cal).setOnClickListener(CalendarListener(this))

        // The app ids come from string resources, and WeChat also needs registerApp before sendReq
        // can be used.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id),this)
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
        wxApi?.registerApp(getString(R.string.wechat_app_id))
        qqListener = QqShareListener()

        permissionDialog = RequestPermissionDialog(this)
        permissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener{
            override fun OnCancel() {
                if(permissionDialog!!.isShowing){
                    permissionDialog?.dismiss()
                }
            }

            override fun OnSetting() {
                if(permissionDialog!!.isShowing){
                    permissionDialog?.dismiss()
                }
                // Reads settingHelper at click time; it is assigned just below, so it exists by
                // the time the user can tap.
                settingHelper?.openSettings()
            }

        })
        settingHelper = PermissionSettingsHelper(this)
    }

    /**
     * These two overrides give the analytics SDK a page identifier and a "$title" property for
     * this screen.
     */
    override fun getScreenUrl(): String {
        return "chenguang://page/vb_calendar";
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title", "词汇_日历页");
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The QQ SDK reports the share outcome through onActivityResult, so the result must be
        // handed back to it with the listener.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        }
    }

    /**
     * Checks that WeChat is installed before capturing, so no bitmap is built when sharing is
     * impossible.
     */
    private fun shareToWeChatSession(scrollLayout:ScrollView) {
        if(wxApi!!.isWXAppInstalled) {
            val bitmap = captureView(scrollLayout)
            if (null == bitmap) {
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val wxImageObject = WXImageObject(bitmap)
            val wxMediaMessage = WXMediaMessage()
            wxMediaMessage.mediaObject = wxImageObject
            val req = SendMessageToWX.Req()
            // A unique transaction string per request lets the SDK's response be matched to this
            // request.
            req.transaction = FileCacheUtil.generateUniqueName("img")
            req.message = wxMediaMessage
            // This method and the next differ only in the scene: chat session here, timeline
            // below.
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxApi!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this,"未安装微信")
        }
    }

    private fun shareToWeChatTimeline(scrollLayout:ScrollView) {
        if(wxApi!!.isWXAppInstalled) {
            val bitmap = captureView(scrollLayout)
            if (null == bitmap) {
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val wxImageObject = WXImageObject(bitmap)
            val wxMediaMessage = WXMediaMessage()
            wxMediaMessage.mediaObject = wxImageObject
            val req = SendMessageToWX.Req()
            req.transaction = FileCacheUtil.generateUniqueName("img")
            req.message = wxMediaMessage
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            wxApi!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this,"未安装微信")
        }
    }

    private fun shareToQq(scrollLayout:ScrollView) {
        // All QQ work runs inside the grant callback, because the image must be written to
        // external storage before QQ can read it by path.
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                imagePath = Environment.getExternalStorageDirectory().toString() + PathConfig.APP_DIR + "ieltsWordsTestToQQ.jpg"
                if(tencent!!.isQQInstalled(applicationContext)) {
                    val bitmap = captureView(scrollLayout)
                    if (null == bitmap) {
                        ArmsUtils.makeText(this@IeltsCalendarActivity, "生成分享图片失败")
                        return
                    }
                    // The JPEG is written at quality 80 before shareToQQ, which receives only the
                    // local path and not the bitmap.
                    PictureUtil.saveBitmapWithQuality(imagePath!!,bitmap,80)
                    val bundle = Bundle()
                    bundle.putString("imageLocalUrl", imagePath)
                    bundle.putString("appName","晨光英语")
                    // These request keys are passed to the QQ SDK unchanged.
                    bundle.putInt("req_type",5)
                    bundle.putInt("cflag",2)
                    tencent!!.shareToQQ(this@IeltsCalendarActivity, bundle, qqListener)
                } else {
                    ArmsUtils.makeText(this@IeltsCalendarActivity,"未安装QQ")
                }
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {

            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                // Only a permanent denial of write storage opens the settings prompt. break
                // ensures it is shown once even if the list repeats entries.
                for (p in permissions) {
                    if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                        permissionDialog?.setPermissionType(3)
                        permissionDialog?.show()
                        break
                    }
                }
            }

        }, RxPermissions(this),
            RxErrorHandler.builder().with(this).responseErrorListener(ErrorMessageHandler()).build(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

  /**
   * Fills a detached copy of the result-card layout from the bean, lays it out, then dispatches on
   * type. Values of type other than 1 to 3 build the view but share nothing.
   */
  private fun buildShareView(bean: IeltsShareBean,type:Int) {
      // Inflated with a null parent, so the view is never attached to the window and has no size
      // until it is laid out below.
      val shareView = LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share, null)
      val scrollLayout = shareView.findViewById<ScrollView>(R.id.scroll_layout)
      val tvDesc = shareView.findViewById<TextView>(R.id.text_explain_1)
      val tvWordCount = shareView.findViewById<TextView>(R.id.text_explain_3)
      val tvCorrect = shareView.findViewById<TextView>(R.id.text_correct)
      val llStar = shareView.findViewById<LinearLayout>(R.id.ll_star)
      val ivStar1 = shareView.findViewById<ImageView>(R.id.image_star1)
      val ivstar2 = shareView.findViewById<ImageView>(R.id.image_star2)
      val ivStar3 = shareView.findViewById<ImageView>(R.id.image_star3)
      val tvStarDesc = shareView.findViewById<TextView>(R.id.text_star_desc)

      // Levels 0 and 1 light one star, 2 lights two and 3 lights three. Any other level leaves the
      // stars and their caption as the layout defines them.
      val correctRateLevel = CommonUtils.rateLevel(bean.correctRate)
      when (correctRateLevel) {
          0, 1 -> {
              ivStar1.setImageResource(R.mipmap.ico_ielts_word_test_star)
              ivstar2.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
              ivStar3.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
              val levelString = "不要灰心，坚持就是胜利！"
              tvStarDesc.text = levelString
          }

          2 -> {
              ivStar1.setImageResource(R.mipmap.ico_ielts_word_test_star)
              ivstar2.setImageResource(R.mipmap.ico_ielts_word_test_star)
              ivStar3.setImageResource(R.mipmap.ico_ielts_word_test_unstar)
              val levelString = "相信你，继续努力！"
              tvStarDesc.text = levelString
          }

          3 -> {
              ivStar1.setImageResource(R.mipmap.ico_ielts_word_test_star)
              ivstar2.setImageResource(R.mipmap.ico_ielts_word_test_star)
              ivStar3.setImageResource(R.mipmap.ico_ielts_word_test_star)
              val levelString = "你是最棒的！"
              tvStarDesc.text = levelString
          }
      }

        // The nickname comes from stored preferences with an empty default. An empty name makes
        // the first bold span cover zero characters.
        val name = getString2(this, "nickname", "")
        val desc = "$name 同学\n已在晨光坚持了 ${bean.dayCount} 天"
        val spannableString1 = SpannableString(desc)
        val sb1 = StyleSpan(Typeface.BOLD)
        spannableString1.setSpan(sb1, 0, name!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sb11 = StyleSpan(Typeface.BOLD)
        // The text ends with a space and one character, so the span ends 2 characters before the
        // end and starts the digit count earlier. With dayCount 15, only "15" is bold.
        spannableString1.setSpan(sb11, desc.length - 2 - bean.dayCount.toString().length, desc.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvDesc.text = spannableString1

        val wordCountDesc = "过招了 ${bean.wordCount} 个单词"
        val spannableString3 = SpannableString(wordCountDesc)
        val sb3 = StyleSpan(Typeface.BOLD)
        // The text ends with a space and three characters, hence the offset of 4. With wordCount
        // 120 the length is 11, so the span is 4 to 7, which is "120".
        spannableString3.setSpan(sb3, wordCountDesc.length - 4 - bean.wordCount.toString().length, wordCountDesc.length - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvWordCount.text = spannableString3

        val correctDesc = "测试正确率 ${bean.correctRate}%"
        val spannableString2 = SpannableString(correctDesc)
        val sb2 = StyleSpan(Typeface.BOLD)
        // The span runs to the very end, so the "%" is bold too. With correctRate 85 the length is
        // 9, so the span is 6 to 9, which is "85%".
        spannableString2.setSpan(sb2, correctDesc.length - 1 - bean.correctRate.toString().length, correctDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvCorrect.text = spannableString2
        // The view is inflated off-screen and never attached, so it gets no size or layout until
        // this call, made once its texts and stars are set. The capture in the share methods
        // needs it.
        layoutForCapture(shareView)

      // Only the inner ScrollView is captured, so anything in the inflated layout outside it is
      // left out of the image.
      if(type == 1){
          shareToQq(scrollLayout)
      } else if(type == 2){
          shareToWeChatSession(scrollLayout)
      } else if(type == 3){
          shareToWeChatTimeline(scrollLayout)
      }
  }

    /**
     * Returns whatever PictureUtil produces from the scroll view, or null, which each caller
     * reports as a failed image.
     */
    private fun captureView(scrollLayout:ScrollView): Bitmap? {
        val bitmap = PictureUtil.captureScrollView(scrollLayout)
        if (null == bitmap) {
            return null
        }
        return bitmap
    }

    // Lays out the off-screen share view at screen width so it can be drawn into a bitmap
    private fun layoutForCapture(shareView: View) {
        // Screen metrics supply the width so the card renders as wide as the device screen.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height: Int = dm.heightPixels
        shareView.layout(0, 0, width, height)
        // Width is exact, while height may grow up to 10000 pixels, so the scroll view's content
        // can measure taller than the screen.
        shareView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        // A second layout at the measured size replaces the screen-sized one above, which gives
        // the capture the full content height.
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
   }


    /**
     * Reads the calendar's current month as a four-digit year and a two-digit month, so callers
     * must shift the calendar before calling. The returned testDays go to setRenwu, and failures
     * are ignored.
     */
    private fun fetchWordTestDays() {
        val sdf1 = SimpleDateFormat("yyyy")
        val yearStr = sdf1.format(findViewById<CustomCalendar>(R.id.cal).month)
        val sdf2 = SimpleDateFormat("MM")
        val monthStr = sdf2.format(findViewById<CustomCalendar>(R.id.cal).month)
        CommonUtils.request(
                this,
                IeltsService::class.java,
                {
                    it.getDaysOfMonth(yearStr,monthStr)
                },
                {
                    findViewById<CustomCalendar>(R.id.cal).setRenwu(it.testDays)
                },
                {}
        )
    }


    /**
     * Holds the activity and looks the calendar up by id on each callback instead of keeping a
     * reference to it.
     */
    class CalendarListener(private val activity: IeltsCalendarActivity) : CustomCalendar.OnCalendarListener {


        override fun onPreviousMonth() {
            // The shift must come before the fetch, since fetchWordTestDays reads the month from
            // the calendar.
            activity.findViewById<CustomCalendar>(R.id.cal).shiftMonth(-1)
            activity.fetchWordTestDays()
        }

        override fun onMonthChanged(monthStr: String, month: Date) {
        }

        /**
         * Builds the request date from the calendar's shown month and the tapped day number; the
         * dayStr parameter is shadowed and ignored.
         */
        override fun onDayClick(day: Int, dayStr: String) {
            val sdf1 = SimpleDateFormat("yyyy")
            val yearStr = sdf1.format(activity.findViewById<CustomCalendar>(R.id.cal).month)
            val sdf2 = SimpleDateFormat("MM")
            val monthStr = sdf2.format(activity.findViewById<CustomCalendar>(R.id.cal).month)
            // Pads the day to two digits so it matches the "MM" month format; for example 7
            // becomes "07".
            val dayStr = if(day < 10){
                "0${day}"
            } else {
                day.toString()
            }

            CommonUtils.request(
                activity,
                IeltsService::class.java,
                {
                    // The date is sent as multipart form fields named year, month and day.
                    val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("year", yearStr)
                        .addFormDataPart("month", monthStr)
                        .addFormDataPart("day", dayStr)
                        .build()
                    it.getWordTestStatus(body)
                },
                {
                    // The response bean feeds the share dialog directly; if a dialog is already
                    // showing, it is dropped.
                    activity.showShareDialog(it)
                },
            )
        }

        override fun onWeekClick(week: Int, weekStr: String) {
        }

        override fun onNextMonth() {
            activity.findViewById<CustomCalendar>(R.id.cal).shiftMonth(1)
            activity.fetchWordTestDays()
        }
    }

    /**
     * Receives QQ share results from both shareToQQ and onActivityResult. All three callbacks are
     * empty, so the outcome of a share produces no visible effect.
     */
    inner class QqShareListener: IUiListener {
        override fun onCancel() {
        }

        override fun onComplete(o: Any) {
        }

        override fun onError(uiError: UiError) {
        }

    }
}
