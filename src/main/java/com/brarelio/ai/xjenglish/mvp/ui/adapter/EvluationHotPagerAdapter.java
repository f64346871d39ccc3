/*
 * Serves a swappable list of fragments to a ViewPager. replaceFragments changes the list, and
 * because getItemPosition returns POSITION_NONE, the pager destroys and rebuilds every page on the
 * next notifyDataSetChanged, which makes the new fragments appear.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class EvluationHotPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public EvluationHotPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void replaceFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            // Clears the caller's old list in place rather than just dropping it, so passing in
            // the very list already held empties it and leaves zero pages.
            this.fragments.clear();
        }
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
