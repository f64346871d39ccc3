package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Sends a listening-plan event (name, code, type such as "track_click" / "track_video", and the
 * bean's properties) to SensorsData, as trackEvent does for the other screens.
 */
fun reportListenEvent(context: Context?, eventName: String, eventCode: String, eventType: String,
                      properties: ListenLogInfoBean.propertiesBean? = null) {
    if (!context.isValidContext()) return
    trackEvent(eventName) {
        put("eventCode", eventCode)
        put("eventType", eventType)
        properties?.let { p ->
            val json = JSONObject(Gson().toJson(p))
            json.keys().forEach { put(it, json.get(it)) }
        }
    }
}

@JvmName("reportListenEventFor")
fun Context?.reportListenEvent(eventName: String, eventCode: String, eventType: String,
                               properties: ListenLogInfoBean.propertiesBean? = null) =
    reportListenEvent(this, eventName, eventCode, eventType, properties)

/** Sends a ListenLogInfoBean already serialized to JSON, then runs done. */
fun sendListenPlanData(context: Context?, json: String, done: () -> Unit) {
    val bean = Gson().fromJson(json, ListenLogInfoBean::class.java)
    reportListenEvent(context, bean.eventName ?: "", bean.eventCode ?: "", bean.eventType ?: "", bean.properties)
    done()
}
