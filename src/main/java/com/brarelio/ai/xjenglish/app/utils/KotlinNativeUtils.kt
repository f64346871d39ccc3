/*
 * Gathers top-level Kotlin helpers used across the app: view visibility and keyboard helpers,
 * lifecycle guards, duration and score formatting, list and string searches, analytics and crash
 * reporting. The network helpers form the one multi-step path. A Context must pass its alive
 * check, then gets a Retrofit service through createService. The caller's request runs on the io
 * scheduler and is observed on the main thread. The BaseJson result is then routed by its code
 * string to success, error handling or a forced logout. Many helpers take a nullable receiver and
 * do nothing when it is null or no longer alive.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.gson.JsonParseException
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.JHException
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.internal.http.RealResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.ThreadPoolExecutor

fun View?.postVisible(): View? {
    // The post variants defer the change through View.post instead of applying it now, and return
    // the receiver either way so calls can be chained; a null receiver posts nothing and returns
    // null.
    this?.post { this.applyVisible() }
    return this
}

private fun View.applyVisible() {
    this.visibility = View.VISIBLE
}

fun View?.postInvisible(): View? {
    this?.post { this.applyInvisible() }
    return this
}

private fun View.applyInvisible() {
    this.visibility = View.INVISIBLE
}

fun View?.postHide(): View? {
    this?.post { this.applyGone() }
    return this
}

private fun View.applyGone() {
    this.visibility = View.GONE
}

fun View?.gone(): View? {
    // The immediate variants set visibility on the calling thread right away, unlike the post
    // variants above.
    this?.visibility = View.GONE
    return this
}

fun View?.visible(): View? {
    this?.visibility = View.VISIBLE
    return this
}

fun View?.invisible(): View? {
    this?.visibility = View.INVISIBLE
    return this
}

fun isActivityValid(activity: Activity?): Boolean {
    return LifecycleUtils.isActivityAlive(activity)
}

fun isContextAlive(context: Context?): Boolean {
    return LifecycleUtils.isContextAlive(context)
}

fun Activity?.runIfActivityAlive(f: () -> Unit) {
    if (isActivityValid(this)) {
        f()
    }
}

fun Context?.runIfContextAlive(f: () -> Unit) {
    if (isContextAlive(this)) {
        f()
    }
}

fun Activity?.runOnUiThreadIfAlive(f: () -> Unit) {
    // Liveness is checked once, on the calling thread, before f is queued; it is not checked again
    // when f runs on the UI thread.
    if (isActivityValid(this) && this != null) {
        this.runOnUiThread { f() }
    }
}

fun runNoOp(f: () -> Unit) {
}

/**
 * 在有活动的上下文中获取对应的service
 *
 * @param serviceClass  server对应的class
 */
fun <S> Context?.createService(serviceClass: Class<out S>): S {
    // The Retrofit service comes from the repository manager of the app component reached through
    // this context.
    return ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(serviceClass)
}

fun Bundle.putIntArg(key: String, value: Int): Bundle {
    this.putInt(key, value)
    return this
}

