/*
 * Puts source = 0 into the given JSON object, in place.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import org.json.JSONObject

object SourceFlagPutter : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("source", 0)
    }
}
