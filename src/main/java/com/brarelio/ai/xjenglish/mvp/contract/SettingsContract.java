/*
 * Groups empty view and model interfaces that only extend IView and IModel.
 */
package com.brarelio.ai.xjenglish.mvp.contract;

public interface SettingsContract {
    interface SettingsViewContract extends com.jess.arms.mvp.IView {

    }

    interface SettingsModelContract extends com.jess.arms.mvp.IModel {

    }
}
