/*
 * Shows a home-page module as two fixed card slots, filled from the first two entries of the
 * module's info list; any further entries are ignored. bind decides whether the module is visible,
 * looks up each slot's views through findCachedViewById and passes them to bindItem. bindItem
 * fills the text, an optional tag and an optional image sized to half the usable screen width,
 * then picks the icon and click listener from the entry's type. Both slots are offered the same
 * listener and callback pair for each type, so whichever slot holds an entry of a given type gets
 * that type's handler.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageModuleInfo

class Home4IeltsView : Home4BaseView {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ielts_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ielts_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_ielts_item, this, true)
    }

    /**
     * Lazily created id-to-view map, null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A cached non-null view is returned directly. Otherwise the view is searched for and stored,
     * and a stored null is searched again on every call.
     */
    fun findCachedViewById(id: Int): View? {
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

    /**
     * Fills one slot from info. A null info hides the slot's layout and leaves its other views
     * untouched; for example, with a one-entry list, slot 1 gets getOrNull(1) = null.
     */
    private fun bindItem(
        info: MainPageModuleInfo?,
        titleView: TextView,
        introView: TextView,
        tagView: TextView,
        imageView: ImageView,
        layoutView: View,
        jijingListener: OnClickListener?,
        examListener: OnClickListener?,
        jijingCallback: ((View) -> Unit)?,
        examCallback: ((View) -> Unit)?
    ) {
        if (info == null) {
            CommonUtils.hide(layoutView)
            return
        }
        CommonUtils.show(layoutView)

        titleView.text = info.name
        introView.text = info.intro

        val tag = info.tag
        // The tag view is shown only when CommonUtils.isEmpty rejects the tag; otherwise it is
        // hidden and keeps whatever text it had.
        if (CommonUtils.isEmpty(tag)) {
            CommonUtils.hide(tagView)
        } else {
            tagView.text = tag
            CommonUtils.show(tagView)
        }
        val imageUrl = info.imageUrl
        if (CommonUtils.isEmpty(imageUrl)) {
            CommonUtils.hide(imageView)
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            // Usable width is the display width minus 16, 8 and 9 dp margins on each side, and
            // each image gets half of it at a 164:120 aspect. For example, if those dp values come
            // to 48, 24 and 27 px on a 1080 px display, w = 1080 - 96 - 48 - 54 = 882, width =
            // 441, and height = 441 * 120 / 164 = 322 after integer division.
            val w = display.width - DensityUtils.dp2px(context, 16f) * 2 - DensityUtils.dp2px(context, 8f) * 2 - DensityUtils.dp2px(context, 9f) * 2
            val width = w / 2
            val height = width * (120) / (164)
            // The existing layout params are changed in place; no new params object is set.
            imageView.layoutParams.width = width
            imageView.layoutParams.height = height
            Glide.with(imageView)
                .load(imageUrl)
                .into(imageView)
            CommonUtils.show(imageView)
        }
        // An entry without a type keeps its text and image, but this call sets no icon or click
        // listener for it.
        info.type?:return
        // Any type other than the two below likewise gets no icon or listener.
        when(info.type) {
            "ieltsJijing" -> {
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_home_ielts_keyking), null,
                    null, null)
                // The callback receives the slot's layout before its click listener is attached.
                jijingCallback?.invoke(layoutView)

                layoutView.setOnClickListener(jijingListener)
            }
            "ieltsExam" -> {
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_home_ielts_exam), null,
                    null, null)
                examCallback?.invoke(layoutView)

                layoutView.setOnClickListener(examListener)
            }
        }
    }

    /**
     * Forwards the listeners and optional callbacks unchanged to both slots and returns the module
     * view for chaining.
     */
    fun bind(
        data: MainPageBaseModule,
        jijingListener: OnClickListener?,
        examListener: OnClickListener?,
        jijingCallback: ((View) -> Unit)? = null,
        examCallback: ((View) -> Unit)? = null
    ): Home4BaseView {
        // The base class is bound with a null callback; clicks in this view go through the
        // per-type listeners set in bindItem.
        super.bindData(data, null)
        // An absent or empty list hides the module whatever hidden says. Otherwise only hidden ==
        // true hides it, and the slots are filled even then.
        if ((data.info?.size ?: 0) < 1) {
            CommonUtils.hide(this)
        } else {
            if (data.hidden == true) {
                CommonUtils.hide(this)
            } else {
                CommonUtils.show(this)
            }
            val info0 = data.info?.getOrNull(0)
            val titleView0 = findCachedViewById(R.id.tv_item0_title) as TextView
            val inTroView0 = findCachedViewById(R.id.tv_item0_hint) as TextView
            val tagView0 = findCachedViewById(R.id.tv_item0_prompt) as TextView
            val imageView0 = findCachedViewById(R.id.iv_ielts_item0_hint) as ImageView
            val layout0 = findCachedViewById(R.id.layout_ielts_item0) as RelativeLayout
            bindItem(info0, titleView0, inTroView0, tagView0, imageView0, layout0, jijingListener, examListener,
                jijingCallback, examCallback)

            val info1 = data.info?.getOrNull(1)
            val titleView1 = findCachedViewById(R.id.tv_item1_title) as TextView
            val inTroView1 = findCachedViewById(R.id.tv_item1_hint) as TextView
            val tagView1 = findCachedViewById(R.id.tv_item1_prompt) as TextView
            val imageView1 = findCachedViewById(R.id.iv_ielts_item1_hint) as ImageView
            val layout1 = findCachedViewById(R.id.layout_ielts_item1) as RelativeLayout
            bindItem(info1, titleView1, inTroView1, tagView1, imageView1, layout1, jijingListener, examListener,
                jijingCallback, examCallback)
        }

        return this
    }

}
