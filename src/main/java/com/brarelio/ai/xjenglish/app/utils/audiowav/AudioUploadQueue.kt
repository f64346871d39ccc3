/*
 * Holds upload state for one user: the id read once via getLong (default 0, kept as text), a
 * LinkedList of IeltsExamUploadTask entries and a Random.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.getLong
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import java.util.LinkedList
import java.util.Random

open class AudioUploadQueue(private var context: Context) {
    private var userId = getLong(context.applicationContext, "userId", 0).toString()
    private var tasks = LinkedList<IeltsExamUploadTask>()
    private val random = Random()
}
