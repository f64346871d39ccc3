/*
 * Callback receiving the wheel and the clicked item's index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
