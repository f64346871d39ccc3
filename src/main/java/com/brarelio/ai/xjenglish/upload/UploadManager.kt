/*
 * Builds a multipart form with the signature, userId and file, posts it on a shared OkHttp client,
 * and turns the response into an UploadResult. A missing file is reported as code 1002 without any
 * request being made. Results and progress both go through the main-thread Handler, and the
 * listener is read when each posted callback runs, not when the upload starts.
 */
package com.brarelio.ai.xjenglish.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads a file to the media storage with a signature from the app server. The storage answers {"code": 0, "videoUrl": ...} or a nonzero code with a
 * message; a failed connection is reported as code 1001. Callbacks arrive on the main thread.
 */
class UploadManager(private val context: Context, private val userId: String) {

    var listener: UploadListener? = null

    private val main = Handler(Looper.getMainLooper())

    fun upload(request: UploadRequest) {
        // A null path becomes an empty path, which does not exist, so it ends in the 1002 result.
        val file = File(request.filePath ?: "")
        if (!file.exists()) {
            deliver(UploadResult(1002, "file not found: ${request.filePath}", null))
            return
        }
        val type = MediaType.parse(if (request.isVideo) "video/mp4" else "application/octet-stream")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("signature", request.sign ?: "")
            .addFormDataPart("userId", userId)
            .addFormDataPart("file", file.name, ProgressBody(file, type))
            .build()
        val call = client.newCall(Request.Builder().url(UPLOAD_URL).post(body).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(UploadResult(1001, e.toString(), null))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // A body without a code takes the HTTP status as its code; a missing message
                    // or videoUrl stays null.
                    val json = JSONObject(response.body()!!.string())
                    UploadResult(json.optInt("code", response.code()), json.optString("message", null), json.optString("videoUrl", null))
                } catch (e: Exception) {
                    // Unreadable or non-JSON bodies fall back to the HTTP status, or to 1001
                    // should that be 0, with the exception text as the message.
                    UploadResult(response.code().takeIf { it != 0 } ?: 1001, e.toString(), null)
                } finally {
                    // Runs whether or not parsing failed, before the result is posted.
                    response.close()
                }
                deliver(result)
            }
        })
    }

    private fun deliver(result: UploadResult) {
        main.post { listener?.onResult(result) }
    }

    /** Streams the file and reports each chunk written as progress. */
    private inner class ProgressBody(private val file: File, private val type: MediaType?) : RequestBody() {
        override fun contentType(): MediaType? = type

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = file.length()
            var written = 0L
            Okio.source(file).use { source ->
                while (true) {
                    // Reads up to 8192 bytes straight into the sink's buffer, and the flush sends
                    // them on before they are counted as progress.
                    val read = source.read(sink.buffer(), 8192)
                    if (read == -1L) break
                    sink.flush()
                    written += read
                    // A fresh val for each chunk means each posted callback reports its own count,
                    // not the final value of written.
                    val current = written
                    main.post { listener?.onProgress(current, total) }
                }
            }
        }
    }

    companion object {
        const val UPLOAD_URL = "https://vod.upload.example/v1/upload"

        private val client = OkHttpClient()
    }
}
