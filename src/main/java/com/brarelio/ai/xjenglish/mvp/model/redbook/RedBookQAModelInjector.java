/*
 * Static helpers that set the package-visible Gson and Application fields of a RedBookQAModel, so
 * this class must share its package.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;

public final class RedBookQAModelInjector {
    public static void injectGson(RedBookQAModel instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectApplication(RedBookQAModel instance, Application application) {
        instance.application = application;
    }
}
