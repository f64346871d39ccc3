/*
 * Extension forms let a screen call the shared helpers on the View, Context, Activity, number,
 * flag, list, text or file at hand. Apart from copyWechatCodeAndLaunch, which copies to the
 * clipboard and starts another app, every function is a one-line call. The request families carry
 * @JvmName so that Java sees each overload under its own name on UiHelpersExtKt, while Kotlin
 * callers use the short names. Some receiver forms reach a different target than the plain form of
 * the same name, so check the target before swapping one for the other.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import io.reactivex.Observable
import java.io.File

// Receiver forms of the shared helpers (view.makeVisible(), context.runOnUi { }, request(...) from
// inside a screen). Each is a thin call to the function of CommonUtils.kt / CommonUtilsObject.kt
// that does the work; the plain forms (makeVisible(view)) are in UiHelpers.kt.

fun View?.makeVisible() { showView() }
/**
 * The show, gone and invisible groups end in showView, goneView and invisibleView, which take the
 * null receiver as is.
 */
fun View?.show() { showView() }
fun View?.showLayout() { showView() }
fun View?.onShow() { showView() }
fun View?.reveal() { showView() }
fun View?.makeGone() { goneView() }
fun View?.hide() { goneView() }
fun View?.hideView() { goneView() }
fun View?.hideLayout() { goneView() }
fun View?.onGone() { goneView() }
fun View?.hiddenView() { goneView() }
fun View?.makeInvisible() { invisibleView() }

/**
 * Wraps f in ClickListenerWrapper as ClickUtils.setOnClickListener does; a null view gets no
 * listener.
 */
fun View?.onClick(f: (View) -> Unit) {
    this?.setOnClickListener(ClickListenerWrapper(f))
}

/**
 * All nine names here share CommonUtils.runOnUi; postIfActivityAlive, onNetworkError and
 * withProgress add no alive check, error handling or progress display of their own.
 */
