/*
 * Puts a "state" value into the given JSON object: "1" when save is true, "0" otherwise.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import org.json.JSONObject

class SubtitleStateListener(private val save: Boolean) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("state", if (save) "1" else "0")
    }
}
