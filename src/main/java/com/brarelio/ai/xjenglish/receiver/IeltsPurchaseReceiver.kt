/*
 * Passes a purchased exam id from an update broadcast to a TextCallback through onMessage, and
 * offers register and unregister helpers for that action.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class IeltsPurchaseReceiver(private val callback: TextCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_UPDATED) {
            // The key "purchaseExamId" must match the sender's key; when it is absent, onMessage
            // receives null.
            callback.onMessage(intent.getStringExtra("purchaseExamId"))
        }
    }

    companion object {
        /**
         * Prefixed with the companion class name, so this ".updated" action does not collide with
         * other receivers' ".updated" actions.
         */
        private val ACTION_UPDATED = javaClass.name + ".updated"

        fun getAction(): String {
            return ACTION_UPDATED
        }

        fun register(context: Context, receiver: IeltsPurchaseReceiver) {
            val filter = IntentFilter()
            filter.addAction(getAction())
            // From API 33 the receiver is not exported to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun unregister(context: Context?, receiver: IeltsPurchaseReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
