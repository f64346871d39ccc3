/*
 * Serves a caller-supplied list of fragments as pager pages, one page per entry, in list order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CourseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference, so changes the caller makes to this list show after the next
     * notifyDataSetChanged.
     */
    List<Fragment> fragments;

    public CourseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every existing page as gone on each data change, so all
     * pages are rebuilt from the list and replaced fragments appear.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
