/*
 * Each method wraps LocalBroadcastManager for one context and takes a nullable context. A null
 * context turns every call into a silent no-op, so a receiver passed with null is never
 * registered.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/** In-app broadcasts (LocalBroadcastManager): they never leave the app's process. */
object LocalBroadcastUtils {
    @JvmStatic
    fun sendLocalBroadcast(context: Context?, intent: Intent) {
        if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    @JvmStatic
    fun registerLocalReceiver(context: Context?, receiver: BroadcastReceiver, filter: IntentFilter) {
        if (context != null) LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun unregisterLocalReceiver(context: Context?, receiver: BroadcastReceiver) {
        // Pass the same receiver instance that was given to registerLocalReceiver, because
        // LocalBroadcastManager matches receivers by instance.
        if (context != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}

/** The same sender under the names other screens call. */
object BroadcastHelper {
    @JvmStatic fun send(context: Context?, intent: Intent) = LocalBroadcastUtils.sendLocalBroadcast(context, intent)
    @JvmStatic fun sendBroadcast(context: Context?, intent: Intent) = LocalBroadcastUtils.sendLocalBroadcast(context, intent)
}
