/*
 * Wires the listen list screen: it returns the list view and model, creates an empty list of
 * listening items, and builds the item adapter around a list it is given.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenListModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import java.util.ArrayList;

public class ListenListModule {

    private ListenContract.ListenListView view;

    public ListenListModule(ListenContract.ListenListView view) {
        this.view = view;
    }

    ListenContract.ListenListContractModel provideModel(ListenListModel model) {
        return model;
    }

    ListenContract.ListenListView getView() {
        return view;
    }

    /**
     * The adapter is built from whatever list the caller supplies, together with the item layout
     * resource.
     */
    ListenItemListAdapter provideAdapter(ArrayList<ListenBean.ListeningsBean> list) {
        return new ListenItemListAdapter(R.layout.item_listen_item_list, list);
    }

    /**
     * Returns a new, empty list on every call.
     */
    ArrayList<ListenBean.ListeningsBean> provideList() {
        return new ArrayList<>();
    }
}
