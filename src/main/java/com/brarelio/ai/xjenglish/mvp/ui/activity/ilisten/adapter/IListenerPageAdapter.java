/*
 * Supplies a fixed list of IListenerFragment pages to a ViewPager through FragmentPagerAdapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.ilistener.IListenerFragment;

import java.util.List;

public class IListenerPageAdapter extends FragmentPagerAdapter {
    List<IListenerFragment> fragments;
    public IListenerPageAdapter(FragmentManager fm,List<IListenerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so no page is requested.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
