package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

/**
 * What the window, fullscreen and float controllers report to LiveControllerMask, which hands it on
 * to the live room.
 */
public interface LiveActionListener {
    void onSwitchMode(int mode, boolean showAgain);

    void onDrag(int x, int y);

    void onFloatAction(int code);

    void onCloseRequest();

    void onTapFloat(int mode, boolean showAgain);

    void pauseVideo();

    void resumeVideo();

    void sendMessage(String text);

    void loadMoreMessages();

    void startAudioLink();

    void startVideoLink();

    void openCamera();

    void cancelLinkRequest();

    void endLink();

    void refuseLink();

    void agreeLink(int mode);

    void applyLink(int type);

    void evaluate();

    void addTeacher();

    void refresh();

    void share(int type);
}
