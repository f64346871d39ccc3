/*
 * Blocks the calling thread for one second and ignores the task list it is given.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask

internal object UploadPauseAction : (ArrayList<IeltsExamUploadTask>) -> Unit {
    override fun invoke(tasks: ArrayList<IeltsExamUploadTask>) {
        Thread.sleep(1000)
    }
}
