/*
 * Feeds OneActionBean items to two registered item providers, one for title rows and one for
 * picture rows. Each row's view type is derived from the bean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionPictureProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionTitleProvider;

public class OneActionAdapter extends MultipleItemRvAdapter<OneActionBean,BaseViewHolder> {

    @Override
    protected int getViewType(OneActionBean itemBean) {

        return resolveViewType(itemBean);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new OneActionTitleProvider());
        mProviderDelegate.registerProvider(new OneActionPictureProvider());
    }

    /**
     * The view type is the length of getType plus one; for example, a type of "ab" gives 3. A null
     * type throws.
     */
    protected int resolveViewType(OneActionBean item){

        return item.getType().length()+1;
    }

    protected OneActionAdapter() {
        super(null);
    }

}
