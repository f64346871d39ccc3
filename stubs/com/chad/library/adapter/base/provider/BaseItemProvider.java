// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by the registry): binds one view type of a
// MultipleItemRvAdapter; its view type and layout come from @ItemProviderTag.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;

import java.util.List;

public abstract class BaseItemProvider<T> {
    public Context mContext;
    public List<T> mData;

    public int viewType() {
        return getClass().getAnnotation(ItemProviderTag.class).viewType();
    }

    public int layout() {
        return getClass().getAnnotation(ItemProviderTag.class).layout();
    }

    public abstract void convert(BaseViewHolder helper, T data, int position);

    public void onClick(BaseViewHolder helper, T data, int position) {
    }

    public boolean onLongClick(BaseViewHolder helper, T data, int position) {
        return false;
    }
}
