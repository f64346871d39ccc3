/*
 * Shows WordChannel items in a RecyclerView, one row per channel. Each row is inflated from
 * item_iwords_aiispace and filled by IWordsAiiSpaceViewHolder, and the same clickListener goes to
 * every holder.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.WordChannel

class IWordsAiiSpaceAdapter(
    private var wordChannels: List<WordChannel>,
    private var clickListener: (() -> Unit?)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmName("bindViewHolder1")
    fun bindViewHolder(holder: IWordsAiiSpaceViewHolder, position: Int) {
        holder.bind(wordChannels[position])

    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IWordsAiiSpaceViewHolder {
        // The view is inflated without a parent, so the root's layout_ attributes are not turned
        // into LayoutParams.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_iwords_aiispace, null, false)
        return IWordsAiiSpaceViewHolder(rootView, clickListener)
    }

    override fun getItemCount(): Int = wordChannels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only source of holders.
        bindViewHolder(holder as IWordsAiiSpaceViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }
}
