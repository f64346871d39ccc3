/*
 * Receiver that calls OnClickHome on the registered callback when a close-system-dialogs broadcast
 * carries the reason "homekey". Broadcasts with any other reason are ignored.
 */
package com.tencent.liteav.demo.play.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Listens to ACTION_CLOSE_SYSTEM_DIALOGS and reports a press of the Home key. */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface OnStatusChange {
        void OnClickHome();
    }

    private OnStatusChange change;

    public void setChange(OnStatusChange change) {
        this.change = change;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three conditions must hold. The constant is compared first, so a missing reason
        // extra gives false rather than a NullPointerException. Without a callback set, the Home
        // press is dropped.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                && change != null) {
            change.OnClickHome();
        }
    }
}