fun View?.hideKeyboardFromView() {
    this?.context.runIfContextAlive {
        // The not-null assertion relies on runIfContextAlive having confirmed that the view's
        // context is alive, which also means the view is non-null.
        val imm = this!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

fun Activity?.hideKeyboard() {
    if (this == null) {
        return
    }

    this.runIfActivityAlive {
        // Nothing happens when no view in the activity has focus, since the window token is taken
        // from the focused view.
        if (this.currentFocus != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }
    }
}

fun Context?.editPreferences(name: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    // A null context skips the edit entirely; the editor block is passed on to SharedPrefUtils
    // together with the optional preferences name.
    this?.let { SharedPrefUtils.edit(it, name, f) }
}

/**
 * Both a missing predicate and a predicate that returns null count as no match, so only an
 * explicit true yields true.
 */
fun <T> T.isMatched(predicate: ((T) -> Boolean?)?): Boolean =
    if (predicate == null) false else predicate(this) == true

fun <T> T.takeIfMatches(predicate: ((T) -> Boolean?)?): T? =
    if (predicate != null && predicate(this) == true) this else null

fun <T> T.withCheck(check: ((T) -> Boolean?)?, funT: (T) -> Any?): CheckedAction<T> =
    CheckedAction(check, funT, this)

fun Long.formatDurationMs(format: String? = null): String {
    val totalSecond = (this / 1000).toInt()
    val s = totalSecond % 60
    val m = totalSecond / 60
    // Minutes are not wrapped into hours, so 3,725,000 ms gives 3725 s and prints "62:05", while
    // 125,000 ms prints "02:05".
    return String.format(format ?: "%02d:%02d", m, s)
}

fun Long.formatDurationHms(format: String? = null): String {
    val totalSecond = (this / 1000).toInt()
    val s = totalSecond % 60
    val m = totalSecond / 60 % 60
    val h = totalSecond / 3600
    // For example 3,725,000 ms gives h=1, m=2, s=5 and "01:02:05", while 125,000 ms has h=0 and
    // prints "02m:05s"; a custom format is used in both branches, so it must accept three values
    // when there are hours and two when there are not.
    return if (h > 0) {
        String.format(format ?: "%02d:%02d:%02d", h, m, s)
    } else {
        String.format(format ?: "%02dm:%02ds", m, s)
    }
}

fun Float?.scoreToLevel(): Float {
    // Branches are tried in order: 30 gives 1, 30.5 gives 2, 50 gives 3, 89.9 gives 4 and 90 gives
    // 5; negative scores fall into the first branch and give 1, and NaN fails every comparison and
    // reaches else, giving 0.
    val reviewLevel = when {
        this == null -> 0F
        this <= 30F -> 1F
        this > 30F && this < 50F -> 2F
        this >= 50F && this < 70F -> 3F
        this >= 70F && this < 90F -> 4F
        this >= 90F -> 5F
        else -> 0F
    }
    return reviewLevel
}

fun Float?.toStarRating(): Float {
    return when {
        this == null -> 0F
        // The ranges are closed and share their ends, so the first match wins: 1.5 gives 1 and 2.5
        // gives 2; values below 0 or above 5 give 0.
        this in 0F..1.5F -> 1F
        this in 1.5F..2.5F -> 2F
        this in 2.5F..3.5F -> 3F
        this in 3.5F..4.5F -> 4F
        this in 4.5F..5F -> 5F
        else -> 0F
    }
}

fun Int?.scoreToBucket(): Int {
    return when {
        this == null -> 0
        // 0 to 59 gives 1, 60 to 89 gives 2 and 90 to 100 gives 3; null, negatives and values
        // above 100 give 0.
        this in 0..59 -> 1
        this in 60..89 -> 2
        this in 90..100 -> 3
        else -> 0
    }
}

fun <S, T> Context?.sendRequest(
    service: Class<out S>,
    callback: ResponseCallback<T>,
    requestFunc: (S) -> Observable<BaseJson<T>>
) {
    this.runIfContextAlive {
        requestFunc(this.createService(service))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback.onResponse(this, it) },
                {
                    // Every failure is printed and passed to ErrorMessageHandler before
                    // callback.onError runs; this overload has no option to skip that handling.
                    it.printStackTrace()
                    ErrorMessageHandler().handleResponseError(this, it)
                    callback.onError(it)
                }
            )
    }
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    requestFunc: (S) -> Observable<BaseJson<T>>
) {
    this.sendRequestFull(service, requestFunc)
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    requestFunc: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?
) {
    this.sendRequestFull(service, requestFunc, onSuccess, onError)
}

