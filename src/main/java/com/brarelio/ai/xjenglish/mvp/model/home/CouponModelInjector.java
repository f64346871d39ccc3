/*
 * Static helpers that write a Gson and an Application straight into a CouponModel's fields, so
 * those fields must stay visible within this package.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class CouponModelInjector {
    public static void injectApplication(CouponModel instance, Application application) {
        instance.application = application;
    }

    public static void injectGson(CouponModel instance, Gson gson) {
        instance.gson = gson;
    }
}
