/*
 * Delivers a score string from an update broadcast to a StringCallback, and registers or
 * unregisters the receiver for that one action.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class IeltsLittleTestScoreReceiver(private val callback: StringCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_UPDATED) {
            // The key "score" must match the sender's key; getStringExtra yields null when it is
            // absent, and that null is what onText receives.
            callback.onText(intent.getStringExtra("score"))
        }
    }

    companion object {
        /**
         * javaClass resolves to the companion object, so this action is unique to this receiver
         * despite the shared suffix.
         */
        private val ACTION_UPDATED = javaClass.name + ".updated"

        val action: String
            get() = ACTION_UPDATED

        fun register(context: Context, receiver: IeltsLittleTestScoreReceiver) {
            val filter = IntentFilter()
            filter.addAction(action)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun unregister(context: Context?, receiver: IeltsLittleTestScoreReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
