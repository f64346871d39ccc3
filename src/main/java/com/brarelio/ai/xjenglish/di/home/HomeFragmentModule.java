/*
 * Holds the home view and builds the objects the factories in this package ask for. The model
 * passes through unchanged, both adapters wrap a list together with the view's activity, and two
 * methods hand out new empty lists.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.home.HomeModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentModule {

    /**
     * Set once in the constructor; createQuickAdapter and createBottomAdapter call
     * provideActivity() on it, so a null view fails at those calls.
     */
    private HomeContract.View2 view;

    public HomeFragmentModule(HomeContract.View2 view) {
        this.view = view;
    }

    HomeContract.Model provideModel(HomeModel model) {
        return model;
    }

    HomeContract.View2 getView() {
        return this.view;
    }

    HomeContentQuickAdapter createQuickAdapter(List<HomeContentBean> homeList) {
        return new HomeContentQuickAdapter(view.provideActivity(), homeList);
    }

    HomeContentBottomAdapter createBottomAdapter(List<HomeContentBean> homeList) {
        return new HomeContentBottomAdapter(view.provideActivity(), homeList);
    }

    List<HomeContentBean> provideHomeList() {
        return new ArrayList<>();
    }

    List<HomeContentBean> provideHomeData() {
        return new ArrayList<>();
    }

}
