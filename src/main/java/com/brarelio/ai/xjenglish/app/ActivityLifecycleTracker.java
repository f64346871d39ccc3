/*
 * Writes one info-level Timber line, tagged ActivityLifecycle, for each of the seven activity
 * lifecycle callbacks, naming the activity and the callback. Nothing is kept between calls, so the
 * log order is simply the order in which the framework delivers them.
 */
package com.brarelio.ai.xjenglish.app;

import android.app.Activity;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Logs the lifecycle of every screen; GlobalConfiguration registers it with the framework.
 */
public class ActivityLifecycleTracker implements android.app.Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity goes in as a format argument, so the line shows its toString, by default
        // the class name plus identity hash, which tells two instances of one screen apart.
        Timber.tag(TAG).i("%s - onActivityCreated", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.tag(TAG).i("%s - onActivityStarted", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.tag(TAG).i("%s - onActivityResumed", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.tag(TAG).i("%s - onActivityPaused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.tag(TAG).i("%s - onActivityStopped", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Timber.tag(TAG).i("%s - onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.tag(TAG).i("%s - onActivityDestroyed", activity);
    }
}
