/*
 * Fills a home-page card's vertical LinearLayout with one inflated row for each entry of a
 * module's ninePointInfo list, then one for each entry of its typeList, with a thin gray divider
 * between rows. Each bindData call clears the container first, so binding again replaces the rows
 * instead of adding to them. Rows from the first list go to a purchase check through AppRouter.
 * Rows from the second list pass their entry to the listener given to bindData. The whole card is
 * shown or hidden according to the module's hidden flag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule

class Home4ListeningView : Home4BaseView {

    /**
     * Every constructor inflates the same layout into this view, so the listening_layout container
     * exists whichever constructor the framework or the code uses.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home4_type_listening_item, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home4_type_listening_item, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home4_type_listening_item, this, true)
    }

    /**
     * The base implementation runs first, then visibility is set and the rows are rebuilt; the
     * method returns this so calls can be chained.
     */
    override fun bindData(data: MainPageBaseModule, listener: ((Any?) -> Unit)?): Home4BaseView {
        super.bindData(data, listener)
        // hidden is nullable, and only an explicit true hides the card; null or false shows it.
        if (data.hidden == true) {
            CommonUtils.hide(this@Home4ListeningView)
        } else {
            CommonUtils.show(this@Home4ListeningView)
        }
        // allList is used only for its size, which decides where dividers stop across both lists.
        val allList = CommonUtils.mergeLists(data.ninePointInfo, data.typeList)
        // Clearing first stops a second bind from stacking duplicate rows and dividers.
        findViewById<LinearLayout>(R.id.listening_layout)?.removeAllViews()
        data.ninePointInfo?.forEachIndexed { index, bean ->
            findViewById<LinearLayout>(R.id.listening_layout)?.let { it ->
                val item =
                    LayoutInflater.from(context).inflate(R.layout.view_home_listening_item, null, false)
                // Glide is scoped to the image view and fades the loaded image in.
                Glide.with(item.findViewById<ImageView>(R.id.listening_type_item_iv))
                    .load(bean.img)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(item.findViewById<ImageView>(R.id.listening_type_item_iv))
                item.findViewById<TextView>(R.id.listening_type_item_title_tv)?.setText(bean.title)
                item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                    ?.setText(bean.subTitle)
                // The description is hidden when subTitle has no text, so no empty line takes up
                // space.
                if (CommonUtils.isTextEmpty(bean.subTitle)) {
                    item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                        ?.let { CommonUtils.hide(it) }
                } else {
                    item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                        ?.let { CommonUtils.show(it) }
                }
                // These rows ignore the listener and always open the purchase check, passing true
                // as the second argument.
                item.setOnClickListener {
                    AppRouter.checkNinePointsPurchase(item.context, true)
                }
                // The tag appears only when bonusName has non-blank text, and it then shows that
                // text.
                if (bean.bonusName.isNullOrBlank()) {
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.let { CommonUtils.hide(it) }
                } else {
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.let { CommonUtils.show(it) }
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.text = bean.bonusName
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 0, 0)
                it.addView(item, params)
            }
            // Divider after every item except the last one of the combined list
            if (index < allList.size - 1) {
                findViewById<LinearLayout>(R.id.listening_layout)?.let {
                    // The divider is a plain view 1dp high with 12dp side insets, converted to
                    // pixels for the screen density.
                    val line = View(context)
                    line.setBackgroundColor(Color.parseColor("#F2F2F2"))
                    val linepParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1f))
                    linepParams.setMargins(DensityUtils.dip2px(context, 12f), 0, DensityUtils.dip2px(context, 12f), 0)
                    it.addView(line, linepParams)
                }
            }
        }
        data.typeList?.forEachIndexed { index, bean ->
            findViewById<LinearLayout>(R.id.listening_layout)?.let {
                val item =
                    LayoutInflater.from(context).inflate(R.layout.view_home_listening_item, null, false)
                Glide.with(item.findViewById<ImageView>(R.id.listening_type_item_iv))
                    .load(bean.img)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(item.findViewById<ImageView>(R.id.listening_type_item_iv))
                item.findViewById<TextView>(R.id.listening_type_item_title_tv)?.setText(bean.title)
                item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                    ?.setText(bean.subTitle)
                if (CommonUtils.isTextEmpty(bean.subTitle)) {
                    item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                        ?.let { CommonUtils.hide(it) }
                } else {
                    item.findViewById<TextView>(R.id.listening_type_item_description_tv)
                        ?.let { CommonUtils.show(it) }
                }
                // A click hands the typeList entry itself to the caller's listener; with a null
                // listener the row does nothing.
                item.setOnClickListener {
                    listener?.invoke(bean)
                }
                if (bean.bonusName.isNullOrBlank()) {
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.let { CommonUtils.hide(it) }
                } else {
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.let { CommonUtils.show(it) }
                    item.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.text = bean.bonusName
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 0, 0)
                it.addView(item, params)
            }
            // typeList indexes are shifted by the ninePointInfo count to give the position in the
            // combined sequence. For example, with 2 and 3 entries and an allList size of 5,
            // typeList index 2 gives 2+2=4, which is not below 4, so no divider follows the final
            // row.
            if (index + (data.ninePointInfo?.size ?: 0) < allList.size - 1) {
                findViewById<LinearLayout>(R.id.listening_layout)?.let {
                    val line = View(context)
                    line.setBackgroundColor(Color.parseColor("#F2F2F2"))
                    val linepParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1f))
                    linepParams.setMargins(DensityUtils.dip2px(context, 12f), 0, DensityUtils.dip2px(context, 12f), 0)
                    it.addView(line, linepParams)
                }
            }
        }
        // The same view is returned so that callers can add it or keep chaining.
        return this
    }
}
