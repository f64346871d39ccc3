/*
 * Serves fragment pages to a ViewPager from a FragmentPagerItems list: the page count and titles
 * come from the list. Each fragment is created from its FragmentPagerItem, which adds the page
 * position to the arguments. A position-indexed sparse array of weak references records the
 * fragment last created or attached at each position, so getPage can hand it out without keeping
 * it alive. instantiateItem refreshes that entry with what the base adapter returned, and
 * destroyItem drops it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/** Pager adapter over {@link FragmentPagerItems}; keeps the created fragments so callers can reach them. */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Weak references let a fragment the FragmentManager has released be collected, so an entry
     * can still be present yet read null.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        // The initial capacity is the page count at construction; the sparse array grows if more
        // positions are stored.
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses a fragment still reachable for this position instead of instantiating a second
        // one; only a missing or cleared reference leads to a new instance.
        WeakReference<Fragment> ref = holder.get(position);
        Fragment fragment = ref != null ? ref.get() : null;
        if (fragment == null) {
            fragment = getPagerItem(position).instantiate(pages.getContext(), position);
            holder.put(position, new WeakReference<>(fragment));
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter can return a fragment the FragmentManager already holds instead of
        // calling getItem, so the holder is updated with the instance actually attached.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) item));
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // From here getPage returns null for this position until instantiateItem runs for it
        // again.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    /** The fragment shown at position, or null while it is not created. */
    public Fragment getPage(int position) {
        WeakReference<Fragment> ref = holder.get(position);
        return ref != null ? ref.get() : null;
    }

    public FragmentPagerItem getPagerItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
        return pages.get(position);
    }
}
