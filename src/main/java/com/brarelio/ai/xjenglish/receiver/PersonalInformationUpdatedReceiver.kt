/*
 * Wraps a BroadcastReceiver that calls the listener's onRetry when an intent arrives whose action
 * equals the string the companion exposes. The companion registers a receiver on a Context with a
 * filter for just that action, and unregisters it only when the context is non-null.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class PersonalInformationUpdatedReceiver (private val listener: ActionListener) :

        BroadcastReceiver() {

    companion object {
        // Built from the companion object's own class name
        private val updatedAction = javaClass.name + ".updated"

        fun getUpdatedAction(): String {
            return updatedAction
        }

        fun registerReceiver(context: Context, receiver: PersonalInformationUpdatedReceiver) {
            val intentFilter = IntentFilter().apply {
                addAction(getUpdatedAction())
            }

            context.registerReceiver(receiver, intentFilter)
        }

        fun unregisterReceiver(context: Context?, receiver: PersonalInformationUpdatedReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Intents with any other action are ignored.
        if (action == updatedAction) {
            listener.onRetry()
        }
    }
}
