/*
 * Pages three RedBookReportFragment instances in a FragmentPagerAdapter: informal, general and
 * formal sentence lists, in that order. setData builds the fragments and passes each list as an
 * argument under the key "bean". The page count is 0 until setData has run, so it must be called
 * before the pager reads the adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookReportFragment;

import java.util.ArrayList;

public class RedBookTopicNodeListAdapter extends FragmentPagerAdapter {

    /**
     * Holds the fragments built by setData. Index 0, 1 and 2 line up with the titles returned by
     * getPageTitle.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    ArrayList<RedBookQuestBean> informalBeans;
    ArrayList<RedBookQuestBean> generalBeans;
    ArrayList<RedBookQuestBean> formalBeans;

    public RedBookTopicNodeListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<RedBookQuestBean> informalBeans, ArrayList<RedBookQuestBean> generalBeans, ArrayList<RedBookQuestBean> formalBeans) {
        this.informalBeans = informalBeans;
        this.generalBeans = generalBeans;
        this.formalBeans = formalBeans;
        // Clearing first keeps the count at exactly three when setData is called again.
        fragments.clear();

        RedBookReportFragment informalFragment = new RedBookReportFragment();
        Bundle informal = new Bundle();
        // The list goes into the Bundle as Parcelable elements, so the fragment rebuilds it from
        // arguments and does not share this reference.
        informal.putParcelableArrayList("bean", this.informalBeans);
        informalFragment.setArguments(informal);

        RedBookReportFragment generalFragment = new RedBookReportFragment();
        Bundle general = new Bundle();
        general.putParcelableArrayList("bean", this.generalBeans);
        generalFragment.setArguments(general);

        RedBookReportFragment formalFragment = new RedBookReportFragment();
        Bundle formal = new Bundle();
        formal.putParcelableArrayList("bean", this.formalBeans);
        formalFragment.setArguments(formal);

        // This add order sets the page positions: informal is 0, general is 1 and formal is 2.
        fragments.add(informalFragment);
        fragments.add(generalFragment);
        fragments.add(formalFragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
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
        // Position 0 is the informal tab, 1 the general tab and 2 the formal tab. Any other
        // position gets an empty title.
        if (0 == position) {
            return "非正式体";
        } else if (1 == position) {
            return "通用体";
        } else if (2 == position) {
            return "正式体";
        }
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        return super.instantiateItem(container, position);
    }
}
