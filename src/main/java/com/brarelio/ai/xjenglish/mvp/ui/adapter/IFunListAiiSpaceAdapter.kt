/*
 * Feeds a list of IFunVideo items into a RecyclerView, one row per video with no header or footer
 * rows. onCreateViewHolder and onBindViewHolder pass straight to createItemViewHolder and
 * bindViewHolder, and both listeners are handed unchanged to every holder built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.ui.holder.IFunListAiiSpaceViewHolder

class IFunListAiiSpaceAdapter(
    var videos: List<IFunVideo>,
    private var intentListener: ((Intent) -> Unit)?,
    private var clickListener: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmName("bindViewHolder1")
    fun bindViewHolder(holder: IFunListAiiSpaceViewHolder, position: Int) {
        holder.setView(videos[position])
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IFunListAiiSpaceViewHolder {
        // The view is inflated with no parent, so the root's layout_ attributes are not turned
        // into LayoutParams.
        val rootView = LayoutInflater.from(parent.context).inflate(IFunListAiiSpaceViewHolder.getLayoutId(), null, false)

        return IFunListAiiSpaceViewHolder(rootView, intentListener, clickListener)
    }

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns IFunListAiiSpaceViewHolder.
        bindViewHolder(holder as IFunListAiiSpaceViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }
}
