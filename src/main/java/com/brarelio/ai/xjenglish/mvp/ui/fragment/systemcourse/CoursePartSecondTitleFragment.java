/*
 * Shows a title screen; a tap anywhere on the main layout asks the parent fragment to show its
 * next page. The parent must be a CoursePartSecondOneFragment, since the click handler casts
 * getParentFragment without a check and would throw ClassCastException otherwise.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoursePartSecondTitleFragment extends BaseFragment {

    @BindView(R.id.rv_button_next)
    RelativeLayout mButtonNext;

    @BindView(R.id.layout_main)
    RelativeLayout mLayout;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_second_title, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The listener sits on the whole layout, so any tap advances; the bound next button gets
        // no listener of its own here.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((CoursePartSecondOneFragment) getParentFragment()).showNextPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void setData(Object data) {

    }
}
