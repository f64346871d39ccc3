/*
 * Renders a home-page module as an entrance header plus a vertical list of listening rows, with
 * one inflated sub-row for each entry in the module's info list. Each constructor inflates the
 * same layout into the view itself, so findCachedViewById can reach the children straight after
 * construction. bindData rebuilds the list from scratch on every call and sends every click to the
 * one callback: the entrance passes null, and a row passes a detail bean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule

class Home4IListenView : Home4BaseView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ilisten_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ilisten_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ilisten_item, this, true)
    }

    /**
     * Lazily created map from a view id to the child found for it; it stays null until the first
     * lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached child for id, or else searches the hierarchy and stores the result. A
     * null result is stored as well but is not treated as a hit, so a missing id is searched again
     * on every call.
     */
    fun findCachedViewById(id: Int): View?{
        if (viewCache == null) {
            viewCache = HashMap()
        }
        viewCache?.run {
            var v = get(id)
            if (v != null) {
                return v
            }

            v = findViewById(id)
            put(id, v)
            return v
        }

        return null
    }

    override fun bindData(data: MainPageBaseModule, callback: ((Any?) -> Unit)?): Home4BaseView {
        super.bindData(data, callback)

        // Only an explicit true hides the whole module; null or false shows it.
        if (data.hidden == true) {
            CommonUtils.hide(this)
        } else {
            CommonUtils.show(this)
        }

        (findCachedViewById(R.id.tv_ilisten_entrance) as TextView).setOnClickListener {
            callback?.invoke(null)
        }
        // An absent or empty info list hides the row container. The container is still cleared
        // below, so rows from an earlier bind do not stay.
        if ((data.info?.size ?: 0) <= 0) {
            (findCachedViewById(R.id.ilisten_layout) as LinearLayout?)?.let { CommonUtils.hide(it) }
        } else {
            (findCachedViewById(R.id.ilisten_layout) as LinearLayout?)?.let { CommonUtils.show(it) }
        }
        (findCachedViewById(R.id.ilisten_layout) as LinearLayout?)?.removeAllViews()
        // Each row is inserted at index 0, so rows appear in reverse list order: entries A, B, C
        // end up shown as C, B, A.
        data.info?.toList()?.forEach {
            val item = LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ilisten_sub_item, null, false)
            Glide.with(item.findViewById<ImageView>(R.id.ilisten_cover))
                    .load(it.imageUrl)
                    .apply(RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder_120x96))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(item.findViewById(R.id.ilisten_cover))
            // Without a Chinese title, the English title moves to the upper text view and the
            // lower one is set to null.
            if (!it.chnTitle.isNullOrEmpty()) {
                item.findViewById<TextView>(R.id.item_spoken_item_list_title_chn).text = it.chnTitle
                item.findViewById<TextView>(R.id.item_spoken_item_list_title_eng).text = it.engTitle
            } else {
                item.findViewById<TextView>(R.id.item_spoken_item_list_title_chn).text = "${it.engTitle}"
                item.findViewById<TextView>(R.id.item_spoken_item_list_title_eng).text = null
            }
            item.findViewById<TextView>(R.id.ilisten_channel_source).text = "#${it.source}"
            // A row click hands the callback this entry converted by toListenerDetailBean, while
            // the entrance click passes null.
            item.setOnClickListener { _ ->
                callback?.invoke(it.toListenerDetailBean())
            }
            (findCachedViewById(R.id.ilisten_layout) as LinearLayout).addView(item, 0)
        }

        return this
    }

}
