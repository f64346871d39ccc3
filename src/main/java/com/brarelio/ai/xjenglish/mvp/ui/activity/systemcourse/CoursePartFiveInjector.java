/*
 * Static helpers that set CoursePartFiveActivity's fragment list and pager adapter fields
 * directly; each call simply overwrites the field it targets.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.v4.app.Fragment;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

public final class CoursePartFiveInjector {

    public static void injectFragments(CoursePartFiveActivity target,
            List<Fragment> fragments) {
        target.fragments = fragments;
    }

    public static void injectAdapter(CoursePartFiveActivity target,
            EvluationHotPagerAdapter adapter) {
        target.pagerAdapter = adapter;
    }
}
