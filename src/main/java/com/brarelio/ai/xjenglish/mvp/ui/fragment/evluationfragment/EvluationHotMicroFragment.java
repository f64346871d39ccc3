/*
 * Shows a single microphone button. Tapping it posts an event tagged "evluation_nextpager" on the
 * default EventBus, so that whatever subscribes to that tag can move on to the next page. Incoming
 * data is ignored. The visibility hint tracks the first time the fragment is shown and calls
 * onFirstVisible once per created view, and that method does nothing here.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvaluationHotMicroComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotMicroModule;
import com.brarelio.ai.xjenglish.mvp.profile.FeedbackContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotMicroPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.simple.eventbus.EventBus;

public class EvluationHotMicroFragment extends BaseFragment<EvluationHotMicroPresenter> implements FeedbackContract.View2 {
    @BindView(R.id.evluation_mic_start)
    Button mMicStart;

    /**
     * Set in initView and cleared on the first true visibility hint, so onFirstVisible runs at
     * most once per view.
     */
    private boolean initPending;
    private boolean visible;

    /**
     * Called once from setUserVisibleHint. It has no body, so the first display triggers nothing.
     */
    private void onFirstVisible() {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        // Reset for each new view, so a rebuilt view can trigger onFirstVisible again.
        initPending = true;
        visible = false;
        return inflater.inflate(R.layout.fragment_evluation_hot_micro, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //麦克风，点击之后，本节就结束了
        mMicStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //通知进入下一页
                EventBus.getDefault().post(new Object(), "evluation_nextpager");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerEvaluationHotMicroComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .evaluationHotMicroModule(new EvaluationHotMicroModule(this))
                .build()
                .inject(this);
    }

    /**
     * Any data handed to this fragment is ignored.
     */
    @Override
    public void setData(@Nullable Object message) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView has run, initPending is still false, so an early hint does not trigger
        // onFirstVisible.
        if (initPending && isVisibleToUser) {
            onFirstVisible();
            initPending = false;
        }

        if (isVisibleToUser) {
            visible = true;
        } else {
            if (visible) {
                visible = false;
            }
        }
    }
}
