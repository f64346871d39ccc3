/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public class TCTimeUtil {
    /** Seconds as mm:ss. */
    public static String formattedTime(long second) {
        // Minutes are not capped at 59: 3725 s gives 62:05. Locale.US keeps the digits ASCII.
        long m = second / 60;
        long s = second % 60;
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
