/*
 * Plain holder of IM kit settings, with one setter and getter per field. TUIKit.init reads only
 * the cache folder, which becomes the SDK log path when it is non-null.
 */
package com.tencent.liteav.demo.im.config;

/** IM kit settings: log level, log printing and the cache folder. */
public class GeneralConfig {
    private int logLevel;
    /**
     * Log printing is on by default, while logLevel starts at 0 and appCacheDir at null until set.
     */
    private boolean enableLogPrint = true;
    private String appCacheDir;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void enableLogPrint(boolean enable) {
        this.enableLogPrint = enable;
    }

    public boolean isLogPrint() {
        return enableLogPrint;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }
}
