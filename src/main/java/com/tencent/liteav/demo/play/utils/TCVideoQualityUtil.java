package com.tencent.liteav.demo.play.utils;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.TXBitrateItem;

public class TCVideoQualityUtil {
    private static final String[] TITLES = {"流畅", "标清", "高清", "超清", "蓝光"};

    /** A stream of the SDK's bitrate list as a quality; level is its rank after sorting. */
    public static TCVideoQuality convertToVideoQuality(TXBitrateItem bitrateItem, int level) {
        TCVideoQuality quality = new TCVideoQuality();
        quality.bitrate = bitrateItem.bitrate;
        quality.index = bitrateItem.index;
        quality.title = TITLES[Math.min(Math.max(level, 0), TITLES.length - 1)];
        quality.name = quality.title;
        return quality;
    }
}