fun <S, T> Context?.sendRequestFull(
    service: Class<S>,
    requestFunc: (S) -> Observable<BaseJson<T>>,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null,
    processError: Boolean? = true
) {
    this.runIfContextAlive {
        var observable = requestFunc(this.createService(service))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The transformer is applied after observeOn, so any operators it adds run downstream of
        // the switch to the main thread.
        if (externalObservable != null) {
            observable = externalObservable(observable)
        }
        // Codes are compared as strings. A null body or any unlisted code goes to the else branch,
        // which reports a JsonParseException whose message falls back to "data is null".
        observable.subscribe(
            { t ->
                when (t?.code) {
                    "402" -> {
                        val exc = JHException(t?.msg ?: "接口处理异常")
                        exc.errorCode = t.code
                        if (processError == true) {
                            ErrorMessageHandler().handleResponseError(this, exc)
                        }
                        onError?.invoke(exc)
                    }
                    "200" -> {
                        // Reading t.data inside the try means any exception thrown while reading
                        // it is sent to the error path, and onSuccess is not called.
                        try {
                            t.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (processError == true) {
                                ErrorMessageHandler().handleResponseError(this, e)
                            }
                            onError?.invoke(e)
                            return@subscribe
                        }
                        onSuccess?.invoke(t.data)
                    }
                    "405" -> {
                        val exc = JHException(t?.msg ?: "接口处理异常")
                        exc.errorCode = t.code
                        if (processError == true) {
                            ErrorMessageHandler().handleResponseError(this, exc)
                        }
                        onError?.invoke(exc)
                    }
                    "401", "403" -> {
                        // For 401 and 403 the processError flag is not consulted. The session is
                        // always cleared, the player service is stopped and the login screen is
                        // opened, and onError still receives the exception afterwards.
                        val msg = t.msg
                        val code = t.code
                        val exc =
                            HttpException(Response.error<Any>(code.toInt(), RealResponseBody(null, 0L, null)))

                        // The exception's private message field is overwritten by reflection, so
                        // onError sees the re-login text instead of the default HTTP message.
                        val declaredField = HttpException::class.java.getDeclaredField("message")
                        declaredField.isAccessible = true
                        declaredField.set(exc, "账号信息已过期,请重新登录")
                        this.runIfContextAlive {
                            LoginPresenter().logout(this!!)

                            IListenerPlayerService.stop(this)
                            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context,
                            // and CLEAR_TASK removes the existing back stack, so the login screen
                            // becomes the only one left.
                            this.startActivity(Intent(this, LoginActivity3::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra(LoginActivity3.TOAST_MSG_KEY, "账号信息已过期,请重新登录"))
                            if (this is Activity) {
                                this.finish()
                            }
                        }
                        onError?.invoke(exc)
                    }
                    else -> {
                        val exc = JsonParseException(t?.msg ?: "data is null")
                        if (processError == true) {
                            ErrorMessageHandler().handleResponseError(this, exc)
                        }
                        onError?.invoke(exc)
                    }
                }
            },
            {
                // Transport and parsing failures arrive here; when processError is false,
                // ErrorMessageHandler is skipped and only onError is told.
                it.printStackTrace()
                if (processError == true) {
                    ErrorMessageHandler().handleResponseError(this, it)
                }
                onError?.invoke(it)
            }
        )
    }
}


fun Context.dpToPxInt(dp: Float): Int {
    val displayMetrics = resources.displayMetrics
    // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28 px.
    return (dp * displayMetrics.density + 0.5f).toInt()
}

fun Context.dpToPxInt(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    return (dp * displayMetrics.density + 0.5f).toInt()
}

//Kotlin从startIndex起倒序查找满足条件的下标
inline fun <T> List<T>.findLastIndexFrom(startIndex: Int, predicate: (T) -> Boolean): Int {
    // startIndex must be below size, because the first element read is this[startIndex]; index and
    // cur step down together, so the returned value is always the matching index.
    if (startIndex < 0) return -1
    var index = startIndex
    var cur = startIndex
    //主循环
    while (true) {
        //提取当前元素
        val item = this[index]
        //找到目标数据，返回下标cur
        if (predicate(item)) {
            return cur
        }
        //未找到目标数据，切换下一个元素的下标
        index -= 1
        cur -= 1
        //主循环移除下标越界的情况 返回-1
        if (index < 0) {
            return -1
        }
    }
}

//Kotlin从startIndex起正序查找满足条件的下标
inline fun <T> List<T>.findFirstIndexFrom(startIndex: Int, predicate: (T) -> Boolean): Int {
    // A startIndex at or beyond size skips the loop and returns -1; a negative startIndex makes
    // the first read go out of bounds.
    var cur = startIndex
    //主循环
    for (index in startIndex until this.size) {
        //提取当前元素
        val item = this[index]
        //找到目标数据，返回下标cur
        if (predicate(item)) {
            return cur
        }
        //未找到目标数据，切换下一个元素的下标
        cur += 1
    }
    return -1
}

/**
 * 字符串分割，保留分割符
 */
fun CharSequence.splitWithDelimiters(
    delimiter: String,
    ignoreCase: Boolean = false,
    limit: Int = 0,
): List<Pair<String, Boolean>> {
    // Example: "a,b,,c" split on "," gives a, ",", b, ",", ",", c, because empty pieces between
    // adjacent delimiters are dropped while every delimiter is kept and flagged true.
    require(limit >= 0) { "Limit must be non-negative, but was $limit." }
    var currentOffset = 0
    var nextIndex = indexOf(delimiter, currentOffset, ignoreCase)
    if (nextIndex == -1 || limit == 1) {
        return listOf(this.toString() to false)
    }

    val isLimited = limit > 0
    val result = ArrayList<Pair<String, Boolean>>(if (isLimited) limit.coerceAtMost(10) else 10)
    do {
        val substr = substring(currentOffset, nextIndex)
        // Stop before this pass would leave no room for the remainder within the limit
        if (isLimited && result.size + (if (substr.isNotEmpty()) 2 else 1) > limit - 1)
            break
        if (substr.isNotEmpty()) {
            result += (substr to false)
        }
        result += (delimiter to true) // 添加分隔符
        currentOffset = nextIndex + delimiter.length
        if (isLimited && result.size == limit - 1)
            break
        nextIndex = indexOf(delimiter, currentOffset, ignoreCase)
    } while (nextIndex != -1)

    val substr = substring(currentOffset, length)
    if (substr.isNotEmpty()) {
        result += (substr to false)
    }

    return result
}


// 查找分隔号，如果是 连续 ，找到 那一段（找到第一个非分隔号，表示这一段连续结束）
// 如果是 非连续（def,中间为单个分隔号）， 只拿到 第一个（下一次从下一个开始）
fun String.findDelimiterRange(targetChar: Char): IntRange? {
    if (this.isEmptyText()){
        return null
    }

    // 找到第一个目标字符的位置
    val startIndex = this.indexOf(targetChar)
    if (startIndex < 0){
        return null
    }

    // 检查是否连续
    val startToend = this.subSequence(startIndex, this.length)
    val isAllTarget = startToend.all {
        it == targetChar
    }

    // 找到第一个非target字符
    val sep = (wrapValue(isAllTarget, startToend.length).valueOr(startToend.indexOfFirst { it != targetChar }) as Number).toInt()
    var endIndex = startIndex + sep
    // The end is clamped into startIndex..length, and IntRange is inclusive, so its last value is
    // the position just past the run of target characters.
    if(endIndex < startIndex) endIndex = startIndex
    if(endIndex > this.length) endIndex = this.length
    return IntRange(startIndex, endIndex)
}

fun <T> wrapValue(b: Boolean?, value: T): ConditionalValue<T> =
    ConditionalValue(b, value)

fun String?.replaceIfBlank(replacement: String?): String? =
    wrapValue(this == null || this.isBlank(), replacement).valueOr(this) as String?

fun String?.nullIfBlankOr(replacement: String?): String? =
    if (this == null || this.isBlank())
        /**
         * A null or whitespace-only string is replaced, so "  " yields replacement and " a " is
         * kept as it is.
         */
        replacement
    else
        this

/**
 * 以列表形式返回所有子View
 */
fun ViewGroup.childrenList() : ArrayList<View> {
    // The list is a snapshot in child order; children added or removed later do not change it.
    val list = ArrayList<View>(childCount)
    for (i in 0 until childCount) {
        list.add(getChildAt(i))
    }
    return list
}

fun trackEvent(eventName: String) {
    trackEventWithProps(eventName)
}

/**
 * SensorsData 事件埋点
 */
fun trackEventWithProps(eventName: String, propsFunc: (JSONObject.() -> Unit)? = null) {
    // If the properties block throws a JSONException, the event is not tracked at all and the
    // exception is only printed.
    try {
        val jsonObject = JSONObject()
        propsFunc?.let {
            it(jsonObject)
        }
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

fun Int?.coerceAtLeast(minimum: Int) =
    if (this == null || this < minimum)
        minimum
    else
        this

fun Int?.coerceAtMost(maximum: Int) =
    if (this == null || this > maximum)
        maximum
    else
        this

fun <T> tryAndReport(value: T, block: (T) -> Unit) {
    // Only Exception subclasses are caught; each one is printed and reported to Bugly as a caught
    // exception rather than crashing the caller.
    try {
        block(value)
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReport.postCatchedException(e)
    }
}
