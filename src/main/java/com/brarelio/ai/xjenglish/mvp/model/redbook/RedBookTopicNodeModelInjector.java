/*
 * Static helpers that assign the package-visible Gson and Application fields of a
 * RedBookTopicNodeModel, so this class must stay in the same package.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;

public final class RedBookTopicNodeModelInjector {
    public static void injectGson(RedBookTopicNodeModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(RedBookTopicNodeModel instance, Application application) {
        instance.application = application;
    }
}
