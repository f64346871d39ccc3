/*
 * Adapts IListenItem items to rows of a multi-item quick adapter, creating each row as an
 * IListenListViewHolder and filling it through that holder's bind. The base class calls
 * onCreateDefViewHolder and convert, and these route to this class's own create and bind helpers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.mvp.model.entity.IListenItem
import com.brarelio.ai.xjenglish.mvp.ui.holder.IListenListViewHolder

class IListenListAdapter : BaseMultiItemQuickAdapter<IListenItem, BaseViewHolder> {

   /**
    * The base adapter is given a null data list to start with.
    */
   protected constructor() : super(null)

   override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      return createItemViewHolder(parent, viewType)
   }

   override fun convert(holder: BaseViewHolder, item: IListenItem) {
      bindViewHolder(holder as IListenListViewHolder, item)
   }

   protected fun bindViewHolder(helper: IListenListViewHolder, item: IListenItem) {
      helper.bind(item)
   }

   protected fun createItemViewHolder(parent: ViewGroup, viewType: Int): IListenListViewHolder {
      // The view is inflated through the base adapter's getItemView, using the layout id that
      // IListenListViewHolder supplies.
      val rootView = getItemView(IListenListViewHolder.getLayoutId(), parent)

      return IListenListViewHolder(rootView)
   }
}
