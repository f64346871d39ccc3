/*
 * Nearly every function is a one-line forward: visibility to the View? extensions showView,
 * goneView and invisibleView, thread and lifecycle work to CommonUtils, network and login checks
 * to DensityUtils, and every request name to Context?.requestWithCallbacks. Many names share one
 * target, so any of them gives the same effect, and changing a target changes all its aliases at
 * once. Nothing here keeps state; arguments, null ones included, are mostly passed on unchanged,
 * so null handling is the callee's.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import io.reactivex.Observable
import org.json.JSONObject

// Plain forms of the shared helpers (makeVisible(view), runOnUi(activity) { }, request(context, ...)).
// The receiver forms are in UiHelpersExt.kt; the work is done by CommonUtils.kt / CommonUtilsObject.kt.

fun makeVisible(view: View?) { view.showView() }
/**
 * The show, gone and invisible groups each end in one extension call; a null view is handed to it
 * as is.
 */
fun showView(view: View?) { view.showView() }
fun show(view: View?) { view.showView() }
fun displayView(view: View?) { view.showView() }
fun makeGone(view: View?) { view.goneView() }
fun hide(view: View?) { view.goneView() }
fun hideView(view: View?) { view.goneView() }
fun collapseView(view: View?) { view.goneView() }
fun makeInvisible(view: View?) { view.invisibleView() }

/** Back to the unselected look: an empty, unselected view. */
fun resetView(view: View?) {
    // Only the selected flag is cleared, which selector drawables key on; a null view does
    // nothing.
    view?.isSelected = false
}

fun runOnUi(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context, f)
fun runOnActivity(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context, f)
fun runOnMain(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context, f)
/**
 * Unlike runOnUi, the block is wrapped in Unit.safely before CommonUtils.runOnUi gets it.
 */
fun runOnUiSafely(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context) { Unit.safely { f() } }
/**
 * These six share CommonUtils.runWithContext, whereas the receiver forms of runWithContext,
 * runWhenAlive, runIfAlive and runWithActivity in UiHelpersExt.kt go to runIfContextValid, so a
 * plain and a receiver call of one name may differ.
 */
