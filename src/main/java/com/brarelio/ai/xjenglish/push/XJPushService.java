package com.brarelio.ai.xjenglish.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui SDK is started in (PushManager.initialize); it keeps running so push stays
 * connected, and takes no binding.
 */
public class XJPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
