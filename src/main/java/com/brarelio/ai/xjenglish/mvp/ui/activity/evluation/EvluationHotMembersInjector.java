/*
 * Holds static setters that place a pager adapter, a permissions helper and a list of fragments
 * into fields of the hot activity. Each setter writes one field directly. The list is stored by
 * reference, so later changes to it are visible through the activity's field.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.v4.app.Fragment;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public final class EvluationHotMembersInjector {
  public static void injectPagerAdapter(EvluationHotActivity instance,
      EvluationHotPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectRxPermissions(EvluationHotActivity instance,
      RxPermissions rxPermissions) {
    // The field is named permissions here, not rxPermissions as the setter's name suggests.
    instance.permissions = rxPermissions;
  }

  public static void injectFragments(EvluationHotActivity instance, List<Fragment> fragments) {
    instance.fragments = fragments;
  }
}
