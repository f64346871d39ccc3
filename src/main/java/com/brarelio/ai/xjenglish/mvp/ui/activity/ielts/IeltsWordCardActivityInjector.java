/*
 * Assigns a permission helper and an error handler straight into the matching fields of an
 * IeltsWordCardActivity, with one static method per field.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IeltsWordCardActivityInjector {
  public static void injectRxPermissions(IeltsWordCardActivity instance, RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }

  public static void injectErrorHandler(IeltsWordCardActivity instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
