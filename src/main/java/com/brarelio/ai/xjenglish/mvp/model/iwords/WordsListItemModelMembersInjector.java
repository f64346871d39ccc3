/*
 * Static setters for a WordsListItemModel's package-private gson and application fields, called by
 * WordsListItemModelFactory once the model is constructed.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsListItemModelMembersInjector {

    public static void injectGson(WordsListItemModel wordsListItemModel, Gson gson) {
        wordsListItemModel.gson = gson;
    }


    public static void injectApplication(WordsListItemModel wordsListItemModel, Application application) {
        wordsListItemModel.application = application;
    }

}
