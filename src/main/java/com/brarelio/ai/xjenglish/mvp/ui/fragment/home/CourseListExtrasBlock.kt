package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import org.json.JSONObject

// Puts the entrance and pageType fields into a JSONObject for the course list of HomeFragment4
internal class CourseListExtrasBlock(
    private val pageType: String
) : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        // Same entrance for every call; only pageType varies.
        json.put("entrance", "\u9996\u9875")
        json.put("pageType", pageType)
    }
}
