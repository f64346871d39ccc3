/*
 * Keeps the list view given at construction and exposes three things for the factories: that view,
 * the concrete list model as its contract type, and a list for item fragments.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListModel;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment;

import java.util.ArrayList;

public class WordsListFragmentModule {
    private WordsListContract.View2 view;
    public WordsListFragmentModule(WordsListContract.View2 view) {
        this.view = view;
    }

    /**
     * Passes the model through unchanged, only widening its type to the contract.
     */
    WordsListContract.WordsListContractModel provideModel(WordsListModel model) {
        return model;
    }

    WordsListContract.View2 getView() {
        return view;
    }

    /**
     * Each call returns a new, empty list, so any code filling it must keep hold of the same
     * instance it received.
     */
    ArrayList<WordsListItemFragment> provideFragments(){
        return new ArrayList<>();
    }
}
