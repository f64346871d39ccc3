/*
 * Keeps the detail view given at construction and hands it out, and passes a concrete detail model
 * through as its contract interface.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsDetailModel;

public class WordsDetailModule {
    private WordsCommentContract.WordsDetailView view;
    public WordsDetailModule(WordsCommentContract.WordsDetailView view) {
        this.view = view;
    }

    /**
     * Returns the object it receives unchanged, only as the contract type, so no model is built
     * here.
     */
    WordsCommentContract.WordsDetailContractModel provideModel(WordsDetailModel model){
        return model;
    }

    WordsCommentContract.WordsDetailView getView(){
        return view;
    }
}
