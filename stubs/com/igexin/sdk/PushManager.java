// Stand-in for the Getui push SDK (com.getui:gtsdk, not served by any registry). There is no push
// server here: initialize() starts the app's push service and gives the install a client id, which
// registerPushIntentService() delivers to the app's GTIntentService, as the SDK does once it is
// online. Push on/off is kept in the app's preferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_sdk";
    private static final int CMD_FEEDBACK = 10006;
    private static final PushManager instance = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userPushService) {
        SharedPreferences prefs = prefs(context);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        context.startService(new Intent(context, userPushService));
        deliver(context, GTIntentService.EVENT_SERVICE_PID, Process.myPid());
        deliver(context, GTIntentService.EVENT_CLIENT_ID, clientId);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        deliver(context, GTIntentService.EVENT_SERVICE_PID, Process.myPid());
        deliver(context, GTIntentService.EVENT_CLIENT_ID, clientId);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
        deliver(context, GTIntentService.EVENT_ONLINE_STATE, true);
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
        deliver(context, GTIntentService.EVENT_ONLINE_STATE, false);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    /** Acknowledges a message this install received; false before initialize() or without ids. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null || taskId == null || messageId == null) {
            return false;
        }
        deliver(context, GTIntentService.EVENT_COMMAND, new GTCmdMessage(CMD_FEEDBACK));
        return true;
    }

    private void deliver(Context context, int event, Object value) {
        if (intentService == null || value == null) {
            return;
        }
        Intent intent = new Intent(context, intentService).putExtra(GTIntentService.EXTRA_EVENT, event);
        if (value instanceof String) intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        else if (value instanceof Boolean) intent.putExtra(GTIntentService.EXTRA_VALUE, (Boolean) value);
        else if (value instanceof Integer) intent.putExtra(GTIntentService.EXTRA_VALUE, (Integer) value);
        else intent.putExtra(GTIntentService.EXTRA_VALUE, (Serializable) value);
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
