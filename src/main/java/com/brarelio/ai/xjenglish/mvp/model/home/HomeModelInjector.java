/*
 * Static helpers that set a HomeModel's Gson and Application fields by direct assignment, so those
 * fields need package visibility.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class HomeModelInjector {
    public static void injectApplication(HomeModel instance, Application application) {
        instance.application = application;
    }

    public static void injectGson(HomeModel instance, Gson gson) {
        instance.gson = gson;
    }
}
