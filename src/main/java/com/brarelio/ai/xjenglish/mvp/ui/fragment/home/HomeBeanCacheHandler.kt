/*
 * Takes freshly loaded home data, marks the fragment for refresh, saves the data as JSON in
 * preferences, records whether the save worked, then binds it with initData, all inside one
 * runAsync block.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4

// Caches homeBean to SP, then binds it to the view of HomeFragment4
internal class HomeBeanCacheHandler(
    private val fragment: HomeFragment4
) : Function1<MainPageInfoBean4, Unit> {
    override fun invoke(homeBean: MainPageInfoBean4) {
        CommonUtils.runAsync(this.fragment.getContext()) {
            fragment.setPendingRefresh(true)
            // 缓存数据到本地
            try {
                val gson = ArmsUtils.obtainAppComponentFromContext(fragment.getContext()).gson()
                val json = gson.toJson(homeBean)
                // Writes under the key home_page4_cache in the home_cache_data file; a null
                // context throws here, is caught, and counts as a failed cache.
                fragment.getContext()!!.editPrefs("home_cache_data") { putString("home_page4_cache", json) }
                fragment.setHasCachedData(true)
            } catch (e: Exception) {
                // 缓存失败不影响显示
                fragment.setHasCachedData(false)
            }

            // Runs whether or not caching succeeded.
            fragment.initData(homeBean)
        }
    }
}
