/*
 * Top-level Kotlin extension helpers for an Android app: rating and score buckets, time
 * formatting, list and string splitting, view visibility and keyboard control, analytics events,
 * and Retrofit/RxJava request plumbing. Most UI helpers accept nullable receivers and run their
 * action only after a validity check on the Context or Activity. The two request helpers get the
 * Retrofit service from the app component, run the call on the io scheduler and deliver the result
 * on the main thread. requestWithCallbacks also sorts each response by its code into session
 * expiry, a reported business error, success, or a parse error.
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

val Float?.starLevel: Float
    get() {
        // A null rating maps to 0, as do negatives and anything above 5.
        if (this == null) {
            return 0f
        }
        // Ranges share their endpoints and the first match wins, so 1.5 gives 1 and 2.5 gives 2.
        return when (this) {
            in 0f..1.5f -> 1f
            in 1.5f..2.5f -> 2f
            in 2.5f..3.5f -> 3f
            in 3.5f..4.5f -> 4f
            in 4.5f..5f -> 5f
            else -> 0f
        }
    }

/**
 * Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5,
 * which gives 28.
 */
fun Context.dpToPx(dp: Int) = (dp * this.resources.displayMetrics.density + 0.5f).toInt()

val Int?.scoreLevel: Int
        get() {
            if (this == null) {
                return 0
            }
            // 59 gives 1, 60 gives 2 and 100 gives 3; a null, negative or above-100 score gives 0.
            return when (this) {
                in 0..59 -> 1
                in 60..89 -> 2
                in 90..100 -> 3
                else -> 0
            }
        }
/**
 * A null receiver yields the bound itself: null.atLeast(3) is 3 and 5.atLeast(3) is 5.
 */
fun Int?.atLeast(minValue: Int) = this?.coerceAtLeast(minValue) ?: minValue
fun Int?.atMost(maxValue: Int) = this?.coerceAtMost(maxValue) ?: maxValue
/**
 * A start at or past the end makes the range empty and returns -1; start must not be negative.
 */
inline fun <T> List<T>.indexOfFrom(start: Int, predicate: (T) -> Boolean): Int {
    for (index in start..this.size - 1) if (predicate(this[index])) return index
    return -1
}
/**
 * Searches backward, so start must be below size; a negative start returns -1 without checking
 * anything.
 */
inline fun <T> List<T>.lastIndexOfFrom(start: Int, predicate: (T) -> Boolean): Int {
    for (index in start downTo 0) if (predicate(this[index])) return index
    return -1
}
fun Bundle.putIntChained(name: String, value: Int): Bundle = apply { putInt(name, value) }
fun <T> Boolean?.conditionalValue(value: T): ConditionalValue<T> = ConditionalValue(this, value)
fun <T> T.valueGate(predicate: ((T) -> Boolean)?, funT: (T) -> Any?): ValueGate<T> = ValueGate(predicate, funT, this)
fun <S> Context?.getService(service: Class<out S>): S {
    val mAppComponent = ArmsUtils.obtainAppComponentFromContext(this)
    return mAppComponent
            .repositoryManager()
            .obtainRetrofitService(service)
}
fun <T> T.ifMatch(predicate: ((T) -> Boolean)?): T? {
    if (predicate != null && predicate(this)) {
        return this
    }
    return null
}
/**
 * Whole seconds only: 3,725,000 ms is 3725 s, which prints "01:02:05". At 125,000 ms the hour is 0
 * and it prints "02m:05s". A custom format gets the same arguments in the same order.
 */
fun Long.formatDuration(format: String? = null): String {
    val second = (this / 1000).toInt()
    val secondRemainder = second % 60
    val min = (second / 60) % 60
    val hour = second / 3600
    if (hour > 0) {
        return String.format(format ?: "%02d:%02d:%02d", hour, min, secondRemainder)
    } else {
        return String.format(format ?: "%02dm:%02ds", min, secondRemainder)
    }
}
/**
 * Minutes are not wrapped into hours, so 3,725,000 ms prints "62:05".
 */
