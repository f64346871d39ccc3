/*
 * Sets CoursePartTwoActivity's pager adapter field directly, overwriting whatever value it held.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

public final class CoursePartTwoInjector {

    public static void injectAdapter(CoursePartTwoActivity target,
            EvluationHotPagerAdapter adapter) {
        target.pagerAdapter = adapter;
    }
}
