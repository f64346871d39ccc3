/*
 * Lists a user's orders, showing the order time, the amount paid, the order name, a state word and
 * a course type word. convert casts each item to UserCurriculum and passes it to bindOrder.
 * bindOrder builds each labelled line as a SpannableString and colours the part after the
 * full-width colon separately from the label. The two lookup methods turn integer codes into
 * display words.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.UserCurriculum
import java.util.ArrayList

class MyOrderAdapter(layoutResId: Int, data: ArrayList<UserCurriculum>) :
    BaseQuickAdapter<Any, MyOrderAdapter.ViewHolder>(layoutResId, data) {
    private val orders = data

    /**
     * Only type 2 has a name ("training camp"). Every other type shows an empty string.
     */
    fun getCurriculumTypeName(type: Int): String {
        when (type) {
            2 -> return "训练营"
            else -> return ""
        }
    }

    /**
     * 0 and 2 both read "completed", 1 reads "group buy in progress" and -1 reads "cancelled".
     * Null or unknown codes give an empty string.
     */
    fun getBuyStateText(buyState: Int?): String {
        when (buyState) {
            0 -> return "已完成"
            1 -> return "拼团中"
            2 -> return "已完成"
            -1 -> return "已取消"
            else -> return ""
        }
    }

    protected fun bindOrder(helper: ViewHolder, order: UserCurriculum) {
        //订单时间
        val orderTimeTxt = "订单时间：${order.orderCreateTime}"
        val orderTimeTxtBuilder = SpannableString(orderTimeTxt)
        val orderTimeColorSpan = ForegroundColorSpan(Color.parseColor("#333333"))
        // indexOf finds the first full-width colon, so the span covers only the value after the
        // label, up to the end of the text.
        orderTimeTxtBuilder.setSpan(
            orderTimeColorSpan,
            orderTimeTxtBuilder.indexOf("：") + 1,
            orderTimeTxtBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.tv_order_time, orderTimeTxtBuilder)

        //实际支付
        val divisor: Float = 100f
        // The stored amount is divided by 100 as a Float. For example, 1990 shows as 19.9 and 2000
        // shows as 20.0.
        val amountReal: Float = order.amountReal.toFloat()
        val realAmount: Float = amountReal / divisor
        val realPayTxt = "实际支付：${realAmount}元"
        val realPayTxtBuilder = SpannableString(realPayTxt)
        val realPayColorSpan = ForegroundColorSpan(Color.parseColor("#333333"))
        realPayTxtBuilder.setSpan(
            realPayColorSpan,
            realPayTxtBuilder.indexOf("：") + 1,
            realPayTxtBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.tv_order_realpay, realPayTxtBuilder)

        //订单名称
        val orderNameTxt = "订单名称：${order.name} ${order.phaseNumber}期"
        val orderNameTxtBuilder = SpannableString(orderNameTxt)
        val orderNameColorSpan = ForegroundColorSpan(Color.parseColor("#333333"))
        orderNameTxtBuilder.setSpan(
            orderNameColorSpan,
            orderNameTxtBuilder.indexOf("：") + 1,
            orderNameTxtBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.tv_order_name, orderNameTxtBuilder)

        helper.setText(R.id.tv_order_status, getBuyStateText(order.buyState))
        helper.setText(R.id.tv_order_type, getCurriculumTypeName(order.curriculumType))
        // Sets the Poppins semibold font on the base status view, which only the custom holder
        // exposes.
        TypefaceHelper.applyFont(helper.baseStatusText, Font.poppins_semibold)
    }

    override fun convert(helper: ViewHolder, item: Any) {
        bindOrder(helper, item as UserCurriculum)
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val baseStatusText: TextView = itemView.findViewById<TextView>(R.id.tv_order_base_status)
    }
}
