/*
 * Backs a three-page pager of report fragments with titles. The constructor fills two parallel
 * lists once, so page i shows fragments.get(i) under titles.get(i). FragmentPagerAdapter calls
 * getItem for a page only when the FragmentManager does not already hold that page's fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsAdviceFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsReportFFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsReviewFragment;

import java.util.ArrayList;

public class IeltsReportAdapter extends FragmentPagerAdapter {

    /**
     * Index-aligned with fragments; both lists must keep the same size, or getPageTitle fails for
     * some page.
     */
    ArrayList<String> titles=new ArrayList<>();
    ArrayList<BaseFragment> fragments=new ArrayList<>();

    public IeltsReportAdapter(FragmentManager fm) {
        super(fm);

        initPages();
    }

    private void initPages(){
        // Clearing first stops a repeat call from doubling the pages.
        titles.clear();
        fragments.clear();

        titles.add("REVIEW");
        titles.add("REPORT");
        titles.add("ADVICE");

        fragments.add(new IeltsReviewFragment());
        fragments.add(new IeltsReportFFragment());
        fragments.add(new IeltsAdviceFragment());
    }

    @Override
    public int getCount() {
        // Three after initPages.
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
