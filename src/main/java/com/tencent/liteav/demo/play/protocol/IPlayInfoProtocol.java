package com.tencent.liteav.demo.play.protocol;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.List;

/** Play information of a VOD video: its url and qualities. */
public interface IPlayInfoProtocol {
    String getUrl();

    List<TCVideoQuality> getVideoQualityList();

    TCVideoQuality getDefaultVideoQuality();
}
