/*
 * Holds the listen detail view passed to its constructor and exposes it. It also returns a
 * ListenDetailModel unchanged as the listen detail contract model for the factories that ask for
 * it.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenDetailModel;

public class ListenDetailModule {

    private ListenDetailContract.ListenDetailView view;

    public ListenDetailModule(ListenDetailContract.ListenDetailView view) {
        this.view = view;
    }

    ListenDetailContract.ListenDetailContractModel provideModel(ListenDetailModel model) {
        return model;
    }

    ListenDetailContract.ListenDetailView getView() {
        return view;
    }
}
