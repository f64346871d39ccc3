/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
