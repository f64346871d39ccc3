/*
 * A fragment pager adapter over a list of fragments supplied by the caller; despite its name it
 * extends FragmentPagerAdapter. A null list reports zero pages.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BaseFragmentStatePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    protected BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager never asks getItem for a page.
        if (fragments == null) return 0;
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (position >= fragments.size())
            return null;
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Defers to the superclass unchanged.
        return super.instantiateItem(container, position);
    }
}
