/*
 * Static helpers that set the package-visible Gson and Application fields of a NodeListModel, so
 * this class must share its package.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;

public final class NodeListModelInjector {
    public static void injectGson(NodeListModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(NodeListModel instance, Application application) {
        instance.application = application;
    }
}
