/*
 * Callback reporting a wheel's value change, old value then new.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
