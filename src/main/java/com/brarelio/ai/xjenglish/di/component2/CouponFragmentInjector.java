/*
 * Single-method contract that CouponComponent implements to set a CouponFragment's presenter.
 */
package com.brarelio.ai.xjenglish.di.component2;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CouponFragment;

public interface CouponFragmentInjector {
    void inject(CouponFragment fragment);
}
