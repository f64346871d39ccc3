/*
 * Writes the stored pageType string into each JSONObject it receives, under the key "pageType".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import org.json.JSONObject

class PageTypeInjector(private val pageType: String) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("pageType", pageType)
    }
}
