/*
 * Keeps the view given at construction and hands it out, and passes a concrete card model through
 * as its contract interface.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsCardModel;

public class WordsCardModule {
    private WordsCardContract.WordsCardView view;
    public WordsCardModule(WordsCardContract.WordsCardView view) {
        this.view = view;
    }

    /**
     * Returns the very object it receives, only widening its type, so no new model is made here.
     */
    WordsCardContract.WordsCardContractModel provideModel(WordsCardModel model){
        return model;
    }

    WordsCardContract.WordsCardView getView(){
        return view;
    }
}
