/*
 * Holder for the GeneralConfig. getGeneralConfig returns null until setGeneralConfig is called,
 * and TUIKit.init checks for that.
 */
package com.tencent.liteav.demo.im.config;

public class TUIKitConfigs {
    private GeneralConfig generalConfig;

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}
