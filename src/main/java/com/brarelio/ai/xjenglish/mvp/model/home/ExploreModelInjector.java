/*
 * Static helpers that assign a Gson and an Application to an ExploreModel's fields directly, which
 * requires those fields to be visible in this package.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class ExploreModelInjector {
    public static void injectApplication(ExploreModel instance, Application application) {
        instance.application = application;
    }

    public static void injectGson(ExploreModel instance, Gson gson) {
        instance.gson = gson;
    }
}
