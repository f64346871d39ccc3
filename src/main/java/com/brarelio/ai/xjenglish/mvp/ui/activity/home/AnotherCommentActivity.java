/*
 * Shows two tabs, titled i Words and i Fun, each backed by its own fragment in a pager that the
 * tab strip drives. initData builds a TabPagerAdapter, fills it with the two fragments and
 * attaches it to the pager. Only after that does it connect the tab layout, which reads its titles
 * from the adapter. The contract's collection callbacks and the loading hooks do nothing, and the
 * back button simply finishes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component2.AnotherComponent;
import com.brarelio.ai.xjenglish.di.home.AnotherModule;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherCommentFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherLikeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class AnotherCommentActivity extends BaseActivity<AnotherPresenter>
        implements CollectionContract.View2
{

    @BindView(R.id.iv_another_comment_back)
    ImageView mImageViewBack;

    @BindView(R.id.user_collection_viewPagerTab)
    FontSmartTabLayout mTabLayout;

    @BindView(R.id.nsvp_another_comment)
    NoScrollViewPager mViewPager;

    /**
     * Built in initData and holds both fragments for the activity's lifetime.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * Index of the last selected page, updated by the page change listener. It starts at 0 to
     * match setCurrentItem(0).
     */
    int currentPosition = 0;

    @Override
    public int initView(@Nullable Bundle savedInstanceState)
    {
        return R.layout.activity_another_comment;
    }

    @Override
    public void launchActivity(@NonNull Intent intent)
    {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent)
    {
        // Injects the presenter, with this activity passed to the module as its view.
        AnotherComponent.builder()
                .appComponent(appComponent)
                .module(new AnotherModule(this))
                .build().inject(this);
    }


    /**
     * Empty: page changes are tracked by the listener in initData, not through these contract
     * callbacks.
     */
    @Override
    public void onCollectionTabSelected(int flag)
    {

    }

    @Override
    public void onCollectionPageChanged(int flag)
    {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState)
    {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Must run before setAdapter, because getCount reads the fragment list. With an empty list
        // the pager would have no pages.
        pagerAdapter.initFragments();

        mViewPager.setSlidingEnable(false);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int flag)
            {
                currentPosition = flag;

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        // Connected after setAdapter, because the tab layout builds its tabs from the pager's
        // adapter count and titles.
        mTabLayout.setViewPager(mViewPager);

        mImageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Finishes the activity directly, the same as killMyself.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void killMyself()
    {
        finish();
    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    /**
     * Keeps titles and fragments as two parallel lists. Index 0 is i Words with
     * AnotherCommentFragment and index 1 is i Fun with AnotherLikeFragment. The lists must stay
     * the same length, since getCount uses fragments while getPageTitle indexes titles.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
            titles.add("i Words");
            titles.add("i Fun");
            fragments = new ArrayList<>();
        }

        public void initFragments()
        {
            // fragments is already created in the constructor, so this guard only acts if the list
            // was set to null. Each call appends a new pair of fragments, so it is called once,
            // from initData.
            if (fragments == null)
            {
                fragments = new ArrayList<>();
            }
            fragments.add(AnotherCommentFragment.newInstance());
            fragments.add(AnotherLikeFragment.newInstance());
        }

        @Override
        public int getCount()
        {
            // Follows the fragment list, which is two after initFragments.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance. FragmentPagerAdapter asks for it only when the fragment
            // manager holds no fragment for that position.
            return fragments.get(position);
        }

        @Override
        public @Nullable
        CharSequence getPageTitle(int position)
        {
            // Indexed by the same position as fragments, so position 1 gives i Fun.
            return titles.get(position);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the page tracking that onResume began under the same TAG.
        AnalyticsTracker.endPageTrack(this, this.TAG);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, this.TAG);
    }


}
