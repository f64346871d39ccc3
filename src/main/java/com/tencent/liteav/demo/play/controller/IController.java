/*
 * Contract between the player view and an overlay controller. The player pushes state in:
 * progress, play state and type, title, qualities, background, watermark, sprites and key frames.
 * User actions come back through the object given to setCallback. TCControllerWindow handles part
 * of this state, while TCControllerFloat leaves every method except setCallback empty.
 */
package com.tencent.liteav.demo.play.controller;

import android.graphics.Bitmap;

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.List;

/** What the player view asks of a controller (the layer of buttons over the video). */
public interface IController {
    void setCallback(IControllerCallback callback);

    void setBackground(Bitmap bitmap);

    void hideBackground();

    void showBackground();

    /**
     * TCControllerWindow treats both values as seconds and clamps negative values to 0.
     */
    void updateVideoProgress(long current, long duration);

    /**
     * TCControllerWindow reads 1 as playing, 2 paused, 3 loading and 4 ended.
     */
    void updatePlayState(int playState);

    /**
     * TCControllerWindow shows the duration and sends seeks only for type 1, and uses onResumeLive
     * when paused with type 2.
     */
    void updatePlayType(int type);

    void updateTitle(String title);

    void hide();

    void show();

    void updateVideoQuality(TCVideoQuality videoQuality);

    void setVideoQualityList(List<TCVideoQuality> list);

    void setWatermark(Bitmap bmp, float x, float y);

    void updateImageSpriteInfo(TCPlayImageSpriteInfo info);

    void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> list);

    /**
     * TCControllerWindow uses this to cancel its pending delayed hide.
     */
    void release();
}
