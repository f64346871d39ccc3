/*
 * Handles freshly loaded home page data. It caches the bean as Gson JSON in shared preferences,
 * records whether caching worked, copies both H5 URLs onto the fragment, and then renders the
 * data.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5

internal class HomePageDataCallback(private val fragment: HomeFragment5) : (MainPageInfoBean5) -> Unit {
    override fun invoke(homeBean: MainPageInfoBean5) {
        CommonUtils.runWithContext(fragment.context) {
            // pendingRefresh is set first, so it is true even when caching below fails.
            fragment.pendingRefresh = true
            // A serialization or preference failure only marks cacheLoaded false; the URL copy and
            // rendering after the try still run.
            try {
                val gson = ArmsUtils.obtainAppComponentFromContext(fragment.context).gson()
                val json = gson.toJson(homeBean)
                fragment.context!!.editPrefs("home_cache_data") {
                    putString("home_page5_cache", json)
                }
                fragment.cacheLoaded = true
            } catch (e: Exception) {
                fragment.cacheLoaded = false
            }
            fragment.liveH5Url = homeBean.liveH5Url
            fragment.aiCourseH5Url = homeBean.aiCourseH5Url
            fragment.renderHomeData(homeBean)
        }
    }
}
