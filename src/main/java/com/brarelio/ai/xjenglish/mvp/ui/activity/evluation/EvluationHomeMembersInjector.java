/*
 * Provides two static setters that copy a permissions helper and an error handler straight into
 * fields of the home activity; each call overwrites whatever the field held before.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class EvluationHomeMembersInjector {
  public static void injectRxPermissions(EvluationHomeActivity instance,
      RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }

  public static void injectRxErrorHandler(EvluationHomeActivity instance,
      RxErrorHandler rxErrorHandler) {
    instance.rxErrorHandler = rxErrorHandler;
  }
}
