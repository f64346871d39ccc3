/*
 * Shows the red-book question screen as a framework fragment. setupFragmentComponent builds a
 * Dagger component from the app component and a module that wraps this fragment, then injects the
 * fragment with its RedBookQAPresenter. initView then inflates the layout, and launchActivity
 * starts activities through ArmsUtils.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component3.DaggerRedBookQAComponent;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookQAPresenter;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookQAModule;

public class RedBookQAFragment extends BaseFragment<RedBookQAPresenter>
    implements RedBookSpareContract.RedBookQAView {
  @Override public void killMyself() {

  }

  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  /**
   * The module receives this fragment as its view, so the injected presenter can call back into
   * it. inject must run before the presenter field is used.
   */
  @Override public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    DaggerRedBookQAComponent.newBuilder()
        .appComponent(appComponent)
        .module(new RedBookQAModule(this))
        .build()
        .inject(this);
  }

  @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_red_book_q, container, false);
  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {

  }

  @Override public void setData(@Nullable Object data) {

  }

  @Override public void launchActivity(@NonNull Intent intent) {
    // Fails fast on a null intent rather than passing it on to ArmsUtils.
    Preconditions.checkNotNull(intent);
    ArmsUtils.startActivity(intent);
  }
}
