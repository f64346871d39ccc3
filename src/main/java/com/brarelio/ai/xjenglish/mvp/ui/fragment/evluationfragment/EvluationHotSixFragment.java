/*
 * Shows a fixed layout for one evaluation page and wires its presenter through Dagger, while most
 * of its view callbacks are empty. initView inflates the layout and arms a one-shot first-show
 * flag. setUserVisibleHint then calls onFirstVisible, which is empty, only the first time the page
 * becomes visible after that. initData and setData take no input.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvluationHotSixComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSixModule;
import com.brarelio.ai.xjenglish.mvp.profile.PhoneContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotSixPresenter;

public class EvluationHotSixFragment extends BaseFragment<EvluationHotSixPresenter> implements PhoneContract.View2 {

    private boolean visibleToUser;
    private boolean pendingFirstShow;

    private void onFirstVisible() {
    }

    /**
     * Called from initView so each new view gets its own first show. Before the first inflation
     * pendingFirstShow is false, so a visibility hint that arrives early does nothing.
     */
    private void resetVisibility() {
        pendingFirstShow = true;
        visibleToUser = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetVisibility();
        return inflater.inflate(R.layout.fragment_evluation_hot_six, container, false);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the component from the app-wide component and a module wrapping this view, then
        // injects this fragment's dependencies.
        DaggerEvluationHotSixComponent.builder().appComponent(appComponent).hotSixModule(new HotSixModule(this)).build().inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while pendingFirstShow is set runs onFirstVisible once and clears the
        // flag; later hints only update visibleToUser.
        if (pendingFirstShow && isVisibleToUser) {
            onFirstVisible();
            pendingFirstShow = false;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
        } else if (visibleToUser) {
            visibleToUser = false;
        }
    }
}
