package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/**
 * Option letters of a choice question (A, B, ... Z, then AA, BB, ...), one row per option index;
 * a tap hands the letter to callback.
 */
class ListeningSelectOptionAdapter(
    val context: Context,
    val data: List<Int>,
    val optionCountType: Int?,
    val type: Int,
    private val itemLayoutId: Int,
    val selected: String?
) : RecyclerView.Adapter<ListeningSelectOptionAdapter.OptionViewHolder>() {

    var callback: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val letter = data[position].toOptionLetter()
        holder.optionTv.text = letter
        holder.optionTv.isSelected = letter == selected
        holder.itemView.setOnClickListener { callback?.invoke(letter) }
    }

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val optionTv: TextView = view.findViewById(R.id.item_option_tv)
    }
}

/** 0 -> "A", 25 -> "Z", 26 -> "AA", 27 -> "BB". */
fun Int.toOptionLetter(): String = ('A' + this % 26).toString().repeat(this / 26 + 1)

/** The inverse of toOptionLetter, counted from 1: "A" -> 1, "AA" -> 27. */
fun String.transformSelectOption(): Int = (this[0] - 'A') + 26 * (length - 1) + 1
