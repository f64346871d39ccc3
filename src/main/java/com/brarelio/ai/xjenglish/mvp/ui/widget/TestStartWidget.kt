package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Activity
import android.util.Log

/** Marks in the log that the user started a level test from an entrance screen. */
object TestStartWidget {
    @JvmStatic
    fun onTestStart(activity: Activity) {
        Log.i("TestStartWidget", "level test started from ${activity.javaClass.simpleName}")
    }
}
