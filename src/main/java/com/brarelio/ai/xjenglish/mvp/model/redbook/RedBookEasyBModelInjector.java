/*
 * Static helpers that write the package-visible Gson and Application fields of a
 * RedBookEasyBModel, so this class must stay in its package.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;

public final class RedBookEasyBModelInjector {
    public static void injectGson(RedBookEasyBModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(RedBookEasyBModel instance, Application application) {
        instance.application = application;
    }
}
