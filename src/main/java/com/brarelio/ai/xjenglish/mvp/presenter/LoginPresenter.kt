/*
 * Runs the three login flows (QQ, WeChat and phone SMS) plus logout, calling the app's login
 * services through RxJava and writing the resulting token and profile keys to shared preferences.
 * Phone and QQ logins hand their result straight to the caller's callback. WeChat login is split
 * in two: startWeChatLogin parks the callback and activity in companion-object statics, and
 * onWeChatAuthResponse later picks them up to exchange the auth code for a token. The token then
 * goes to the app server through WeChatLoginObserver and its nested WeChatServerLoginObserver.
 * Every terminal WeChat outcome ends in clearLoginState, so isLoginInProgress turns false and any
 * late response is dropped.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.api.service.LoginService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LoginThirdService
import com.brarelio.ai.xjenglish.mvp.model.api.service.SmsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.SmsResponse
import com.brarelio.ai.xjenglish.mvp.model.entity.WeChatTokenBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 登录业务逻辑
 */
class LoginPresenter {

    // ===== WeChat callback 静态管理 =====
    companion object {
        /**
         * Shared pending WeChat callback, set only by startWeChatLogin and read by the WeChat
         * observers; null means no WeChat login is pending.
         */
        var loginCallback: LoginCallback<BaseJson<LoginInfo>>? = null
        /**
         * Activity saved together with loginCallback, later used for string resources, the app
         * component and preference writes; nulled alongside it.
         */
        var appContext: Context? = null

        /**
         * Resets both statics so that isLoginInProgress returns false, letting every later WeChat
         * step bail out.
         */
        fun clearLoginState() {
            loginCallback = null
            appContext = null
        }
    }

    // ===== QQ 登录 =====
    fun startQqLogin(activity: Activity, callback: IUiListener) {
        // A new Tencent instance is built from the app-id resource on each call, and the login
        // result goes only to the given listener.
        val tencent = Tencent.createInstance(
            activity.getString(R.string.qq_app_id),
            activity
        )
        tencent.login(activity, "get_user_info", callback)
    }

