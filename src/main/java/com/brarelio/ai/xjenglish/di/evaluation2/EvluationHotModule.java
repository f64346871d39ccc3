/*
 * Holds the revive view and builds everything else from it: the revive model cast to its contract,
 * a pager adapter made from a FragmentManager and a fragment list, RxPermissions, and the host
 * activity's support FragmentManager.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHotModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class EvluationHotModule {

    private ReviveContract.ReviveView view;

    public EvluationHotModule(ReviveContract.ReviveView view) {
        this.view = view;
    }

    ReviveContract.ReviveModel toModel(EvluationHotModel model) {
        return model;
    }

    ReviveContract.ReviveView getView() {
        return this.view;
    }

    EvluationHotPagerAdapter provideAdapter(FragmentManager manager, List<Fragment> fragments) {
        return new EvluationHotPagerAdapter(manager, fragments);
    }

    RxPermissions provideRxPermissions() {
        return new RxPermissions(view.getHostActivity());
    }

    /**
     * Looked up from the host activity on each call, so the view must already have one; a null
     * host activity throws NullPointerException here.
     */
    FragmentManager provideFragmentManager() {
        return view.getHostActivity().getSupportFragmentManager();
    }

    /**
     * Returns a new empty mutable list on each call; nothing here fills it, so a caller that wants
     * pages must add fragments itself.
     */
    List<Fragment> provideFragments() {
        return new ArrayList<>();
    }
}
