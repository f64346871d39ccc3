/*
 * Static setters for a WordsNoteModel's package-private gson and application fields, used by
 * WordsNoteModelFactory straight after it constructs the model.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsNoteModelInjector {

    public static void injectGson(WordsNoteModel wordsNoteModel, Gson gson) {
        wordsNoteModel.gson = gson;
    }


    public static void injectApplication(WordsNoteModel wordsNoteModel, Application application) {
        wordsNoteModel.application = application;
    }

}
