/*
 * Handles a loaded home page by posting rendering to the UI thread, then serializing the response
 * to JSON and committing it to shared preferences on the calling thread. isCacheLoaded records
 * whether that storing succeeded.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBean3

class MainPageResponseHandler(
    private val fragment: HomeFragment3,
) : (MainPageBean3) -> Unit {
    override fun invoke(response: MainPageBean3) {
        CommonUtils.runOnUiThread(fragment.context) {
            fragment.showLoadSuccess()
            fragment.renderPage(response)
        }
        // Any exception here, including a null context, sets isCacheLoaded to false, but the page
        // has already been queued for rendering.
        try {
            val jsonString = ArmsUtils.obtainAppComponentFromContext(fragment.context).gson().toJson(response)
            fragment.context!!.editPrefs("home_cache_data") {
                putString("main_page_cache", jsonString)
                commit()
            }
            fragment.isCacheLoaded = true
        } catch (e: Exception) {
            fragment.isCacheLoaded = false
        }
    }
}
