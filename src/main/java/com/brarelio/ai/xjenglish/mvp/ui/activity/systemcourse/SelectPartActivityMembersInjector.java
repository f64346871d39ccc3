/*
 * Provides static setters that write an RxPermissions and an RxErrorHandler into the matching
 * fields of a SelectPartActivityActivity. Each setter assigns exactly the value it is given, so a
 * null argument leaves the field null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelectPartActivityMembersInjector {

  public static void injectRxPermissions(SelectPartActivityActivity instance,
      RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }

  public static void injectErrorHandler(SelectPartActivityActivity instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
