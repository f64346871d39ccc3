/*
 * Streams recorded audio bytes to a scoring server over a WebSocket and reports the server's
 * replies through a VoiceStreamListener. connect opens the socket and starts two worker threads.
 * One moves bytes that appendData puts in pcmBuffer over to sendBuffer in chunks, compressing them
 * with WavCompressUtil when enabled. The other sends sendBuffer as binary frames and sends a stop
 * message once the input is finished and drained. Control messages (start, stop, cancel, end) go
 * out as Gson-built JSON text frames, and replies are parsed into VoiceStreamResultPack. The
 * threads coordinate through shared flags such as isStopped, isInputFinished and
 * isCompressStopped, and webSocket is lateinit, so connect must run before recordBegin or any send
 * method.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import android.util.Log

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.app.utils.WavCompressUtil
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamCancel
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamEnd
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStart
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStop

import java.io.FileNotFoundException
import java.io.IOException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeUnit

import kotlin.math.min

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.apache.http.conn.ConnectTimeoutException

/**
 * requestTag goes into every start message; when enabled is false, the isEnabled checks turn
 * connect, recordBegin, reconnect, appendData and the stream and record controls into no-ops,
 * while pauseSending has no such check.
 */
open class VoiceStreamConnection @JvmOverloads constructor(protected open val requestTag: String? = null, private val enabled: Boolean = true) {

    private val host: String = "voice-scoring.example"
    private val port: Int = 3001

