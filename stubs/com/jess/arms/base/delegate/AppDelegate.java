// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): what BaseApplication runs. It reads the
// ConfigModules from the manifest, collects their lifecycles, builds the AppComponent from their options,
// registers the activity callbacks and runs the AppLifecycles.
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ActivityLifecycle;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.ManifestParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the AppComponent and registers activity callbacks in onCreate; unlike the library's
 * AppDelegate, this stub registers no RxLifecycle activity callbacks and no component callbacks,
 * and getAppComponent throws IllegalStateException where the library's null check throws
 * NullPointerException.
 */
public class AppDelegate implements App, AppLifecycles {
    private Application mApplication;
    private AppComponent mAppComponent;
    private final List<ConfigModule> mModules;
    private final List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mRegistered = new ArrayList<>();

    public AppDelegate(Context context) {
        this.mModules = new ManifestParser(context).parse();
        for (ConfigModule module : mModules) {
            module.injectAppLifecycles(context, mAppLifecycles);
            module.injectActivityLifecycles(context, mActivityLifecycles);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        for (AppLifecycles lifecycle : mAppLifecycles) lifecycle.attachBaseContext(base);
    }

    @Override
    public void onCreate(Application application) {
        this.mApplication = application;
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : mModules) module.applyOptions(application, builder);
        List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
        for (ConfigModule module : mModules) module.injectFragmentLifecycles(application, fragmentLifecycles);
        mAppComponent = new DaggerAppComponent(application, builder.build());
        mAppComponent.extras().put(ConfigModule.class.getName(), mModules);

        mRegistered.add(new ActivityLifecycle(mAppComponent.appManager(), fragmentLifecycles));
        mRegistered.addAll(mActivityLifecycles);
        for (Application.ActivityLifecycleCallbacks callbacks : mRegistered) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) lifecycle.onCreate(application);
    }

    @Override
    public void onTerminate(Application application) {
        for (Application.ActivityLifecycleCallbacks callbacks : mRegistered) {
            mApplication.unregisterActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) lifecycle.onTerminate(mApplication);
    }

    @Override
    public AppComponent getAppComponent() {
        if (mAppComponent == null) throw new IllegalStateException("AppComponent is built in Application#onCreate");
        return mAppComponent;
    }
}
