/*
 * Shows one purchase order, loaded from the server by the serial number passed in the launching
 * intent. fetchOrderDetail fills the address block, prices, status section and order info, then
 * attaches click handlers that use the freshly loaded bean. updateStatusView picks the layout for
 * pending, paid or closed orders and, while payment is pending, runs a countdown that reloads the
 * order when it ends. Address edits and deletion go through MyAddressActivity and updatePayorder
 * requests. Every reload rebinds the views and handlers from scratch, so the screen always
 * reflects the latest response.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DateUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrder2CouponListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrderCommonPayBeanList
import com.brarelio.ai.xjenglish.mvp.model.entity.OrderInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ALevelDetailWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamSelectExaminerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListenPlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.MyAddressActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClipboardHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil

import okhttp3.MultipartBody

/**
 * Holds state that later click handlers read at tap time: the serial number, the running
 * countdown, and the jump code, course id and payment type id copied from the latest response.
 */
class OrderDetailActivity : AppCompatActivity() {
    /**
     * Comes from the "serialNumber" intent extra and is sent with the detail request and the
     * address update; when it is null, the payment call falls back to "0".
     */
    var serialNumber: String? = null
    /**
     * At most one countdown is kept here; fetchOrderDetail and onDestroy cancel it before it is
     * replaced or the screen goes away.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Chooses the destination in openJumpTarget; it stays 0 until the first response overwrites it
     * with codeForJump.
     */
    var jumpType: Int = 0
    val gson = Gson()
    /**
     * Kept as a string and parsed to Int only when the pay button is tapped.
     */
    var payTypeId: String = "0"
    var courseId: String = "0"

