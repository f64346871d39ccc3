/*
 * Holds the result view and supplies the result model as its contract, a pager adapter, the host
 * activity's support FragmentManager and a new fragment list; it reuses EvluationHotPagerAdapter
 * and matches the hot module without RxPermissions.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationPartOneModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvluationPartOneModule {

    private ResultContract.ResultView view;

    public EvluationPartOneModule(ResultContract.ResultView view) {
        this.view = view;
    }

    ResultContract.ResultModel toModel(EvluationPartOneModel model) {
        return model;
    }

    ResultContract.ResultView getView() {
        return this.view;
    }

    /**
     * Each call builds a new adapter from exactly the manager and list passed in; this method
     * hands the list on without changing it.
     */
    EvluationHotPagerAdapter provideAdapter(FragmentManager manager, List<Fragment> fragments) {
        return new EvluationHotPagerAdapter(manager, fragments);
    }

    /**
     * The view must have a host activity when this runs; otherwise a NullPointerException is
     * thrown.
     */
    FragmentManager provideFragmentManager() {
        return view.getHostActivity().getSupportFragmentManager();
    }

    /**
     * Each call returns its own new empty list, so fragments added to one list never appear in
     * another.
     */
    List<Fragment> provideFragments() {
        return new ArrayList<>();
    }
}
