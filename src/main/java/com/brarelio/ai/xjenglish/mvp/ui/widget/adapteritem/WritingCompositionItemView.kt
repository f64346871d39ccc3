/*
 * Fills one list row for a writing-composition question from a QuestionListBean.ListBean. Callers
 * set a mode first and then call setData. setData picks an item type, and then shows, hides or
 * fills the title, label, stem, report-count and score views. The item type decides whether the
 * start-writing view or the details view and score row appear. Child views come from one inflated
 * layout and are fetched through a per-instance id cache.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.adapteritem

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionListBean

class WritingCompositionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is set only by setWritingCompositionItemType, so reading it before setData or that
     * setter has run throws.
     */
    lateinit var mWritingCompositionItemType: WritingCompositionItemType
    /**
     * Holds views found by id so that the repeated lookups in setData avoid searching the tree
     * again; an id that is not found is not stored and is searched again on each call.
     */
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()
    /**
     * Selects the branch in setData. Values other than 0, 1 and 2 skip the mode-specific views but
     * still fill the stem, count and score.
     */
    private var mode = 0

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.item_writingcompolist, this)
    }

    /**
     * Returns null when the id is not in the inflated layout; the non-null casts used by callers
     * would then throw.
     */
    fun findCachedView(id: Int): View? {
        var child = viewCache[id]
        if (child == null) {
            child = findViewById(id)
            if (child != null) {
                viewCache[id] = child
            }
        }
        return child
    }

    /**
     * Returns this so calls can be chained as setMode(1).setData(bean); it must come before
     * setData to take effect.
     */
    fun setMode(mode: Int): WritingCompositionItemView {
        this.mode = mode
        return this
    }

    fun setData(listBean: QuestionListBean.ListBean) {
        // Each branch calls setWritingCompositionItemType first, because that call forces title,
        // label content and stem visible; the visibility lines that follow must come after it to
        // override that.
        when (mode) {
            0 -> {
                // Mode 0 always uses the start-writing layout, whatever reportsCount is.
                setWritingCompositionItemType(WritingCompositionItemType.ITEM_BEGINWRITECOMPOSITION)
                (findCachedView(R.id.tv_title) as TextView).visibility =
                    if (!TextUtils.isEmpty(listBean.quesType)) View.VISIBLE else View.GONE
                (findCachedView(R.id.tv_label_content) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tv_title) as TextView).text = listBean.quesType
                if (!TextUtils.isEmpty(listBean.sub)) {
                    (findCachedView(R.id.tv_label_content) as TextView).text = listBean.sub
                    (findCachedView(R.id.tv_label_content) as TextView).visibility = View.VISIBLE
                } else {
                    (findCachedView(R.id.tv_label_content) as TextView).visibility = View.GONE
                }
                if (TextUtils.isEmpty(listBean.labels)) {
                    (findCachedView(R.id.tv_label_labels) as TextView).visibility = View.GONE
                } else {
                    (findCachedView(R.id.tv_label_labels) as TextView).text =
                        listBean.labels.replace(",", " ")
                    (findCachedView(R.id.tv_label_labels) as TextView).visibility = View.VISIBLE
                }
            }
            2 -> {
                // A reportsCount above 0, such as 3, selects the detail layout; 0 selects
                // start-writing.
                setWritingCompositionItemType(
                    if (listBean.reportsCount > 0) WritingCompositionItemType.ITEM_SEEDETAIL else WritingCompositionItemType.ITEM_BEGINWRITECOMPOSITION
                )
                (findCachedView(R.id.tv_title) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tv_label_content) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tv_label_labels) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_title) as TextView).text = listBean.quesType
            }
            1 -> {
                setWritingCompositionItemType(
                    if (listBean.reportsCount > 0) WritingCompositionItemType.ITEM_SEEDETAIL else WritingCompositionItemType.ITEM_BEGINWRITECOMPOSITION
                )
                (findCachedView(R.id.tv_title) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tv_label_content) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_title) as TextView).text = "题目"
                if (TextUtils.isEmpty(listBean.labels)) {
                    (findCachedView(R.id.tv_label_labels) as TextView).visibility = View.GONE
                } else {
                    (findCachedView(R.id.tv_label_labels) as TextView).text =
                        listBean.labels.replace(",", " ")
                    (findCachedView(R.id.tv_label_labels) as TextView).visibility = View.VISIBLE
                }
            }
        }
        // This runs after the branch, so an empty stem hides the view that the type setter made
        // visible.
        if (!TextUtils.isEmpty(listBean.stem)) {
            (findCachedView(R.id.tv_stem) as TextView).text = listBean.stem
            (findCachedView(R.id.tv_stem) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tv_stem) as TextView).visibility = View.GONE
        }
        (findCachedView(R.id.tv_recommendcount) as TextView).text =
            listBean.reportsCount.toString() + "次批改建议"
        (findCachedView(R.id.tv_score) as TextView).text = listBean.lastReportScore
        FontUtils.applyFont(findCachedView(R.id.tv_score) as TextView, Font.anton)
    }

    /**
     * Resets the three text views to visible, then switches between the start-writing view and the
     * details view with its score row.
     */
    fun setWritingCompositionItemType(mWritingCompositionItemType: WritingCompositionItemType) {
        this.mWritingCompositionItemType = mWritingCompositionItemType
        (findCachedView(R.id.tv_title) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_label_content) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_stem) as TextView).visibility = View.VISIBLE
        when (mWritingCompositionItemType) {
            WritingCompositionItemType.ITEM_BEGINWRITECOMPOSITION -> {
                (findCachedView(R.id.recommend_and_score) as LinearLayout).visibility = View.GONE
                (findCachedView(R.id.tv_startwork) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tv_checkdetail) as TextView).visibility = View.GONE
            }
            WritingCompositionItemType.ITEM_SEEDETAIL -> {
                (findCachedView(R.id.recommend_and_score) as LinearLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tv_startwork) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_checkdetail) as TextView).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Inflating into this FrameLayout here ensures the child ids exist before any lookup.
     */
    init {
        inflateLayout(context)
    }
}
