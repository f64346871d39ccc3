/*
 * Shows a home-page block made of an entrance text view and a list of word cards. Each card comes
 * from a sub-layout with a Glide-loaded cover, a title and an intro. `bindData` may run many times
 * on the same view. It sets the block's visibility, removes the cards it added last time (tracked
 * in `wordItemViews`) and inserts one card per entry of `data.info`. A card click sends an
 * `IeltsWordInfoBean` built from that entry to the callback, and an entrance click sends null.
 * Both clicks are then reported to `SensorsDataAutoTrackHelper`.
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
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageModuleInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 新首页 - 雅思词汇
 */
class Home4WordView : Home4BaseView {
    /**
     * Holds only the card views this class added to words_layout, so a rebind removes those and
     * leaves any children declared in the layout XML in place.
     */
    private val wordItemViews = mutableListOf<View>()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_word_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_word_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_word_item, this, true)
    }

    /**
     * Returns this so the caller can bind and add the view in one expression. The callback is
     * shared by the entrance and every card, and the argument it receives tells them apart.
     */
    override fun bindData(data: MainPageBaseModule, callback: ((Any?)->Unit)?): Home4BaseView {
        super.bindData(data, callback)

        // A null hidden counts as visible, and only an explicit true hides the block.
        if (data.hidden == true) {
            hide()
        } else {
            show()
        }

        val ieltsWordsEnterTV = findViewById<TextView>(R.id.tv_ielts_words_entrance)
        // A fresh listener is set on each bind, replacing the one from the previous bind, so the
        // newest callback is the one used.
        ieltsWordsEnterTV.setOnClickListener(WordEntranceClickListener(callback))

        // A null info is treated like an empty list, so words_layout is hidden in both cases.
        if (data.info.orEmpty().size <= 0) {
            findViewById<LinearLayout>(R.id.words_layout)?.hide()
        } else {
            findViewById<LinearLayout>(R.id.words_layout)?.show()
        }

        // Word items from an earlier bind are removed before the new ones are inserted.
        wordItemViews.forEach { findViewById<LinearLayout>(R.id.words_layout)?.removeView(it) }
        wordItemViews.clear()

        // reversed, then each item is inserted at index 0, so the list order is kept
        data.info?.reversed()?.forEach {
            // The card is inflated with no parent, so layout attributes on the sub-layout's root
            // are not applied, and addView below gives it the LinearLayout's default params.
            val wordItemView = LayoutInflater.from(context).inflate(R.layout.layout_home4_type_word_sub_item, null, false)

            // The request is tied to the ImageView. The placeholder is shown until imageUrl loads
            // and the image then cross-fades in.
            Glide.with(wordItemView.findViewById<ImageView>(R.id.iv_word_item_cover))
                .load(it.imageUrl) //加载的图片
                .apply(
                    RequestOptions()
                        .centerCrop() // scaleType是center_crop
                        .placeholder(R.mipmap.placeholder_90x120)
                ) //加载成功之前占位图
                .transition(DrawableTransitionOptions().crossFade())
                .into(wordItemView.findViewById<ImageView>(R.id.iv_word_item_cover)) //图片要展示的地方

            val titleTV = wordItemView.findViewById<TextView>(R.id.tv_word_item_title)
            titleTV.text = it.title

            val introTV = wordItemView.findViewById<TextView>(R.id.tv_word_item_introduce)
            introTV.text = it.intro

            // Each listener captures its own entry, so a click always reports the entry of the
            // card that was tapped.
            wordItemView.setOnClickListener(WordItemClickListener(it, this, callback))

            // Example with info [A, B, C]: reversed gives C, B, A, and inserting each at 0 builds
            // [C], then [B, C], then [A, B, C]. Cards therefore sit before any XML-declared
            // children of words_layout.
            findViewById<LinearLayout>(R.id.words_layout).addView(wordItemView, 0)
            wordItemViews.add(wordItemView)
        }

        return this
    }

    /**
     * Turns one module entry into the bean that the callback receives. Missing ids are replaced
     * with zero values rather than passed on as null.
     */
    private class WordItemClickListener(
        private val info: MainPageModuleInfo,
        private val homeView: Home4WordView,
        private val callback: ((Any?) -> Unit)?
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            callback?.let {
                val bean = IeltsWordInfoBean()
                // Example: bookId null becomes 0, and userIeltsBookId 123 becomes the string
                // "123", or "0" when it is null.
                bean.bookId = info.bookId ?: 0
                bean.userIeltsBookId = info.userIeltsBookId?.toString() ?: "0"
                // 是否已经计划过
                bean.isPlanned = info.isPlanned
                bean.isSelectNeeded = info.isSelectNeeded
                it.invoke(bean)
            }
            // Tracking runs even when there is no callback, so every tap is still reported.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private class WordEntranceClickListener(
        private val callback: ((Any?) -> Unit)?
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            callback?.let {
                // Null is the value that marks an entrance tap, as opposed to the bean sent for a
                // card tap.
                it.invoke(null)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
