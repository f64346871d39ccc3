/*
 * Fills a tracking JSON object with a fixed home page entrance label and the pageType given at
 * construction.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import org.json.JSONObject

internal class CourseListPageCallback(private val pageType: String) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("entrance", "首页")
        json.put("pageType", pageType)
    }
}
