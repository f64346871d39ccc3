/*
 * Assigns a supplied history adapter to the activity's adapter field; there is no null check, so a
 * null argument is stored as it is.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;

public final class EvluationHistoryMembersInjector {
  public static void injectHistoryAdapter(EvluationHistoryActivity instance,
                                          EvluationHistoryAdapter historyAdapter) {
    instance.adapter = historyAdapter;
  }

}
