/*
 * Adapter for a list of strings whose rows show nothing: convert forwards each item to bindItem,
 * whose body is empty, and the layout id passed up is 0.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public final class TrainCampAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected TrainCampAdapter() {
        super(0);
    }


    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, String item) {

    }
}
