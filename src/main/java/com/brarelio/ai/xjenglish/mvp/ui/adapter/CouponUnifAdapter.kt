/*
 * Binds coupon rows with the coupon detail as the title, the price divided by 100 with an enlarged
 * integer part, and a validity range built from the start and end times. Images and a label are
 * chosen by the adapter-wide status given at construction, and that status is also written onto
 * every bound item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean
import java.util.Locale

class CouponUnifAdapter(status: String?, layoutResId: Int, data: ArrayList<CouponListBean.CouponInfoBean>) : BaseQuickAdapter<CouponListBean.CouponInfoBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Adapter-wide coupon state; a null constructor argument becomes "0".
     */
    private var status: String = "0"

    init {
        this.status = status ?: "0"
    }

    override fun convert(helper: BaseViewHolder, item: CouponListBean.CouponInfoBean) {
        val threeMore: ImageView = helper.getView(R.id.three_more)
        val youhui: ImageView = helper.getView(R.id.youhui)
        val price: TextView = helper.getView(R.id.price)
        val time: TextView = helper.getView(R.id.time)
        val centreText: TextView = helper.getView(R.id.centre_text)
        helper.setText(R.id.title, item.detail)
        // A null price shows as ￥0.00; a price of 1990 becomes 19.90 and then ￥19.90.
        val priceYuan = (item.price?.toFloat() ?: 0f) / 100f
        // Locale.US keeps the decimal separator a period, which the span end below needs in order
        // to find the integer digits.
        var priceText = "￥" + String.format(Locale.US, "%.2f", priceYuan)
        val style = SpannableStringBuilder(priceText)
        // Enlarges only the digits between the ￥ sign and the point: for ￥19.90 the span covers
        // indices 1 to 3, that is the 19.
        style.setSpan(
            AbsoluteSizeSpan(DensityUtils.dpToPx(Application.appContext,28f)), 1, priceText.indexOf("."),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //第一个参数是字体大小
        price.text = style

        FontUtils.setFont(price, Font.poppins_medium)
        time.text = extractDate(item.startTime) + " - " + extractDate(item.endTime)
        item.status = status
        Log.i("tag", "cou===========" + item.type)
        // Status "0" returns before the valid background is set, so only "1" and "2" get it; any
        // other status changes neither the images nor the label.
        when (status) {
            "0" -> {
                threeMore.setImageResource(R.mipmap.youhui_bg)
                youhui.setImageResource(R.mipmap.validity_period_outline)
                centreText.text = "去使用"
                return
            }
            "1" -> {
                threeMore.setImageResource(R.mipmap.icon_youxiaoqi_hue)
                youhui.setImageResource(R.mipmap.hui_validity_period_nouhui)
                centreText.text = "已使用"
            }
            "2" -> {
                threeMore.setImageResource(R.mipmap.icon_youxiaoqi_hue)
                youhui.setImageResource(R.mipmap.hui_validity_period_nouhui)
                centreText.text = "已过期"
            }
            else -> return
        }
        centreText.setBackgroundResource(R.drawable.valid)
    }

    /**
     * Keeps the text before the first space, so "a b c" gives "a"; empty input gives empty, and
     * input without a space comes back whole.
     */
    fun extractDate(dateTime: String): String {
        if (dateTime.isEmpty())
            return ""
        if (dateTime.contains(" ")) {
            val index = dateTime.indexOf(" ")
            return dateTime.substring(0, index)
        }
        return dateTime

    }
}
