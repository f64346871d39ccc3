/*
 * Holds the home page data as one Serializable object, and every field is nullable, so readers
 * must handle absent values. Only the constructor properties take part in the data class's equals,
 * hashCode, toString and copy.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class MainPageInfoBean5(
    var labalForShow: String? = null,
    var userName: String? = null,
    var dayCount: String? = null,

    var ieltsData: MainPageIeltsDataBean? = null,
    var listenPlanData: ListenPlanDataBean? = null,
    /**
     *  是否买了SVIP
     */
    var isBoughtSVIP: Boolean? = false,

    /**
     *  SVIP课程跳转的url
     */
    var SVIPpage: String? = null
) :
    Serializable {
    /**
     * This and every property below are declared in the body, so equals ignores them and copy
     * resets them to their initial values.
     */
    var aiCourseH5Url: String? = null
    var mainEntrances: ArrayList<HomeEntrance>? = null
    var deputyEntrances: ArrayList<HomeEntrance>? = null
    var banners: ArrayList<BannerBean>? = null
    var hasWordBookPlan: Boolean? = null
    var modules: ArrayList<MainPageBaseModule>? = null
    var hotCourses: List<HomeHotCourseBean>? = null
    /**
     *  是否已兑换
     */
    var isRedeemed: Boolean? = false

    /**
     * 正在直播的直播课列表
     */
    var liveCoursesOnShow: List<LiveListBean.CoursesBean>? = null

    /**
     * 未结束的直播课列表
     */
    var liveCoursesUnfinish: List<LiveListBean.CoursesBean>? = null

    var liveH5Url: String? = null

    var chineseStory2CardInfo: ChineseStory2CardInfo? = null

}
