/*
 * Static setters that write a WordsDetailModel's package-private gson and application fields;
 * WordsDetailModelFactory.get calls both right after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsDetailModelMembersInjector {

    public static void injectGson(WordsDetailModel wordsDetailModel, Gson gson) {
        wordsDetailModel.gson = gson;
    }


    public static void injectApplication(WordsDetailModel wordsDetailModel, Application application) {
        wordsDetailModel.application = application;
    }

}
