/*
 * Unlike the other components here, this one builds its provider graph once, in the constructor,
 * and reuses it. The module turns the concrete model factory into a model provider, a second
 * module provider supplies the view, and both feed a presenter provider. Each of the three is
 * wrapped in DoubleCheck. So for one component instance, the model, the view and the presenter are
 * each created at most once, and only on first demand. The three nested providers forward
 * AppComponent methods and reject a null result.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotOneModelProvider;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotOneModule;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotOneViewProvider;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotOneModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotOnePresenter;
import com.brarelio.ai.xjenglish.mvp.profile.AvatarContract;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotOneFragment;

/**
 * Builds the graph for EvluationHotOneFragment: the module turns the concrete model into a
 * AvatarContract.Model, and that model feeds a single cached presenter together with the module's view.
 */
public final class DaggerEvluationHotOneComponent {

  /**
   * Assigned once by initialize() during construction. Thanks to DoubleCheck, every get() after
   * the first returns the same presenter.
   */
  private javax.inject.Provider<EvluationHotOnePresenter> presenterProvider;

  private DaggerEvluationHotOneComponent(Builder builder) {
    // Builds the providers, but DoubleCheck creates nothing until the first get(), so the
    // AppComponent is not queried here.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The concrete model factory reads repositoryManager, gson and application through the nested
    // providers below. Each read happens only when the model is first created.
    final javax.inject.Provider<AvatarContract.Model> modelProvider =
        dagger.internal.DoubleCheck.provider(HotOneModelProvider.create(builder.hotOneModule,
            EvluationHotOneModelFactory.create(new RepositoryManagerProvider(builder.appComponent),
                new GsonProvider(builder.appComponent), new ApplicationProvider(builder.appComponent))));
    // Cached like the model, so the module's view is fetched at most once per component.
    final javax.inject.Provider<AvatarContract.View2> viewProvider =
        dagger.internal.DoubleCheck.provider(HotOneViewProvider.create(builder.hotOneModule));
    // On the first get(), the lambda calls modelProvider.get() and then viewProvider.get(), so the
    // model is created before the view. Later calls return the cached presenter without running
    // the lambda.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(
        () -> new EvluationHotOnePresenter(modelProvider.get(), viewProvider.get()));
  }

  public void inject(EvluationHotOneFragment instance) {
    // Two fragments injected by the same component receive one shared presenter object, because
    // presenterProvider caches it.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
  }

  public static final class Builder {
    private HotOneModule hotOneModule;

    private AppComponent appComponent;

    /**
     * Private, so Builder instances come only from builder().
     */
    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder hotOneModule(HotOneModule hotOneModule) {
      this.hotOneModule = dagger.internal.Preconditions.checkNotNull(hotOneModule);
      return this;
    }

    public DaggerEvluationHotOneComponent build() {
      // The module is checked first. If both values are missing, the exception names HotOneModule,
      // and AppComponent is reported only after the module is set.
      if (hotOneModule == null) {
        throw new IllegalStateException(HotOneModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEvluationHotOneComponent(this);
    }
  }

  /**
   * Adapts the AppComponent's repositoryManager() to a Provider for the model factory, calling it
   * anew on each get().
   */
  private static class RepositoryManagerProvider implements javax.inject.Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // The two-argument checkNotNull throws NullPointerException carrying the given message when
      // repositoryManager() returns null.
      return dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements javax.inject.Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // Same pattern for gson(): fetched on each get(), and a null result throws
      // NullPointerException.
      return dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements javax.inject.Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // Same pattern for application(): a null from the AppComponent throws NullPointerException
      // instead of reaching the model factory.
      return dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
