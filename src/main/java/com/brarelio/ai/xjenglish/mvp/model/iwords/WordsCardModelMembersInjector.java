/*
 * Static setters for a WordsCardModel's package-private gson and application fields, which
 * WordsCardModelFactory calls after constructing the model.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsCardModelMembersInjector {

    public static void injectGson(WordsCardModel wordsCardModel, Gson gson) {
        wordsCardModel.gson = gson;
    }


    public static void injectApplication(WordsCardModel wordsCardModel, Application application) {
        wordsCardModel.application = application;
    }

}
