/*
 * Runs on the main thread once the part MD5 values arrive. It checks the course held by
 * CourseDetailActivity2, then forwards the course id, progress, topic and the six MD5 strings to
 * startPartActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value

/**
 * 获取到MD5值后执行的操作类
 * 
 * 该类负责校验课程信息，并将课程参数与各部分MD5值交给CourseDetailActivity2.startPartActivity
 * 
 * @param activity 调用此操作的CourseDetailActivity2实例
 * @param partId 当前部分的ID
 * @param md5Value 包含各部分MD5值的结果
 */
class EnterMd5Action(
    private val activity: CourseDetailActivity2,
    private val partId: String,
    private val md5Value: MD5Value
) : () -> Unit {

    /**
     * 执行操作
     * 
     * 课程ID缺失时提示错误，否则传递课程参数调用startPartActivity
     */
    override fun invoke() {
        // If the course or its id is missing, execution stops here with a toast and nothing is
        // started.
        val currentCourseId = activity.courseBean?.courseId
        if (currentCourseId == null) {
            CommonUtils.showToast(activity, "数据错误，请退出重试")
            return
        }

        // The progress string is parsed to an int, e.g. "12" gives 12, while null or a non-numeric
        // value such as "abc" gives 0.
        val studyProgress = activity.courseDetailBean?.studyProgress?.toIntOrNull() ?: 0
        // Both courseBean and its topic must be non-null here, or this line throws
        // NullPointerException.
        val topic = activity.courseBean!!.topic!!
        // joinNum passes the same studyProgress string unparsed, or "0" when it is absent.
        val joinNum = activity.courseDetailBean?.studyProgress ?: "0"
        activity.startPartActivity(
            currentCourseId,
            studyProgress,
            partId,
            md5Value.md5,
            md5Value.part1Md5,
            md5Value.part2Md5,
            md5Value.part3Md5,
            md5Value.part4Md5,
            md5Value.part5Md5,
            topic,
            joinNum
        )
    }

}
