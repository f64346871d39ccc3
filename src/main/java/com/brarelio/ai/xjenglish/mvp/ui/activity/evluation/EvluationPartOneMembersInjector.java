/*
 * Stores a supplied pager adapter in the part-one activity's pagerAdapter field through one static
 * setter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

public final class EvluationPartOneMembersInjector {
  public static void injectPagerAdapter(EvluationPartOneActivity instance,
      EvluationHotPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }
}
