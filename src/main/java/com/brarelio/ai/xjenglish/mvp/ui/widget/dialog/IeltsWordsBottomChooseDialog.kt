/*
 * Bottom sheet showing a title and a grid of text options, built on HomeBottomDialog with the
 * choose layout, the given height and the dismiss hook. The inner adapter binds each string to a
 * view holder, and the holder styles its cell by comparing its position with the shared
 * selectedIndex field. Tapping a cell writes selectedIndex, rebinds every cell so the highlight
 * moves to the tapped one, reports the position through onItemSelected and then closes the dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runOnUiThread

class IeltsWordsBottomChooseDialog(
    context: Context,
    private val dialogHeight: Int,
    private val title: String,
    val onItemSelected: ((position: Int) -> Unit)? = null,
    selectList: List<String>,
    var selectedIndex: Int,
    private val onDismiss: (() -> Unit)? = null
) : HomeBottomDialog(
    context,
    R.layout.dialog_ielts_words_bottom_choose,
    dialogHeight, onDismiss
) {

    /**
     * Set once in init; view holders reach it through the outer instance to refresh all cells
     * after a tap.
     */
    lateinit var adapter: IeltsWordsBottomChooseAdapter
        private set

    init {
        val titleTxv = findViewById<TextView>(R.id.text_title)
        titleTxv.text = title
        adapter = IeltsWordsBottomChooseAdapter(selectList)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter

        // For one to three items the column count equals the item count, so they fill a single
        // row. For example, 7 items fall to the else branch and make rows of 4 and 3. An empty
        // list also gets 4 columns, since GridLayoutManager rejects a span count of 0.
        if (selectList.size in 1..3) {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                GridLayoutManager(context, selectList.size, GridLayoutManager.VERTICAL, false)
        } else {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        }
    }

    override val width: Int
        get() = dialogHeight

    override val callback: (() -> Unit)?
        get() = onDismiss


    inner class IeltsWordsBottomChooseAdapter(private val items: List<String>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int)
        {
            bindItem(holder as IeltsWordsBottomChooseViewHolder, i)
        }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(group, i)
        }

        fun createItemViewHolder(parent: ViewGroup, viewType: Int)
                : IeltsWordsBottomChooseViewHolder
        {
            return IeltsWordsBottomChooseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ielts_words_bottom_select, parent, false)
            )
        }

        fun bindItem(holder: IeltsWordsBottomChooseViewHolder, position: Int)
        {
            val item = items.get(position)
            holder.setView(item, position)
        }

        override fun getItemCount(): Int
        {
            return items.size
        }

    }

    inner class IeltsWordsBottomChooseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        fun setView(item: String, position: Int)
        {
            // The click listener is replaced on each bind, so a recycled holder always captures
            // its current position.
            itemView?.context.runOnUiThread {
                itemView?.findViewById<TextView>(R.id.grid_text)?.text = item
                val isSelected = selectedIndex == position
                updateSelectedState(isSelected)

                itemView?.setOnClickListener {
                    selectedIndex = position
                    // Rebinds every cell so the previously chosen cell loses its highlight.
                    adapter.notifyDataSetChanged()
                    onItemSelected?.invoke(selectedIndex)
                    // dismiss is posted to the view's message queue, so it runs after this click
                    // handler returns.
                    itemView.post({
                        dismiss()
                    })

                }
            }
        }

        /**
         * Both branches set text color, typeface and background, because a recycled holder may
         * still carry the other state.
         */
        fun updateSelectedState(isselected: Boolean) {
            if (isselected)
            {
                itemView?.findViewById<TextView>(R.id.grid_text)?.setTextColor(Color.parseColor("#FFFFFF"))
                itemView?.findViewById<TextView>(R.id.grid_text)?.setTypeface(Typeface.DEFAULT_BOLD)
                itemView?.findViewById<TextView>(R.id.grid_text)?.setBackgroundResource(R.drawable.bg_radius_6_1677ff)
            }
            else
            {
                itemView?.findViewById<TextView>(R.id.grid_text)?.setTextColor(Color.parseColor("#333333"))
                itemView?.findViewById<TextView>(R.id.grid_text)?.setTypeface(Typeface.DEFAULT)
                itemView?.findViewById<TextView>(R.id.grid_text)?.setBackgroundResource(R.drawable.bg_ffffff_radius_6_border_1_d9e9ff)
            }
        }
    }
}
