/*
 * Base fragment that gives subclasses a lazily built cache, an Rx lifecycle subject, presenter
 * teardown and analytics tracking on visibility and lifecycle changes. Subclasses build their own
 * layout in initView, called from onCreateView, and set presenter themselves, because this class
 * never assigns it. Each overridden lifecycle method calls super first and then reports to the
 * analytics helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class RedBookBaseFragment<P extends IPresenter> extends Fragment implements IFragment, FragmentLifecycleable {
    protected final String fragmentName = getClass().getSimpleName();
    //按需创建的缓存
    private com.jess.arms.integration.cache.Cache<String, Object> dataCache;
    //Fragment 生命周期事件
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected P presenter;

    @NonNull
    @Override
    public com.jess.arms.integration.cache.Cache<String, Object> provideCache() {
        // Built on first use from the activity's app component, so it needs the fragment to be
        // attached; later calls return the same instance.
        if (dataCache == null) {
            dataCache = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(getActivity())
                    .cacheFactory()
                    .build(com.jess.arms.integration.cache.CacheType.FRAGMENT_CACHE);
        }
        return dataCache;
    }

    @NonNull
    @Override
    public Subject<FragmentEvent> provideLifecycleSubject() {
        return lifecycleSubject;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Layout creation is left to the subclass's initView(...).
        View root = initView(inflater, container, savedInstanceState);
        return root;
    }

    @Override
    public boolean useEventBus() {
        // Applies to every subclass that does not override it.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy ( );

        // The null check covers subclasses that never set a presenter; it is then nulled so a
        // destroyed presenter is not reused.
        if (presenter != null)

            presenter.onDestroy ( );
        this.presenter = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reported after super so the fragment's hidden state is already updated.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Subclasses that override this must call super to keep this tracking.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


}
