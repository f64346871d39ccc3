/*
 * Calls onDone on an ActionCallback each time the plan-status broadcast arrives; the broadcast
 * carries no data. Companion helpers register the receiver for that action only and remove it
 * again.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class IeltsPlanScoreReceiver(private val planStatus: ActionCallback) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == ACTION_UPDATED) {

            // No extras are read, so a sender only needs the action from getAction().
            planStatus.onDone()
        } else {
            return
        }
    }

    companion object {
        private val ACTION_UPDATED = javaClass.name + ".planStatus.updated"

        /**
         * Senders must use this because ACTION_UPDATED is private.
         */
        fun getAction(): String {
            return ACTION_UPDATED
        }

        fun register(context: Context, receiver: IeltsPlanScoreReceiver) {
            val filter = IntentFilter()
            filter.addAction(getAction())
            // Not exported from API 33; earlier versions use the overload without the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun unregister(context: Context?, receiver: IeltsPlanScoreReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
