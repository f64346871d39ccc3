/*
 * Single-method contract that AnotherBuyStatusComponent implements to set an
 * AnotherBuyStatusActivity's presenter.
 */
package com.brarelio.ai.xjenglish.di.component2;

import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherBuyStatusActivity;

public interface AnotherBuyStatusInjector {

    void inject(AnotherBuyStatusActivity activity);

}
