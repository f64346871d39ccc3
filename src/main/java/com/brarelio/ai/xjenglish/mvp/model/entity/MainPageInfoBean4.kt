/*
 * Bundles the main page data: user fields and IELTS data come through the constructor, while
 * banners, modules, tags and gift flags are set afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable
import java.util.ArrayList

data class MainPageInfoBean4(
    var userName: String? = null,//用户名称
    var dayCount: String? = null,//天数
    var ieltsData: MainPageIeltsDataBean? = null) :Serializable
{
    // Body properties like this are left out of the generated equals, hashCode, toString and copy.
    var banners: ArrayList<BannerBean>? = null  //首页轮播图

    var modules: ArrayList<MainPageBaseModule>? = null // 模块数据

    var tagObj: MainPageEntranceTagObj? = null//入口标签信息

    var isPackageShowed:Boolean?=false//大礼包是否已经显示过

    var isRedeemed:Boolean?=false//是否已经领取过
}