    // ===== WeChat 登录 =====
    fun startWeChatLogin(activity: Activity, callback: LoginCallback<BaseJson<LoginInfo>>) {
        // The third argument true is passed to the SDK factory, and the app id is registered
        // before the install and version checks run.
        val api = WXAPIFactory.createWXAPI(
            activity,
            activity.getString(R.string.wechat_app_id),
            true
        )
        api.registerApp(activity.getString(R.string.wechat_app_id))
        // Early failures report straight to the callback and return before any static state is
        // stored, so nothing needs clearing.
        if (!api.isWXAppInstalled) {
            callback.onFailure(Exception("未安装微信"), "未安装微信")
            return
        }
        // Fails when the installed WeChat supports a lower API level than the SDK's Build.SDK_INT
        // constant.
        if (api.wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
            callback.onFailure(Exception("微信版本过低"), "微信版本过低")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state is the current millis as a string; nothing here checks it on the response.
        req.state = System.currentTimeMillis().toString()
        // Stored right before sendReq because the auth reply comes back through
        // onWeChatAuthResponse, which has no other way to reach this callback.
        loginCallback = callback
        appContext = activity
        api.sendReq(req)
    }

    /**
     * 收到微信授权回调后，用授权码换取 token 并完成登录流程
     */
    fun onWeChatAuthResponse(activity: Activity, resp: SendAuth.Resp) {
        // Guard for a reply that comes after the state was cleared or the stored context became
        // invalid: dismiss the dialog, toast, clear and close the activity.
        if (!isLoginInProgress()) {
            ProgressDialogHelper.dismissProgressDialog()
            Toast.makeText(activity, "登录超时，请重试", Toast.LENGTH_SHORT).show()
            clearLoginState()
            activity.finish()
            return
        }
        // Builds a separate Retrofit against the WeChat API host instead of using the app's
        // repository manager.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.weixin.qq.com/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val loginThirdService = retrofit.create(LoginThirdService::class.java)
        // The appContext!! calls depend on the guard above. The stream errors after 10 seconds
        // without an emission, and retry(0) means no resubscription, so failures go to
        // WeChatLoginObserver.onError.
        loginThirdService.getWechatToken(
            appContext!!.getString(R.string.wechat_app_id),
            appContext!!.getString(R.string.wechat_app_secret),
            resp.code,
            "authorization_code"
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(10, TimeUnit.SECONDS)
            .retry(0)
            .subscribe(WeChatLoginObserver(activity))
    }

    /**
     * True only when a WeChat callback is parked and the stored context passes
     * DensityUtils.isContextValid.
     */
    fun isLoginInProgress(): Boolean {
        return loginCallback != null && DensityUtils.isContextValid(appContext)
    }

    /**
     * The token is written first, then the caller's block f runs on the same editor, which lets
     * each login path add its own login_method value.
     */
    fun saveLoginInfo(saveLoginInfoContext: Context, loginResponse: BaseJson<LoginInfo>, f: SharedPreferences.Editor.() -> Unit) {
        editPrefs(saveLoginInfoContext) {
            putString("token", loginResponse.token)
            f(this)
        }
    }

    // ===== 注销 =====
    fun logout(context: Context) {
        // Removes the session, profile and cached study keys, then commits inside the block.
        editPrefs(context) {
            remove("token")
            remove("nickname")
            remove("userId")
            remove("profilePicUrl")
            remove("sex")
            remove("birthday")
            remove("school")
            remove("signature")
            remove("interests")
            remove("phone")
            remove("wechat_id")
            remove("qq_name")
            remove("login_method")
            remove("qqToken")
            remove("isNCStudent")
            remove("IELTS_WORDS_PLAN_SHOW_SIGN_IN")
            remove("IELTS_HOMEWORK_EMPTY_HINT_MONTH")
            remove("ielts_words_collection_need_update")
            remove("COURSE_SERVICE_STATUS")
            remove("listeningPlanEvaluationAnswer")
            remove("listeningPlanEvaluationTime")
            remove("listeningPlanEvaluationPlayerTime")
            remove("listeningPlanEvaluationSectionNum")
            remove("listeningPlanEvaluationAnswerUpgradeTest")
            remove("listeningPlanEvaluationTimeUpgradeTest")
            remove("listeningPlanEvaluationPlayerTimeUpgradeTest")
            remove("listeningPlanEvaluationSectionNumUpgradeTest")
            commit()
        }
        // Clears the whole home_cache_data preference file, not chosen keys.
        commitPrefs(context, "home_cache_data") { clear() }
        // The QQ logout is wrapped so an exception from it cannot stop Application.isInitialized
        // from being reset.
        try {
            Tencent.createInstance(context.getString(R.string.qq_app_id), context).logout(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Application.isInitialized = false
    }

    // ===== 手机号登录 =====
    fun sendSmsCode(context: Context?, phoneNumber: String, callback: LoginCallback<BaseJson<LoginInfo>>) {
        // The service comes from the app component's repository manager, unlike the WeChat token
        // call.
        val smsService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(SmsService::class.java)
        // Multipart form with the single field phoneNumber.
        val body = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("phoneNumber", phoneNumber).build()
        // Uses the same pattern as the other calls: network on io, results on the main thread, a
        // 10-second timeout and no retry.
        smsService.requestSms(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(10, TimeUnit.SECONDS)
            .retry(0)
            .subscribe(SmsSendObserver(callback))
    }

    fun loginWithPhone(context: Context, phoneNumber: String, code: String, callback: LoginCallback<BaseJson<LoginInfo>>) {
        val loginService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(LoginService::class.java)
        val body = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("phoneNumber", phoneNumber)
            .addFormDataPart("code", code)
            .build()
        loginService.login(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(10, TimeUnit.SECONDS)
            .retry(0)
            .subscribe(PhoneLoginObserver(callback, context, phoneNumber))
    }

    // ===== Inner classes =====

    class SmsSendObserver(
        private val callback: LoginCallback<BaseJson<LoginInfo>>
    ) : Observer<SmsResponse> {
        override fun onSubscribe(d: Disposable) {}
        /**
         * Any emitted SmsResponse counts as sent; its body is never inspected.
         */
        override fun onNext(t: SmsResponse) {
            callback.onSmsSent()
        }
        /**
         * A callback that implements LoginErrorCallback gets onServerError; any other callback
         * gets the generic onFailure.
         */
        override fun onError(e: Throwable) {
            if (callback is LoginErrorCallback) {
                callback.onServerError(e, e.toString() ?: "error")
            } else {
                callback.onFailure(e, e.toString() ?: "error")
            }
        }
        override fun onComplete() {}
    }

    /**
     * Declared inner so it can reach the presenter's saveLoginInfo.
     */
    inner class PhoneLoginObserver(
        private val callback: LoginCallback<BaseJson<LoginInfo>>,
        private val context: Context,
        private val phoneNumber: String
    ) : Observer<BaseJson<LoginInfo>> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: BaseJson<LoginInfo>) {
            // Checks run in order: null data first goes to onNetworkError, then a non-"200" code
            // goes to onTimeout. For example, code "500" with data present reports t.msg through
            // onTimeout.
            if (t.data == null) {
                val errorText = "http response code is ${t.code}, msg is ${t.msg} login response data is null"
                if (callback is LoginErrorCallback) {
                    callback.onNetworkError(Exception(errorText), errorText)
                } else {
                    callback.onFailure(Exception(errorText), errorText)
                }
                return
            }
            val code = t.code
            if (code != "200") {
                if (callback is LoginErrorCallback) {
                    callback.onTimeout(Exception(t.msg ?: "error"), t.msg ?: "error")
                } else {
                    callback.onFailure(Exception(t.msg ?: "error"), t.msg ?: "error")
                }
                return
            }
            // When the context check fails, nothing is saved, yet tracking and onSuccess still
            // run.
            if (DensityUtils.isContextValid(context)) {
                saveLoginInfo(context, t) {
                    // login_method "1" marks a phone login, and the phone number is stored with
                    // it.
                    putString("login_method", "1")
                    putString("phone", phoneNumber)
                }
            }
            AnalyticsTracker.trackLogin("手机号", phoneNumber)
            callback.onSuccess(t)
        }
        /**
         * Stream errors, including the 10-second timeout, go to onNetworkError when the callback
         * supports it.
         */
        override fun onError(e: Throwable) {
            if (callback is LoginErrorCallback) {
                callback.onNetworkError(e, e.toString() ?: "error")
            } else {
                callback.onFailure(e, e.toString() ?: "error")
            }
        }
        override fun onComplete() {}
    }

    /**
     * QQ login by openid. Unlike the phone flow, every failure uses plain onFailure, and stream
     * errors pass localizedMessage instead of toString.
     */
    fun loginWithQqOpenId(context: Context, openId: String, callback: LoginCallback<BaseJson<LoginInfo>>) {
        val loginService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(LoginService::class.java)
        val body = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("openid", openId).build()
        loginService.loginQQ(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(10, TimeUnit.SECONDS)
            .retry(0)
            .subscribe(object : Observer<BaseJson<LoginInfo>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: BaseJson<LoginInfo>) {
                    if (t.data == null) {
                        val errorText = "http response code is ${t.code}, msg is ${t.msg} login response data is null"
                        callback.onFailure(Exception(errorText), errorText)
                        return
                    }
                    if (t.code != "200") {
                        callback.onFailure(Exception(t.msg ?: "error"), t.msg ?: "error")
                        return
                    }
                    if (DensityUtils.isContextValid(context)) {
                        saveLoginInfo(context, t) {
                            // login_method "3" marks a QQ login.
                            putString("login_method", "3")
                        }
                    }
                    AnalyticsTracker.trackLogin("QQ", "")
                    callback.onSuccess(t)
                }
                override fun onError(e: Throwable) {
                    callback.onFailure(e, e.localizedMessage ?: "error")
                }
                override fun onComplete() {}
            })
    }

    /**
     * Receives WeChat's token response and then starts the app-server login with the openid and
     * access token.
     */
    inner class WeChatLoginObserver(
        private val activity: Activity
    ) : Observer<WeChatTokenBean> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: WeChatTokenBean) {
            // The login activity is closed first whatever the result, as long as it is still
            // alive.
            if (DensityUtils.isActivityAlive(activity)) {
                ProgressDialogHelper.dismissProgressDialog()
                activity.finish()
            }
            // Fails when errcode is non-empty or when openid or access_token is missing. For
            // example, a response that has an errcode and a token still fails here.
            if (!t.errcode.isNullOrEmpty() || t.openid.isNullOrEmpty() || t.access_token.isNullOrEmpty()) {
                // Routes through this observer's own onError, which toasts, notifies loginCallback
                // and clears the state.
                onError(Exception("Login wechat failed: ${t.errcode} ${t.errmsg ?: ""}"))
                clearLoginState()
                return
            }
            // Checks again because the state may have been cleared while the token request was in
            // flight.
            if (!isLoginInProgress()) { clearLoginState(); return }
            val loginService = ArmsUtils.obtainAppComponentFromContext(appContext).repositoryManager()
                .obtainRetrofitService(LoginService::class.java)
            val requestBody = okhttp3.MultipartBody.Builder()
                .setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("openid", t.openid)
                .addFormDataPart("token", t.access_token).build()
            // The server result is handled by the nested observer, which reads the same static
            // callback.
            loginService.loginWeChat(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeChatServerLoginObserver())
        }
        /**
         * The toast, dialog dismissal and finish run inside CommonUtils.runOnActivity; then the
         * parked callback is notified (if any) and the state cleared.
         */
        override fun onError(e: Throwable) {
            CommonUtils.runOnActivity(activity) {
                Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                ProgressDialogHelper.dismissProgressDialog()
                activity.finish()
            }
            loginCallback?.onFailure(e, "Login failed ${e.message ?: ""}")
            clearLoginState()
        }
        override fun onComplete() {}

        /**
         * Nested inner class, so it can call the outer presenter's saveLoginInfo and
         * isLoginInProgress.
         */
        inner class WeChatServerLoginObserver : Observer<BaseJson<LoginInfo>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseJson<LoginInfo>) {
                // A stale reply is dropped without notifying anyone.
                if (!isLoginInProgress()) { clearLoginState(); return }
                if (t.data == null) {
                    val errorText = "http response code is ${t.code}, msg is ${t.msg} login response data is null"
                    loginCallback!!.onFailure(Exception(errorText), errorText)
                    clearLoginState()
                    return
                }
                if (t.code != "200") {
                    loginCallback!!.onFailure(Exception(t.msg ?: "error"), t.msg ?: "error")
                    clearLoginState()
                    return
                }
                // login_method "2" marks a WeChat login; appContext!! is safe only because of the
                // check at the top.
                saveLoginInfo(appContext!!, t) { putString("login_method", "2") }
                AnalyticsTracker.trackLogin("微信", "")
                // The callback is notified before clearing, since clearLoginState nulls the only
                // reference to it.
                loginCallback!!.onSuccess(t)
                clearLoginState()
            }
            override fun onError(e: Throwable) {
                // An error after the state was cleared is ignored silently.
                if (!isLoginInProgress()) {
                    return
                }
                loginCallback!!.onFailure(e, "Login failed ${e.message ?: ""}")
                clearLoginState()
            }
            override fun onComplete() {}
        }
    }
}
