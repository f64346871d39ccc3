/*
 * Injects a HomeFragment from an AppComponent and a HomeFragmentModule. All wiring happens inside
 * inject(). Builder only stores the two values and checks that neither is null. inject() builds
 * two memoized lists, two adapters made from those lists, and a presenter that receives all four
 * providers. It then writes the presenter and both adapters into the fragment through
 * HomeFragmentInjector.
 */
package com.brarelio.ai.xjenglish.di.component2;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.di.home.HomeBindingModule;
import com.brarelio.ai.xjenglish.di.home.HomeBottomAdapterModule;
import com.brarelio.ai.xjenglish.di.home.HomeDataModule;
import com.brarelio.ai.xjenglish.di.home.HomeFragmentModule;
import com.brarelio.ai.xjenglish.di.home.HomeListModule;
import com.brarelio.ai.xjenglish.di.home.HomeProvideModule;
import com.brarelio.ai.xjenglish.di.home.HomeQuickAdapterModule;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.home.HomeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.HomePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.HomePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.HomeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.HomeFragmentInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;

/**
 * Written from its one caller (HomeFragment.setupFragmentComponent), as CouponComponent is: one content list and
 * one bottom list per component, shared by the presenter and the fragment's two adapters.
 */
@SuppressWarnings("unchecked")
public final class DaggerHomeComponent {
  /**
   * Read lazily through the method references in inject(). Each call goes back to the
   * AppComponent.
   */
  private final AppComponent appComponent;

  private final HomeFragmentModule module;

  /**
   * Copies the builder fields as they are. Nothing here checks that either one was set.
   */
  private DaggerHomeComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new provider graph is built on every call, so memoization lasts only for that call. A second
   * inject on the same component gives the fragment new lists, adapters and presenter. If
   * appComponent is null, evaluating appComponent::repositoryManager below throws
   * NullPointerException.
   */
  public void inject(HomeFragment fragment) {
    Provider<List<HomeContentBean>> contents = DoubleCheck.provider(HomeListModule.create(module));
    Provider<List<HomeContentBean>> bottoms = DoubleCheck.provider(HomeDataModule.create(module));
    // Each adapter is built over its own memoized list provider. So during this call it holds the
    // same list the presenter gets through contents or bottoms.
    Provider<HomeContentQuickAdapter> quick = DoubleCheck.provider(HomeQuickAdapterModule.create(module, contents));
    Provider<HomeContentBottomAdapter> bottom = DoubleCheck.provider(HomeBottomAdapterModule.create(module, bottoms));
    // HomeModelFactory reads repository manager, Gson and Application from appComponent through
    // the method references only when it is asked. The trailing get() builds the presenter at
    // once, and it is not memoized.
    HomePresenter presenter = HomePresenterFactory.create(
        HomeBindingModule.create(module, HomeModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application)),
        HomeProvideModule.create(module), appComponent::rxErrorHandler, appComponent::application, appComponent::imageLoader,
        appComponent::appManager, contents, bottoms, quick, bottom).get();
    HomeFragmentInjector.setPresenter(fragment, presenter);
    // quick and bottom are memoized, so these return the same adapters that the presenter reaches
    // through the same providers.
    HomeFragmentInjector.setQuickAdapter(fragment, quick.get());
    HomeFragmentInjector.setBottomAdapter(fragment, bottom.get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private HomeFragmentModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder homeFragmentModule(HomeFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Unlike the other builders, there is no null check here. A missing appComponent shows up only
     * later, as a NullPointerException inside inject.
     */
    public DaggerHomeComponent build() {
      return new DaggerHomeComponent(this);
    }
  }
}
