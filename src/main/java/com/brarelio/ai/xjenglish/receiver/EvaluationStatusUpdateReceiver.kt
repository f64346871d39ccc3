/*
 * Forwards evaluation-status update broadcasts to a lambda, with companion helpers to register and
 * unregister the receiver for that single action.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Hands the whole intent to onUpdated, so each caller reads its own extras.
 */
class EvaluationStatusUpdateReceiver(
    private val onUpdated: (Intent) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_UPDATED) {
            onUpdated(intent)
        }
    }

    companion object {
        /**
         * Built from the companion's class name, so it is distinct from the other receivers'
         * ".updated" actions even though the suffix is the same.
         */
        private val ACTION_UPDATED = javaClass.name + ".updated"

        val action: String
            get() = ACTION_UPDATED

        fun register(context: Context, receiver: EvaluationStatusUpdateReceiver) {
            val filter = IntentFilter()
            filter.addAction(action)
            // On API 33 and later the registration is not exported, so other apps' broadcasts with
            // this action are not delivered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        /**
         * A null context is a no-op; otherwise the receiver must currently be registered on this
         * context.
         */
        fun unregister(context: Context?, receiver: EvaluationStatusUpdateReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
