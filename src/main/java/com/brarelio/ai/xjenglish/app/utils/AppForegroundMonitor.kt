/*
 * Keeps one process-wide count of started activities. init registers the single instance with the
 * Application, and listeners added through getInstance hear onForeground when the count leaves
 * zero and onBackground when it returns to zero.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells when the app comes to the foreground (its first screen starts) and goes to the
 * background (its last started screen stops), from the activity lifecycle.
 */
class AppForegroundMonitor private constructor() : Application.ActivityLifecycleCallbacks {
    interface Callback {
        fun onForeground()
        fun onBackground()
    }

    private val callbacks = ArrayList<Callback>()
    private var started = 0

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    val isForeground: Boolean get() = started > 0

    override fun onActivityStarted(activity: Activity) {
        // The post-increment tests the old value, so only the 0 to 1 step notifies; looping over a
        // copy lets a listener remove itself mid-call without a ConcurrentModificationException.
        if (started++ == 0) callbacks.toList().forEach { it.onForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count at zero or above when a stop arrives with no counted start, as
        // for a screen started before init ran.
        if (started > 0 && --started == 0) callbacks.toList().forEach { it.onBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val monitor = AppForegroundMonitor()
        private var registered = false

        @JvmStatic
        fun init(application: Application) {
            // Without the flag, a second init would register the monitor again and each start
            // would count twice.
            if (!registered) {
                application.registerActivityLifecycleCallbacks(monitor)
                registered = true
            }
        }

        @JvmStatic fun getInstance(): AppForegroundMonitor = monitor
    }
}
