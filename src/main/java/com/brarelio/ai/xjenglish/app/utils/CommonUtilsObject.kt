/*
 * Gives Java and Kotlin callers many interchangeable names for a few operations: requests, view
 * visibility, toasts, emptiness checks, score-to-star conversion, duration formatting,
 * lifecycle-guarded execution and event tracking. Most members forward unchanged to an extension
 * function, so members with different names often behave identically. For running code, the name
 * chosen matters only through which private helper it reaches: onUi switches to the main thread
 * and rechecks liveness, while ifAlive does neither itself. The one piece of state here is the
 * lazily built main-thread Handler that onUi posts through.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import io.reactivex.Observable
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executor
import com.brarelio.ai.xjenglish.app.utils.trackEvent as sendEvent
import kotlin.text.toFloatOrNull as parseFloatOrNull

/**
 * The shared helpers the screens call as `CommonUtils.x(...)`. Each one is a thin member over the
 * top-level functions of CommonUtils.kt / KotlinNativeUtils.kt, where the behaviour lives:
 * the requests go through [requestWithCallbacks] (the app's Retrofit services and its handling of
 * the codes 200/401/403/402/405), the UI helpers run only while their screen is alive.
 */
object CommonUtils {

    // ---- requests -------------------------------------------------------------------------

    @JvmStatic fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    /**
     * The fixed-arity overloads exist for Java, which cannot skip parameters that have Kotlin
     * defaults; a null onSuccess or onError is passed through as null, so requestWithCallbacks
     * decides what a missing callback means.
     */
    @JvmStatic fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    /**
     * The shorter overloads pass nothing for externalObservable and showErrorToast, so they get
     * requestWithCallbacks' own defaults; this full form passes them explicitly, with
     * showErrorToast defaulting to true.
     */
    @JvmStatic fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    /**
     * requestService, requestApi, requestData, executeRequest, callService, fetchWithRetry and
     * loadData repeat the request group member for member, each forwarding the same arguments to
     * the same call.
     */
    @JvmStatic fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    @JvmStatic fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    @JvmStatic fun <S, T> requestData(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> requestData(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> requestData(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> requestData(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    @JvmStatic fun <S, T> executeRequest(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> executeRequest(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> executeRequest(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> executeRequest(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    @JvmStatic fun <S, T> callService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> callService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> callService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> callService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    /**
     * fetchWithRetry adds nothing of its own; any repeated attempt must come from
     * requestWithCallbacks or from an externalObservable the caller supplies.
     */
    @JvmStatic fun <S, T> fetchWithRetry(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, request, null, null)

    @JvmStatic fun <S, T> fetchWithRetry(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, null)

    @JvmStatic fun <S, T> fetchWithRetry(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

    @JvmStatic fun <S, T> fetchWithRetry(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)
    /**
     * loadData names the lambda onRequest, which matters only to Kotlin callers that pass it by
     * name.
     */
    @JvmStatic fun <S, T> loadData(context: Context?, serviceClass: Class<S>, onRequest: (S) -> Observable<BaseJson<T>>) =
        context.requestWithCallbacks(serviceClass, onRequest, null, null)

    @JvmStatic fun <S, T> loadData(context: Context?, serviceClass: Class<S>, onRequest: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, onRequest, onSuccess, null)

    @JvmStatic fun <S, T> loadData(context: Context?, serviceClass: Class<S>, onRequest: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        context.requestWithCallbacks(serviceClass, onRequest, onSuccess, onError)

    @JvmStatic fun <S, T> loadData(context: Context?, serviceClass: Class<S>, onRequest: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
        context.requestWithCallbacks(serviceClass, onRequest, onSuccess, onError, externalObservable, showErrorToast)


    // The same requests under the argument names other callers pass (request(context = ..,
    // serviceClass = .., apiProvider = { .. })); the trailing vararg keeps calls by position on
    // the members above.
    @JvmStatic @JvmName("requestNamed0") fun <S, T> request(context: Context?, serviceClass: Class<S>, apiProvider: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true, vararg unused: Unit) =
        context.requestWithCallbacks(serviceClass, apiProvider, onSuccess, onError, externalObservable, showErrorToast)

    /**
     * Exposed to Java as requestServiceNamed1; Kotlin callers use the parameter names serviceApi,
     * block, success and error.
     */
    @JvmStatic @JvmName("requestServiceNamed1") fun <S, T> requestService(context: Context?, serviceApi: Class<S>, block: (S) -> Observable<BaseJson<T>>, success: ((T) -> Unit)? = null, error: ((Throwable) -> Unit)? = null,
        externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true, vararg unused: Unit) =
        context.requestWithCallbacks(serviceApi, block, success, error, externalObservable, showErrorToast)

    /** As request, then onComplete after either outcome; the trailing vararg keeps calls by position on the members above. */
    @JvmStatic @JvmName("requestWithComplete")
    fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>,
        onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null, showErrorToast: Boolean? = true,
        onComplete: (() -> Unit)? = null, vararg unused: Unit) =
        context.requestWithCallbacks(serviceClass, request, { t: T -> onSuccess?.invoke(t); onComplete?.invoke() },
            { e: Throwable -> onError?.invoke(e); onComplete?.invoke() }, null, showErrorToast)

    /** The answer goes to a ResponseCallback (CommonUtils.kt requestWithResponse). */
    @JvmStatic
    fun <S, T> request(context: Context?, serviceClass: Class<S>, callback: ResponseCallback<T>, request: (S) -> Observable<BaseJson<T>>) =
        context.requestWithResponse(serviceClass, callback, request)

    /**
     * getService and createService make the same context.getService call, so whether an instance
     * is reused or built anew is decided by that extension.
     */
    @JvmStatic
    fun <S> getService(context: Context?, serviceClass: Class<S>): S = context.getService(serviceClass)

    @JvmStatic
    fun <S> createService(context: Context?, serviceClass: Class<S>): S = context.getService(serviceClass)

    // ---- views ------------------------------------------------------------------------------

    @JvmStatic fun show(view: View?) { view.showView() }
    /**
     * show, showView and visible all call showView.
     */
    @JvmStatic fun showView(view: View?) { view.showView() }
    @JvmStatic fun visible(view: View?) { view.showView() }
    /**
     * hide and the seven members after it, through conceal, all call goneView; invisible is the
     * only member here that calls invisibleView.
     */
    @JvmStatic fun hide(view: View?) { view.goneView() }
    @JvmStatic fun hideView(view: View?) { view.goneView() }
    @JvmStatic fun gone(view: View?) { view.goneView() }
    @JvmStatic fun goneView(view: View?) { view.goneView() }
    @JvmStatic fun hideLayout(view: View?) { view.goneView() }
    @JvmStatic fun dismissView(view: View?) { view.goneView() }
    @JvmStatic fun dismiss(view: View?) { view.goneView() }
    @JvmStatic fun conceal(view: View?) { view.goneView() }
    @JvmStatic fun invisible(view: View?) { view.invisibleView() }

    @JvmStatic fun hideKeyboard(view: View?) = view.hideKeyboard()

    // Receiver forms, for the files that import these members (import ...CommonUtils.runOnUi).
    @JvmName("hideViewExt") fun View?.hideView() { goneView() }
    @JvmName("runOnUiExt") fun Context?.runOnUi(f: () -> Unit) = onUi(this, f)
    @JvmName("getChildViewsExt") fun ViewGroup.getChildViews(): ArrayList<View> = childViews()
    @JvmName("forEachChildExt") fun ViewGroup.forEachChild(f: (Int, View) -> Unit) = forEachChildIndexed(f)

    /**
     * Static forms of the receiver members above, for Java callers; both forms call the same
     * extensions.
     */
    @JvmStatic
    fun forEachChild(viewGroup: ViewGroup, f: (Int, View) -> Unit) = viewGroup.forEachChildIndexed(f)

    @JvmStatic
    fun getChildViews(viewGroup: ViewGroup): ArrayList<View> = viewGroup.childViews()

    @JvmStatic
    fun addViewWithCallback(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams, runnable: (View) -> Unit) =
        parent.addViewAndRun(child, params, runnable)

    /**
     * Returns the Bundle that putIntChained gives back, so Java callers can chain several extras.
     */
    @JvmStatic
    fun addIntExtra(bundle: Bundle, name: String, value: Int): Bundle = bundle.putIntChained(name, value)

    /** View.VISIBLE etc. when the flag is true, otherwise the drawable or visibility the caller passes second. */
    @JvmStatic fun ifTrue(flag: Boolean?, value: Int): Int = if (flag == true) value else View.GONE
    /**
     * whenTrue hands a null flag on unchanged to conditionalValue, while ifTrue and select treat
     * null as false.
     */
    @JvmStatic fun <T> whenTrue(flag: Boolean?, value: T): ConditionalValue<T> = flag.conditionalValue(value)
    /**
     * For a false or null flag, select gives 0 where ifTrue gives View.GONE: select(null, 5) is 0,
     * ifTrue(null, 5) is 8.
     */
    @JvmStatic fun select(flag: Boolean?, value: Int): Int = if (flag == true) value else 0

    /**
     * The view is made visible before playback starts; a null view turns both steps into no-ops.
     */
    @JvmStatic
    fun playAnimation(view: LottieAnimationView?) {
        view?.visibility = View.VISIBLE
        view?.playAnimation()
    }

    /**
     * doAnimation plays nothing: it runs f through runIfContextValid, exactly as ifAlive does.
     */
    @JvmStatic
    fun doAnimation(context: Context?, f: () -> Unit) = context.runIfContextValid(f)

    /**
     * Any view is made visible, but only a LottieAnimationView plays; any other view is shown
     * without animating.
     */
    @JvmStatic
    fun startWave(view: View?) {
        view?.visibility = View.VISIBLE
        (view as? LottieAnimationView)?.playAnimation()
    }

    /**
     * Cancels first and then hides, the reverse of startWave; a view that is not a
     * LottieAnimationView is only hidden.
     */
    @JvmStatic
    fun stopWave(view: View?) {
        (view as? LottieAnimationView)?.cancelAnimation()
        view?.visibility = View.GONE
    }

    // ---- toasts -----------------------------------------------------------------------------

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, text: String?, duration: Int = Toast.LENGTH_SHORT) = context.showToast(text, duration)

    @JvmStatic
    @JvmOverloads
    fun toast(context: Context?, text: String?, duration: Int = Toast.LENGTH_SHORT) = context.showToast(text, duration)

    /**
     * showMessage passes no duration, so the showToast extension's own default applies.
     */
    @JvmStatic
    fun showMessage(context: Context?, text: String?) = context.showToast(text)

    // ---- text and values --------------------------------------------------------------------

    /** Null, an empty text and an empty collection or map are empty. */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = when (value) {
        // Any other type counts as non-empty: isEmpty(0) is false, and a blank string such as " "
        // is non-empty because only its length is checked.
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        is Array<*> -> value.isEmpty()
        else -> false
    }

    /**
     * These four names call isEmptyText; isBlankText alone uses the standard isNullOrBlank, which
     * also counts whitespace-only text as empty.
     */
    @JvmStatic fun isEmptyText(text: String?): Boolean = text.isEmptyText()
    @JvmStatic fun isTextEmpty(text: String?): Boolean = text.isEmptyText()
    @JvmStatic fun isEmptyStr(text: String?): Boolean = text.isEmptyText()
    @JvmStatic fun isNullOrEmpty(text: String?): Boolean = text.isEmptyText()
    @JvmStatic fun isBlankText(text: String?): Boolean = text.isNullOrBlank()

    /** An http(s) address with something after the scheme. */
    @JvmStatic
    fun isUrlValid(url: String?): Boolean =
        !url.isNullOrBlank() && (url.startsWith("http://") || url.startsWith("https://")) && url.length > 8

    /**
     * The value is turned into text first, so valueOrDefault(12, "-") gives "12"; null gives the
     * fallback, and pickIfBlank settles the blank case.
     */
    @JvmStatic fun valueOrDefault(value: Any?, fallback: String): String = value?.toString()?.pickIfBlank(fallback) ?: fallback

    /** A negative index (not found) gives the fallback. */
    @JvmStatic fun orDefault(index: Int, fallback: Int): Int = if (index < 0) fallback else index

    /**
     * stateOf is whenTrue under another name.
     */
    @JvmStatic fun <T> stateOf(condition: Boolean?, value: T): ConditionalValue<T> = condition.conditionalValue(value)

    /**
     * Only builds a ValueGate from the value, predicate and action; ValueGate decides when the
     * predicate is tested and when the action runs.
     */
    @JvmStatic
    fun <T> checkTasks(value: T, predicate: (T) -> Boolean, action: (T) -> Any?): ValueGate<T> = value.valueGate(predicate, action)

    @JvmStatic
    fun splitStem(stem: CharSequence, delimiter: String): List<Pair<String, Boolean>> = stem.splitKeepingDelimiters(delimiter)

    @JvmStatic fun findUnderscoreRange(text: String, c: Char): IntRange? = text.charRun(c)

    /**
     * Either list may be null; concatLists does the combining.
     */
    @JvmStatic fun <T> mergeLists(first: List<T>?, second: List<T>?): ArrayList<T> = first.concatLists(second)

    /** The mark, or the exam site when there is no mark, as the words to highlight. */
    @JvmStatic
    fun joinMarks(mark: String?, examSite: String?): String? = if (mark.isNullOrEmpty()) examSite else mark

    // ---- scores -----------------------------------------------------------------------------

    private fun Any?.toFloatOrNull(): Float? = when (this) {
        // A Number converts directly and anything else is parsed from its text: "4.5" gives 4.5f,
        // while "abc" or "" gives null. The parser is called through its import alias because an
        // unaliased toFloatOrNull here would resolve to this member extension again.
        null -> null
        is Number -> this.toFloat()
        else -> this.toString().parseFloatOrNull()
    }

    /** A course score (0..5, text or number) as the stars a RatingBar shows. */
    @JvmStatic fun scoreToRating(score: Any?): Float = score.toFloatOrNull().starLevel
    /**
     * toRatingScore and parseScore are scoreToRating under other names.
     */
    @JvmStatic fun toRatingScore(score: Any?): Float = score.toFloatOrNull().starLevel
    @JvmStatic fun parseScore(score: Any?): Float = score.toFloatOrNull().starLevel
    /**
     * Unlike its neighbours, parseFloat skips starLevel and returns the raw number, with 0f for
     * null or unparseable input: "3.7" gives 3.7f.
     */
    @JvmStatic fun parseFloat(score: Any?): Float = score.toFloatOrNull() ?: 0f
    /**
     * roundScore boxes the Float so it can go through the same private conversion; it is
     * scoreToRating for a number that is already parsed.
     */
    @JvmStatic fun roundScore(score: Float): Float = score.toFloatOrNull().starLevel

    /** A percentage (0..100) as 1..3 stars, 0 outside that range. */
    @JvmStatic fun getStarLevel(rate: Int?): Int = rate.scoreLevel
    /**
     * rateLevel and getStarCount read the same scoreLevel property as getStarLevel, including for
     * a null rate.
     */
    @JvmStatic fun rateLevel(rate: Int?): Int = rate.scoreLevel
    @JvmStatic fun getStarCount(rate: Int?): Int = rate.scoreLevel

    /** A speech score (0..100) as 1..5 stars. */
    @JvmStatic fun scoreToStars(score: Any?): Int = score.toFloatOrNull().scoreToLevel().toInt()

    // ---- time -------------------------------------------------------------------------------

    @JvmStatic fun formatHourTime(millis: Long): String = millis.formatDuration()
    /**
     * Both take milliseconds: the hour form formats through formatDuration, the minute form
     * through formatMinuteSecond.
     */
    @JvmStatic fun formatMinuteTime(millis: Long): String = millis.formatMinuteSecond()

    // ---- running code on a live screen -----------------------------------------------------

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs f on the main thread while the context (its Activity, if it has one) is alive. */
    private fun onUi(context: Context?, f: () -> Unit) {
        // A null or dead context drops f silently, with no error and no later retry.
        if (!context.isValidContext()) return
        if (context is Activity) {
            // Activity.runOnUiThread runs f at once when already on the main thread and queues it
            // otherwise; the inner isValidActivity check catches a screen that finished while the
            // task waited.
            context.runOnUiThread { if (context.isValidActivity()) f() }
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread with a context that is not an Activity, f runs synchronously,
            // before onUi returns.
            f()
        } else {
            // From a worker thread the task is queued on the shared handler, and the context is
            // checked again when it runs because it may have died in the meantime.
            mainHandler.post { if (context.isValidContext()) f() }
        }
    }

    /** Runs f at once while the context is alive. */
    private fun ifAlive(context: Context?, f: () -> Unit) = context.runIfContextValid(f)

    /**
     * All nineteen members from runOnUi to showRetryDialog take the onUi path; showErrorDialog and
     * showRetryDialog show no dialog themselves, they only run f.
     */
    @JvmStatic fun runOnUi(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnUiThread(context: Context?, f: () -> Unit) = onUi(context, f)
    /**
     * The Runnable is wrapped in a lambda so it can take the same onUi path.
     */
    @JvmStatic fun runOnUiThread(context: Context?, r: Runnable) = onUi(context) { r.run() }
    /**
     * postOnUiThread does not always post: on the main thread f runs immediately, whether or not
     * the context is an Activity.
     */
    @JvmStatic fun postOnUiThread(context: Context?, r: Runnable) = onUi(context) { r.run() }
    @JvmStatic fun postToUi(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnMain(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnMainThread(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnUiAlt(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnUiIfAlive(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnUiThreadIfActive(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnActivityUi(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnActivity(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnActivityAlt(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnSuccess(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnError(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnFailure(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun runOnContextFailed(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun showErrorDialog(context: Context?, f: () -> Unit) = onUi(context, f)
    @JvmStatic fun showRetryDialog(context: Context?, f: () -> Unit) = onUi(context, f)

    /**
     * These fourteen members go through ifAlive, which adds no thread switch, so a caller on a
     * worker thread must not touch views inside f.
     */
    @JvmStatic fun runWithContext(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runOnContext(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun withContext(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun callWithContext(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runWithActivity(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun withActivity(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runInActivity(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runWhenActivity(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runIfAlive(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runWhenAlive(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runWhenReady(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun runAction(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun errorHit(context: Context?, f: () -> Unit) = ifAlive(context, f)
    @JvmStatic fun checkAndRun(context: Context?, f: () -> Unit) = ifAlive(context, f)

    /** Like runOnUi (f runs on the main thread), but an exception from f is reported instead of thrown. */
    @JvmStatic
    fun runSafely(context: Context?, f: () -> Unit) = onUi(context) { Unit.safely { f() } }

    /**
     * f runs synchronously on the caller's thread only when both checks pass; offline, nothing
     * runs and nothing is reported.
     */
    @JvmStatic
    fun runIfOnline(context: Context?, f: () -> Unit) {
        if (context.isValidContext() && DensityUtils.isNetworkAvailable(context)) f()
    }

    /** f runs only for a signed-in user (a token is stored) on a live screen. */
    @JvmStatic
    fun runIfLoggedIn(context: Context?, f: () -> Unit) {
        if (context.isValidContext() && DensityUtils.isLoggedIn(context)) f()
    }

    /**
     * checkLogin and runWithLogin are runIfLoggedIn under other names; shareCourse instead goes
     * through ifAlive and shares nothing itself.
     */
    @JvmStatic fun checkLogin(context: Context?, f: () -> Unit) = runIfLoggedIn(context, f)
    @JvmStatic fun runWithLogin(context: Context?, onLoad: () -> Unit) = runIfLoggedIn(context, onLoad)
    @JvmStatic fun shareCourse(context: Context?, f: () -> Unit) = ifAlive(context, f)

    @JvmStatic
    fun runAsync(context: Context?, f: () -> Unit) {
        // Each call starts a new thread, so f runs off the main thread and must send UI work back
        // through runOnUi; liveness is checked only before the thread starts, not while f runs.
        if (context.isValidContext()) Thread { f() }.start()
    }

    @JvmStatic
    fun runOnPool(executor: Executor?, f: () -> Unit) {
        // f is wrapped in a RunnableWrapper before it is handed to the executor; with a null
        // executor, f never runs.
        executor?.execute(RunnableWrapper(f))
    }

    /**
     * Runs f at once, on the caller's thread, with no liveness check.
     */
    @JvmStatic fun run(f: () -> Unit) = f()

    /**
     * debugLog logs nothing itself; it hands f to deferAction.
     */
    @JvmStatic fun debugLog(f: () -> Unit) = deferAction(f)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = DensityUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isWifi(context: Context?): Boolean {
        // A null context, a missing ConnectivityManager or no active network each give false
        // rather than an exception.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo ?: return false
        // A connected mobile or ethernet network also gives false; only an active TYPE_WIFI
        // connection counts.
        return info.isConnected && info.type == android.net.ConnectivityManager.TYPE_WIFI
    }

    /**
     * These five checks reduce to isValidActivity or isValidContext, so an Activity passed as a
     * Context gets the context check.
     */
    @JvmStatic fun isActivityValid(activity: Activity?): Boolean = activity.isValidActivity()
    @JvmStatic fun isActivityAlive(activity: Activity?): Boolean = activity.isValidActivity()
    @JvmStatic fun isContextValid(context: Context?): Boolean = context.isValidContext()
    @JvmStatic fun isContextAlive(context: Context?): Boolean = context.isValidContext()
    @JvmStatic fun isAlive(context: Context?): Boolean = context.isValidContext()

    @JvmStatic fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

    /**
     * The caller's check runs with the file as receiver, e.g. checkFile(f) { exists() && length()
     * > 0 }.
     */
    @JvmStatic fun checkFile(file: File, check: File.() -> Boolean): Boolean = file.check()

    // ---- analytics (SensorsData) ------------------------------------------------------------

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, props: ((JSONObject) -> Unit)? = null) = sendEvent(eventName, props?.let { p -> { p(this) } })

    /**
     * trackEvent wraps the plain (JSONObject) -> Unit callback in a lambda whose receiver is the
     * JSONObject, which is the form the imported trackEvent expects. track and the seven members
     * after it, through fetchConfig, only send an event this way, so setExposureCallback,
     * runOnInit and fetchConfig register, initialise or fetch nothing themselves.
     */
    @JvmStatic fun track(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun trackAdEvent(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun reportEvent(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun setEventParams(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun setExposureCallback(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun runWithStatJson(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun runOnInit(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    @JvmStatic fun fetchConfig(eventName: String, props: (JSONObject) -> Unit) = trackEvent(eventName, props)
    /**
     * The page name itself becomes the event name, sent with no properties.
     */
    @JvmStatic fun onReportPageSelected(pageName: String) = trackEvent(pageName)

    /** Sends the event when it is set, as View.trackClick does, then handles each click with f. */
    @JvmStatic
    fun setOnTrackClick(view: View?, eventName: String, f: (View) -> Unit) = view.trackClick(eventName, null, f)
}

/** One request of a polling loop; the caller schedules the next one from its callbacks. */
object PollRequestUtil {
    /**
     * Passes externalObservable through but leaves showErrorToast at request's default of true, so
     * every poll runs with it set.
     */
    @JvmStatic
    fun <S, T> pollRequest(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>,
                           onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?,
                           externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null) =
        CommonUtils.request(context, serviceClass, request, onSuccess, onError, externalObservable)
}
