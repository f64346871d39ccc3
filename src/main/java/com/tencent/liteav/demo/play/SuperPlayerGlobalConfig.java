/*
 * Lazily created singleton of public, mutable player settings. getInstance is synchronized, so
 * concurrent first calls still create one instance. The fields themselves are read and written
 * directly, with no locking.
 */
package com.tencent.liteav.demo.play;

import com.tencent.rtmp.TXLiveConstants;

/** Player settings shared by every player view. */
public class SuperPlayerGlobalConfig {
    private static SuperPlayerGlobalConfig sInstance;

    public static synchronized SuperPlayerGlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SuperPlayerGlobalConfig();
        }
        return sInstance;
    }

    public boolean enableFloatWindow = true;
    public boolean enableHWAcceleration = true;
    public int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    public int maxCacheItem = 5;
    public String playShiftDomain = "liteavapp.timeshift.qcloud.com";
    /**
     * The default float window is 810 by 540 at the origin. The four-argument TXRect constructor
     * is package-private, so code outside this package must use the no-argument constructor and
     * set the fields.
     */
    public TXRect floatViewRect = new TXRect(0, 0, 810, 540);

    public static final class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;

        public TXRect() {
        }

        TXRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
