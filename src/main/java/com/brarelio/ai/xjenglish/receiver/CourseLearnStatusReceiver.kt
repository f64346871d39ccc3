/*
 * Relays a learn-status broadcast to a FlagCallback as a Boolean, with companion helpers that
 * register the receiver for just that action and unregister it.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class CourseLearnStatusReceiver(private val learnStatus: FlagCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == ACTION_LEARN_STATUS_UPDATED) {
            // A missing extra reads as false, the same as an explicit false.
            learnStatus.onToggle(intent.getBooleanExtra(EXTRA_LEARN_STATUS, false))
        }
    }

    companion object {
        /**
         * javaClass here is the companion object's class, so the action is prefixed with this
         * receiver's companion class name and differs from other receivers' actions.
         */
        private val ACTION_LEARN_STATUS_UPDATED =
            javaClass.name + ".learnStatus.updated"
        private val EXTRA_LEARN_STATUS = "learnStatus"

        fun getAction(): String {
            return ACTION_LEARN_STATUS_UPDATED
        }

        fun register(context: Context, receiver: CourseLearnStatusReceiver) {
            val filter = IntentFilter()
            filter.addAction(getAction())
            // From API 33 the receiver is not exported, so other apps' broadcasts are not
            // delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun unregister(context: Context?, receiver: CourseLearnStatusReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
