/*
 * Static setters that write a ListenDetailModel's package-private gson and application fields;
 * ListenDetailModelFactory.get calls both right after constructing the model.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;

public final class ListenDetailModelMembersInjector {

    public static void injectGson(ListenDetailModel listenDetailModel, Gson gson) {
        listenDetailModel.gson = gson;
    }

    public static void injectApplication(ListenDetailModel listenDetailModel, Application application) {
        listenDetailModel.application = application;
    }

}
