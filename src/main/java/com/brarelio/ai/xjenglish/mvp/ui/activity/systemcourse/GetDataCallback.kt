/*
 * Success callback for the course-data request. It passes the response through
 * CommonUtils.runOnUiThread, and GetDataAction then updates the activity's views there.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean

/**
 * 获取课程数据回调类
 * 
 * 负责处理获取课程数据成功后的回调逻辑
 * 
 * @param activity 调用此回调的CourseDetailActivity2实例
 */
class GetDataCallback(
    private val activity: CourseDetailActivity2
) : (CourseDetailBean) -> Unit {
    /**
     * 处理获取课程数据成功的回调
     * 
     * @param response 包含课程数据的响应对象
     */
    override fun invoke(response: CourseDetailBean) {
        CommonUtils.runOnUiThread(activity, GetDataAction(activity, response))
    }

}
