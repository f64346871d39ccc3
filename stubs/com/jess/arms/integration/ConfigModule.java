// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): an app's configuration of the framework,
// named in the manifest as <meta-data android:name="the class" android:value="ConfigModule"/>.
package com.jess.arms.integration;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.List;

public interface ConfigModule {
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    void injectAppLifecycles(Context context, List<AppLifecycles> lifecycles);

    void injectActivityLifecycles(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycles(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