fun runWithContext(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runWhenAlive(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runIfAlive(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runWithActivity(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runInActivity(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runWhenActivityReady(context: Context?, f: () -> Unit) = CommonUtils.runWithContext(context, f)
fun runSafely(context: Context?, f: () -> Unit) = CommonUtils.runSafely(context, f)
/**
 * Both forward to CommonUtils.runOnUi unchanged; nothing here looks at errors or page state.
 */
fun handleRequestError(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context, f)
fun runAfterPageFinish(context: Context?, f: () -> Unit) = CommonUtils.runOnUi(context, f)

/**
 * isAlive and isAvailable are one isValidContext check; isNetworkAvailable and isNetworkConnected
 * are one DensityUtils check.
 */
fun isActivityAlive(activity: Activity?): Boolean = activity.isValidActivity()
fun runIfActivityAlive(activity: Activity?, f: () -> Unit) = activity.runIfActivityAlive(f)
fun isNetworkAvailable(context: Context?): Boolean = DensityUtils.isNetworkAvailable(context)
fun isAlive(context: Context?): Boolean = context.isValidContext()
fun isAvailable(context: Context?): Boolean = context.isValidContext()
fun isNetworkConnected(context: Context?): Boolean = DensityUtils.isNetworkAvailable(context)
fun isLoggedIn(context: Context?): Boolean = DensityUtils.isLoggedIn(context)

fun showToastWithDefaults(context: Context?, text: String?) = context.showToast(text)
/**
 * A null text becomes an empty string here, while showToastWithDefaults hands null on to
 * showToast.
 */
fun showCenterToast(context: Context?, text: String?) = ToastUtils.showCenterToast(context, text ?: "")

/**
 * Both build a ConditionalValue through Boolean?.conditionalValue, as the receiver forms choose
 * and ifTrue do.
 */
fun <T> choose(condition: Boolean?, value: T): ConditionalValue<T> = condition.conditionalValue(value)
fun <T> visibilityIf(condition: Boolean?, value: T): ConditionalValue<T> = condition.conditionalValue(value)
/**
 * Only an explicit true picks the drawable: selectDrawable(true, 5) gives 5, while false or null
 * give 0, the resource id that means none.
 */
fun selectDrawable(condition: Boolean?, drawable: Int): Int = if (condition == true) drawable else 0

/** The first of mark / examSite that is not empty, as the words to highlight. */
fun chooseText(mark: String?, examSite: String?): String? = if (mark.isNullOrEmpty()) examSite else mark

fun orDefault(index: Int, fallback: Int): Int = CommonUtils.orDefault(index, fallback)
/**
 * isScoreEmpty below uses CommonUtils.parseFloat, not this parseScore.
 */
fun parseScore(score: Any?): Float = CommonUtils.parseScore(score)

/** A score is empty when it is missing or zero. */
fun isScoreEmpty(score: Any?): Boolean = CommonUtils.parseFloat(score) == 0f

fun isEmpty(value: Any?): Boolean = CommonUtils.isEmpty(value)
fun isNullOrEmpty(value: Any?): Boolean = CommonUtils.isEmpty(value)
fun isEmptyValue(value: Any?): Boolean = CommonUtils.isEmpty(value)
/**
 * The standard-library check, unlike the CommonUtils.isEmpty names above: isBlankText("  ") is
 * true.
 */
fun isBlankText(text: String?): Boolean = text.isNullOrBlank()

/** A path that is empty; an address (the scorer's audioUrl) or a file is the player's to open. */
fun isInvalidAudioPath(path: String?): Boolean = path.isNullOrBlank()

/**
 * Runs check with the file as receiver and returns its result, e.g. checkFile(f) { exists() &&
 * length() > 0 }.
 */
fun checkFile(file: java.io.File, check: java.io.File.() -> Boolean): Boolean = file.check()

/**
 * Names with Hms, Hour, Long or Hours go to formatDuration; those with Ms, Minute, Short or
 * Minutes go to formatMinuteSecond, and formatTime alone passes a format (null unless given).
 */
fun formatDurationMsWithDefaults(millis: Long): String = millis.formatMinuteSecond()
fun formatDurationHmsWithDefaults(millis: Long): String = millis.formatDuration()
fun formatHourTime(millis: Long): String = millis.formatDuration()
fun formatLongTime(millis: Long): String = millis.formatDuration()
fun formatHours(millis: Long): String = millis.formatDuration()
fun formatMinuteTime(millis: Long): String = millis.formatMinuteSecond()
fun formatShortTime(millis: Long): String = millis.formatMinuteSecond()
fun formatMinutes(millis: Long): String = millis.formatMinuteSecond()
fun formatTime(millis: Long, format: String? = null): String = millis.formatMinuteSecond(format)

fun dp2px(context: Context, dp: Int): Int = DensityUtils.dp2px(context, dp)
/**
 * Takes fractional dp and goes through DensityUtils.dpToPxFloat, not dp2px; both return whole px.
 */
fun dpToPxFloat(context: Context, dp: Float): Int = DensityUtils.dpToPxFloat(context, dp)

fun logClick(eventName: String) = trackSimpleEvent(eventName)
fun onEvent(eventName: String) = trackSimpleEvent(eventName)



/**
 * Every request, requestService, requestApi and sendRequestFullWithDefaults overload ends in
 * Context?.requestWithCallbacks with the possibly null context as receiver. A four-argument call
 * picks this overload over the defaulted one, since Kotlin prefers a candidate that fills no
 * default; it calls requestWithCallbacks with onError null and nothing further.
 */
fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, null)

/**
 * Same, with onError passed as given.
 */
fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

/**
 * externalObservable, a transform over the request's Observable, and showErrorToast (true unless
 * given) go to requestWithCallbacks unchanged.
 */
fun <S, T> request(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * requestService, requestApi and sendRequestFullWithDefaults below repeat these three forms with
 * identical arguments and calls.
 */
fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, null)

fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

fun <S, T> requestService(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, null)

fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

fun <S, T> requestApi(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * The last family of the three; its argument-named variant follows.
 */
fun <S, T> sendRequestFullWithDefaults(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, null)

fun <S, T> sendRequestFullWithDefaults(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError)

fun <S, T> sendRequestFullWithDefaults(context: Context?, serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    context.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


// The same helper under the argument names other callers pass; the trailing vararg keeps calls by
// position on the helper above.
@JvmName("sendRequestFullWithDefaultsNamed0") fun <S, T> sendRequestFullWithDefaults(activity: Context?, service: Class<S>, block: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onFailed: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true, vararg unused: Unit) =
    activity.requestWithCallbacks(service, block, onSuccess, onFailed, externalObservable, showErrorToast)
