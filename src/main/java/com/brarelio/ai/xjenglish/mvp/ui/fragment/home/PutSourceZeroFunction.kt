package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import org.json.JSONObject

object PutSourceZeroFunction : (@ParameterName("json") JSONObject) -> Unit {
    /**
     * Overwrites any existing "source" value; the passed object is changed in place.
     */
    override fun invoke(json: JSONObject) {
        json.put("source", 0)
    }
}
