/*
 * Static helpers that assign a Gson and an Application into a CouponListModel's fields, which must
 * be visible within this package for direct assignment.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class CouponListModelInjector {
    public static void injectApplication(CouponListModel instance, Application application) {
        instance.application = application;
    }

    public static void injectGson(CouponListModel instance, Gson gson) {
        instance.gson = gson;
    }
}