fun Context?.runOnUi(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.runOnActivity(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.runOnMainThread(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.runOnUiThread(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.runOnMain(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.runOnUI(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.postIfActivityAlive(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.onNetworkError(f: () -> Unit) = CommonUtils.runOnUi(this, f)
fun Context?.withProgress(f: () -> Unit) = CommonUtils.runOnUi(this, f)
/**
 * These twelve go to runIfContextValid, not to CommonUtils.runWithContext as the plain
 * runWithContext, runWhenAlive, runIfAlive and runWithActivity in UiHelpers.kt do.
 */
fun Context?.runWithContext(f: () -> Unit) = runIfContextValid(f)
fun Context?.runWhenAlive(f: () -> Unit) = runIfContextValid(f)
fun Context?.runIfAlive(f: () -> Unit) = runIfContextValid(f)
fun Context?.runWithActivity(f: () -> Unit) = runIfContextValid(f)
fun Context?.runIfAttached(f: () -> Unit) = runIfContextValid(f)
fun Context?.runIfValid(f: () -> Unit) = runIfContextValid(f)
fun Context?.withInitedCheck(f: () -> Unit) = runIfContextValid(f)
fun Context?.withActivity(f: () -> Unit) = runIfContextValid(f)
fun Context?.runWhenActive(f: () -> Unit) = runIfContextValid(f)
fun Context?.runAction(f: () -> Unit) = runIfContextValid(f)
fun Context?.whenReady(f: () -> Unit) = runIfContextValid(f)
fun Context?.runInContext(f: () -> Unit) = runIfContextValid(f)
/**
 * Three names for CommonUtils.runSafely with this context.
 */
fun Context?.runSafely(f: () -> Unit) = CommonUtils.runSafely(this, f)
fun Context?.safeRun(f: () -> Unit) = CommonUtils.runSafely(this, f)
fun Context?.tryRun(f: () -> Unit) = CommonUtils.runSafely(this, f)
/**
 * The one name here that goes to CommonUtils.runAsync rather than runOnUi, so it cannot stand in
 * for the runOnUi names.
 */
fun Context?.runInBackground(f: () -> Unit) = CommonUtils.runAsync(this, f)

fun Context?.isAvailable(): Boolean = isValidContext()

/**
 * A property with a getter, so isValidActivity is asked again on every read rather than once.
 */
val Activity?.isActivityAlive: Boolean get() = isValidActivity()

/**
 * toast and showToastWithDefaults pass a duration, short unless given; mtoast passes only the text
 * and leaves the duration to showToast.
 */
fun Context?.showToastWithDefaults(text: String?, duration: Int = Toast.LENGTH_SHORT) = showToast(text, duration)
fun Context?.toast(text: String?, duration: Int = Toast.LENGTH_SHORT) = showToast(text, duration)
fun Context?.mtoast(text: String?) = showToast(text)

/**
 * Runs check with the file as receiver, e.g. file.verify { exists() && canRead() }; the same as
 * checkFile in UiHelpers.kt.
 */
fun File.verify(check: File.() -> Boolean): Boolean = check()

/**
 * All four pass the receiver as the index and the fallback to CommonUtils.orDefault; only the
 * names differ.
 */
fun Int.indexOr(fallback: Int): Int = CommonUtils.orDefault(this, fallback)
fun Int.orDefault(fallback: Int): Int = CommonUtils.orDefault(this, fallback)
fun Int.toNonNegativeNum(fallback: Int): Int = CommonUtils.orDefault(this, fallback)
fun Int.replaceIfNegative(fallback: Int): Int = CommonUtils.orDefault(this, fallback)

/**
 * Four names for conditionalValue on the nullable flag, so null reaches it unchanged.
 */
fun <T> Boolean?.ifTrue(value: T): ConditionalValue<T> = conditionalValue(value)
fun <T> Boolean?.then(value: T): ConditionalValue<T> = conditionalValue(value)
fun <T> Boolean?.yes(value: T): ConditionalValue<T> = conditionalValue(value)
fun <T> Boolean?.choose(value: T): ConditionalValue<T> = conditionalValue(value)

fun Float.roundScore(): Float = CommonUtils.roundScore(this)

/**
 * start goes on unchanged to indexOfFrom or lastIndexOfFrom; the result is theirs.
 */
fun <T> List<T>.firstIndexFrom(start: Int, predicate: (T) -> Boolean): Int = indexOfFrom(start, predicate)
fun <T> List<T>.lastIndexFrom(start: Int, predicate: (T) -> Boolean): Int = lastIndexOfFrom(start, predicate)

/**
 * Ms goes to formatMinuteSecond and Hms to formatDuration, as in the plain forms.
 */
fun Long.formatDurationMsWithDefaults(): String = formatMinuteSecond()
fun Long.formatDurationHmsWithDefaults(): String = formatDuration()

/**
 * Both delegate to isEmptyText, as isNullOrEmpty below does.
 */
fun String?.isNullOrEmptyText(): Boolean = isEmptyText()
fun String?.isEmptyOrNull(): Boolean = isEmptyText()
/**
 * After the null check the receiver is smart-cast to Collection, and a member beats an extension
 * of the same signature, so this.isEmpty() calls the collection's own method, not this function:
 * null gives true, listOf(1) gives false.
 */
fun Collection<*>?.isEmpty(): Boolean = this == null || this.isEmpty()
/**
 * In this package a call like mark.isNullOrEmpty() on a String?, as in chooseText of UiHelpers.kt,
 * resolves to this extension rather than the standard-library one, since same-package declarations
 * outrank default imports; the emptiness rule there is therefore isEmptyText's, and the compiler
 * gets no contract from it to smart-cast the text to non-null.
 */
fun String?.isNullOrEmpty(): Boolean = isEmptyText()

/**
 * Int and Float dp go to two DensityUtils.dp2px overloads, while floatDp2px and dpToPxFloat use
 * DensityUtils.dpToPxFloat; all return whole px.
 */
fun Context.dp2px(dp: Int): Int = DensityUtils.dp2px(this, dp)
fun Context.dp2px(dp: Float): Int = DensityUtils.dp2px(this, dp)
fun Context.floatDp2px(dp: Float): Int = DensityUtils.dpToPxFloat(this, dp)
fun Context.dpToPxFloat(dp: Float): Int = DensityUtils.dpToPxFloat(this, dp)

/** Copies the class code to the clipboard and opens WeChat, where the user pastes it. */
fun Context.copyWechatCodeAndLaunch(code: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
        ?.setPrimaryClip(ClipData.newPlainText("wechat", code))
    // getLaunchIntentForPackage returns null when no launchable activity of that package is found,
    // for instance when it is not installed; the code is on the clipboard before this check, so it
    // stays there either way.
    val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
    if (intent == null) {
        // The toast asks the user to install the app first.
        showToast("请先安装微信")
    } else {
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when this Context is not an Activity, such
        // as the application context, where startActivity without it throws.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}


/**
 * From Java these are UiHelpersExtKt.requestExt4, requestExt5 and requestExt7, the digit being the
 * parameter count on the JVM with the receiver counted; the four-argument overload leaves onError
 * null and is chosen over the defaulted one for such calls.
 */
@JvmName("requestExt4") fun <S, T> Context?.request(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("requestExt5") fun <S, T> Context?.request(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("requestExt7") fun <S, T> Context?.request(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * requestService repeats the three forms with the same calls.
 */
@JvmName("requestServiceExt4") fun <S, T> Context?.requestService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("requestServiceExt5") fun <S, T> Context?.requestService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("requestServiceExt7") fun <S, T> Context?.requestService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * requestApi, the same three forms again.
 */
@JvmName("requestApiExt4") fun <S, T> Context?.requestApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("requestApiExt5") fun <S, T> Context?.requestApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("requestApiExt7") fun <S, T> Context?.requestApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * requestData, the same three forms.
 */
@JvmName("requestDataExt4") fun <S, T> Context?.requestData(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("requestDataExt5") fun <S, T> Context?.requestData(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("requestDataExt7") fun <S, T> Context?.requestData(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * callApi, the same three forms.
 */
@JvmName("callApiExt4") fun <S, T> Context?.callApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("callApiExt5") fun <S, T> Context?.callApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("callApiExt7") fun <S, T> Context?.callApi(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * callService, the same three forms.
 */
@JvmName("callServiceExt4") fun <S, T> Context?.callService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("callServiceExt5") fun <S, T> Context?.callService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("callServiceExt7") fun <S, T> Context?.callService(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * compatSubscribe takes the same arguments and makes the same calls as request.
 */
@JvmName("compatSubscribeExt4") fun <S, T> Context?.compatSubscribe(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("compatSubscribeExt5") fun <S, T> Context?.compatSubscribe(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("compatSubscribeExt7") fun <S, T> Context?.compatSubscribe(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


/**
 * The receiver forms of sendRequestFullWithDefaults; the plain ones in UiHelpers.kt reach the same
 * call.
 */
@JvmName("sendRequestFullWithDefaultsExt4") fun <S, T> Context?.sendRequestFullWithDefaults(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, null)

@JvmName("sendRequestFullWithDefaultsExt5") fun <S, T> Context?.sendRequestFullWithDefaults(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError)

@JvmName("sendRequestFullWithDefaultsExt7") fun <S, T> Context?.sendRequestFullWithDefaults(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true) =
    this.requestWithCallbacks(serviceClass, request, onSuccess, onError, externalObservable, showErrorToast)


// The same helpers under the argument names other callers pass; the trailing vararg keeps calls by
// position on the helpers above.
@JvmName("sendRequestFullWithDefaultsNamedExt0") fun <S, T> Context?.sendRequestFullWithDefaults(service: Class<S>, params: (S) -> Observable<BaseJson<T>>, success: ((T) -> Unit)? = null, error: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true, vararg unused: Unit) =
    this.requestWithCallbacks(service, params, success, error, externalObservable, showErrorToast)

/**
 * Calls that name success or failure can only match this overload, since the others name them
 * onSuccess and onError.
 */
@JvmName("requestNamedExt1") fun <S, T> Context?.request(serviceClass: Class<S>, request: (S) -> Observable<BaseJson<T>>, success: ((T) -> Unit)? = null, failure: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null, showErrorToast: Boolean? = true, vararg unused: Unit) =
    this.requestWithCallbacks(serviceClass, request, success, failure, externalObservable, showErrorToast)
