/*
 * Shows WordChannel items in a RecyclerView with one IWordsHome3ViewHolder per channel. Rows are
 * inflated from the same item_iwords_aiispace layout that IWordsAiiSpaceAdapter uses. Here
 * clickListener is typed to return Unit instead of Unit?.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.WordChannel

class IWordsHome3Adapter(
    private var wordChannels: List<WordChannel>,
    private var clickListener: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmName("bindViewHolder1")
    fun bindViewHolder(holder: IWordsHome3ViewHolder, position: Int) {
        holder.bind(wordChannels[position])

    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IWordsHome3ViewHolder {
        // No parent is passed, so the layout_ attributes on the layout's root are not applied as
        // LayoutParams.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_iwords_aiispace, null, false)
        return IWordsHome3ViewHolder(rootView, clickListener)
    }

    /**
     * An empty list gives no rows.
     */
    override fun getItemCount(): Int = wordChannels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as IWordsHome3ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }
}
