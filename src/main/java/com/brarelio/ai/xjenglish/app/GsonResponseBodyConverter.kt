/*
 * Turns a response body into a BaseJson<ConversationList> by hand instead of through one Gson
 * adapter. Each content item is deserialized into its own concrete class, chosen from that item's
 * "type" field. Retrofit calls convert, which delegates to parseResponse.
 */
package com.brarelio.ai.xjenglish.app

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ButtonBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationList
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationBaseViewHolder
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.io.IOException

internal class GsonResponseBodyConverter<T> constructor(private val adapter: TypeAdapter<T>, private val gson: Gson) : Converter<ResponseBody, Any> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any? {

        return parseResponse(value)
    }

    @Throws(IOException::class)
    fun parseResponse(value: ResponseBody): T {
        // string() reads the whole body, so it can only be called once per response.
        val responseString = value.string()
        val jsonObject = JSONObject(responseString)
        val baseJson = BaseJson<ConversationList>()
        baseJson.msg = jsonObject.optString("msg")
        baseJson.code = jsonObject.optString("code")
        baseJson.token = jsonObject.optString("token")

        baseJson.data = ConversationList()

        val dataObject = jsonObject.optJSONObject("data")
        // If "data" or "content" is absent, content stays an empty list instead of null.
        val contentArray = dataObject?.optJSONArray("content")

        baseJson.data.content = ArrayList<ConversationItem>()
        if (contentArray != null) {
            for (i in 0 until contentArray.length()) {
                // Every element must be a JSON object, or the cast throws.
                val contentItemObject = contentArray.get(i) as JSONObject

                val contentItemString = contentItemObject.toString()
                var contentItemType = contentItemObject.opt("type").toString() ?: ""
                // The item's "type" value picks the concrete ConversationItem subtype that Gson
                // builds.
                val realType = ConversationBaseViewHolder.getTypeTokenByType(contentItemType)
                val conversationItem = gson.fromJson<Any>(contentItemString, realType) as ConversationItem
                baseJson.data.content!!.add(conversationItem)
            }
        }

        // Gson returns null for a null JSON string, so a missing "button" array leaves button
        // null.
        baseJson.data.button = gson.fromJson<ArrayList<ButtonBean>>(
                dataObject?.optJSONArray("button")?.toString(),
                ButtonListTypeToken().type
        )

        // The unchecked cast makes the caller's T stand for BaseJson<ConversationList>.
        return baseJson as T
    }
}
