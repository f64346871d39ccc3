/*
 * Provides two static setters that store an RxPermissions and an RxErrorHandler into the matching
 * fields of an IeltsShareCardActivity, one field per call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IeltsShareCardInjector {

    public static void injectRxPermissions(IeltsShareCardActivity activity, RxPermissions rxPermissions) {
        activity.permissions = rxPermissions;
    }

    public static void injectErrorHandler(IeltsShareCardActivity activity, RxErrorHandler errorHandler) {
        activity.errorHandler = errorHandler;
    }
}
