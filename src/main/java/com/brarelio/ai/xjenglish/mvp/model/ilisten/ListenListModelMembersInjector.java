/*
 * Static setters for a ListenListModel's package-private gson and application fields, used by
 * ListenListModelFactory straight after it builds the model.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;

public final class ListenListModelMembersInjector {

    public static void injectGson(ListenListModel listenListModel, Gson gson) {
        listenListModel.gson = gson;
    }


    public static void injectApplication(ListenListModel listenListModel, Application application) {
        listenListModel.application = application;
    }

}
