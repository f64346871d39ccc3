/*
 * Runs a subclass's one-time data load only when the fragment is both visible to the user and
 * resumed. Whichever of setUserVisibleHint or onResume arrives second triggers lazyLoad. The three
 * flags share that decision: isLoaded blocks repeats, and onDestroyView clears all of them so a
 * rebuilt view loads again. It also caches findViewById results per id and forwards lifecycle
 * events to the Sensors analytics helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 该Fragment的生命周期交织着Fragment和ViewPager的：
 * setUserVisibleHint
 * isUserVisible = true
 * Fragment#onResume
 * isResumed = true
 * isLoaded == false
 * lazyLoad()
 * isLoaded = true
 * <p>
 * 因此保证lazyLoad在该Fragment视图生命周期中只被调用一次
 *
 * 这种设计需要接入到ViewPager中来
 */
public abstract class BaseLazyLoadFragment extends Fragment {
    // 当前Fragment是否对用户可见
    private boolean isUserVisible;
    // 当前Fragment是否处于resumed状态
    private boolean isResumed;
    // 当前Fragment是否被加载过
    private boolean isLoaded;
    /**
     * Maps view ids to views found in the current view hierarchy; created on first lookup and
     * emptied in onDestroyView so views from a destroyed hierarchy are not handed out.
     */
    private HashMap<Integer, View> viewCache;

    /** 限定子类如何初始化数据 */
    protected abstract void lazyLoad();

    /** 重置可见、resumed及加载状态 */
    protected final void resetState() {
        isUserVisible = false;
        isResumed = false;
        isLoaded = false;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null while no view exists. An id that findViewById cannot resolve stores null, so
     * the next call misses the cache and searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        if (view == null) {
            View containView = getView();
            if (containView == null) {
                return null;
            } else {
                view = containView.findViewById(viewId);
                this.viewCache.put(viewId, view);
                return view;
            }
        } else {
            return view;
        }
    }

    /** 生命周期 当fragment的UI被移除时回调,但是实例没有被销毁 */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flags here lets the next view's setUserVisibleHint/onResume pair call
        // lazyLoad again, while the instance itself survives.
        resetState();
        clearViewCache();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        // Example: a ViewPager sends hint true before onResume; isResumed is still false, so only
        // the flag is stored and onResume performs the load.
        if (isUserVisible && isResumed && !isLoaded) {
            lazyLoad();
            // The flag is set only after lazyLoad returns, so an exception thrown from lazyLoad
            // leaves the fragment eligible to load again.
            isLoaded = true;
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /** 生命周期 当前Fragment恢复到前台时回调 */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        isResumed = true;
        // isResumed was just set, so this reduces to visible and not yet loaded; it covers the
        // hint arriving before resume.
        if (isResumed && isUserVisible && !isLoaded) {
            lazyLoad();
            isLoaded = true;
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
