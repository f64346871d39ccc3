/*
 * Runs the VIP purchase screen. The user picks one of three plans (vipType 0, 1 or 2) and a
 * payment method, and must tick the agreement checkbox. The pay button then saves vipType and
 * starts one of two paths. The Alipay path requests a server order, runs the SDK PayTask on an io
 * thread and then asks the server for the order status using the stored orderNo. The WeChat path
 * requests a prepay order and hands a PayReq to the WeChat app; the screen finishes when a
 * "wxpay_success" EventBus event arrives. EventBus is registered in onCreate and unregistered in
 * onDestroy, and onCreate also fetches the user's VIP status to relabel the page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.prefs.SharedPrefsEditor
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.PayService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Properties

import kotlinx.android.synthetic.main.activity_buy_vip2.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import okhttp3.MultipartBody

import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 开通会员
 */
class BuyVipActivity2 : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Plan index: 0, 1 and 2 match radio_button_type1 to 3. It is sent to the server as a form
     * field, saved to preferences before paying and kept in the instance state.
     */
    private var vipType = 0
    /**
     * Null until an Alipay order response arrives; checkAliPayStatus reads it to query the server.
     */
    private var orderNo: String? = null
    /**
     * Replaced on every payWithWeChat call by a newly created handle.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Delivered by EventBus only while this activity is registered, from onCreate to onDestroy;
     * the message content is ignored.
     */
    @Subscriber(tag = "wxpay_success")
    fun finishActivity(message: String) {
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Keeps the selected plan across activity recreation.
        outState?.putInt("mVipType", vipType)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to 0 when the bundle is null or the key is missing.
        vipType = savedInstanceState?.getInt("mVipType", 0) ?: 0

    }

    /**
     * 获取vipType
     */
    fun getVipType(): Int {
        return vipType
    }

    /**
     * 设置vipType
     */
    fun setVipType(vipType: Int) {
        this.vipType = vipType
    }


    //请求微信支付订单
    fun requestWxPayOrder(vipType: Int, api: IWXAPI) {
        // Keeps the field in step with the handle that sends the request below.
        wxApi = api
        // The dialog is dismissed in both the response and the failure callbacks.
        ProgressDialogHelper.showProgressDialog(this)
        requestService(PayService::class.java, {
            // The body and payType fields both carry vipType as text, so plan 2 is sent as "2";
            // couponId is sent empty.
            it.getWXPayOrder(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("body", "" + vipType)
                    .addFormDataPart("detail", "I am VIP")
                .addFormDataPart("total_fee", "1") //订单总金额
                .addFormDataPart("payType", "" + vipType)
                .addFormDataPart("couponId","")
                    .build())
        }, {
            runWithContext {
                ProgressDialogHelper.dismissProgressDialog()
                val request = PayReq()
                // Each field of the server's prepay response is copied unchanged into the WeChat
                // PayReq.
                request.appId = it.appid
                request.partnerId = it.partnerid
                request.prepayId = it.prepayid
                request.nonceStr = it.noncestr
                request.timeStamp = it.timestamp
                request.packageValue = it.packageX
                request.sign = it.paySign
                // Stores the prepay id in a static field outside this class.
                PathConfig.tempPath = it.prepayid
                request.extData = "0"
                // Hands the request to the WeChat app and returns at once. Completion is not
                // handled here; it arrives later as the "wxpay_success" event.
                api.sendReq(request)
            }
        }, {
            // On failure the dialog closes and no message is shown.
            runWithContext {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    //请求支付宝订单
    fun requestAliPayOrder(vipType: Int) {
        ProgressDialogHelper.showProgressDialog(this)
        requestService(PayService::class.java, {
            it.getAliPayOrder(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("subject", "" + vipType)
                    .addFormDataPart("amount", "0.01")
                    .addFormDataPart("payType", "" + vipType)
                    .addFormDataPart("couponId","")
                    .build())
        }, {
            // Unlike the other callbacks, the dialog is dismissed before runWithContext.
            ProgressDialogHelper.dismissProgressDialog()
            runWithContext {
                // payWithAliPay subscribes on an io thread and returns without waiting for the
                // payment, so orderNo is stored here before the later status check runs.
                payWithAliPay(it.aliPayReqString)
                setOrderNo(it.orderNo)
            }
        }, {
            runWithContext {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    fun getOrderNo(): String? {
        return orderNo
    }

    private fun startAliPayOrder() {
        // Always orders the currently selected plan.
        requestAliPayOrder(vipType)
    }

    private fun checkAliPayStatus() {
        ProgressDialogHelper.showProgressDialog(this)
        requestService(PayService::class.java, {
            // The query is keyed only by the orderNo from the last Alipay order response.
            it.getAliPayStatus(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("orderNo", getOrderNo())
                    .build())
        }, {
            runWithContext {
                ProgressDialogHelper.dismissProgressDialog()
                // Only status "1" counts as paid. It opens the success screen and closes this one;
                // any other value shows a "payment failed" toast.
                if ("1" == it.status) {
                    startActivity(Intent(this, PaySuccessActivity::class.java))
                    finish()
                } else {
                    showToast("支付失败")
                }
            }
        }, {
            runWithContext {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    private fun payWithWeChat() {
        // Builds a new handle from the app id string resource each time.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id))
        // Without WeChat installed, a toast is shown and no order is requested.
        if (wxApi!!.isWXAppInstalled) { //判断是否安装了微信
            requestWxPayOrder(vipType, wxApi!!)
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    private fun payWithAliPay(orderInfo: String) {
        // payV2 blocks while the payment UI runs, so it runs on Schedulers.io, and its result is
        // delivered on the main thread.
        Observable.create(ObservableOnSubscribe<Map<String, String>> {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true) //true表示在调用支付的时候显示loading界面
            // The SDK result map is only logged; whether the payment succeeded is decided by the
            // server query.
            Log.d("AliPay", "付款结果:$result")
            it.onNext(result)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<Map<*, *>>(ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler()) {
                    override fun onNext(s: Map<*, *>) {
                        // Any result, including a cancelled payment, leads to a server status
                        // check.
                        checkAliPayStatus()
                    }
                })
    }

    override fun getScreenUrl(): String {
        // Page identifier reported to the analytics SDK through ScreenAutoTracker.
        return "jingxiaoai://page/buyVip"
    }

    override fun getTrackProperties(): JSONObject {
        // The escaped dollar sign makes the key the literal "$title" instead of a Kotlin template.
        return JSONObject().put("\$title", "开通会员")
    }

    /**
     * 如果用户是会员将状态显示为续费会员,有到期时间则显示vip到期那天
     * 否则就是普通的开通会员
     */
    fun updateVipView(bean: VipMessBean) {
        if (bean.isIsVip) {
            buy_vip_title_desc?.text = "续费会员"
            buy_vip_topay?.text = "续费会员"
            // A VIP with a blank end time keeps whatever period text was set in onCreate.
            if (bean.getVipEndTime().isNotBlank()) {
                tv_vip_period?.show()
                tv_vip_period?.text = bean.getVipEndTime() + "到期"
            }
        } else {
            tv_vip_period?.hide()
            buy_vip_topay?.text = "开通会员"
            buy_vip_title_desc?.text = "开通会员"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip2)
        // Pads the title bar under the status bar, sets the navigation bar colour and uses light
        // status-bar icons.
        ImmersionBar.with(this)
                .titleBar(buy_vip_title)
                .navigationBarColor("#1F354D")
                .statusBarDarkFont(false, 0.2f)
                .init()
         // Sets the first labels before the server reply; a missing extra is treated as not VIP.
         val isUserVip = intent.getBooleanExtra("isUserVip", false)

        buy_vip_back.setOnClickListener {
            onBackPressed()
        }
        // Needed for finishActivity to receive the WeChat success event.
        EventBus.getDefault().register(this)

        // Row taps are forwarded to the buttons, so tracking and toggling run in one place.
        buy_vip_pay_zfb.setOnClickListener {
            buy_vip_pay_zfb_button.performClick()
        }

        buy_vip_pay_wx.setOnClickListener {
            buy_vip_pay_wx_button.performClick()
        }

        // Logs an event with the current plan, then keeps the two payment buttons mutually
        // exclusive by hand.
        buy_vip_pay_zfb_button.setOnClickListener {
            val properties = Properties()
            properties.setProperty("orderType", vipType.toString())
            AnalyticsTracker.trackCustomEvent(this, "PayAli", properties)
            buy_vip_pay_zfb_button.isChecked = true
            buy_vip_pay_wx_button.isChecked = false
        }

        buy_vip_pay_wx_button.setOnClickListener {
            val properties = Properties()
            properties.setProperty("orderType", vipType.toString())
            AnalyticsTracker.trackCustomEvent(this, "PayWX", properties)
            buy_vip_pay_zfb_button.isChecked = false
            buy_vip_pay_wx_button.isChecked = true
        }
        if (!isUserVip) {
            // A non-VIP starts with the period text "已过期" (expired); updateVipView hides it if the
            // server also reports non-VIP.
            tv_vip_period.text = "已过期"
            buy_vip_title_desc.text = "开通会员"
            buy_vip_topay.text = "开通会员"
        } else {
            buy_vip_title_desc.text = "续费会员"
            buy_vip_topay.text = "续费会员"
        }

        buy_vip_topay.setOnClickListener {
            // Payment starts only after the agreement checkbox is ticked.
            if (!checkbox.isChecked)
                ArmsUtils.makeText(this, "请先阅读并同意电子协议")
            else {
                // The chosen plan is saved under "user_vip_type" before either payment path
                // starts.
                val editor = SharedPrefsEditor.of(baseContext)
                editor.put("user_vip_type", getVipType())
                editor.commit()

                // If neither payment button is checked, a toast asks the user to choose a payment
                // method.
                if (buy_vip_pay_zfb_button.isChecked) //支付宝
                    startAliPayOrder()
                else if (buy_vip_pay_wx_button.isChecked)
                    payWithWeChat()
                else
                    ArmsUtils.makeText(this, "请选择支付方式！")
            }
        }



        //文字点击阅读协议
        val spannableString2 = SpannableString("我已同意《鲸小爱英语课程服务协议》")
        // The span covers only the bracketed title. The full text is 17 characters and the title
        // is 13, so the span runs from 4 to 17.
        spannableString2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@BuyVipActivity2, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.URL_KEY, getString(R.string.course_protocol_url)))
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                // The link is drawn in blue with no underline.
                ds?.color = Color.parseColor("#1454E1")
                ds?.isUnderlineText = false
            }

        }, "我已同意《鲸小爱英语课程服务协议》".length -
                "《鲸小爱英语课程服务协议》".length,
                "我已同意《鲸小爱英语课程服务协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        buy_vip_checkbox_description.text = spannableString2

        // Tapping anywhere on the description also opens the agreement page.
        buy_vip_checkbox_description.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.URL_KEY, getString(R.string.course_protocol_url)))
        }
        // 用户昵称头像
        tv_user_nickname.text = this.getString2("nickname")
        // Loads the avatar URL stored under "profilePicUrl", showing ico_my until it loads.
        Glide.with(iv_avatar).load(this.getString2("profilePicUrl")).apply(RequestOptions().centerCrop()
                .placeholder(R.mipmap.ico_my))
                .into(iv_avatar)

        val priceText1 = SpannableString("原价：198元")
        // The strikethrough covers the whole string, marking each plan's original price.
        priceText1.setSpan(StrikethroughSpan(), 0, priceText1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        price_origin_1.text = priceText1
        val priceText2 = SpannableString("原价：1295元")
        priceText2.setSpan(StrikethroughSpan(), 0, priceText2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        price_origin_2.text = priceText2
        val priceText3 = SpannableString("原价：3326元")
        priceText3.setSpan(StrikethroughSpan(), 0, priceText3.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        price_origin_3.text = priceText3
        // Tapping a plan row checks its radio button; the listeners below clear the others.
        layout_type1.setOnClickListener {
            radio_button_type1.isChecked = true
        }
        layout_type2.setOnClickListener {
            radio_button_type2.isChecked = true
        }
        layout_type3.setOnClickListener {
            radio_button_type3.isChecked = true
        }

        // The three buttons are linked only by these listeners. Each one clears the other two and
        // sets vipType; those two then get isChecked false and do nothing.
        radio_button_type1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                radio_button_type2.isChecked = false
                radio_button_type3.isChecked = false
                vipType = 0
            }
        }

        radio_button_type2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                radio_button_type1.isChecked = false
                radio_button_type3.isChecked = false
                vipType = 1
            }
        }

        radio_button_type3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                radio_button_type1.isChecked = false
                radio_button_type2.isChecked = false
                vipType = 2
            }
        }

        // Applies the current vipType, 0 on a fresh start, so plan 1 is selected. This fires the
        // listener above, which sets the same value again.
        when (vipType) {
            0 -> radio_button_type1.isChecked = true
            1 -> radio_button_type2.isChecked = true
            2 -> radio_button_type3.isChecked = true
        }

        // Asks the server for VIP status; the reply relabels the page through updateVipView, and a
        // failure only closes the dialog.
        ProgressDialogHelper.showProgressDialog(this)
        requestService(
                UserService::class.java,
                {
                    it.getIsUserVip()
                },
                {
                    ProgressDialogHelper.dismissProgressDialog()
                    updateVipView(it)
                },
                {
                    ProgressDialogHelper.dismissProgressDialog()
                })
    }

    override fun onPause() {
        super.onPause()
        // Ends the page timing started in onResume under the same class name.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        //统计页面
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in onCreate so no more events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
