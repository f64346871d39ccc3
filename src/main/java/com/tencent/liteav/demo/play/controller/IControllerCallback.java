/*
 * Actions a controller reports back to the player view. The shown controllers pass playMode 1 for
 * window, 2 for fullscreen and 3 for float.
 */
package com.tencent.liteav.demo.play.controller;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;

/** What a player controller asks of the player view. */
public interface IControllerCallback {
    void onSwitchPlayMode(int playMode);

    void onBackPressed(int playMode);

    void onClickShare(int type);

    void onDanmuToggle(boolean isOpen);

    void clickFloatClose();

    void onFloatPause();

    void onFloatResume();

    /**
     * TCControllerFloat passes the new top-left corner on screen: the raw finger position minus
     * the touch offset inside the view.
     */
    void onFloatPositionChange(int x, int y);

    void onDrag(int position);

    void onSnapshot();

    void onMirrorToggle(boolean isMirror);

    void onHWAccelerationToggle(boolean isAccelerate);

    void onResume();

    void onPause();

    void onResumeLive();

    /**
     * TCControllerWindow passes seconds: the duration times the seek bar's fraction.
     */
    void onSeekTo(int position);

    void onQualityChange(TCVideoQuality quality);

    void onSpeedChange(float speedLevel);
}
