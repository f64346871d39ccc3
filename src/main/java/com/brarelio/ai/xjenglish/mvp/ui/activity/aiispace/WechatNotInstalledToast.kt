/*
 * Runnable that shows a toast on the activity saying WeChat is not installed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/**
 * 未安装微信提示的Runnable
 * @param activity Activity引用，用于在UI线程显示Toast
 */
class WechatNotInstalledToast(private val activity: IFunDetailActivity2) : Runnable {
    override fun run() {
        CommonUtils.showToast(activity, "未安装微信")
    }
}
