/*
 * Contract for fetching a VOD video's play information: sendRequest starts the fetch and reports
 * through its callback, and the getters return what the reply gave. In PlayInfoProtocolV4 the
 * getters hold values only after a reply is parsed, and the parts it does not read return null.
 */
package com.tencent.liteav.demo.play.v4.protocol;

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.List;

/** Play information of a VOD video fetched through the v4 protocol. */
public interface IPlayInfoProtocol {
    void sendRequest(IPlayInfoRequestCallback callback);

    String getUrl();

    String getName();

    String getToken();

    TCPlayImageSpriteInfo getImageSpriteInfo();

    List<TCPlayKeyFrameDescInfo> getKeyFrameDescInfo();

    List<TCVideoQuality> getVideoQualityList();

    TCVideoQuality getDefaultVideoQuality();

    List<String> getResolutionNameList();
}
