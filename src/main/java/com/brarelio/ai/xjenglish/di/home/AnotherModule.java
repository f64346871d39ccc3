/*
 * Backs the collection bindings. It stores a CollectionContract.View2, upcasts AnotherModel to
 * CollectionContract.Model, and builds the two list adapters and their backing lists.
 * FunCollectListProvider and WordsCollectListProvider call the list methods.
 * FunCollectAdapterProvider and WordsCollectAdapterProvider pass the lists their Providers return
 * into the adapter methods, so each adapter is built around that very list object.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import java.util.ArrayList;

/**
 * ================================================
 *  提供另一方的收藏信息的对象和数据操作对象以及收藏列表的适配器
 * ================================================
 */
public class AnotherModule {
    private CollectionContract.View2 view;

    public AnotherModule(CollectionContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供CollectionContract的Model
     */
    CollectionContract.Model asModel(AnotherModel model) {
        return model;
    }

    /**
     * 提供CollectionContract的View
     */
    CollectionContract.View2 getView() {
        return this.view;
    }

    /**
     * 提供iFun收藏列表的适配器对象
     */
    UseriFunCollectAdapter createFunAdapter(ArrayList<UseriFunCollectionBean.IFunsBean> list) {
        // Passes the list object it receives to the adapter, not a copy, with
        // item_ifun_collect_list as the row layout.
        return new UseriFunCollectAdapter(R.layout.item_ifun_collect_list, list);
    }

    /**
     * 提供词句收藏列表的适配器对象
     */
    UseriWordsCollectAdapter createWordsAdapter(ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> list) {
        // Same pattern for word collections, using item_iwords_data_list as the row layout.
        return new UseriWordsCollectAdapter(R.layout.item_iwords_data_list, list);
    }

    /**
     * 提供iFun收藏列表的数据集合
     */
    ArrayList<UseriFunCollectionBean.IFunsBean> createFunList() {
        // Returns a new empty list on every call; the module keeps no list.
        return new ArrayList<>();
    }

    /**
     * 提供词句收藏列表的数据集合
     */
    ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> createWordsList() {
        // Also allocates per call, so separate callers never get the same words list from this
        // method.
        return new ArrayList<>();
    }
}
