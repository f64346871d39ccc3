/*
 * Singleton that exposes one static flag through isEnabled(); the flag starts true, and nothing in
 * this class changes it.
 */
package com.brarelio.ai.xjenglish.app;

public final class SwitchHolder {

	private static boolean isEnabled = true;

	public static final SwitchHolder instance = new SwitchHolder();

	private SwitchHolder() {
	}
	public final boolean isEnabled() {
		return isEnabled;
	}
}
