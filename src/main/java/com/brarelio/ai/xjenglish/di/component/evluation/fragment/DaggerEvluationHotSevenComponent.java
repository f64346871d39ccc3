/*
 * Wires EvluationHotSevenFragment's presenter through cached providers, so a component instance
 * builds its model, view and presenter at most once each. The AppComponent's repository manager,
 * Gson and Application go into the model factory, and HotSevenModule narrows that model to the
 * contract type. The builder must receive both the module and the AppComponent before build().
 * initialize() then links the providers, and each inject() call reads the shared presenter from
 * them.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSevenModelProvider;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSevenModule;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSevenViewProvider;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSevenModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotSevenPresenter;
import com.brarelio.ai.xjenglish.mvp.profile.NicknameContract;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotSevenFragment;

/**
 * Builds the graph for EvluationHotSevenFragment: the module turns the concrete model into a
 * NicknameContract.Model, and that model feeds a single cached presenter together with the module's view.
 */
public final class DaggerEvluationHotSevenComponent {

  /**
   * Set once in initialize() and wrapped in DoubleCheck, so the first get() creates the presenter
   * and later calls return that same instance; two fragments injected from one component share a
   * presenter.
   */
  private javax.inject.Provider<EvluationHotSevenPresenter> presenterProvider;

  private DaggerEvluationHotSevenComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Nothing is built here, only linked: the three AppComponent adapters feed
    // EvluationHotSevenModelFactory, HotSevenModelProvider combines it with the module, and
    // DoubleCheck caches the result on first get().
    final javax.inject.Provider<NicknameContract.Model> modelProvider =
        dagger.internal.DoubleCheck.provider(HotSevenModelProvider.create(builder.hotSevenModule,
            EvluationHotSevenModelFactory.create(new RepositoryManagerProvider(builder.appComponent),
                new GsonProvider(builder.appComponent), new ApplicationProvider(builder.appComponent))));
    final javax.inject.Provider<NicknameContract.View2> viewProvider =
        dagger.internal.DoubleCheck.provider(HotSevenViewProvider.create(builder.hotSevenModule));
    // The lambda captures the two providers above, so they must exist before this line; the
    // presenter gets the cached model and view, never fresh copies.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(
        () -> new EvluationHotSevenPresenter(modelProvider.get(), viewProvider.get()));
  }

  public void inject(EvluationHotSevenFragment instance) {
    // The first call here triggers the whole chain (repository manager, Gson, Application, model,
    // view, presenter); later calls only read the cache.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
  }

  public static final class Builder {
    private HotSevenModule hotSevenModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects a null argument at once with NullPointerException, so build() only has to catch
      // setters that were never called.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder hotSevenModule(HotSevenModule hotSevenModule) {
      this.hotSevenModule = dagger.internal.Preconditions.checkNotNull(hotSevenModule);
      return this;
    }

    public DaggerEvluationHotSevenComponent build() {
      // The module is checked first, so when both inputs are missing the message names
      // HotSevenModule.
      if (hotSevenModule == null) {
        throw new IllegalStateException(HotSevenModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEvluationHotSevenComponent(this);
    }
  }

  /**
   * Reads the AppComponent on every get() rather than at construction, and turns a null result
   * into a NullPointerException with a fixed message; the Gson and Application adapters below
   * follow the same pattern.
   */
  private static class RepositoryManagerProvider implements javax.inject.Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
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
      return dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