fun Long.formatMinuteSecond(format: String? = null): String {
    val second = (this / 1000).toInt()
    val secondRemainder = second % 60
    val min = second / 60
    return String.format(format ?: "%02d:%02d", min, secondRemainder)
}
fun String?.fallbackIfBlank(fallbackString: String?): String? {
    return (this.isNullOrBlank()).conditionalValue(fallbackString).valueOr(this)
}
/**
 * A null, empty or whitespace-only receiver is replaced by the fallback, which may itself be null.
 */
fun String?.pickIfBlank(fallbackString: String?): String? {
    return when {
        this.isNullOrBlank() -> fallbackString
        else -> this
    }
}
/**
 * Copies the children as they are now; later adds or removes do not change the returned list.
 */
fun ViewGroup.childViews(): ArrayList<View> {
    val arrayList = ArrayList<View>(childCount)
    for (i in 0 until childCount) {
        arrayList.add(getChildAt(i))
    }
    return arrayList
}
/**
 * Always returns a new list, even when both inputs are null or empty; null is treated as empty.
 */
fun <T> List<T>?.concatLists(otherList: List<T>?): ArrayList<T> {
    val newList = ArrayList<T>()
    if (!isNullOrEmpty()) {
        newList.addAll(this!!)
    }
    if (!otherList.isNullOrEmpty()) {
        newList.addAll(otherList!!)
    }
    return newList
}
/**
 * Each element pairs a piece of text with true if it is the delimiter. For "a,,b" on "," this
 * gives ("a",false), (",",true), (",",true), ("b",false).
 */
fun CharSequence.splitKeepingDelimiters(
    delimiter: String,
    ignoreCase: Boolean = false,
    limit: Int = 0
): List<Pair<String, Boolean>> {
    require(limit >= 0) { "Limit must be non-negative, but was $limit." }
    var currentOffset = 0
    var nextIndex = indexOf(delimiter, currentOffset, ignoreCase)
    // With no delimiter, or limit 1, the whole text comes back as a single non-delimiter piece.
    if (nextIndex == -1 || limit == 1) {
        return listOf(Pair(this.toString(), false))
    }
    val isLimited = limit > 0
    var result = ArrayList<Pair<String, Boolean>>(if (isLimited) limit.coerceAtMost(10) else 10)
    do {
        val matchResult = nextIndex
        val currentDelimiterText = delimiter

        // Empty text between delimiters is skipped
        val text = subSequence(currentOffset, matchResult).toString()
        // Stop before this pass would leave no room for the trailing text within the limit
        if (isLimited && result.size + (if (text.isNotEmpty()) 2 else 1) > limit - 1)
            break
        if (text.isNotEmpty())
            result.add(Pair(text, false))
        result.add(Pair(currentDelimiterText, true))
        currentOffset = matchResult + currentDelimiterText.length

        // With limit 3 on "a,,b", the first pass adds "a" and ",", reaching size 2, so the loop
        // stops. The rest ",b" becomes the third and last piece.
        if (isLimited && result.size == limit - 1)
            break
        nextIndex = indexOf(delimiter, currentOffset, ignoreCase)
    } while (nextIndex != -1)
    val lastText = subSequence(currentOffset, length).toString()
    if (lastText.isNotEmpty())
        result.add(Pair(lastText, false))
    return result
}

fun String?.isEmptyText(): Boolean{
    return TextUtils.isEmpty(this)
}

/**
 * Returns the run of c that starts at its first occurrence. An empty receiver, or one without c,
 * gives null.
 */
fun String.charRun(c: Char): IntRange?{
    if (this.isEmptyText()){
        return null
    }
    val i0 = this.indexOf(c)
    if (i0 < 0){
        return null
    }
    val subSequence = this.subSequence(i0, length);
    // The run length is either the whole tail, when every remaining char is c, or the index of the
    // first other char. For "xaab" and 'a' this gives 2, so the result is 1..3, whose upper bound
    // is the index just past the run.
    val subscriptItemcount = subSequence.all { it ==c }
            .conditionalValue(subSequence.length)
            .valueOr(subSequence.indexOfFirst { it != c }).let{
                if (i0 + it < i0) {
                    i0
                } else {
                    i0 + it
                }
            }.let {
                // Keeps the upper bound at or below length; "aa" gives 0..2.
                if (it > length){
                    length
                }else{
                    it
                }
            }
    return i0..subscriptItemcount
}

