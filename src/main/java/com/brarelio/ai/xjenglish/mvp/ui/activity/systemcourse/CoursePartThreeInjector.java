/*
 * Sets CoursePartThreeActivity's pager adapter field directly, overwriting whatever value it held.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

public final class CoursePartThreeInjector {

    public static void injectAdapter(CoursePartThreeActivity target,
            EvluationHotPagerAdapter adapter) {
        target.pagerAdapter = adapter;
    }
}
