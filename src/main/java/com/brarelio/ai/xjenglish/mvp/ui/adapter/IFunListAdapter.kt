/*
 * Binds IFunVideo items to one row layout on top of BaseMultiItemQuickAdapter. The screen width is
 * read once at construction and passed to every row, together with the shared
 * BooleanCallbackHolder. onCreateDefViewHolder always builds an IFunListViewHolder, and that is
 * what lets convert cast the library's BaseViewHolder to that type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.holder.IFunListViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.FunVideoItemView

class IFunListAdapter(private val context: Context, data: List<IFunVideo>, private val backDetermineListener: BooleanCallbackHolder?)
    : BaseMultiItemQuickAdapter<IFunVideo, BaseViewHolder>(data) {

    private val videos = data
    private val screenWidth: Int

    /**
     * The width is read from defaultDisplay only here, so a later rotation or resize does not
     * change the value passed to rows.
     */
    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        screenWidth = display.width
    }

    /**
     * viewType is ignored, so every item type uses the layout from
     * IFunListViewHolder.getLayoutId().
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, data: IFunVideo) {
        // This cast holds because onCreateDefViewHolder produces every item holder as an
        // IFunListViewHolder.
        bindViewHolder(helper as IFunListViewHolder, data)
    }

    protected fun createItemViewHolder(parent: ViewGroup, viewType: Int): IFunListViewHolder {
        val view = getItemView(IFunListViewHolder.getLayoutId(), parent)
        return IFunListViewHolder(view)
    }

    protected fun bindViewHolder(helper: IFunListViewHolder, item: IFunVideo) {
        helper.setView(item, screenWidth)
        // The listener is reassigned on every bind because holders are recycled between items.
        helper.backDetermineListener = backDetermineListener
    }
}