fun Activity?.runIfActivityValid(f: () -> Unit) {
    if (this.isValidActivity()) f()
}

fun Context?.runIfContextValid(f: () -> Unit) {
    if (this.isValidContext()) f()
}

/**
 * A null text is shown as an empty toast.
 */
fun Context?.showToast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
    this.runIfContextValid {
        Toast.makeText(this, text?:"", duration).show()
    }
}

/**
 * A null context skips the edit entirely.
 */
fun Context?.editPrefsIfContext(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    if (this != null) {
        editPrefs(this, prefsName, f)
    }
}

fun View?.hideKeyboard() {
    this?.context.runIfContextValid {
        (this!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            this.hideSoftInputFromWindow(this@hideKeyboard!!.windowToken, 0)
        }
    }
}

fun Activity?.hideActivityKeyboard() {
    if (this == null)
        return
    this.runIfActivityValid {
        // The window token comes from the focused view, so with nothing focused there is nothing
        // to hide.
        if (this!!.currentFocus == null)
            return@runIfActivityValid
        (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            this.hideSoftInputFromWindow(this@hideActivityKeyboard!!.currentFocus!!.windowToken, 0)
        }
    }
}

fun Activity?.runOnUiThreadIfValid(f: () -> Unit){
    if (this.isValidActivity() && this != null) {
        // runOnUiThread runs f at once when already on the UI thread and posts it otherwise.
        this!!.runOnUiThread { f() }
    }
}

/**
 * The attribute builder fills a new JSONObject. A JSONException it throws is printed, and in that
 * case the event is not tracked.
 */
