/*
 * Builds the objects that SpokenItemRoleChangeActivity needs from an application-wide AppComponent
 * and a SpokenRoleChangeModule, then hands the resulting presenter to the activity. Builder
 * collects both inputs, and build() creates the component, whose constructor wires every provider
 * once through initialize(). Application-level services are fetched from AppComponent on each
 * request. The concrete model, the contract model, the view and the presenter are each wrapped in
 * DoubleCheck, so one component creates each of them at most once. inject() pulls the presenter on
 * its first call and reuses it for every later call on the same component.
 */
package com.brarelio.ai.xjenglish.di.component.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.spokenrole.SpokenRoleChangeModelFactory;
import com.brarelio.ai.xjenglish.di.spokenrole.SpokenRoleChangeModule;
import com.brarelio.ai.xjenglish.di.spokenrole.SpokenRoleChangeViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.spokenlanguage.SpokenItemRoleChangeModel;
import com.brarelio.ai.xjenglish.mvp.model.spokenlanguage.SpokenItemRoleChangeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage.SpokenItemRoleChangePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage.SpokenItemRoleChangePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemRoleChangeActivity;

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
public final class SpokenItemRoleChangeComponent implements SpokenItemRoleChangeInjector {
  // Contract-typed model obtained through the module from the concrete model provider. It is
  // memoized, so the presenter and any other consumer of this component share one instance.
  private Provider<AudioScoreContract.AudioScoreModel> audioScoreModelProvider;

  // View obtained from the module alone, memoized like the model so the presenter always talks to
  // the same view object.
  private Provider<AudioScoreContract.AudioScoreView> audioScoreViewProvider;

  // This and the four adapter fields below keep no instance of their own. They call AppComponent
  // on every get(), so whether the same object comes back each time depends on AppComponent.
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  // Concrete model built from the repository manager, Gson and Application providers. It is
  // memoized and only feeds audioScoreModelProvider.
  private Provider<SpokenItemRoleChangeModel> spokenItemRoleChangeModelProvider;

  // Presenter provider handed to the activity. It is the last link in the chain, and asking it for
  // a value is what triggers creation of the model and view.
  private Provider<SpokenItemRoleChangePresenter> presenterProvider;

  // Only Builder.build() reaches this constructor, after it has checked that both inputs are set,
  // so initialize() can read them without null checks.
  private SpokenItemRoleChangeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each provider is created before anything that takes it as an argument. The concrete model
    // factory needs the three app providers, the module factory needs the concrete model provider,
    // and the presenter factory needs all the rest. Reordering these steps would hand a still-null
    // field to a factory.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // DoubleCheck defers creation until the first get() and then returns that same instance to
    // every caller, including concurrent ones. No model exists until the presenter is first
    // requested.
    this.spokenItemRoleChangeModelProvider =
        DoubleCheck.provider(
            SpokenItemRoleChangeModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));
    this.audioScoreModelProvider =
        DoubleCheck.provider(
            SpokenRoleChangeModelFactory.create(
                builder.spokenRoleChangeModule, spokenItemRoleChangeModelProvider));
    this.audioScoreViewProvider =
        DoubleCheck.provider(
            SpokenRoleChangeViewFactory.create(builder.spokenRoleChangeModule));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The presenter receives seven providers, including gsonProvider, which the concrete model
    // also uses.
    this.presenterProvider =
        DoubleCheck.provider(
            SpokenItemRoleChangePresenterFactory.create(
                audioScoreModelProvider,
                audioScoreViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider,
                gsonProvider));
  }

  // Assigns mPresenter through BaseActivity's members injector. On the first call,
  // presenterProvider.get() builds the concrete model, contract model, view and presenter in that
  // dependency order.
  private com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemRoleChangeActivity injectSpokenItemRoleChangeActivity(
          SpokenItemRoleChangeActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(
            instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SpokenItemRoleChangeActivity activity) {
    injectSpokenItemRoleChangeActivity(activity);
  }

  // Both setters must be called before build(); the order of the calls does not matter.
  public static final class Builder {
    private com.brarelio.ai.xjenglish.di.spokenrole.SpokenRoleChangeModule spokenRoleChangeModule;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      // A null argument fails here at once with a NullPointerException instead of surfacing later
      // in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder spokenRoleChangeModule(SpokenRoleChangeModule spokenRoleChangeModule) {
      this.spokenRoleChangeModule = Preconditions.checkNotNull(spokenRoleChangeModule);
      return this;
    }

    /**
     * The module is checked first, then the AppComponent. The error text is the missing type's
     * canonical name followed by " must be set".
     */
    public SpokenItemRoleChangeInjector build() {
      if (spokenRoleChangeModule == null) {
        throw new IllegalStateException(
            SpokenRoleChangeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SpokenItemRoleChangeComponent(this);
    }
  }

  // Each adapter holds the AppComponent and forwards get() to one of its accessors. A null return
  // becomes a NullPointerException with a fixed message, so null never reaches a factory.
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.AppManager get() {
      // Evaluated on every get(), so a component that later starts returning null fails at the
      // next request rather than at build time.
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
      // The repository manager is read only when the concrete model is first created, because that
      // model provider is memoized.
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
