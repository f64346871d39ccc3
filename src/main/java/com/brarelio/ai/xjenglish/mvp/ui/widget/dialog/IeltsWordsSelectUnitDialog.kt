/*
 * Shows a bottom-anchored dialog with two linked wheels: the first lists type0List, and the second
 * lists the row of type1List at the first wheel's position. The constructor works out the starting
 * positions and fills both wheels. show() wires the buttons and sizes the window, then posts a
 * task that restores both positions and keeps the second wheel refilled as the first changes.
 * Tapping start opens IeltsWordCardActivity with the lists and the current choices, dismisses the
 * dialog, then runs the callback given to showWithCallback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView
import java.io.Serializable

class IeltsWordsSelectUnitDialog(
    context: Context,
    val width: Int,
    val bookId: Int,
    val title: String?,
    val type0Title: String?,
    val type0List: Array<String>,
    type0Selected: String?,
    val type1Title: String?,
    val type1List: Array<Array<String>>,
    type1Index: Int?
) : Dialog(context, R.style.ielts_pact) {

    val type0Index: Int
    val type1Index: Int
    /**
     * Set only through showWithCallback. Calling show() directly keeps whatever callback was
     * stored before.
     */
    var onConfirm: (() -> Unit)? = null
        private set
    private lateinit var type0Adapter: WordListAdapter
    private lateinit var type1Adapter: WordListAdapter

    init {
        // Linear search for type0Selected. The index stays -1 when it is null or absent, and the
        // first match wins if there are duplicates.
        var index = -1
        for (i in type0List.indices) {
            if (type0List[i] == type0Selected) {
                index = i
                break
            }
        }
        type0Index = CommonUtils.orDefault(index, 0)
        this.type1Index = CommonUtils.orDefault(type1Index ?: -1, 0)
        setContentView(R.layout.dialog_ielts_words_select_unit)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<TextView>(R.id.word_type0_hint).text = type0Title
        findViewById<TextView>(R.id.word_type1_hint).text = type1Title
        type0Adapter = WordListAdapter(context, type0List, 0, 16, 16)
        // type1List must have a row at type0Index, or building this adapter throws an index error.
        type1Adapter = WordListAdapter(context, type1List[type0Index], 0, 16, 16)
        findViewById<WheelView>(R.id.word_type0_wheel).setVisibleItems(5)
        findViewById<WheelView>(R.id.word_type0_wheel).setViewAdapter(type0Adapter)
        findViewById<WheelView>(R.id.word_type1_wheel).setVisibleItems(5)
        findViewById<WheelView>(R.id.word_type1_wheel).setViewAdapter(type1Adapter)
    }

    fun showWithCallback(callback: (() -> Unit)?) {
        onConfirm=callback
        show()
    }
    override fun show() {
        super.show()
        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            cancel()
        }
        findViewById<ConstraintLayout>(R.id.root_container_layout).setOnClickListener{
            cancel()
        }
        setCanceledOnTouchOutside(true)
        try {
            // window!! throws when the dialog has no window. The catch then only prints the trace,
            // leaving the default size and gravity.
            val window = window!!
            val attributes = window.attributes
            attributes.width = width
            window.setGravity(Gravity.BOTTOM)
            window.attributes = attributes
            window.setWindowAnimations(R.style.ielts_pact)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<Button>(R.id.start_button).setOnClickListener {
            // The choices are read from the wheels at tap time. secondLevelChoice indexes the row
            // for the first wheel's current item, which matches the second wheel's list only
            // because the changing listener below refills it. The cast selects the Serializable
            // overload of putExtra for the nested array. For example, wheels at 1 and 2 send
            // type0List[1], type1List[1][2] and secondLevelIndex 2.
            context.startActivity(
                Intent(context, IeltsWordCardActivity::class.java).
                    putExtra("bookId", bookId).
                    putExtra("title", title).
                    putExtra("type0Title", type0Title).
                    putExtra("type1Title", type1Title).
                    putExtra("type0List", type0List).
                    putExtra("type1List", type1List as Serializable).
                    putExtra("firstLevelChoice", type0List[findViewById<WheelView>(
                        R.id.word_type0_wheel
                    ).currentItem]).
                    putExtra("secondLevelChoice", type1List[findViewById<WheelView>(
                        R.id.word_type0_wheel
                    ).currentItem][findViewById<WheelView>(
                        R.id.word_type1_wheel
                    ).currentItem]).
                    putExtra("secondLevelIndex", findViewById<WheelView>(R.id.word_type1_wheel).currentItem)
            )
            dismiss()
            onConfirm?.invoke()
        }
        // Queued with post, so it runs after show() returns. The steps are ordered: the first
        // wheel is restored to type0Index without animation, then the refill listener is attached,
        // and only then is the second wheel moved to type1Index, so that position is applied last.
        findViewById<WheelView>(R.id.word_type0_wheel).post{
            findViewById<WheelView>(R.id.word_type0_wheel).setCurrentItem(type0Index,false)
            // Refill the second wheel whenever the first-level choice changes
            findViewById<WheelView>(R.id.word_type0_wheel).addChangingListener { _, _, _ ->
                var index = findViewById<WheelView>(R.id.word_type0_wheel).currentItem
                findViewById<WheelView>(R.id.word_type1_wheel).setViewAdapter(WordListAdapter(context, type1List[index], 0, 16, 16))
                // Each new first-level choice starts the second wheel at its first entry, since
                // the old position may lie past the end of the new row.
                findViewById<WheelView>(R.id.word_type1_wheel).setCurrentItem(0)
            }
            findViewById<WheelView>(R.id.word_type1_wheel).setCurrentItem(type1Index,false)
        }
    }

    /**
     * Same row layout and text view as the count adapter, but it shows whichever row of type1List
     * or type0List it is given.
     */
    inner class WordListAdapter(context: Context, private val items: Array<String>, emptyItemResourceId: Int, itemTextResourceId: Int,noImageMargin: Int)
        : AbstractWheelAdapter2(context, R.layout.item_ielts_words_daily_count, 0, emptyItemResourceId, itemTextResourceId, noImageMargin) {
        init {
            setTextResourceId(R.id.count_value)
        }
        override fun getItemsCount(): Int = items.size
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View = super.getItem(index, convertView, parent)
        override fun getItemText(index: Int): CharSequence = items[index]
    }
}
