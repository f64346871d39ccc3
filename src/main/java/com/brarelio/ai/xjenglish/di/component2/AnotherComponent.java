/*
 * Wires one shared presenter, plus two collection lists and their adapters, into
 * AnotherCommentActivity and three fragments. Builder requires a module and AppComponent, and
 * initialize() links the providers once. AppComponent services are fetched fresh on each get(),
 * and every other provider is memoized by DoubleCheck. Because one component serves all four
 * inject() overloads, every screen it injects gets the same presenter. The fragments also read the
 * same memoized list and adapter providers that the presenter factory receives. The comment
 * fragment takes the words list and adapter, the like fragment takes the fun list and adapter, and
 * the activity and AnotherFragment take only the presenter.
 */
package com.brarelio.ai.xjenglish.di.component2;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.home.AnotherModelProvider;
import com.brarelio.ai.xjenglish.di.home.AnotherModule;
import com.brarelio.ai.xjenglish.di.home.AnotherViewProvider;
import com.brarelio.ai.xjenglish.di.home.FunCollectAdapterProvider;
import com.brarelio.ai.xjenglish.di.home.FunCollectListProvider;
import com.brarelio.ai.xjenglish.di.home.WordsCollectAdapterProvider;
import com.brarelio.ai.xjenglish.di.home.WordsCollectListProvider;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherModel;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CollectPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherCommentActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherCommentFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherCommentFragmentInjector;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherLikeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherLikeFragmentInjector;

import java.util.ArrayList;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger component that injects the shared presenter, lists and adapters into the "another" screens.
 */
public final class AnotherComponent implements AnotherInjector {
  /**
   * Memoized model; it is used only to build modelDataProvider.
   */
  private Provider<AnotherModel> anotherModelProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Supplies CollectionContract.Model, which the module builds around the memoized model, as the
   * presenter factory's first argument.
   */
  private Provider<CollectionContract.Model> modelDataProvider;

  /**
   * Supplies CollectionContract.View2 from the module alone, as the presenter factory's second
   * argument.
   */
  private Provider<CollectionContract.View2> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized IFunsBean list; it goes to the fun adapter factory, to the presenter factory and to
   * AnotherLikeFragment, so all three use one list per component.
   */
  private Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> commentListProvider;

  /**
   * Memoized adapter that the module builds from commentListProvider.
   */
  private Provider<UseriFunCollectAdapter> funAdapterProvider;

  /**
   * Memoized ArticlesInfoBean list, the words counterpart of commentListProvider, shared by the
   * words adapter factory, the presenter factory and AnotherCommentFragment.
   */
  private Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> wordsListProvider;

  /**
   * Memoized adapter that the module builds from wordsListProvider.
   */
  private Provider<UseriWordsCollectAdapter> wordsAdapterProvider;

  /**
   * Memoized: the activity and all three fragments injected through this component receive this
   * one presenter.
   */
  private Provider<AnotherPresenter> presenterProvider;

  /**
   * Private: reached only through Builder.build(), after both inputs have been checked.
   */
  private AnotherComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependencies, because each create() stores the provider references it
   * is given. funAdapterProvider must follow commentListProvider, and wordsAdapterProvider must
   * follow wordsListProvider. presenterProvider comes last because it takes ten providers, and a
   * field assigned later would reach its factory as null. No object is built here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider =
        new GsonProvider(builder.appComponent);

    this.applicationProvider =
        new ApplicationProvider(builder.appComponent);

