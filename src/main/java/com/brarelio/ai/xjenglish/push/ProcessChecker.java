/*
 * Asks ActivityManager for the running processes and answers whether one is named exactly
 * packageName. A process whose name has a suffix after the package name does not match, and a null
 * list means false.
 */
package com.brarelio.ai.xjenglish.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a process of the given package is running.
 */
public class ProcessChecker {
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