fun trackEvent(eventName: String, configAttributes: (JSONObject.() -> Unit)? = null) {
    try {
        JSONObject().apply {
            configAttributes?.invoke(this)
        }.let {
            SensorsDataAPI.sharedInstance().track(eventName, it)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

fun trackSimpleEvent(eventName: String) {
    trackEvent(eventName)
}

/**
 * The event is tracked when trackClick is called, not on each click. A null f sets a null
 * listener, which removes any existing one.
 */
fun View?.trackClick(eventName: String, configAttributes: (JSONObject.() -> Unit)? = null, f: ((View) -> Unit)? = null) {
    trackEvent(eventName, configAttributes)
    this?.setOnClickListener(f?.let { ClickListenerWrapper(it) })
}

fun ViewGroup.addViewAndRun(child: View, params: ViewGroup.LayoutParams, runnable: (View) -> Unit) {
    // Index -1 appends the child after all existing ones.
    this.addView(child, -1, params)
    runnable.invoke(child)
}

fun ViewGroup.forEachChildIndexed(f: (Int, View) -> Unit) {
    var i = 0
    // childCount is re-read on every pass, so children that f adds or removes change how far the
    // loop runs.
    while (i < this.childCount) {
        f(i, this.getChildAt(i))
        i++
    }
}

/**
 * A null or shut-down executor drops the task without running it.
 */
fun ThreadPoolExecutor?.executeSafely(f: () -> Unit) {
    if (this == null) {
        return
    }

    if (!this.isShutdown) {
        this.execute(RunnableWrapper(f))
    }
}

// Currently a no-op: the action is never run.
fun deferAction(f: () -> Unit) {
}

fun Activity?.isValidActivity(): Boolean = DensityUtils.isActivityValid(this)

fun Context?.isValidContext(): Boolean = DensityUtils.isContextValid(this)

/**
 * A null predicate counts as no match.
 */
fun <T> T.matches(predicate: ((T) -> Boolean)?) = predicate?.invoke(this) ?: false

/**
 * Only Exceptions are caught; each is printed and reported to Bugly as a caught exception.
 */
fun <T> T.safely(f: (T) -> Unit) {
    try {
        f(this)
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReport.postCatchedException(e)
    }
}

fun View?.showView(): View? {
    this?.visibility = View.VISIBLE
    return this
}

fun View?.showViewPosted(): View? {
    // The change happens later on the view's message queue, while the view is returned at once.
    this?.post { this.visibility = View.VISIBLE }
    return this
}

fun View?.invisibleView(): View? {
    this?.visibility = View.INVISIBLE
    return this
}

fun View?.invisibleViewPosted(): View? {
    this?.post { this.visibility = View.INVISIBLE }
    return this
}

fun View?.goneView(): View? {
    this?.visibility = View.GONE
    return this
}

fun View?.goneViewPosted(): View? {
    this?.post { this.visibility = View.GONE }
    return this
}

/**
 * Every error is printed and passed to ErrorMessageHandler before callback.onError.
 */
fun <S, T> Context?.requestWithResponse(
        service: Class<out S>,
        callback: ResponseCallback<T>,
        request: S.() -> Observable<BaseJson<T>>) {
    this.runIfContextValid {
        request(this.getService(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onResponse(this, it)
                }, {
                    it.printStackTrace()
                    ErrorMessageHandler().handleResponseError(this,it)
                    callback.onError(it)
                })
    }
}


@JvmOverloads
fun <S, T> Context?.requestWithCallbacks(
        service: Class<S>,
        request: S.() -> Observable<BaseJson<T>>,
        success: ((T) -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null,
        processError: Boolean? = true) {
    this.runIfContextValid {
        fun handleObservableResult(it: BaseJson<T>?) {
            when {
                // Session expiry does not go through ErrorMessageHandler. Instead the user is
                // logged out, the player service stopped, and a cleared task opened on
                // LoginActivity3 with the same message as a toast extra. The caller's error
                // callback then receives the built exception.
                it?.code == "401" || it?.code == "403"-> {
                    val errormsg = it.msg
                    // The HttpException carries the response code as its status and an empty body.
                    val exception = HttpException(Response.error<HttpException>(it.code.toInt(), RealResponseBody(null, 0, null)))
                    // HttpException has no message setter, so it is replaced via reflection
                    val msgField = exception.javaClass.getDeclaredField("message")
                    msgField.isAccessible = true
                    msgField.set(exception,"账号信息已过期,请重新登录")
                    this.runIfContextValid {
                        LoginPresenter().logout(this!!)
                        IListenerPlayerService.stop(this)
                        this.startActivity(Intent(this, LoginActivity3::class.java).
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK).
                                putExtra(LoginActivity3.TOAST_MSG_KEY,"账号信息已过期,请重新登录")
                        )
                        if (this is Activity) {
                            this.finish()
                        }
                    }
                    error?.invoke(exception)
                }
                // Codes 402 and 405 become a JHException with the server message, or a fixed
                // default, and the code recorded as errorCode.
                it?.code == "402" || it?.code == "405" -> {
                    val jhException = JHException(it.msg?: "接口处理异常")
                    jhException.errorCode = it.code
                    // Only an explicit true reports the error; false or null leaves reporting to
                    // the caller's error callback.
                    if (processError == true)
                        ErrorMessageHandler().handleResponseError(this, jhException)
                    error?.invoke(jhException)
                }
                it?.code == "200" -> {
                    // Reading data inside the try sends any exception from its getter to the error
                    // path instead of to success.
                    try {
                        val data = it.data
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (processError == true)
                            ErrorMessageHandler().handleResponseError(this, e)
                        error?.invoke(e)
                        return
                    }
                    // success may receive a null data value when the server sends code 200 with no
                    // data.
                    success?.invoke(it.data)
                }
                else -> {
                    // Any other code, or a null body, is treated as a parse error that uses the
                    // server message when there is one.
                    val dataNullException = JsonParseException(it?.msg ?: "data is null")
                    if (processError == true)
                        ErrorMessageHandler().handleResponseError(this, dataNullException)
                    error?.invoke(dataNullException)
                }
            }
        }
        request(this.getService(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // The caller's transformer is applied after observeOn, so its operators run on
                    // the main thread unless they switch schedulers themselves.
                    if (externalObservable != null) {
                        externalObservable(it)
                    } else {
                        it
                    }
                }
                .subscribe({
                    handleObservableResult(it)
                }, {
                    // Stream errors, such as network failures, skip the code handling and are
                    // reported and passed to the error callback directly.
                    it.printStackTrace()
                    if (processError == true)
                        ErrorMessageHandler().handleResponseError(this, it)
                    error?.invoke(it)
                })
    }
}
