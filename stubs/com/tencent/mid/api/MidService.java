// Stand-in for Tencent MID (com.tencent.mid:mid, not served by any registry): the device id that MTA
// statistics report under. It is made once per install and kept in the app's preferences.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {
    private static final String PREFS = "tencent_mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
