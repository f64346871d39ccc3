/*
 * Reports true when no task in the list still has status 0 or -1.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask

internal object AllTasksFinishedPredicate : (ArrayList<IeltsExamUploadTask>) -> Boolean {
    override fun invoke(tasks: ArrayList<IeltsExamUploadTask>): Boolean {
        // An empty list gives true, and tasks at status 1 (in flight) also count as finished.
        val allFinished = tasks.all {
            it.status != 0 && it.status != -1
        }
        return allFinished
    }
}