    /**
     * Sets up the back button and starts the first load, so the screen shows layout defaults until
     * the response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { 
            onBackPressed()
        }
        serialNumber = intent.getStringExtra("serialNumber")
        fetchOrderDetail()
        // This contact sheet serves taps made before data loads; updateStatusView later replaces
        // the listener with an identical one.
        findViewById<TextView>(R.id.order_cancel_tv).setOnClickListener {
            BottomDialogBuilder().apply {
                setActivity(this@OrderDetailActivity)
                setLayoutRes(R.layout.pop_contact)
                setText(R.id.contact_user_name_tv, "联系老师")
                setText(R.id.contact_user_tip_tv, "订单有问题？添加客服老师帮你解决！")
                setText(R.id.copy_pop_tv, "复制并跳转至微信")
                setText(R.id.wx_id_tv, "微信号：EXAMPLE_WX01")
                setClickListener(R.id.copy_pop_tv) {
                    ClipboardHelper.copyText(this@OrderDetailActivity, "EXAMPLE_WX01")
                    this.dismiss()
                }
                setCloseViewId(R.id.close_iv)
                setDialogType("dialog_type_bottom")
            }.create()!!.run {
                findViewById<ImageView>(R.id.wx_id_iv).setImageResource(R.mipmap.contact_wx)
            }
        }
    }

    /**
     * Reloads the order and rebinds the whole screen; it is called on first open, when the
     * countdown ends, and after an address update.
     */
    private fun fetchOrderDetail() {
        // Stops any previous countdown first, because updateStatusView creates a new timer for a
        // pending order and two timers would both refresh the hint and both trigger reloads.
        countDownTimer?.cancel()
        sendRequestFull(
            UserService::class.java,
            {
                it.getPayorderDetailInfo(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("serialNumber", serialNumber)
                        .build()
                )
            }, { data ->

                val address = try {
                    gson.fromJson(
                        data.orderInfoBean.addrInfo,
                        AddrInfoBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // Three cases: address not used and none saved shows a prompt that opens the
                // address picker; address used and parsed shows name, phone and address with an
                // edit link; any other combination hides the block. updateStatusView later sets
                // this block's visibility again by status.
                if (data.orderInfoBean.isAddrUsed == 0 && address == null) {
                    makeVisible(findViewById<ConstraintLayout>(R.id.con_unpayment))
                    findViewById<TextView>(R.id.tv_name_user).text = "请填写联系人及地址"
                    findViewById<TextView>(R.id.tv_phone_user).text = ""
                    findViewById<TextView>(R.id.tv_user_address).text = "此地址将用于邮寄教材等，请准确填写"
                    findViewById<ConstraintLayout>(R.id.con_unpayment).setOnClickListener {
                        // Request code 1001 is shared with openAddressEditor, so onActivityResult
                        // handles both routes the same way.
                        this@OrderDetailActivity.startActivityForResult(
                            Intent(this@OrderDetailActivity, MyAddressActivity::class.java)
                                .putExtra("mode", 1)
                                .putExtra("addrId", 0),
                            1001
                        )
                    }
                    makeGone(findViewById<TextView>(R.id.tv_update))
                } else if (data.orderInfoBean.isAddrUsed == 1 && address != null) {
                    makeVisible(findViewById<ConstraintLayout>(R.id.con_unpayment))
                    findViewById<TextView>(R.id.tv_name_user).text =
                        data.orderInfoBean.userNickname
                    findViewById<TextView>(R.id.tv_phone_user).text =
                        data.orderInfoBean.userPhoneNumber
                    findViewById<TextView>(R.id.tv_user_address).text =
                        "${address.province} ${address.detailAddress}"
                    makeVisible(findViewById<TextView>(R.id.tv_update))
                } else {
                    makeGone(findViewById<ConstraintLayout>(R.id.con_unpayment))
                }




                // This must run after the address branch, because it overrides con_unpayment's
                // visibility: shown for status 0 and hidden for 1 and 2, whatever the address case
                // chose.
                updateStatusView(data.orderInfoBean)

                findViewById<TextView>(R.id.tv_title).text = data.orderInfoBean.goodsName

                // Amounts are in hundredths of the currency unit. For goodsType 0 (single item),
                // amountOrigin 12900 shows as "¥129.00". goodsType 1 lists the bundle's items
                // instead. Other values leave these views unchanged.
                when (data.orderInfoBean.goodsType) {
                    0  -> {
                        findViewById<TextView>(R.id.tv_price).text =
                            "课程价格：¥${String.format("%.2f", data.orderInfoBean.amountOrigin / 100.0)}"
                        findViewById<TextView>(R.id.tv_goods_price).text =
                            "¥${String.format("%.2f", data.orderInfoBean.amountOrigin / 100.0)}"
                        makeVisible(findViewById<TextView>(R.id.tv_price))
                        makeVisible(findViewById<TextView>(R.id.tv_goods_price))
                        // Invisible rather than gone, so the row keeps its space.
                        makeInvisible(findViewById<LinearLayout>(R.id.order_uni_course_layout))
                        makeGone(findViewById<TextView>(R.id.order_coupon_tv))
                        makeGone(findViewById<TextView>(R.id.order_price_coupon_tv))

                    }
                    1 -> {
                        makeGone(findViewById<TextView>(R.id.tv_price))
                        makeGone(findViewById<TextView>(R.id.tv_goods_price))
                        makeVisible(findViewById<LinearLayout>(R.id.order_uni_course_layout))
                        makeVisible(findViewById<TextView>(R.id.order_coupon_tv))
                        makeVisible(findViewById<TextView>(R.id.order_price_coupon_tv))
                        // Without group info, the bundle list and the bundle-discount label keep
                        // whatever they showed before.
                        if (!data.orderInfoBean.goodsGroupInfo.isNullOrBlank()) {
                            // Clears rows left by a previous load; since this method reruns, rows
                            // would pile up otherwise.
                            findViewById<LinearLayout>(R.id.order_uni_course_layout).removeAllViews()
                            val list =
                                gson.fromJson(
                                    data.orderInfoBean.goodsGroupInfo,
                                    MyOrderCommonPayBeanList::class.java
                                )
                            for (index in list.indices) {
                                // Inflated without a parent, then added to the container, one row
                                // per bundle item with its own name and price; an item
                                // amountOrigin of 9900 shows "¥99.00".
                                val course =
                                    LayoutInflater.from(this@OrderDetailActivity).inflate(
                                        R.layout.item_order_detail_course,
                                        null
                                    )
                                findViewById<LinearLayout>(R.id.order_uni_course_layout).addView(
                                    course
                                )
                                course.findViewById<TextView>(R.id.order_uni_course_title_tv).text =
                                    list[index].goodsName
                                course.findViewById<TextView>(R.id.order_uni_course_price_tv).text =
                                    "¥" + String.format(
                                        "%.2f",
                                        list[index].amountOrigin!!.toFloat() / 100
                                    )
                            }
                            findViewById<TextView>(R.id.order_coupon_tv).let { couponTv ->
                                makeVisible(couponTv)
                                // The bundle discount is the full gap between the original and
                                // paid amounts, coupons included: amountOrigin 20000 and amount
                                // 15000 give "-50.00".
                                couponTv.text = "联报优惠：-${String.format("%.2f",( data.orderInfoBean.amountOrigin - data.orderInfoBean.amount ) / 100.0f)}"
                            }

                        }
                    }

                }
                findViewById<TextView>(R.id.tv_price_course_num).text = "¥${String.format("%.2f",
                    data.orderInfoBean.amountOrigin.toDouble() / 100
                )}"
                // Coupons count only when isCouponUsed is 1; their prices are summed, and a
                // missing price counts as 0. Prices 500 and null give 500, shown as "-5.00".
                val couponPrice = if (data.orderInfoBean.isCouponUsed == 1){
                    gson.fromJson(data.orderInfoBean.couponInfo, MyOrder2CouponListBean::class.java)?.sumBy {
                        it.price ?: 0
                    }
                }else{
                    0
                }
                // 优惠卷优惠
                findViewById<TextView>(R.id.tv_price_coupon_value).text = "-" + String.format(
                    "%.2f",
                    couponPrice!!.toFloat() / 100
                )
                // 课程优惠
                findViewById<TextView>(R.id.tv_course_discount).text = "-${String.format("%.2f",
                    (data.orderInfoBean.amountOrigin - data.orderInfoBean.amount -  couponPrice) / 100.0f
                )}"

                findViewById<TextView>(R.id.tv_lables).text = data.orderInfoBean.goodsLabels

                bindOrderView(data.orderInfoBean)
                Glide.with(findViewById<ImageView>(R.id.img_course_bg))
                    .load(data.orderInfoBean.goodsBgImg)
                    .apply(RequestOptions().placeholder(R.mipmap.icon_placeholder).centerCrop())
                    .into(findViewById<ImageView>(R.id.img_course_bg))
                // These three fields are read only when the user taps, so they always hold the
                // values from the latest load.
                payTypeId = data.orderInfoBean.payTypeId

                jumpType = data.orderInfoBean.codeForJump
                courseId = data.orderInfoBean.codeForJump2
                // Each tap flips the price-detail panel between gone and visible and swaps the
                // arrow icon to match. The listener is reassigned on every reload, which replaces
                // the old one.
                findViewById<ImageView>(R.id.img_arrow_course).setOnClickListener {
                    if (findViewById<ConstraintLayout>(R.id.con_price).visibility == View.GONE) {
                        findViewById<ConstraintLayout>(R.id.con_price).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_arrow_course).setImageResource(R.mipmap.icon_arrow_3)
                    } else {
                        findViewById<ConstraintLayout>(R.id.con_price).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_arrow_course).setImageResource(R.mipmap.icon_arrow_2)
                    }
                }


                // Same toggle, for the order-info panel.
                findViewById<ImageView>(R.id.img_arrow_order).setOnClickListener {
                    if (findViewById<ConstraintLayout>(R.id.con_order_info).visibility == View.GONE) {
                        findViewById<ConstraintLayout>(R.id.con_order_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_arrow_order).setImageResource(R.mipmap.icon_arrow_3)
                    } else {
                        findViewById<ConstraintLayout>(R.id.con_order_info).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_arrow_order).setImageResource(R.mipmap.icon_arrow_2)
                    }
                }

                // Toggles the small menu card; onBackPressed also closes it.
                findViewById<TextView>(R.id.tv_more).setOnClickListener {
                    if (findViewById<CardView>(R.id.card_consult).visibility == View.VISIBLE) {
                        makeGone(findViewById<CardView>(R.id.card_consult))
                    } else {
                        findViewById<CardView>(R.id.card_consult).visibility = View.VISIBLE
                    }
                }

                // Closes the menu before opening the contact sheet, so the card is not left open
                // behind the sheet.
                findViewById<TextView>(R.id.tv_consult).setOnClickListener {
                    makeGone(findViewById<CardView>(R.id.card_consult))
                    BottomDialogBuilder().apply {
                        setActivity(this@OrderDetailActivity)
                        setLayoutRes(R.layout.pop_contact)
                        setText(R.id.contact_user_name_tv, "联系老师")
                        setText(R.id.contact_user_tip_tv, "订单有问题？添加客服老师帮你解决！")
                        setText(R.id.copy_pop_tv, "复制并跳转至微信")
                        setText(R.id.wx_id_tv, "微信号：EXAMPLE_WX01")
                        setClickListener(R.id.copy_pop_tv) {
                            ClipboardHelper.copyText(this@OrderDetailActivity, "EXAMPLE_WX01")
                            this.dismiss()
                        }
                        setCloseViewId(R.id.close_iv)
                        setDialogType("dialog_type_bottom")
                    }.create()!!.run {
                        findViewById<ImageView>(R.id.wx_id_iv).setImageResource(R.mipmap.contact_wx)
                    }
                }
                // Both delete entries close the menu, then ask for confirmation, using the bean
                // from this response.
                findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                    makeGone(findViewById<CardView>(R.id.card_consult))
                    showDeleteOrderDialog(data.orderInfoBean)
                }
                findViewById<TextView>(R.id.tv_delete_2).setOnClickListener {
                    makeGone(findViewById<CardView>(R.id.card_consult))
                    showDeleteOrderDialog(data.orderInfoBean)
                }
            })

    }

    /**
     * A back press first closes an open menu card; only when the card is hidden does it leave the
     * screen.
     */
    override fun onBackPressed() {
        if (findViewById<CardView>(R.id.card_consult).visibility == View.VISIBLE) {
            makeGone(findViewById<CardView>(R.id.card_consult))
            return
        }
        super.onBackPressed()
    }

    /**
     * Cancels the countdown so its onFinish cannot start a reload after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Sets up the status area for status 0 (pending), 1 (paid) or 2 (closed). For any other value,
     * only tv_delete_2 and the contact listener change, and every other view keeps its previous
     * state.
     */
    private fun updateStatusView(orderInfo: OrderInfoBean) {
        // Shown by default and hidden again only in the closed branch.
        findViewById<TextView>(R.id.tv_delete_2).visibility = View.VISIBLE
        when (orderInfo.status) {
            0 -> {//待支付
                findViewById<ConstraintLayout>(R.id.con_unpayment).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.con_payment).visibility = View.GONE
                findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_common).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay).text = "去付款"
                findViewById<TextView>(R.id.tv_status).text = "待付款"
                findViewById<TextView>(R.id.tv_status_hint).visibility = View.VISIBLE
                makeVisible(findViewById(R.id.order_cancel_tv))
                // The address can be changed only while payment is pending, an address is in use
                // and goods have not been sent.
                if (orderInfo.isAddrUsed == 1 && orderInfo.hasSendGoods == 0) {
                    makeVisible(findViewById(R.id.order_edit_address_tv))
                } else {
                    makeGone(findViewById(R.id.order_edit_address_tv))
                }
                // diff is whole seconds left. For example, 5430 s gives min 90, hour 1 and min2
                // 30, shown as "剩1小时30分自动关闭". Once the deadline has passed, diff is zero or
                // negative, and the timer is then not started.
                val up = DateUtils.parseDate(orderInfo.willAutoFinishedAt, null)!!
                val diff = (up.time - System.currentTimeMillis()) / 1000
                val min = diff / 60
                val min2 = min % 60
                val hour = min / 60
                findViewById<TextView>(R.id.tv_status_hint).text =
                        "剩" + hour + "小时" + min2 + "分自动关闭"
                // Ticks every 30 s, and each tick works out the remaining time from the wall clock
                // against the deadline, so the minute shown stays right even if ticks are late.
                // When the timer ends, it reloads the order so the server's new status is shown.
                countDownTimer = object : CountDownTimer(diff * 1000, 30 * 1000L) {
                    override fun onFinish() {
                        fetchOrderDetail()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val diff = (up.time - System.currentTimeMillis()) / 1000
                        val min = diff / 60
                        val min2 = min % 60
                        val hour = min / 60
                        findViewById<TextView>(R.id.tv_status_hint).text =
                                "剩" + hour + "小时" + min2 + "分自动关闭"
                    }
                }
                if (diff > 0) countDownTimer?.start()

                // RenDialogUtil.serialNumber is set before startPayment, so the payment flow uses
                // this order's serial number, with "0" when it is missing. The empty type list and
                // the payment type id parsed at tap time are passed along.
                findViewById<TextView>(R.id.tv_pay).setOnClickListener {
                    val typeList = arrayListOf<Int>()
                    RenDialogUtil.serialNumber = serialNumber ?: "0"
                    RenDialogUtil.startPayment(
                        this@OrderDetailActivity,
                        RenDialogUtil.renewType,
                        typeList,
                        payTypeId.toInt(),
                        true
                    )
                }
                // The amount is divided without formatting, so 12900 shows as "¥129.0" and 12950
                // as "¥129.5".
                val tip = "需付款：¥${orderInfo.amount.toDouble() / 100}"
                val spannableString = SpannableStringBuilder(tip)
                // Colors only the part from "¥" to the end, so the label before it keeps its
                // normal color.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5757")),
                    tip.indexOf("¥"),
                    tip.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_real_price).text = spannableString
                // A pending order has no close, pay or shipping time yet, so all four label pairs
                // are hidden.
                makeGone(findViewById<TextView>(R.id.tv_time_up))
                makeGone(findViewById<TextView>(R.id.tv_time_up_info))
                makeGone(findViewById<TextView>(R.id.tv_pay_time))
                makeGone(findViewById<TextView>(R.id.tv_pay_time_info))
                makeGone(findViewById<TextView>(R.id.tv_pay_type))
                makeGone(findViewById<TextView>(R.id.tv_pay_type_info))
                makeGone(findViewById<TextView>(R.id.tv_send_time))
                makeGone(findViewById<TextView>(R.id.tv_send_time_info))

            }
            1 -> {//已付款
                findViewById<ConstraintLayout>(R.id.con_unpayment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.con_payment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_hint).text = "恭喜你已购买本课程，快去学习吧！"
                findViewById<ImageView>(R.id.img_order).setImageResource(R.mipmap.icon_order_5)
                findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_common).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay).text = "去学习"
                findViewById<TextView>(R.id.tv_status).text = "已付款"
                makeVisible(findViewById(R.id.order_cancel_tv))
                makeGone(findViewById(R.id.order_edit_address_tv))
                // For a paid order, the same button reads "go study" and opens the bought content
                // instead of starting payment.
                findViewById<TextView>(R.id.tv_pay).setOnClickListener {
                    openJumpTarget()
                }
                val tip = "实付款：¥${orderInfo.amount.toDouble() / 100}"
                val spannableString = SpannableStringBuilder(tip)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5757")),
                    tip.indexOf("¥"),
                    tip.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_real_price).text = spannableString
                makeGone(findViewById<TextView>(R.id.tv_time_up))
                makeGone(findViewById<TextView>(R.id.tv_time_up_info))
                makeVisible(findViewById<TextView>(R.id.tv_pay_time))
                makeVisible(findViewById<TextView>(R.id.tv_pay_time_info))
                makeVisible(findViewById<TextView>(R.id.tv_pay_type))
                makeVisible(findViewById<TextView>(R.id.tv_pay_type_info))
                // The shipping-time row appears only when the server gave a non-blank
                // sendGoodsTime.
                val show = !orderInfo.sendGoodsTime.isNullOrBlank()
                if (show) {
                    makeVisible(findViewById<TextView>(R.id.tv_send_time))
                    makeVisible(findViewById<TextView>(R.id.tv_send_time_info))
                    findViewById<TextView>(R.id.tv_send_time_info).text = orderInfo.sendGoodsTime
                } else {
                    makeGone(findViewById<TextView>(R.id.tv_send_time))
                    makeGone(findViewById<TextView>(R.id.tv_send_time_info))
                }
                findViewById<TextView>(R.id.tv_pay_time_info).text = orderInfo.payTime
                // Maps payPlatform to a label: 1 and 2 share one name, 0 and 3 share another, 4
                // has its own, and any other code shows "-".
                findViewById<TextView>(R.id.tv_pay_type_info).text = when(orderInfo.payPlatform){
                    1 -> "微信支付"
                    2 -> "微信支付"
                    3 -> "支付宝支付"
                    4 -> "ApplePay支付"
                    0 -> "支付宝支付"
                    else -> "-"
                }
            }
            2 -> {//已关闭
                findViewById<ConstraintLayout>(R.id.con_unpayment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.con_payment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_hint).text = "订单已关闭，去看看其它课程吧！"
                findViewById<ImageView>(R.id.img_order).setImageResource(R.mipmap.icon_order_1)
                findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_common).visibility = View.GONE
                findViewById<TextView>(R.id.tv_status).text = "已关闭"
                findViewById<TextView>(R.id.tv_status_hint).visibility = View.VISIBLE
                // closeReason 0 and 2 get their own texts, 1 and 3 both read as closed by
                // cancellation, and any other value falls back to a plain "closed".
                findViewById<TextView>(R.id.tv_status_hint).text = when (orderInfo.closeReason) {
                    0 -> "超时关闭"
                    2 -> "自动关闭"
                    1 -> "取消订单关闭"
                    3 -> "取消订单关闭"
                    else -> "已关闭"
                }
                makeGone(findViewById(R.id.order_cancel_tv))
                makeGone(findViewById(R.id.order_edit_address_tv))
                // Closed orders keep only tv_delete, which is made visible above, as the delete
                // entry.
                findViewById<TextView>(R.id.tv_delete_2).visibility=View.GONE
                val tip = "需付款：¥${orderInfo.amount.toDouble() / 100}"
                val spannableString = SpannableStringBuilder(tip)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5757")),
                    tip.indexOf("¥"),
                    tip.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_real_price).text = spannableString
                makeVisible(findViewById<TextView>(R.id.tv_time_up))
                makeVisible(findViewById<TextView>(R.id.tv_time_up_info))
                findViewById<TextView>(R.id.tv_time_up_info).text = orderInfo.finishTime

            }
        }

        // Reinstalled on every status update, so it replaces the listener from onCreate with the
        // same contact sheet.
        findViewById<TextView>(R.id.order_cancel_tv)?.setOnClickListener {
            BottomDialogBuilder().apply {
                setActivity(this@OrderDetailActivity)
                setLayoutRes(R.layout.pop_contact)
                setText(R.id.contact_user_name_tv, "联系老师")
                setText(R.id.contact_user_tip_tv, "订单有问题？添加客服老师帮你解决！")
                setText(R.id.copy_pop_tv, "复制并跳转至微信")
                setText(R.id.wx_id_tv, "微信号：EXAMPLE_WX01")
                setClickListener(R.id.copy_pop_tv) {
                    ClipboardHelper.copyText(this@OrderDetailActivity, "EXAMPLE_WX01")
                    this.dismiss()
                }
                setCloseViewId(R.id.close_iv)
                setDialogType("dialog_type_bottom")
            }.create()!!.run {
                findViewById<ImageView>(R.id.wx_id_iv).setImageResource(R.mipmap.contact_wx)
            }
        }

    }

    // 按 jumpType 打开已购内容对应的页面
    private fun openJumpTarget() {

        // Codes 2, 13 and 14 pass a deep-link intent to UserUtil.handlePushIntent and return
        // without starting anything here. Codes 3 and 9 do nothing. Codes 4 and 6 open the same
        // home tab. Any unlisted code opens MainActivity2 with no extra.
        val targetIntent = when (jumpType) {
            10 -> Intent(this, MainActivity2::class.java).putExtra(
                "home_jump_detail",
                "24"
            )
            0 -> Intent(this, CourseListActivity2::class.java)
            2 -> {
                Intent(Intent.ACTION_VIEW, Uri.parse("brarelio://jingxiaoai/ieltsPlanTest"))
                    .also {
                        UserUtil.handlePushIntent(this, it)
                    }
                return
            }
            3 -> return
            9 -> return
            8 -> Intent(this, MainActivity2::class.java).putExtra(
                "home_jump_detail",
                "28"
            )
            4 -> Intent(this, MainActivity2::class.java).putExtra(
                "home_jump_detail",
                "27"
            )
            7 -> Intent(this, ListenPlanActivity::class.java)//练听计划
            5 -> Intent(this, ListeningSelectTypeActivity::class.java)
            6 -> Intent(this, MainActivity2::class.java).putExtra(
                "home_jump_detail",
                "27"
            )
            13 -> {
                Intent(Intent.ACTION_VIEW, Uri.parse("brarelio://jingxiaoai/writting"))
                    .also {
                        UserUtil.handlePushIntent(this, it)
                    }
                return
            }//写作
            14 -> {
                Intent(Intent.ACTION_VIEW, Uri.parse("brarelio://jingxiaoai/planRead"))
                    .also {
                        UserUtil.handlePushIntent(this, it)
                    }
                return
            }//阅读计划
            // courseId is added both as a query parameter of the page address and as a separate
            // extra.
            12 -> Intent(this, ALevelDetailWebViewActivity::class.java)
                .putExtra(
                    WebViewActivity.getUrlKey(),
                    Uri.parse("https://live.example/live/h5/alevel/detail")
                        .buildUpon()
                        .appendQueryParameter("courseId", courseId)
                        .toString()
                )
                .putExtra("courseId", courseId)//A-课程详情
            1 -> Intent(this, IeltsExamSelectExaminerActivity::class.java)
            else -> Intent(
                this,
                MainActivity2::class.java
            )
        }
        startActivity(targetIntent)

    }

    /**
     * The confirm button shows a loading dialog and marks the order deleted on the server. On
     * success it closes both dialogs and finishes the activity. On failure it only hides the
     * loading dialog, so the confirm dialog stays open for a retry.
     */
    fun showDeleteOrderDialog(bean: OrderInfoBean) {
        Dialog(this).apply {
            setContentView(R.layout.pop_alert_leave_video)
            show()
            findViewById<TextView>(R.id.dialog_title_tv).text = "确定删除订单"
            findViewById<TextView>(R.id.dialog_content_tv).text = "确认删除后订单将会从列表中删除"
            findViewById<TextView>(R.id.dialog_negative_button).text = "我再想想"
            findViewById<TextView>(R.id.dialog_negative_button).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.dialog_positive_button).text = "确认删除"
            findViewById<TextView>(R.id.dialog_positive_button).setOnClickListener {
                LoadingDialogHelper.show(this@OrderDetailActivity)
                this@OrderDetailActivity.sendRequestFull(
                    UserService::class.java,
                    {
                        it.updatePayorder(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("serialNumber", bean.serialNumber)
                                .addFormDataPart("payOrderInfo", "{\"isDeleted\": 1}")
                                .build()
                        )
                    },
                    {
                        // Callbacks can arrive after the screen is gone, so the UI work is wrapped
                        // in runIfActivityAlive.
                        this@OrderDetailActivity.runIfActivityAlive {
                            LoadingDialogHelper.dismiss()
                            dismiss()
                            finish()
                        }
                    }, {
                        this@OrderDetailActivity.runIfActivityAlive {
                            LoadingDialogHelper.dismiss()
                        }
                    })
            }
        }
    }

    /**
     * Fills the order-info panel and attaches the address-edit and copy handlers to this bean.
     */
    private fun bindOrderView(data: OrderInfoBean) {
        val addr = data.addrInfo
        // The address is parsed again here, and a parse error again hides the shipping line rather
        // than crashing.
        val address = try {
            gson.fromJson(
                addr,
                AddrInfoBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Invisible rather than gone, so the panel layout does not shift when there is no address.
        if (data.isAddrUsed == 1 && address != null) {
            makeVisible(findViewById<TextView>(R.id.tv_shouhuo_message))
            findViewById<TextView>(R.id.tv_shouhuo_message).text =
                "${address.province} ${address.detailAddress}"
        } else {
            makeInvisible(findViewById<TextView>(R.id.tv_shouhuo_message))
        }
        findViewById<TextView>(R.id.tv_diangdan_messgae).text = data.orderNo
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            openAddressEditor(data)
        }

        findViewById<TextView>(R.id.order_edit_address_tv).setOnClickListener {
            openAddressEditor(data)
        }
        findViewById<TextView>(R.id.copy_tv).setOnClickListener {
            // Copies the order number as plain text with no label and confirms with a toast.
            val clipboard = getSystemService( CLIPBOARD_SERVICE ) as ClipboardManager
            val clip = ClipData.newPlainText( null, data.orderNo )
            clipboard.setPrimaryClip( clip )
            ToastUtils.show(this,"复制成功")
        }
        findViewById<TextView>(R.id.tv_name_info).text = data.userNickname
        findViewById<TextView>(R.id.tv_serialNumber).text = data.serialNumber
        findViewById<TextView>(R.id.tv_time_info).text = data.generateTime

    }

    /**
     * If addrInfo fails to parse, it falls back to an empty bean with addrId 0, so the picker
     * opens with no address selected.
     */
    fun openAddressEditor(bean: OrderInfoBean) {
        val address = try {
            gson.fromJson(
                bean.addrInfo,
                AddrInfoBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AddrInfoBean().also {
                it.addrId = 0
            }
        }
        startActivityForResult(
            Intent(
                this@OrderDetailActivity,
                MyAddressActivity::class.java
            ).putExtra(
                "mode",
                1
            ).putExtra("addrId", address.addrId),
            1001
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the address picker (code 1001) triggers the update; a
        // cancelled picker changes nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            LoadingDialogHelper.show(this)
            sendRequestFull(
                UserService::class.java,
                {
                    // The picked bean is encoded twice: the inner toJson makes JSON object text,
                    // and the outer one turns it into a quoted, escaped string. The body therefore
                    // looks like {"addrInfo": "{\"addrId\":...}"}.
                    it.updatePayorder(
                        MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("serialNumber", serialNumber)
                            .addFormDataPart(
                                "payOrderInfo",
                                // addrInfo 以 JSON 字符串的形式提交
                                "{\"addrInfo\": ${
                                    gson.toJson(
                                        gson.toJson(data?.getSerializableExtra("addrInfo") as AddrInfoBean)
                                    )
                                }}"
                            )
                            .build()
                    )
                },
                {
                    // Success and failure both reload the order, so the screen shows whatever
                    // address the server actually holds.
                    runIfActivityAlive {
                        LoadingDialogHelper.dismiss()
                        fetchOrderDetail()
                    }
                },
                {
                    runIfActivityAlive {
                        LoadingDialogHelper.dismiss()
                        fetchOrderDetail()
                    }
                })
        }
    }
}
