/*
 * Writes a "state" entry into the given JSON object, built by CommonUtils.stateOf from the save
 * flag and "1", with "0" as the default.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

import org.json.JSONObject

internal class SubtitleStateWriter(
    private val save: Boolean
) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        jsonObject.put("state", CommonUtils.stateOf(save, "1").orDefault("0"))
    }
}
