/*
 * Lets Retrofit hand one kind of response to GsonResponseBodyConverter while every other request
 * and response goes to the factories after it. A converter is returned only when the service
 * method's first annotation mentions getMainpageInfo or getCUIInfo and the declared return type
 * mentions ConversationList.
 */
package com.brarelio.ai.xjenglish.app

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationList
import retrofit2.Converter
import retrofit2.Retrofit
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.lang.reflect.Type

class GsonConverterFactory2(private val gson: Gson) : Converter.Factory() {

    init {
        if (gson == null) {
            throw NullPointerException("gson == null")
        }
    }

    /**
     * Returning null tells Retrofit to use a later factory for all request bodies.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return null
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // only the first annotation of the service method is checked
        val annotation = annotations[0]?.toString()
        if (annotation?.contains("getMainpageInfo") == true || annotation?.contains("getCUIInfo") == true) {
            // The type is matched by string, so a wrapper such as BaseJson<ConversationList> still
            // matches.
            if (type.toString().contains(ConversationList::class.java.name)) {
                val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
                return GsonResponseBodyConverter(adapter, gson)
            }
        }
        // Null leaves any unmatched response to the next converter factory.
        return null
    }

    companion object
}
