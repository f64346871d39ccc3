/*
 * Singleton error handler for entering a course: any Throwable only dismisses the shared progress
 * dialog and is otherwise dropped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * 进入课程出错回调类
 * 
 * 该对象作为进入课程出错时的单例回调，负责隐藏加载进度对话框。
 */
object EnterErrorCallback : (Throwable) -> Unit {
    /**
     * 处理进入课程过程中出现的异常
     * 
     * @param it 捕获的异常对象
     */
    override fun invoke(it: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
