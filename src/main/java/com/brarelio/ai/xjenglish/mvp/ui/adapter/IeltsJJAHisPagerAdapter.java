/*
 * Serves a fixed list of fragments to a ViewPager by position; getItemPosition is not overridden,
 * so notifyDataSetChanged keeps the existing pages instead of rebuilding them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class IeltsJJAHisPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public IeltsJJAHisPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
