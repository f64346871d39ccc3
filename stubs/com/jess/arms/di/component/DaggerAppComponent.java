// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): the AppComponent, wired by hand (no
// annotation processor runs) from the GlobalConfigModule the ConfigModules filled. Retrofit and its OkHttp
// client are built on first use.
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.module.AppModule;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.GlideImageLoaderStrategy;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.cache.LruCache;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import retrofit2.Retrofit;

/**
 * Hands out one set of application-wide objects built in the constructor; the cache factory is
 * always LruCache.FACTORY and the image loader is always Glide, whereas the library lets
 * GlobalConfigModule supply both.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Application application;
    private final Cache.Factory cacheFactory;
    private final Cache<String, Object> extras;
    private final Gson gson;
    private final RxErrorHandler rxErrorHandler;
    private final ImageLoader imageLoader;
    private final IRepositoryManager repositoryManager;

    @SuppressWarnings("unchecked")
    public DaggerAppComponent(Application application, GlobalConfigModule config) {
        this.application = application;
        this.cacheFactory = LruCache.FACTORY;
        this.extras = cacheFactory.build(CacheType.EXTRAS);
        this.gson = AppModule.provideGson(application, config.gsonConfiguration());
        this.rxErrorHandler = RxErrorHandler.builder().with(application)
                .responseErrorListener(config.responseErrorListener()).build();
        this.imageLoader = new ImageLoader(new GlideImageLoaderStrategy());
        Provider<Retrofit> retrofit = DoubleCheck.provider(() -> ClientModule.provideRetrofit(application, config,
                ClientModule.provideClient(application, config), gson));
        this.repositoryManager = new RepositoryManager(retrofit, cacheFactory);
        AppManager.getAppManager().init(application);
    }

    @Override
    public Application application() {
        return application;
    }

    @Override
    public AppManager appManager() {
        return AppManager.getAppManager();
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }

    @Override
    public ImageLoader imageLoader() {
        return imageLoader;
    }

    @Override
    public Gson gson() {
        return gson;
    }

    @Override
    public Cache<String, Object> extras() {
        return extras;
    }

    @Override
    public Cache.Factory cacheFactory() {
        return cacheFactory;
    }
}
