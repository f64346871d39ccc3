/*
 * Injects OldListenListActivity and keeps no cached state between calls. Each inject builds a
 * fresh list, an adapter over it, and a model and view from the ListenListModule, then creates a
 * presenter from them. The list and adapter are captured in lambdas that always return those exact
 * objects. The AppComponent is read through method references, only when a factory asks for a
 * value.
 */
package com.brarelio.ai.xjenglish.di.component.listen;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenListModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ilisten.ListenListPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.OldListenListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.OldListenListActivityInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule_ProvideAdapterFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule_ProvideListFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule_ProvideViewFactory;

import java.util.ArrayList;

import dagger.internal.Preconditions;

// Injects the presenter, the item list and its adapter into OldListenListActivity; the presenter, the
// adapter and the activity share one list.
public final class DaggerOldListenListActivityComponent {
  /**
   * Stored from the builder after build() has checked it is non-null. Its methods are passed as
   * references, not called, when inject creates the factories.
   */
  private final AppComponent appComponent;

  private final ListenListModule module;

  private DaggerOldListenListActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The list is created first because the adapter's supplier returns it. The adapter comes before
   * the presenter because the presenter is given both.
   */
  public void inject(OldListenListActivity activity) {
    // A new factory is created and get() is called on every inject, so two inject calls produce
    // two separate lists.
    ArrayList<ListenBean.ListeningsBean> list = ListenListModule_ProvideListFactory.create(module).get();
    // The lambda () -> list always returns this one list, so the adapter cannot end up with a
    // different instance.
    ListenItemListAdapter adapter = ListenListModule_ProvideAdapterFactory.create(module, () -> list).get();
    ListenContract.ListenListContractModel model = ListenListModule_ProvideModelFactory.create(module, ListenListModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).get();
    ListenContract.ListenListView view = ListenListModule_ProvideViewFactory.create(module).get();
    // newPresenter() is called once per inject, and nothing here keeps the result. Its arguments
    // hand over the local model, view, list and adapter unchanged.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        ListenListPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler, appComponent::application,
            appComponent::imageLoader, appComponent::appManager, () -> list, () -> adapter).newPresenter());
    // These setters run after the presenter is injected and pass the same adapter and list the
    // presenter was built with.
    OldListenListActivityInjector.setAdapter(activity, adapter);
    OldListenListActivityInjector.setListenBeans(activity, list);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private ListenListModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder listenListModule(ListenListModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException naming the module first, then the AppComponent, for whichever
     * is unset.
     */
    public DaggerOldListenListActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(ListenListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOldListenListActivityComponent(this);
    }
  }
}
