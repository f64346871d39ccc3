/*
 * Single-method contract for injecting dependencies into a CouponListActivity.
 */
package com.brarelio.ai.xjenglish.di.component2;

import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity;

public interface CouponListInjector {

    void inject(CouponListActivity activity);

}
