/*
 * Shows a bottom dialog with one wheel of the given labels, starting at selectedIndex, and reports
 * the chosen position when the start button is tapped. Scrolling the wheel keeps selectedIndex and
 * selectedCount in step with its current item. The start button then passes selectedIndex, not the
 * parsed count, to onCountSelected and closes the dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView

class IeltsWordsBottomWheelDialog constructor(context: Context, private val bookId: Int, val title:String, val onCountSelected: ((Int) -> Unit)? = null,selectList:MutableList<String>,var selectedIndex:Int,private val onDismiss: (() -> Unit)? = null) :HomeBottomDialog(context, R.layout.dialog_ielts_words_bottom_wheel,bookId,onDismiss){
    /**
     * Stays 0 until the wheel is first moved, because only the changing listener writes it.
     */
    var selectedCount = 0
    private lateinit var countAdapter: DailyCountAdapter

    override val callback get() = onDismiss
    override val width: Int get() = bookId

    init {
        findViewById<TextView>(R.id.text_title).text = title
        countAdapter = DailyCountAdapter(context, selectList.toTypedArray(),0,16,16)
        findViewById<WheelView>(R.id.word_count_wheel).setVisibleItems(5)
        findViewById<WheelView>(R.id.word_count_wheel).setViewAdapter(countAdapter)
        findViewById<WheelView>(R.id.word_count_wheel).setCurrentItem(selectedIndex)
        findViewById<WheelView>(R.id.word_count_wheel).addChangingListener { wheel, oldValue, newValue ->
            // Item labels look like "<number>个"; take the number, falling back to 5
            selectedCount = countAdapter.getItemText(wheel.currentItem).toString().substringBefore("个").toIntOrNull() ?: 5
            // If the wheel is never scrolled, selectedIndex keeps the value passed in, and that is
            // what the start button reports.
            this.selectedIndex =wheel.currentItem
        }
        findViewById<Button>(R.id.start_button).setOnClickListener {
            onCountSelected?.invoke(selectedIndex)
            // dismiss is queued on the button's message queue, so the dialog closes only after
            // onCountSelected has returned and the click handling has ended.
            it.post { dismiss() }
        }
    }

    /**
     * Maps wheel positions straight onto the items array. Each row is inflated from the
     * daily-count item layout, and its label goes into count_value.
     */
    inner class DailyCountAdapter(context: Context, private val items: Array<String>, emptyItemResourceId: Int, itemTextResourceId: Int,noImageMargin: Int)
        : AbstractWheelAdapter2(context, R.layout.item_ielts_words_daily_count, 0, emptyItemResourceId, itemTextResourceId, noImageMargin) {
        init {
            setTextResourceId(R.id.count_value)
        }
        override fun getItemsCount(): Int = items.size
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View = super.getItem(index, convertView, parent)

        public override fun getItemText(index: Int): CharSequence = items[index]
    }
}
