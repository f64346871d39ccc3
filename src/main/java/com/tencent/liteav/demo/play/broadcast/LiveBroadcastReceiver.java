/*
 * Receiver that turns an int extra into one of four callback calls. It ignores broadcasts with
 * another action or when no callback is set; otherwise it reads "broadcastType" and sends 1 to
 * show, 2 to hide, 3 to close and 4 to close all. A sender must set this action and one of the
 * four constants.
 */
package com.tencent.liteav.demo.play.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Local broadcast that drives the live room's floating window: show, hide, close it or close all. */
public class LiveBroadcastReceiver extends BroadcastReceiver {
    /**
     * The extra key is the same as in SuperPlayerBroadcastReceiver, so only this action string
     * tells the two kinds of broadcast apart.
     */
    public static final String ACTION_BROADCASTTYPE = "com.tencent.liteav.demo.play.LIVE_BROADCAST";
    public static final String BROADCASTTYPE = "broadcastType";
    public static final int LiveRoom_Float_Show = 1;
    public static final int LiveRoom_Float_Hide = 2;
    public static final int LiveRoom_Float_Close = 3;
    public static final int LiveRoom_Float_Close_All = 4;

    public interface OnStatusChange {
        void OnCloseAllVode();

        void OnCloseVode();

        void OnHideVode();

        void OnShowVode();
    }

    private OnStatusChange mOnStatusChange;

    /**
     * Passing null turns dispatch off; broadcasts received before a callback is set are dropped.
     */
    public void setmOnStatusChange(OnStatusChange onStatusChange) {
        mOnStatusChange = onStatusChange;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mOnStatusChange == null || !ACTION_BROADCASTTYPE.equals(intent.getAction())) return;
        // A missing extra reads as 0, which matches no case, so it is dropped like any value
        // outside 1 to 4.
        switch (intent.getIntExtra(BROADCASTTYPE, 0)) {
            case LiveRoom_Float_Show: mOnStatusChange.OnShowVode(); break;
            case LiveRoom_Float_Hide: mOnStatusChange.OnHideVode(); break;
            case LiveRoom_Float_Close: mOnStatusChange.OnCloseVode(); break;
            case LiveRoom_Float_Close_All: mOnStatusChange.OnCloseAllVode(); break;
            default: break;
        }
    }
}
