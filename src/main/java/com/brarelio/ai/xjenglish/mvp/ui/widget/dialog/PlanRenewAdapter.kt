/*
 * Binds each goods entry to a row with its text fields, a price, an icon loaded by Glide and a
 * background that marks entries whose click flag is set. Taps on the row container go to the
 * adapter's item-child click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.GoodsListBeanX

class PlanRenewAdapter(layoutResId: Int, data: ArrayList<GoodsListBeanX>) : BaseQuickAdapter<GoodsListBeanX, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsListBeanX) {
        helper.setText(R.id.goodsTitle, item.title)
                .setText(R.id.goodsDes, item.desc)
                .setText(R.id.subTitle, item.subTitle)
                .setText(R.id.goodsPrice, "￥" + item.price / 100)
                .addOnClickListener(R.id.itemContainer)
        val container = helper.getView<ConstraintLayout>(R.id.itemContainer)
        val iconIv = helper.getView<ImageView>(R.id.goodsIcon)
        val priceTV = helper.getView<TextView>(R.id.goodsPrice)
        // The highlight follows only the bean's click flag, so a caller changes the selection by
        // setting that flag and refreshing the row.
        if (item.click) {
            container.setBackgroundResource(R.drawable.shape_card_target_sel_bar)
        } else {
            container.setBackgroundResource(R.drawable.shape_card_target_bar)
        }
        Glide.with(iconIv)
                .load(item.img)
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.ic_lesson_default)
                                .centerCrop())
                .into(iconIv)
    }
}
