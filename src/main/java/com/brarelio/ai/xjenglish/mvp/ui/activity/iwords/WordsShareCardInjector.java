/*
 * Static setters that put the injected RxPermissions and RxErrorHandler into the activity's
 * package-visible fields, which shareToQq later passes to PermissionUtil.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WordsShareCardInjector {

    public static void setRxPermissions(WordsShareCardActivity mActivity,RxPermissions rxPermissions){
        mActivity.rxPermissions = rxPermissions;
    }

    public static void setErrorHandler(WordsShareCardActivity mActivity,RxErrorHandler errorHandler){
        mActivity.errorHandler = errorHandler;
    }
}
