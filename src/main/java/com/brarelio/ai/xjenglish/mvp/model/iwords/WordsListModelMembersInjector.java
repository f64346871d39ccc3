/*
 * Static setters that write a WordsListModel's package-private gson and application fields;
 * WordsListModelFactory calls them right after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsListModelMembersInjector {

    public static void injectGson(WordsListModel wordsListModel, Gson gson) {
        wordsListModel.gson = gson;
    }


    public static void injectApplication(WordsListModel wordsListModel, Application application) {
        wordsListModel.application = application;
    }

}
