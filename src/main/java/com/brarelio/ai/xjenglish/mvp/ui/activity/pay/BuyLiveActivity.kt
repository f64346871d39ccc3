/*
 * Shows the checkout screen for one live course, whose id comes from the launching Intent's
 * "courseId" extra. loadData fetches the goods detail, and on success bindLiveData fills the
 * course info, labels, bonus items and prices, while setupPactDialog builds the coupon picker.
 * Picking a coupon sets couponId and couponPrice and redraws the totals through refreshPrices. The
 * pay button goes ahead only once a coupon is chosen; it then calls getPayCourse and opens the
 * success screen with the pay-page fields. LoadSir switches rl_root between loading, error and
 * content, and both the error-page reload and an OK result from another activity run loadData
 * again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DateUtils2
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.compatSubscribe
import com.brarelio.ai.xjenglish.app.utils.runOnMain
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.LiveBottomTeacherDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.LiveCouponListener
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.LiveServicePactDialog
import com.brarelio.cardstackview.internal.DensityUtil
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import kotlinx.android.synthetic.main.activity_buy_live.*

import org.json.JSONObject

class BuyLiveActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Wraps rl_root so the page can switch between the loading, error and content states; it is
     * assigned in onCreate before the first loadData call.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Rebuilt on every successful load by setupPactDialog, so it stays null until the first detail
     * response arrives.
     */
    var pactDialog: LiveServicePactDialog? = null
    /**
     * Keeps the id so the reload listener and onActivityResult can fetch the same course again; it
     * is 0 when the extra is missing.
     */
    var courseId = 0
    /**
     * Overwritten by the detail page's wxNum on each load; copyWechatNum puts this value on the
     * clipboard.
     */
    private var wechatNum = "sample_wx01"
    private var detailImage = ""
    private var detailContent = ""
    /**
     * The three pay-page fields are stored only to be forwarded as Intent extras to
     * PayLiveSuccessActivity after payment succeeds.
     */
    var payWxNum = ""
    var payImage = ""
    var payContent = ""
    /**
     * Course price in display units: the server value divided by 100.
     */
    private var price = 0.0
    /**
     * The discount of the selected coupon, in the same units as price; bindLiveData resets it to 0
     * on every load.
     */
    var couponPrice = 0.0
    /**
     * An empty value means no coupon is chosen, and the pay button refuses to proceed in that
     * case.
     */
    var couponId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_live)
        courseId = intent.getIntExtra("courseId", 0)
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        loadService = loadSir.register(rl_root, Callback.OnReloadListener { loadData(courseId) })

        image_back.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        loadData(courseId)
    }

    /**
     * 刷新价格
     */
    private fun refreshPrices() {
        // The payable amount is the price minus the coupon, floored at zero so that a coupon
        // larger than the price shows 0.00 rather than a negative total.
        var realPrice = (price - couponPrice).toFloat()
        if (realPrice < 0) {
            realPrice = 0f
        }

        text_coupon_price.text = "-￥" + String.format("%.2f", couponPrice)

        val priceTotal = String.format("%.2f", realPrice)
        val strPrice = "合计：￥$priceTotal"
        val totalStyle = SpannableString(strPrice)
        // "合计：" is three characters, so colouring from index 3 covers the currency sign and the
        // amount; for example, price 99.00 with coupon 20.00 colours "￥79.00".
        totalStyle.setSpan(ForegroundColorSpan(Color.parseColor("#ff666c")), 3, strPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_price_total.text = totalStyle

        val realPay = String.format("%.2f", realPrice)
        val strPay = "实付款：￥${realPay}元"
        val payStyle = SpannableString(strPay)
        // "实付款：" is four characters, so the span starting at index 4 colours "￥79.00元" in the same
        // example.
        payStyle.setSpan(ForegroundColorSpan(Color.parseColor("#307bfe")), 4, strPay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_pay_desc.text = payStyle

    }

    private fun loadData(id: Int) {
        // compatSubscribe takes the service type, the request built from it, a success handler and
        // a failure handler; the success UI work is wrapped in runOnMain.
        compatSubscribe(LiveService::class.java, {
            it.getGoodsDetail(id.toString())
        }, {
            runOnMain {
                loadService.showSuccess()
                // bindLiveData runs first because it sets price and resets couponPrice before the
                // coupon dialog can change them.
                bindLiveData(it)
                setupPactDialog(it)
            }
        }, {
            // The error page comes with the reload listener registered in onCreate, so tapping it
            // calls loadData again.
            loadService.showCallback(ErrorCallback::class.java)
        })
    }


    private fun setupPactDialog(gillBean: LivePayBean) {
        // A new dialog replaces any earlier one, so its coupon list always matches the latest
        // response.
        pactDialog = LiveServicePactDialog(this)
        pactDialog?.setCoupons(gillBean.coupons)
        pactDialog?.setCouponSelectListener(object : LiveCouponListener {
            override fun onCouponSelected(bean: LivePayBean.CouponsBean) {
                couponId = bean.couponId
                // The coupon value is divided by 100 just like the course price; for example, 1990
                // becomes 19.90.
                couponPrice = bean.price.toDouble()/100
                refreshPrices()
                if (pactDialog!!.isShowing) {
                    pactDialog?.dismiss()
                }
            }
        })

        pactDialog?.setEmptyClickListener(object : LiveServicePactDialog.OnEmptyClickListener{
            override fun onEmptyClick() {
                if (pactDialog!!.isShowing) {
                    pactDialog?.dismiss()
                }
                // Opens the coupon redemption screen; an OK result from it goes to
                // onActivityResult, which reloads the page.
                startActivityForResult(Intent(this@BuyLiveActivity, CouponConverActivity::class.java), 0)
            }
        })

        rl_pact.setOnClickListener {
            if (pactDialog != null) {
                // The dialog is shown only when it is not already visible, so repeated taps do not
                // stack calls to show.
                if (!pactDialog!!.isShowing) {
                    pactDialog?.show()

                    // The window attributes are set after show() so that bottom gravity, width and
                    // animation apply to the dialog as it is displayed.
                    val dialogWindow = pactDialog?.window
                    val lp = dialogWindow!!.attributes
                    lp.width = this.window.attributes.width // 宽度
                    dialogWindow.setGravity(Gravity.BOTTOM)
                    dialogWindow.attributes = lp
                    dialogWindow.setWindowAnimations(R.style.ielts_pact)
                }
            }
        }
    }

    private fun bindLiveData(gillBean: LivePayBean) {
        val teacherName = gillBean.teacherName
        // The start time is formatted as month, day, hour and minute for text_time.
        var date = DateUtils2.formatDate(gillBean.fromTime,"MM月dd日 HH:mm")
        price = gillBean.price.toDouble()/100
        couponPrice = 0.0
        // Detail-page fields feed the teacher dialog and the clipboard, while pay-page fields are
        // kept for the success screen.
        wechatNum = gillBean.operationSetting.detailPage.wxNum
        detailContent = gillBean.operationSetting.detailPage.content
        detailImage = gillBean.operationSetting.detailPage.img
        val payPage = gillBean.operationSetting.payPage
        payWxNum = payPage.wxNum
        payImage = payPage.img
        payContent = payPage.content

        order_title.setText(gillBean.liveCourseName)
        text_name.setText("授课老师：" + teacherName)
        text_time.setText(date)

        text_price.setText("￥" + String.format("%.2f", price) + "元")


        // At most two labels are rendered: the first when the list is non-empty and the second
        // only when there are more. Any further entries are ignored.
        if (gillBean.liveCourseLabel.isNotEmpty()) {
            ll_label.visibility = View.VISIBLE
            // Old label views are cleared first, so reloading does not duplicate them.
            ll_label.removeAllViews()
            var view: TextView = TextView(ll_label.context)
            view.setText(gillBean.liveCourseLabel[0])
            view.setTextSize(10f)
            view.setTextColor(Color.parseColor("#FFFFFF"))
            view.setBackgroundResource(R.drawable.bg_rectangle_307bfe_5eb3ff)
            view.setPadding(DensityUtils.dp2px(this, 5f), DensityUtils.dp2px(this, 2f), DensityUtils.dp2px(this, 5f), DensityUtils.dp2px(this, 2f))
            var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(DensityUtils.dp2px(this, 4f), 0, DensityUtils.dp2px(this, 2f), 0)
            view.layoutParams = params
            ll_label.addView(view)
            if (gillBean.liveCourseLabel.size > 1) {
                view = TextView(ll_label.context)
                view.setText(gillBean.liveCourseLabel[1])
                view.setTextSize(10f)
                view.setTextColor(Color.parseColor("#FFFFFF"))
                view.setBackgroundResource(R.drawable.bg_rectangle_307bfe_5eb3ff)
                view.setPadding(DensityUtils.dp2px(this, 5f), DensityUtils.dp2px(this, 2f), DensityUtils.dp2px(this, 5f), DensityUtils.dp2px(this, 2f))
                params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DensityUtils.dp2px(this, 4f), 0, DensityUtils.dp2px(this, 2f), 0)
                view.layoutParams = params
                ll_label.addView(view)
            }
        } else {
            ll_label.visibility = View.GONE
        }


        // The teacher dialog is recreated on every bind. Its button logs "liveOrderWeixin", copies
        // the number, opens the chat app and then closes the dialog.
        bottomTeacherDialog = LiveBottomTeacherDialog(this)
        bottomTeacherDialog?.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = JSONObject()
                data.put("source", 0.toString())
                AnalyticsTracker.trackWithProperties("liveOrderWeixin",data)
                copyWechatNum()
                if (bottomTeacherDialog != null) {
                    bottomTeacherDialog!!.dismiss()
                }
            }
        })
        bottomTeacherDialog?.setTitle(detailContent)
        bottomTeacherDialog?.setImageUrl(detailImage)
        val contentReceiveStr ="没有优惠券？立即领取"
        val contentReceiveSpan = SpannableString(contentReceiveStr)
        var contentReceiveSpanColor = Color.parseColor("#307bfe")
        // "没有优惠券？" is six characters, so the colour and underline start at index 6 and cover only
        // the four characters after the question mark.
        contentReceiveSpan.setSpan(ForegroundColorSpan(contentReceiveSpanColor), 6, contentReceiveStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentReceiveSpan.setSpan(UnderlineSpan(), 6, contentReceiveStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_click.text = contentReceiveSpan
        text_click.setOnClickListener {
            val data = JSONObject()
            data.put("source", 0.toString())
            // The tap is logged before the dialog opens; the dialog object is created a few lines
            // above, so it is non-null here after any successful bind.
            AnalyticsTracker.trackWithProperties("liveOrderReceive",data)

            if (bottomTeacherDialog != null) {
                bottomTeacherDialog!!.show()
            }
        }


        //文字价格
        text_price_price.setText("￥" + String.format("%.2f", price))

        //移除原有列表
        ll_coupon.removeAllViews()

        // The avatar image is loaded from pagePicUrl into image_avatar through Glide.
        Glide.with(image_avatar).load(gillBean.pagePicUrl).into(image_avatar)

        // As with the labels, only the first two bonus entries are shown, one TextView each,
        // appended to ll_coupon after it was cleared above.
        if (gillBean.bonusCouponTrans.isNotEmpty()) {
            rl_fuli.visibility = View.VISIBLE

            var desc: String = "${gillBean.bonusCouponTrans[0].name} x ${gillBean.bonusCouponTrans[0].count}"
            val descSpan = SpannableString(desc)
            val colorSpan = Color.parseColor("#ff666c")
            // The span starts at desc.length minus 3 (the length of " x ") minus the digits of
            // count, so it covers " x N". For example, "听力课 x 2" has length 7, so the span starts
            // at 7-3-1=3.
            descSpan.setSpan(ForegroundColorSpan(colorSpan), desc.length - 3 - gillBean.bonusCouponTrans[0].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            descSpan.setSpan(RelativeSizeSpan(1.2f), desc.length - 3 - gillBean.bonusCouponTrans[0].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            descSpan.setSpan(StyleSpan(Typeface.BOLD), desc.length - 3 - gillBean.bonusCouponTrans[0].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //动态增加
            val view = TextView(this)
            view.text = descSpan
            view.setTextColor(Color.parseColor("#666666"))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, 0, DensityUtil.dp2px(this, 7f))
            view.layoutParams = params
            ll_coupon.addView(view)

            if (gillBean.bonusCouponTrans.size > 1) {
                desc = "${gillBean.bonusCouponTrans[1].name} x ${gillBean.bonusCouponTrans[1].count}"
                val descSpan1 = SpannableString(desc)
                val colorSpan1 = Color.parseColor("#ff666c")
                descSpan1.setSpan(ForegroundColorSpan(colorSpan1), desc.length - 3 - gillBean.bonusCouponTrans[1].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descSpan1.setSpan(RelativeSizeSpan(1.2f), desc.length - 3 - gillBean.bonusCouponTrans[1].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descSpan1.setSpan(StyleSpan(Typeface.BOLD), desc.length - 3 - gillBean.bonusCouponTrans[1].count.toString().length, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //动态增加
                val view1 = TextView(this)
                view1.text = descSpan1
                view1.setTextColor(Color.parseColor("#666666"))
                view1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params1.setMargins(0, 0, 0, DensityUtil.dp2px(this, 7f))
                view1.layoutParams = params1
                ll_coupon.addView(view1)
            }

        } else {
            rl_fuli.visibility = View.GONE
        }
        // Shows the number of available coupons, or a "none available" text when the list is
        // empty.
        tv_pact_price.text = if (gillBean.coupons.isNotEmpty()){  "可用"+ gillBean.coupons.size +"张" } else { "无可用"}

        // The listener is set again on every bind, replacing the previous one.
        text_pay_button.setOnClickListener {
            if(""!= couponId){
                payOrder()
            }else{
                toast("请选择优惠券支付")
            }

        }

        // Totals are drawn once with couponPrice at 0; after that, only coupon selection redraws
        // them.
        refreshPrices()
    }

    /**
     * 支付
     */
    private fun payOrder() {
        val data = JSONObject()
        data.put("source", 0.toString())
        // The pay attempt is logged before the request, so it is counted even when payment fails.
        AnalyticsTracker.trackWithProperties("liveOrderPay",data)

        compatSubscribe(LiveService::class.java, {
            // Only couponId is sent; courseId and the price are not part of this call.
            it.getPayCourse(couponId)
        }, {
            runOnMain {
                startActivity(Intent(this,PayLiveSuccessActivity::class.java)
                        .putExtra("vx",payWxNum)
                        .putExtra("image",payImage)
                        .putExtra("desc",payContent))
                // This screen finishes after starting the success screen, so going back does not
                // return to the paid order.
                finish()
            }
        }, {
            toast("支付失败请重试")
        })
    }

    /**
     * 复制微信号
     */
    private fun copyWechatNum() {
        //获取剪贴板管理器：
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(null, wechatNum)
        // 将ClipData内容放到系统剪贴板里。
        cm.primaryClip = mClipData
        // The copy toast appears before the app launch is attempted, so it shows even when the
        // launch fails.
        ToastUtils.showToast(this, "复制成功")
        try {
            val enterWeChat = enterWeChat
            startActivity(enterWeChat)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }

    }

    /**
     * 进入微信
     *
     * @return intent
     */
    private val enterWeChat: Intent
        get() {
            // Builds a launcher-style Intent with an explicit ComponentName.
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            return intent
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK triggers a reload, with the loading page shown first, so
        // newly added coupons appear in a rebuilt dialog.
        if (resultCode == Activity.RESULT_OK) {
            loadService.showCallback(LoadingCallback::class.java)
            loadData(courseId)
        }
    }

    /**
     * Assigned in bindLiveData; text_click and the dialog's own button both use it.
     */
    var bottomTeacherDialog: LiveBottomTeacherDialog? = null
    /**
     * ScreenAutoTracker reports this value as the page address for automatic screen tracking.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/live_order"
    }

    override fun getTrackProperties(): JSONObject {
        // Supplies the page title property that goes with each tracked screen view.
        return JSONObject().put("\$title", "订单页")
    }

}
