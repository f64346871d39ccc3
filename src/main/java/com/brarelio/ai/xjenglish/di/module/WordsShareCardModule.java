/*
 * Keeps the share card view given at construction and supplies it, the concrete share card model
 * as its contract type, and a permissions helper bound to the view's host activity.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsShareCardModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class WordsShareCardModule {
    private WordsCollectNumberContract.WordsShareCardView view;
    public WordsShareCardModule(WordsCollectNumberContract.WordsShareCardView view) {
        this.view = view;
    }

    /**
     * Passes the model through unchanged, only as the contract type.
     */
    WordsCollectNumberContract.WordsShareCardContractModel provideModel(WordsShareCardModel model){
        return model;
    }

    WordsCollectNumberContract.WordsShareCardView getView(){
        return view;
    }

    RxPermissions provideRxPermissions(){
        // Reads the host activity from the stored view, so the view must be non-null when this
        // runs; a new RxPermissions is made on each call.
        return new RxPermissions(view.getHostActivity());
    }
}
