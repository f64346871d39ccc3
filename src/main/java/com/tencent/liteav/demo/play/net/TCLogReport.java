package com.tencent.liteav.demo.play.net;

/**
 * Reports player events to the SDK vendor's statistics server. No outside host is called in this
 * project, so this plain stand-in drops the reports.
 */
public class TCLogReport {
    private static TCLogReport sInstance;

    public static synchronized TCLogReport getInstance() {
        if (sInstance == null) {
            sInstance = new TCLogReport();
        }
        return sInstance;
    }

    public void uploadLogs(String action, long usedTime, int fileId) {
    }
}
