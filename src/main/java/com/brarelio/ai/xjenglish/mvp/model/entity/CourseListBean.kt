package com.brarelio.ai.xjenglish.mvp.model.entity

import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel

/**
 * Description 首页课程列表和Itlak课程
 */
data class CourseListBean(
    val isVip: Boolean,
    val coursesInfo: List<CoursesInfo>,
    val iTalkInfo: ITalkInfo?,
    var redTreasureBook: MainPageCourseInfoBean? = null,
    var chineseStoryInfo:ChineseStoryInfo? = null
): JsonModel()
