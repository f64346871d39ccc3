/*
 * Base for fragments shown inside CourseDetailActivity. Subclasses read the course and its detail
 * from the host activity through getCourse and getCourseDetail; both yield null when the fragment
 * is attached elsewhere or detached. findCachedViewById keeps looked-up views in a map keyed by
 * id. onDestroyView empties that map so a recreated view hierarchy is searched afresh.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public abstract class CourseDetailAbstractFragment extends Fragment {

    /**
     * Raw map from boxed view id to View, created on first lookup.
     */
    private HashMap viewCache;

    // Looks a view up once and keeps it cached by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null entry means either not cached yet or not found. An id missing from the layout
        // therefore stores null and is searched again on every call.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed there is nothing to search, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Returns the host only when it is a CourseDetailActivity, so the course getters return null
     * instead of throwing a ClassCastException.
     */
    public final CourseDetailActivity getDetailActivity() {
        Context context = this.getContext();
        return (CourseDetailActivity)(context instanceof CourseDetailActivity ? context : null);
    }

    public final CourseBean getCourse() {
        CourseDetailActivity activity = this.getDetailActivity();
        return activity != null ? activity.getCourseBean() : null;
    }

    public final CourseDetailBean getCourseDetail() {
        CourseDetailActivity activity = this.getDetailActivity();
        return activity != null ? activity.getCourseDetailBean() : null;
    }

    public abstract String getTitle();

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, and keeping them would hand stale views
        // to the next view.
        this.clearViewCache();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
