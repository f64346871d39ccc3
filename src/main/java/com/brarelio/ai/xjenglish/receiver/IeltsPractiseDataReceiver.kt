/*
 * Passes an integer from a practise-data broadcast to an IntCallback, with companion helpers to
 * register and unregister the receiver for that action.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class IeltsPractiseDataReceiver(private val callback: IntCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_UPDATED) {
            // A missing "num" extra yields 0, so the callback cannot tell an absent value from a
            // real zero.
            callback.onCode(intent.getIntExtra("num",0))
        }
    }

    companion object {
        private val ACTION_UPDATED = javaClass.name + ".updated"

        /**
         * Senders need this because ACTION_UPDATED is private; it is the companion class name plus
         * ".updated".
         */
        fun getAction(): String {
            return ACTION_UPDATED
        }

        fun register(context: Context, receiver: IeltsPractiseDataReceiver) {
            val filter = IntentFilter()
            filter.addAction(getAction())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        /**
         * A null context is a no-op; unregistering twice throws IllegalArgumentException.
         */
        fun unregister(context: Context?, receiver: IeltsPractiseDataReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
