/*
 * Two null-safe tests on url prefixes and content.
 */
package com.tencent.liteav.demo.play.utils;

/** Tells live-stream urls apart by scheme and suffix. */
public class TCUrlUtil {
    public static boolean isRTMPPlay(String videoURL) {
        // Any url beginning with "rtmp" counts; the test is case-sensitive.
        return videoURL != null && videoURL.startsWith("rtmp");
    }

    public static boolean isFLVPlay(String videoURL) {
        // An http or https url counts as FLV if ".flv" appears anywhere in it, query string
        // included.
        return videoURL != null && (videoURL.startsWith("http://") || videoURL.startsWith("https://"))
                && videoURL.contains(".flv");
    }
}
