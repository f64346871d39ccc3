package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

/** Tells {@link WheelRecycler} which item positions stay in the wheel's layout. */
public interface ItemChecker {
    boolean isValid(int index);
}
