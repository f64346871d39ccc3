/*
 * Success callback for the MD5 request. It first dismisses the progress dialog, then hands the
 * received MD5Value to an EnterMd5Action that CommonUtils.runOnMainThread posts to the main
 * thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * 进入活动MD5值回调类
 * 
 * 负责处理MD5值获取成功的回调，隐藏加载对话框并在主线程中执行相应操作
 * 
 * @param activity 调用此回调的CourseDetailActivity2实例
 * @param partId 当前部分的ID
 */
class EnterMd5Callback(
    private val activity: CourseDetailActivity2,
    private val partId: String
) : (MD5Value) -> Unit {
    /**
     * 处理MD5值获取成功的回调
     * 
     * @param it 包含MD5值的响应对象
     */
    override fun invoke(it: MD5Value) {
        ProgressDialogHelper.dismissProgressDialog()
        // The action carries the same partId that this callback was created with.
        CommonUtils.runOnMainThread(activity, EnterMd5Action(activity, partId, it))
    }
}
