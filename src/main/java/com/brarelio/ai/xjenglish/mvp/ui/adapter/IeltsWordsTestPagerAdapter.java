/*
 * Pages through a supplied list of fragments in a ViewPager, returning each one by its index and
 * reporting the list size as the page count.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class IeltsWordsTestPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;

    public IeltsWordsTestPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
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

    // Forces pages to be recreated whenever the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        // After notifyDataSetChanged, each current page counts as removed and is fetched again
        // through getItem. Replacing entries in the list therefore shows up on the next notify.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no fragment states, so pages are not restored
        // from saved state.
        return null;
    }
}
