/*
 * UI-thread step after course data loads: it renders the CourseDetailBean through the activity and
 * then stops the pull-to-refresh spinner.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.support.v4.widget.SwipeRefreshLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean

/**
 * 获取课程数据后执行的操作类
 * 
 * 该类负责在成功获取课程数据后，更新UI界面，显示详细信息并停止刷新动画
 * 
 * @param activity 调用此操作的CourseDetailActivity2实例
 * @param response 包含课程详细信息的响应对象
 */
class GetDataAction(
    private val activity: CourseDetailActivity2,
    private val response: CourseDetailBean
) : () -> Unit {
    /**
     * 执行操作，显示课程详情并停止刷新指示器
     */
    override fun invoke() {
        activity.showCourseDetail(response)
        // The nullable lookup skips this step when the layout has no swipe_refresh_layout.
        activity.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout)?.also { it.isRefreshing = false }
    }
}
