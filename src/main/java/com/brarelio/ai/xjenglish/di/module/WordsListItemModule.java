/*
 * Supplies what an item list screen needs: the view given at construction, the concrete item model
 * widened to its contract type, an empty list of item records, and an adapter built from a row
 * layout and such a list. The adapter method takes its list as an argument, so the list and the
 * adapter can be wired to share one instance.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListItemModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WordsListItemModule {
    private WordsItemContract.WordsListItemContract_View view;

    public WordsListItemModule(WordsItemContract.WordsListItemContract_View view) {
        this.view = view;
    }

    /**
     * Returns the model it receives unchanged, only as the contract type.
     */
    WordsItemContract.WordsListItemContractModel provideItemModel(WordsListItemModel model) {
        return model;
    }

    WordsItemContract.WordsListItemContract_View getView() {
        return view;

    }

    /**
     * Builds a new adapter on each call with the item row layout and the given list;
     * provideAdapter does not call provideItemList itself.
     */
    WordsItemListAdapter provideAdapter(List<WordsItemBean.ReturnInfoBean> itemList) {
        return new WordsItemListAdapter(R.layout.item_iwords_data_list, itemList);

    }

    /**
     * Returns a new empty list on every call.
     */
    List<WordsItemBean.ReturnInfoBean> provideItemList() {
        return new ArrayList<>();
    }

}
