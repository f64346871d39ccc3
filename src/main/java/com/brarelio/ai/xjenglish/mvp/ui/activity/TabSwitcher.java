/*
 * Lets a caller ask its host to show the home tab.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

public interface TabSwitcher {
    
    void switchToHomeTab();
}
