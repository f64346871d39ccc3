/*
 * Base for presenter-backed fragments in the jess.arms MVP framework, adding a one-shot lazy load
 * per created view. onCreateView resets the flags and delegates to the subclass's initView.
 * initData then runs initFragmentData and, if the fragment is already visible, lazyLoad. Otherwise
 * a later setUserVisibleHint(true) triggers it once a view exists. pendingInit guards against a
 * second load for the same view. It also supplies the framework with an RxLifecycle event subject
 * and a lazily built fragment cache, and destroys the presenter in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class CourseBaseFragment<P extends IPresenter> extends Fragment implements IFragment, FragmentLifecycleable {

    /**
     * Simple class name of the concrete subclass, so each subclass gets its own tag.
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Released and nulled in onDestroy after its own onDestroy is called.
     */
    protected P presenter;
    //Fragment生命周期事件流
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    //只有当Fragment是可见的；即当用户看到该Fragment时
    private boolean isVisible;
    //判断该Fragment在这个生命周期中是否需要初始化数据
    private boolean pendingInit;
    /**
     * Built on the first provideCache call, not at construction.
     */
    private Cache<String, Object> cache;

    //每次创建视图时重置状态
    private void resetFlags() {
        pendingInit = true;
        isVisible = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags must be reset before the view is built, because initData(...) reads pendingInit right
        // after creation.
        resetFlags();
        // initView is supplied by the subclass through IFragment.
        return initView(inflater, container, savedInstanceState);
    }

    //视图创建后调用：先初始化数据，若当前可见则执行懒加载
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initFragmentData(savedInstanceState);
        // Fragment's visible hint defaults to true, so a fragment shown outside a ViewPager loads
        // here. An off-screen ViewPager page gets false and waits for setUserVisibleHint.
        if(getUserVisibleHint()) {
            if(pendingInit) { //懒加载数据
                lazyLoad();
                // Cleared so the later setUserVisibleHint(true) for this same view does not load a
                // second time.
                pendingInit = false;
            }
            isVisible = true;
        }
    }
    public abstract void initFragmentData(Bundle savedInstanceState);

    //如果是与ViewPager一起使用，调用的是setUserVisibleHint
    /**
     * 'true' means showing Fragment
     * @param isVisibleToUser true表示Fragment对用户可见
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pendingInit is false before the first onCreateView, since that is the field default. A
        // hint that arrives before any view exists therefore loads nothing, and initData(...) performs
        // the load instead.
        if(pendingInit && isVisibleToUser && getView() != null) {
            lazyLoad();
            pendingInit = false;
        }
        // Mirrors the latest hint; it is set to true either way, and cleared only on a false hint.
        if(isVisibleToUser) {
            isVisible = true;
        } else {
            if(isVisible) {
                isVisible = false;
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    public abstract void lazyLoad();

    @Override
    public boolean useEventBus() {
        // Tells the framework this fragment takes part in the event bus.
        return true;
    }

    @Override
    @NonNull
    public synchronized Cache<String, Object> provideCache() {
        if (cache == null) {
            cache = ArmsUtils.obtainAppComponentFromContext(getActivity()).cacheFactory().build(CacheType.FRAGMENT_CACHE);
        }
        return cache;
    }

    @NonNull
    @Override
    public final Subject<FragmentEvent> provideLifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
        // Dropping the reference lets the presenter be collected even though the fragment instance
        // may live on.
        this.presenter = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
