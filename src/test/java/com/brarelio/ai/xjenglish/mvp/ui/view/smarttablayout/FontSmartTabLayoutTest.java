/*
 * Checks under Robolectric that a FontSmartTabLayout bound to a ViewPager labels its tabs with the
 * page titles of a FragmentPagerItemAdapter, and that clicking a tab moves the pager and marks
 * that tab selected. Pages are described with FragmentPagerItems and Bundler arguments. After the
 * click, the test reads back the fragment built for page 1 to show that those arguments reached
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Tabs take the pages' titles; a tab click selects its page, whose fragment gets the page's arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontSmartTabLayoutTest {

    /**
     * A bare page fragment whose view content plays no part in the assertions; it is public and
     * static so the fragment manager can create it from its class.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void tabsFollowThePagesAndSelectThem() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LinearLayout root = new LinearLayout(activity);
        FontSmartTabLayout tabs = new FontSmartTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // The pager needs a view id because its fragment pages are placed into the container by
        // id.
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);

        // The two pages build their arguments in two ways: put/get for the first, and put/build
        // for the second. The second holds both an int and a list, and the list is read back as a
        // Serializable at the end.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(activity.getSupportFragmentManager(),
                FragmentPagerItems.with(activity)
                        .add("全部订单", PageFragment.class, new Bundler().putInt("type", -1).get())
                        .add("待付款", PageFragment.class, new Bundler().put("type", 0).put("ids", Arrays.asList(3, 5)).build())
                        .create());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        assertEquals("待付款", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(1).performClick();
        // Runs the work the click posted to the main thread, so the page change and the tab's
        // selected state are applied before they are asserted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        // The arguments of page 1's fragment must equal the Bundle that was given for "待付款".
        Bundle args = adapter.getPage(1).getArguments();
        assertEquals(0, args.getInt("type"));
        assertEquals(Arrays.asList(3, 5), args.getSerializable("ids"));
    }
}
