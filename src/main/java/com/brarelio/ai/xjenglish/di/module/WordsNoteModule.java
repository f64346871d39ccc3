/*
 * Keeps the note view given at construction and hands it out, and passes a concrete note model
 * through as its contract type.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsNoteModel;

public class WordsNoteModule {
    private WordsNoteContract.View2 view;
    public WordsNoteModule(WordsNoteContract.View2 view) {
        this.view = view;
    }

    /**
     * Returns the model it receives unchanged, only widening its type.
     */
    WordsNoteContract.WordsNoteContractModel provideModel(WordsNoteModel model) {
        return model;
    }

    WordsNoteContract.View2 getView() {
        return view;
    }
}