    @JvmOverloads
    open fun connect(voiceStreamCallback: VoiceStreamListener, url: String? = null) {
        if (!isEnabled) return
        // A session still open is ended first: its socket is closed (its closing and failure are
        // not reported, see sessions) and its worker threads, which end on isStopped, are waited
        // for, so that they do not take or send the new session's audio.
        val session = ++sessions
        if (this::webSocket.isInitialized) {
            isStopped = true
            webSocket.close(1000, "0")
            // Both joins wait without a timeout; each thread sees isStopped within one loop pass,
            // but the send thread may first finish a 500 ms pause.
            compressThread.join()
            sendThread.join()
        }
        // The per-session flags are reset only after the old threads have ended, so those threads
        // cannot act on the new values.
        isStopped = false
        callback = voiceStreamCallback
        isInputFinished = false
        isFinishSent = false
        isCompressStopped = false
        isSendEndPending = false
        if (isCompressEnabled) {
            WavCompressUtil.initCompress()
        }
        try {
            // Each connect builds a fresh OkHttpClient with 7-second connect, read and write
            // timeouts; newWebSocket returns at once and the handshake runs asynchronously, so the
            // worker threads start before onOpen.
            webSocket = OkHttpClient.Builder()
                .readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
                .connectTimeout(7, TimeUnit.SECONDS)
                .build().newWebSocket(Request.Builder()
                .url(url ?: "wss://${host}:${port}/")
                .build(), object : WebSocketListener() {

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    logDebug("onOpen")
                    // The send thread loops idle until this flag is true, so audio queued before
                    // the handshake waits in sendBuffer.
                    isConnected = true
                    callback?.onConnected("onOpen")
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    logDebug("onMessage: $text")
                    val streamResultPack = try {
                        // Gson returns null for empty text, which the elvis turns into an empty
                        // pack; malformed JSON throws and ends in the catch below with onError.
                        val pack = gson.fromJson(text, VoiceStreamResultPack::class.java)
                            ?: VoiceStreamResultPack()
                        // When error checking is on, a non-zero errId goes to onError and onSuccess
                        // is not called for that message.
                        if (pack.errId != 0 && isErrorCheckEnabled) {
                            callback?.onError(
                                pack.errMsg ?: "打分失败: ${pack.errId}",
                            )
                            return
                        }
                        pack
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback?.onError("打分数据解析失败：$text")
                        return
                    }
                    callback?.onSuccess(streamResultPack)
                }

                // Binary replies are only logged; results are expected as text frames.
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    super.onMessage(webSocket, bytes)
                    logDebug("onMessage: $bytes")
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    // For example, after two connects the first listener holds session 1 while
                    // sessions is 2, so the close that the second connect sent to the first socket
                    // is dropped here.
                    if (session != sessions) return
                    super.onClosing(webSocket, code, reason)
                    isConnected = false
                    logDebug("onClosing: ${code.toString()} $reason")
                    // The close code reaches the listener as a string through onMessage; onClosed
                    // later reports the code and reason again.
                    callback?.onMessage(code.toString())
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (session != sessions) return
                    super.onClosed(webSocket, code, reason)
                    isConnected = false
                    logDebug("onClosed: $code $reason")
                    callback?.onClosed(code, reason)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (session != sessions) return
                    super.onFailure(webSocket, t, response)
                    logDebug("onFailure: ${t.message}")
                    // Setting isCompressStopped makes both worker threads return on their next
                    // pass, so no more audio is taken or sent on the failed socket.
                    isCompressStopped = true
                    isConnected = false
                    t.printStackTrace()
                    // This sleep runs on the thread that delivers this socket's listener events,
                    // so it delays this report and any later event.
                    Thread.sleep(100)
                    // For example, an UnknownHostException gives -1, while a
                    // SocketTimeoutException is not among the listed types and gives -2.
                    val errorCode = getErrorCode(t)
                    callback?.onFailure(errorCode, t, response)
                }

            })
            // Moves recorded bytes from pcmBuffer to sendBuffer in chunks, compressing them if enabled
            compressThread = Thread {
                var buffer: ArrayList<Byte>? = ArrayList(640)
                var bufferSize = 0
                while (!isStopped) {
                    if (isCompressStopped) {
                        return@Thread
                    }
                    Thread.sleep(1)
                    if (pcmBuffer.size > 0) {
                        synchronized(pcmBuffer) {
                            if (pcmBuffer.size >= 1) {
                                // The chunk is the smallest of the bytes queued,
                                // WavCompressUtil.chunkSize and maxChunkSize. For example, with
                                // 1000 bytes queued and a chunkSize of 640, 640 bytes move and 360
                                // stay for the next pass.
                                bufferSize = min(
                                    min(pcmBuffer.size, WavCompressUtil.chunkSize),
                                    maxChunkSize
                                )
                                buffer = arrayListOf<Byte>().apply {
                                    addAll(pcmBuffer.slice(0 until bufferSize))
                                }
                                if (buffer!!.size >= 1) {
                                    // The flag is set before the bytes leave pcmBuffer and is
                                    // cleared only after they are in sendBuffer, so the send
                                    // thread's finish check cannot see both buffers empty while a
                                    // chunk is in transit.
                                    isChunkPending = true
                                    pcmBuffer.subList(0, bufferSize).clear()
                                }
                            }
                        }
                        if (buffer != null) {
                            if (buffer!!.size < 1) continue
                            if (isCompressEnabled) {
                                // Compression runs outside both locks, so appendData and the send
                                // thread are not blocked meanwhile; only the result's data bytes
                                // are queued.
                                val list = WavCompressUtil.compress(buffer!!.toByteArray())
                                buffer = null
                                synchronized(sendBuffer) {
                                    sendBuffer.apply {
                                        addAll(list.data.toList())
                                    }
                                }
                            } else {
                                synchronized(sendBuffer) {
                                    sendBuffer.apply {
                                        addAll(buffer!!)
                                    }
                                }
                            }
                            isChunkPending = false
                        }
                    } else {
                        // Once the input is finished and pcmBuffer is empty, the loop only polls;
                        // it keeps running until isStopped or isCompressStopped is set.
                        if (isInputFinished) {
                            Thread.sleep(10)
                        }
                    }
                }
            }
            // Sends queued bytes over the socket and the stop message once all input is sent
            sendThread = Thread {
                // The loop ends only on isStopped or isCompressStopped and checks them about every
                // millisecond.
                while (true) {
                    Thread.sleep(1)
                    if (isStopped) return@Thread
                    if (isCompressStopped) return@Thread
                    if (!isConnected) continue
                    // A pauseSending call makes this thread wait 500 ms once, and then the flag is
                    // cleared.
                    synchronized(isSendingPaused) {
                        if (isSendingPaused) {
                            Thread.sleep(500)
                            isSendingPaused = false
                        }
                    }
                    if (sendBuffer.size > 0) {
                        // The whole sendBuffer is taken in one step, so a single frame may join
                        // several chunks.
                        val bytes = synchronized(sendBuffer) {
                            val bytes = sendBuffer.toByteArray()
                            sendBuffer.clear()
                            bytes
                        }
                        synchronized(sentCount) {
                            try {
                                if (bytes.isNotEmpty()) {
                                    webSocket.send(ByteString.of(bytes, 0, bytes.size))
                                    Log.d("ws", "sending size: ${bytes.size}")
                                    // sentCount counts frames handed to send, not chunks.
                                    sentCount++
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                logDebug(e.toString())
                            }
                        }
                    } else {
                        // This stop message goes out only after stopRecord has marked the input
                        // finished and then, in this order, pcmBuffer is empty, no chunk taken from it
                        // is still on its way to sendBuffer and sendBuffer is empty, so the server
                        // gets it after the last audio frame.
                        if (isInputFinished && pcmBuffer.size < 1 && !isChunkPending && sendBuffer.size < 1) {
                            // stopRecord clears isSendEndPending, so each stopRecord yields at
                            // most one stop message; cancelRecord sets isFinishSent, so cancelled
                            // input gets none.
                            if (!isFinishSent && !isSendEndPending) {
                                isSendEndPending = true
                                sendStop()
                            }
                            Thread.sleep(10)
                        }
                    }
                }
            }
            compressThread.start()
            sendThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e.toString())
        }
    }

    protected open val isEnabled: Boolean
        get() = enabled

    /**
     * This overload passes null for id and time.
     */
    fun recordBegin(request: BaseRequest) {
        recordBegin(null, request, null)
    }

    fun recordBegin(id: String?, request: BaseRequest) {
        recordBegin(id, request, null)
    }

    /**
     * The start message carries id, request, the compression flag, requestTag and time, and it is
     * sent from the caller's thread. It needs connect to have run first, and it reopens appendData
     * after an earlier stopRecord.
     */
    fun recordBegin(id: String?, request: BaseRequest, time: String?) {
        if (!isEnabled) return
        if (isStopped) return
        sendStart(id, request, time)
        isInputFinished = false
        isFinishSent = false
    }

    fun reconnect() {
        reconnect(null, true)
    }

    fun reconnect(url: String?) {
        reconnect(url, true)
    }

    /**
     * clearData drops the audio queued in both buffers. The reconnect reuses the last listener, so
     * after finishStream() or cancel(true) have cleared it, no connect happens.
     */
    fun reconnect(url: String?, clearData: Boolean) {
        if (!isEnabled) return
        if (clearData) clearBuffers()
        // Clearing isStopped lets a reconnect follow finishStream or cancel, whose isStopped would
        // otherwise block it.
        isStopped = false
        if (!isStopped) {
            callback?.let { connect(it, url) }
        } else {
            callback = null
        }
    }

    open fun appendData(toAdd: ByteArray) {
        if (!isEnabled) return
        appendData(toAdd.toList())
    }

    /**
     * Bytes are dropped silently after stopRecord, cancelRecord, finishStream or cancel; each byte
     * is boxed into the list.
     */
    open fun appendData(toAdd: List<Byte>) {
        if (!isEnabled) return
        if (isInputFinished) return
        if (isStopped) return
        synchronized(pcmBuffer) {
            pcmBuffer.addAll(toAdd)
        }
    }

    val gson: Gson = Gson()
    lateinit var webSocket: WebSocket
    var sentCount = 0
    val maxChunkSize = 65535
    var callback: VoiceStreamListener? = null
        private set
    /**
     * Filled by appendData and drained by the compress thread; both change it only under its own
     * lock.
     */
    private val pcmBuffer = ArrayList<Byte>(10000)
    /**
     * Filled by the compress thread and emptied in one step by the send thread, under its own
     * lock.
     */
    private val sendBuffer = ArrayList<Byte>(10000)
    private lateinit var compressThread: Thread
    private lateinit var sendThread: Thread
    /**
     * When this is false, packs with a non-zero errId go to onSuccess like any other.
     */
    var isErrorCheckEnabled: Boolean = true

    companion object {
        // -1 for network/host errors, -2 for anything else
        fun getErrorCode(t: Throwable): Int {
            with(t) {
                when {
                    // The checks use is, so subclasses of these six types also count as network
                    // errors.
                    this is UnknownHostException -> return -1
                    this is NoRouteToHostException -> return -1
                    this is PortUnreachableException -> return -1
                    this is FileNotFoundException -> return -1
                    this is ConnectTimeoutException -> return -1
                    this is UnknownServiceException -> return -1
                    else -> return -2
                }
            }
        }
    }

    fun logDebug(string: String) {
        Log.d("VoiceStreamConnection", string)
    }

    var isSendingPaused = false
    protected var isInputFinished = false
    protected var isFinishSent = false
    protected var isCompressStopped = false
    protected var isSendEndPending = false
    // Set while the compress thread holds a chunk it has taken out of pcmBuffer but not yet put in sendBuffer.
    @Volatile
    private var isChunkPending = false
    // Counts connects; a socket's listener reports its closing and failure only while its connect is the last.
    @Volatile
    private var sessions = 0
    /**
     * finishStream and cancel set this, which ends both worker threads; connect and reconnect
     * clear it.
     */
    protected var isStopped = false
        private set
    protected var isConnected = false
    /**
     * Decides whether chunks pass through WavCompressUtil, and its value is sent in each start
     * message.
     */
    var isCompressEnabled: Boolean = false
        private set

    /**
     * Each buffer is cleared under its own lock; a chunk the compress thread is already holding is
     * not affected.
     */
    protected fun clearBuffers() {
        synchronized(pcmBuffer) {
            pcmBuffer.clear()
        }
        synchronized(sendBuffer) {
            sendBuffer.clear()
        }
    }

    private fun sendStart(id: String?, request: BaseRequest, time: String?) {
        webSocket.send(
            gson.toJson(
                VoiceStreamStart(
                    id,
                    request,
                    isCompressEnabled,
                    requestTag,
                    time
                )
            )
        )
    }

    private fun sendCancel() {
        webSocket.send(gson.toJson(VoiceStreamCancel()))
    }

    private fun sendStop() {
        webSocket.send(gson.toJson(VoiceStreamStop()))
    }

    private fun sendEnd() {
        webSocket.send(gson.toJson(VoiceStreamEnd()))
    }

    fun finishStream() {
        finishStream(true)
    }

    /**
     * The close uses the normal closure code 1000, and isStopped then ends both worker threads.
     * With shouldClearCallback, the later onClosing and onClosed reach no listener.
     */
    fun finishStream(shouldClearCallback: Boolean) {
        if (!isEnabled) return
        if (isStopped) return
        if (shouldClearCallback) callback = null
        if (isCompressEnabled) WavCompressUtil.finishCompress()
        if (this::webSocket.isInitialized) webSocket.close(1000, "0")
        isStopped = true
    }

    /**
     * OkHttp's cancel drops the socket at once without a close handshake. Unlike finishStream,
     * there is no isStopped guard here, and webSocket must already be initialized.
     */
    fun cancel(shouldClearCallback: Boolean) {
        if (!isEnabled) return
        isStopped = true
        isInputFinished = true
        if (shouldClearCallback) callback = null
        webSocket.cancel()
    }

    /**
     * The end message goes out at once from the caller's thread and does not wait for queued
     * audio, unlike the stop message that stopRecord triggers.
     */
    fun endRecord() {
        if (!isEnabled) return
        if (isStopped) return
        isFinishSent = false
        sendEnd()
    }

    /**
     * This only marks the input as finished; the send thread sends the stop message once
     * pcmBuffer, the pending chunk and sendBuffer have all drained.
     */
    fun stopRecord() {
        if (!isEnabled) return
        if (isStopped) return
        isInputFinished = true
        isSendEndPending = false
        isFinishSent = false
    }

    /**
     * Queued audio is discarded and the cancel message is sent at once; setting isFinishSent keeps
     * the send thread from also sending a stop message.
     */
    fun cancelRecord() {
        if (!isEnabled) return
        if (isStopped) return
        isInputFinished = true
        isFinishSent = true
        clearBuffers()
        sendCancel()
    }

    /**
     * Unlike the other controls, this has no isEnabled check and takes effect on the send thread's
     * next pass.
     */
    fun pauseSending() {
        synchronized(isSendingPaused) {
            isSendingPaused = true
        }
    }

}
