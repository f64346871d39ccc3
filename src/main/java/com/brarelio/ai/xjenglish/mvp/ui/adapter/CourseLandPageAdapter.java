/*
 * Supplies landing-page fragments to a pager, with a tab title for each. The titles and fragments
 * lists are matched by index, and the page count comes from fragments alone. titles therefore
 * needs at least as many entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseLandPageFragment;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter keeps fragments it has created in the fragment manager when they leave the
 * screen, rather than destroying their state.
 */
public class CourseLandPageAdapter extends FragmentPagerAdapter{
    ArrayList<String> titles;
    ArrayList<CourseLandPageFragment> fragments;
    public CourseLandPageAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<CourseLandPageFragment> fragments) {
        super(fm);
        this.titles = titles;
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
