/*
 * Writes Gson and Application into the package-private fields of a recommend2evluationModel, which
 * works only because both classes share this package.
 */
package com.brarelio.ai.xjenglish.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class RecommendModelInjector {
    public static void injectGson(recommend2evluationModel model, Gson gson) {
        model.mGson = gson;
    }

    public static void injectApplication(recommend2evluationModel model, Application application) {
        model.mApplication = application;
    }
}
