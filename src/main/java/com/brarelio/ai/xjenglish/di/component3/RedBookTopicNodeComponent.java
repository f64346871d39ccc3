/*
 * Assembles the presenter for RedBookTopicNodeActivity from an application-wide AppComponent and a
 * RedBookTopicNodeModule, then injects it into the activity. Builder requires both inputs before
 * build() runs initialize(). initialize() chains a concrete RedBookTopicNodeModel into a contract
 * model supplied by the module, adds a view from the same module, and passes both to the presenter
 * factory with four application services. The model, the contract model, the view and the
 * presenter are memoized per component, while the application services are re-read from
 * AppComponent on every request.
 */
package com.brarelio.ai.xjenglish.di.component3;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookTopicNodeModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookTopicNodeViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookTopicNodeModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookTopicNodeModel;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookTopicNodeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookTopicNodePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookTopicNodePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookTopicNodeActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "PMD.UnusedLocalVariable",
        "PMD.AvoidDuplicateLiterals",
        "PMD.UnusedFormalParameter",
        "PMD.UnusedPrivateField",
        "PMD.SwitchStmtsShouldHaveDefault",
        "PMD.SingularField",
        "PMD.AvoidDollarSigns",
        "PMD.UseQuotesForSystemProperty",
        "PMD.UseSingleQuotesForSystemProperty"
})
public final class RedBookTopicNodeComponent implements RedBookTopicNodeInjector {
  // Contract-typed model (RedBookTopicNodeModel2) that the module derives from the concrete model
  // provider. It is memoized, so one instance per component.
  private Provider<RedBookReportContract.RedBookTopicNodeModel2> presenterModelProvider;

  // View supplied by the module, memoized so the presenter keeps a single view reference.
  private Provider<RedBookReportContract.RedBookTopicNodeView> viewProvider;

  // This adapter and the four below forward to AppComponent on each get() and store nothing
  // themselves.
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  // Concrete model built from the repository manager, Gson and Application. Its only consumer is
  // presenterModelProvider.
  private Provider<RedBookTopicNodeModel> redBookTopicNodeModelProvider;

  // Presenter provider. It is the end of the chain, and its first get() creates everything it
  // depends on.
  private Provider<RedBookTopicNodePresenter> presenterProvider;

  private RedBookTopicNodeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Providers are assigned before any factory that receives them: the app adapters first, then
    // the concrete model, the contract model and view, and the presenter last. Moving a step
    // earlier would pass a null field into a factory.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.redBookTopicNodeModelProvider =
        DoubleCheck.provider(
            RedBookTopicNodeModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));
    // Reads builder.redBookModule, which build() has already verified is non-null.
    this.presenterModelProvider =
        DoubleCheck.provider(
            ProvideRedBookTopicNodeModelFactory.create(
                builder.redBookModule, redBookTopicNodeModelProvider));
    this.viewProvider =
        DoubleCheck.provider(
            ProvideRedBookTopicNodeViewFactory.create(builder.redBookModule));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // This presenter takes six providers and no Gson. gsonProvider is used here only by the
    // concrete model.
    this.presenterProvider =
        DoubleCheck.provider(
            RedBookTopicNodePresenterFactory.create(
                presenterModelProvider,
                viewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  // Sets mPresenter through BaseActivity's members injector. The first call creates the model
  // chain, and later calls reuse the same presenter.
  private RedBookTopicNodeActivity injectRedBookTopicNodeActivity(RedBookTopicNodeActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(
            instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(RedBookTopicNodeActivity activity) {
    injectRedBookTopicNodeActivity(activity);
  }

  // Collects the module and the AppComponent; both are mandatory.
  public static final class Builder {
    private RedBookTopicNodeModule redBookModule;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder redBookModule(RedBookTopicNodeModule redBookModule) {
      // A null module is rejected immediately with a NullPointerException.
      this.redBookModule = Preconditions.checkNotNull(redBookModule);
      return this;
    }

    /**
     * Checks redBookModule before appComponent. A missing one raises IllegalStateException naming
     * its canonical class, for example RedBookTopicNodeModule's name followed by " must be set".
     */
    public RedBookTopicNodeInjector build() {
      if (redBookModule == null) {
        throw new IllegalStateException(
            RedBookTopicNodeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RedBookTopicNodeComponent(this);
    }
  }

  // Each adapter wraps one AppComponent accessor and converts a null result into a
  // NullPointerException with a fixed message, so factories never receive null.
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.http.imageloader.ImageLoader get() {
      return Preconditions.checkNotNull(
          appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.IRepositoryManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.IRepositoryManager get() {
      // Called only when the concrete model is first built, since that provider is memoized.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