    // The model factory needs the three wrappers assigned just above.
    this.anotherModelProvider =
        DoubleCheck.provider(
            AnotherModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));


    this.modelDataProvider =
        DoubleCheck.provider(
                AnotherModelProvider.create(
                builder.module, anotherModelProvider));

    this.viewProvider =
        DoubleCheck.provider(
            AnotherViewProvider.create(
                builder.module));

    this.rxErrorHandlerProvider =
            new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider =
            new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider =
            new AppManagerProvider(builder.appComponent);

    // The list providers come before their adapters because the adapter factories take them as
    // arguments.
    this.commentListProvider =
        DoubleCheck.provider(FunCollectListProvider.create(builder.module));

    this.funAdapterProvider =
        DoubleCheck.provider(
            FunCollectAdapterProvider.create(builder.module, commentListProvider));

    this.wordsListProvider =
        DoubleCheck.provider(WordsCollectListProvider.create(builder.module));

    this.wordsAdapterProvider =
        DoubleCheck.provider(
                WordsCollectAdapterProvider.create(builder.module, wordsListProvider));

    // The arguments are positional: contract Model, View2, the four AppComponent wrappers, then
    // fun list, fun adapter, words list, words adapter. They are the same memoized providers the
    // fragment injectors use, so the presenter and fragments get identical instances whenever both
    // call get().
    this.presenterProvider =
        DoubleCheck.provider(
            CollectPresenterFactory.create(
                    modelDataProvider, viewProvider,rxErrorHandlerProvider,applicationProvider,imageLoaderProvider,appManagerProvider, commentListProvider,funAdapterProvider,wordsListProvider,wordsAdapterProvider));
  }

  /**
   * The first presenterProvider.get() from any of the four inject paths creates the presenter, and
   * every later call returns it.
   */
  private AnotherCommentActivity injectCommentActivity(AnotherCommentActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Sets the presenter, then the words list and adapter through the fragment's static setters; a
   * second fragment injected by the same component receives the same three objects.
   */
  private AnotherCommentFragment injectCommentFragment(AnotherCommentFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    AnotherCommentFragmentInjector.setArticles(instance, wordsListProvider.get());
    AnotherCommentFragmentInjector.setAdapter(instance, wordsAdapterProvider.get());
    return instance;
  }

  /**
   * Only the presenter is set; no list or adapter is given to this fragment.
   */
  private AnotherFragment injectFragment(AnotherFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Mirrors injectCommentFragment, using the fun list and fun adapter in place of the words pair.
   */
  private AnotherLikeFragment injectLikeFragment(AnotherLikeFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    AnotherLikeFragmentInjector.setFuns(instance, commentListProvider.get());
    AnotherLikeFragmentInjector.setAdapter(instance, funAdapterProvider.get());
    return instance;
  }

  /**
   * Java picks among these overloads by the argument's static type at compile time; each one
   * delegates to its private inject method.
   */
  @Override
  public void inject(AnotherCommentActivity activity) {
    injectCommentActivity(activity);
  }

  @Override
  public void inject(AnotherCommentFragment fragment) {
    injectCommentFragment(fragment);
  }

  @Override
  public void inject(AnotherFragment fragment) {
    injectFragment(fragment);
  }

  @Override
  public void inject(AnotherLikeFragment fragment) {
    injectLikeFragment(fragment);
  }

  /**
   * Fluent builder: both setters are required before build(), in any order.
   */
  public static final class Builder {
    private AnotherModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * Checks module first, then appComponent; returns the AnotherInjector interface, not the
     * component class.
     */
    public AnotherInjector build() {
      if (module == null) {
        throw new IllegalStateException(AnotherModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AnotherComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately; a repeat call overwrites the
     * earlier value.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    /**
     * Same null rule; the module feeds six factories here: contract Model, View2, both lists and
     * both adapters.
     */
    public Builder module(AnotherModule module) {
        this.module = Preconditions.checkNotNull(module);
        return this;
    }
  }

  /**
   * Wraps appComponent.appManager(); a null result throws NullPointerException with the message below.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.AppManager get() {
            return provideAppManager();
        }

        public com.jess.arms.integration.AppManager provideAppManager() {
            return Preconditions.checkNotNull(
                    appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as AppManagerProvider, over appComponent.imageLoader().
     */
    private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.http.imageloader.ImageLoader get() {
            return provideImageLoader();
        }

        public com.jess.arms.http.imageloader.ImageLoader provideImageLoader() {
            return Preconditions.checkNotNull(
                    appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.rxErrorHandler().
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return provideRxErrorHandler();
        }

        public RxErrorHandler provideRxErrorHandler() {
            return Preconditions.checkNotNull(
                    appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.application(); used by both the model and presenter factories.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return provideApplication();
        }

        public Application provideApplication() {
            return Preconditions.checkNotNull(
                    appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.gson().
     */
    private static class GsonProvider implements Provider<Gson> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return provideGson();
        }

        public Gson provideGson() {
            return Preconditions.checkNotNull(
                    appComponent.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.repositoryManager().
     */
    private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.IRepositoryManager> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.IRepositoryManager get() {
            return provideRepositoryManager();
        }

        public com.jess.arms.integration.IRepositoryManager provideRepositoryManager() {
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
