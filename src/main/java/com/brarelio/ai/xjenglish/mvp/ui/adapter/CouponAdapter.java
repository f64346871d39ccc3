/*
 * A fragment pager that shows one CouponFragment per page. Each page's tab title is the total from
 * the CouponTitle at the same index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarelio.ai.xjenglish.mvp.model.entity.CouponTitle;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CouponFragment;

import java.util.ArrayList;

public class CouponAdapter extends FragmentPagerAdapter {

    /**
     * Indexed in step with fragments. It must have at least as many entries as fragments, or
     * getPageTitle throws.
     */
    ArrayList<CouponTitle> titles;
    ArrayList<CouponFragment> fragments;

    public CouponAdapter(FragmentManager fm, ArrayList<CouponTitle> couponTitles, ArrayList<CouponFragment> fragments) {
        super(fm);
        this.titles = couponTitles;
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
        CouponTitle couponTitle = titles.get(position);
        // The tab label is the coupon total, not a fixed name.
        return couponTitle.getTotal();
    }
}
