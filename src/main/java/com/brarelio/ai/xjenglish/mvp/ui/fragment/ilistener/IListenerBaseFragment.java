/*
 * Provides a common base for the listening page fragments. onCreateView first lets a subclass read
 * its arguments, then inflates the subclass's layout without attaching it to the container.
 * onViewCreated sets viewCreated so subclasses can tell whether their views exist. The resume,
 * hidden-change, view-created and visible-hint callbacks each call super and then report to the
 * Sensors Data analytics helper. Subclasses share the typesBean and userVisible fields, which this
 * class declares but never assigns.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ilistener;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class IListenerBaseFragment extends Fragment {

    /**
     * Stays false until onViewCreated runs and is never reset here, so it remains true after the
     * view is destroyed.
     */
    protected boolean viewCreated;
    protected boolean userVisible;
    protected IListeneTypesBean.DataBean.TypesBean typesBean;
    protected abstract void initArguments();

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation so that subclass fields such as typesBean are set by the time
        // onViewCreated runs.
        initArguments();
        // 设置布局ID
        View rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建界面
        viewCreated = true;
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
