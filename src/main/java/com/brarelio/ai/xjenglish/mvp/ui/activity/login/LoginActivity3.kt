/*
 * Runs the phone, WeChat and QQ sign-in screen. It checks an 11-digit mobile number, requests an
 * SMS code and counts 60 seconds down on the send button, then submits phone and code through
 * LoginPresenter. The activity is its own LoginErrorCallback and QQ IUiListener, so results come
 * back into onSmsSent, onSuccess, onFailure and the network, server and timeout handlers, or into
 * onComplete, onError and onCancel after Tencent.onActivityResultData forwards a QQ result. A
 * successful login is routed by account status; navigateToMain then loads the profile, stores it
 * with UserBeanEditor and uploads the push token. onCreate must run first, since it creates the
 * presenter and the shared timer the callbacks use, and it restores the QQ session that onComplete
 * saved under "qqToken".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login

import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import android.text.Editable
import android.content.SharedPreferences
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.RetryWithDelay
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.QQLoginBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.LoginErrorCallback
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserBeanCallback
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SetInterestActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.regex.Pattern

import okhttp3.MultipartBody

import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import org.json.JSONObject

class LoginActivity3  : Activity(), LoginErrorCallback<BaseJson<LoginInfo>>,
        ScreenAutoTracker, IUiListener {
    companion object {
        /**
         * onActivityResult handles results with this code itself; it passes every other request
         * code to the QQ SDK.
         */
        private const val REQUEST_CODE_LOGIN = 100001
        private const val PHONE_NUMBER_KEY = "phone_number"
       /**
        * Intent extra key read in onCreate; a non-empty value is shown as a long toast when the
        * screen opens.
        */
       val TOAST_MSG_KEY = "toast_msg"

       /**
        * Eleven digits: a leading 1, then 3 to 9, then nine more. After spaces are stripped, "139
        * 1234 5678" becomes "13912345678" and matches, while "12912345678" fails on its second
        * digit.
        */
       val PHONE_REGEX = "^(1[3-9])\\d{9}$"
    }


    /**
     * Assigned in onCreate; the click handlers and onComplete use it, so none of them may run
     * before onCreate.
     */
    private lateinit var loginPresenter: LoginPresenter
    /**
     * One 60-second countdown shared by onSmsSent (start), onSuccess (cancel) and onServerError
     * (cancel plus a direct onFinish to reset the button); it is assigned only in onCreate.
     */
    private lateinit var timer: CountDownTimer

    /**
     * Spaces are removed before matching, so formatted input still passes; a missing view or empty
     * text becomes "" and fails the pattern.
     */
    private fun isPhoneNumberValid(): Boolean {
        val phoneNumber = findViewById<TextInputEditText>(R.id.phone_number)?.text?.toString()?.replace(" ", "") ?: ""
        return Pattern.matches(PHONE_REGEX, phoneNumber)
    }


    private fun buildAgreementText(): SpannableString {
        //定义关键字
        //设置需要更改颜色的文字内容
        val userRuleStr = "《用户服务协议》"
        val privacyRuleStr = "《隐私政策》"
        val agreementText = "我已阅读并同意鲸小爱英语$userRuleStr" + "和" + privacyRuleStr
        // Indexes come from the final string: the 7-character lead-in plus the 5-character app
        // name put 《用户服务协议》 at 12 to 20, 和 sits at 20, so 《隐私政策》 runs from 21 to 27.
        val userRuleStartIndex = agreementText.indexOf(userRuleStr)
        // Despite its name, this is the start of the privacy link and is used as the second span's
        // start.
        val userRuleEndIndex = agreementText.indexOf(privacyRuleStr)
        val spannedString = SpannableString(agreementText)

        //设置点击监听事件
        val clickableSpanUserRule: ClickableSpan = object : ClickableSpan() {
            // Opens the service agreement in WebViewActivity, with the URL taken from a string
            // resource.
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginActivity3, WebViewActivity::class.java)
                        .putExtra(WebViewActivity.URL_KEY, getString(R.string.user_rule_url)))
            }

            // Replaces the default link look with the app colour and no underline; ds is
            // null-checked because the parameter is declared nullable.
            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                //去除默认的下划线，可用自定义下划线实现
                //设置字体颜色
                ds?.color = resources.getColor(R.color.app_main_color)
                //去除下划线
                ds?.isUnderlineText = false
            }
        }

        //设置点击监听事件
        val clickableSpanPrivacyRule: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginActivity3, WebViewActivity::class.java)
                        .putExtra(WebViewActivity.URL_KEY, getString(R.string.privacy_rule_url)))
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                //去除默认的下划线，可用自定义下划线实现
                //设置字体颜色
                ds?.color = resources.getColor(R.color.app_main_color)
                //去除下划线
                ds?.isUnderlineText = false
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each link from growing when text is inserted at its
        // edges; the spans respond to taps only because onCreate sets LinkMovementMethod on the
        // TextView.
        spannedString.setSpan(clickableSpanUserRule, userRuleStartIndex,
                userRuleStartIndex + userRuleStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedString.setSpan(clickableSpanPrivacyRule, userRuleEndIndex,
                userRuleEndIndex + privacyRuleStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannedString
    }

    /**
     * Called after sendSmsCode succeeds. It starts the countdown that relabels the send button
     * each second; the click handler has already disabled that button, and onFinish re-enables it.
     */
    override fun onSmsSent() {
        if (DensityUtils.isContextValid(this)) {
            ProgressDialogHelper.dismissProgressDialog()
            CommonUtils.showToast(this, "短信发送成功")
            timer.start()
        }
    }

    /**
     * Stops the SMS countdown first, since each routed branch below finishes this activity.
     */
    override fun onSuccess(response: BaseJson<LoginInfo>) {
        CommonUtils.runOnUi(this) {
            runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                timer.cancel()
                // Missing data or returnInfo gives a null status, which is treated like status
                // "2"; isFirstLogin defaults to false and is passed to whichever screen opens
                // next.
                val accountStatus = response.data?.returnInfo?.accountStatus
                val isFirstLogin = response.data?.returnInfo?.isFirstLogin ?: false
                // "0" opens BindMobileActivity, "1" opens AccountMergeActivity, and "2", empty or
                // null go to navigateToMain. Any other status only dismisses the dialog and stops
                // the timer, leaving the user on this screen.
                when (accountStatus) {
                    "0" -> {
                        startActivity(Intent(this, BindMobileActivity::class.java)
                                .putExtra("isFirstLogin", isFirstLogin))
                        finish()
                        return@runOnUiThread
                    }
                    "1" -> {
                        startActivity(Intent(this, AccountMergeActivity::class.java)
                                .putExtra("isFirstLogin", isFirstLogin))
                        finish()
                        return@runOnUiThread
                    }
                    "2", "", null -> {
                        navigateToMain(isFirstLogin)
                    }
                }
            }
        }
    }

    /**
     * Handles phone-login failures and also QQ failures from onComplete and onError. The typed
     * code is cleared so a new one must be entered, while the countdown keeps running.
     */
    override fun onFailure(e: Throwable, msg: String?) {
        CommonUtils.runOnUi(this) {
            runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                CommonUtils.showToast(this, msg)
                val verifyCodeText = findViewById<TextInputEditText>(R.id.verify_code)
                verifyCodeText.setText(null)
            }
        }
    }

    /**
     * finish() comes first so this screen leaves the back stack. The profile load uses
     * applicationContext because its callback can arrive after this activity is gone.
     */
    fun navigateToMain(isFirstLogin: Boolean) {
        finish()
        val intent = Intent(this, MainActivity2::class.java)
        intent.putExtra("isFirstLogin", isFirstLogin)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        val context = applicationContext
        val userInfoPresenter = UserInfoPresenter()
        userInfoPresenter.loadUserInfoWithCallback(context, object : UserBeanCallback() {
            override fun onUserLoaded(currentUser: UserBean) {
                if (DensityUtils.isContextValid(context)) {
                    // 更新用户信息
                    editPrefs(context) { UserBeanEditor(currentUser) }
                    // A null userId is reported as "0", the same fallback UserBeanEditor stores.
                    AnalyticsTracker.loginUser((currentUser.userId ?: 0L).toString())
                    // The token stored under "pushToken" (empty when absent) is sent as a single
                    // multipart form field. The request runs and is observed on the io scheduler,
                    // and UploadMessageTokenObserver discards the response.
                    val body: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("messageToken", getString2(context, "pushToken", ""))
                            .build()
                    ArmsUtils.obtainAppComponentFromContext(this@LoginActivity3.application).repositoryManager()
                            .obtainRetrofitService(SettingsService::class.java).uploadMessageToken(body)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .retryWhen(RetryWithDelay(3, 100L, 0L))
                            .subscribe(UploadMessageTokenObserver())
                }
            }

            // A failed profile load is ignored: the main screen is already open, and no
            // preferences or token upload follow.
            override fun onError(e: Throwable) {

            }


        })
    }

    /**
     * Keeps the typed code and the running countdown, and shows a message chosen by the cause's
     * type under the code field.
     */
    override fun onNetworkError(cause: Throwable, msg: String?) {
        CommonUtils.runOnUiAlt(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = getErrorMessage(cause, msg)
        }
    }

    /**
     * A server error, unlike a network error, resets the whole SMS flow: the code is cleared, the
     * send button is re-enabled, and cancel followed by a direct onFinish() restores its "获取验证码"
     * label at once.
     */
    override fun onServerError(cause: Throwable, msg: String?) {
        CommonUtils.runOnUiAlt(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            findViewById<Button>(R.id.send_sms).isEnabled = true
            timer.cancel()
            timer.onFinish()
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = getErrorMessage(cause, msg)
        }
    }

    /**
     * Shows msg as given instead of a message mapped from cause, and leaves the countdown and send
     * button as they are.
     */
    override fun onTimeout(cause: Throwable, msg: String?) {
        CommonUtils.runOnUiAlt(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = msg
        }
    }
    /**
     * Only the type of cause picks the text. For example, an UnknownHostException gives "网络连接错误",
     * a ConnectTimeoutException gives "网络连接超时", and any unlisted type, such as
     * IllegalStateException, falls to "接口处理异常".
     */
    fun getErrorMessage(cause: Throwable, msg: String?): String {
        return when (cause) {
            is UnknownHostException, is NoRouteToHostException, is PortUnreachableException, is FileNotFoundException -> "网络连接错误"
            is ConnectTimeoutException -> "网络连接超时"
            is ConnectException, is UnknownServiceException -> "网络连接错误"
            else -> "接口处理异常"
        }
    }

 
    /**
     * Screen identifier reported to the Sensors analytics tracker through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/login"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // \$ escapes Kotlin string templating, so the key is the literal "$title".
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "登录")
        return jsonObject
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3.Companion.REQUEST_CODE_LOGIN) {
            // On RESULT_OK the main screen opens, and for a first login SetInterestActivity is
            // also started on top of it.
            if (resultCode == RESULT_OK) {
                ProgressDialogHelper.dismissProgressDialog()
                val isFirstLogin = data?.getBooleanExtra("isFirstLogin", false) ?: false
                navigateToMain(isFirstLogin)
                if (data?.getBooleanExtra("isFirstLogin", false) == true) {
                    startActivity(Intent(this, SetInterestActivity::class.java))
                }
            }
        } else {
            // Hands the result to the QQ SDK with this activity as listener, which leads to
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this)
        }
    }
    public override fun onBackPressed() {
        // Without a stored "token" nobody is signed in, so back does not close this screen.
        // moveTaskToBack(false) sends the task to the background, but only when this activity is
        // the task's root.
        if (!TextUtils.isEmpty(getString2(this@LoginActivity3, "token", null))) {
            super.onBackPressed()
        } else {
            moveTaskToBack(false)
        }
    }

    /**
     * QQ sign-in was cancelled; only the progress dialog opened by the QQ click handler needs
     * closing.
     */
    override fun onCancel() {
        ProgressDialogHelper.dismissProgressDialog()
    }

    /**
     * The raw QQ result is saved under "qqToken" before it is checked, so onCreate can restore the
     * session later. A null or unparsable result, or a blank openid, throws inside the try and
     * ends in onFailure; otherwise the openid goes to loginWithQqOpenId with this activity as
     * callback.
     */
    override fun onComplete(qqInfo: Any?) {
        ProgressDialogHelper.showProgressDialog(this)
        editPrefs(this) { QqCompleteAction(qqInfo)
        }
        var openId = ""
        try {
            openId = Gson().fromJson(qqInfo?.toString(), QQLoginBean::class.java).openid
            if (TextUtils.isEmpty(openId)) {
                throw Exception("无法读取 QQ 登录信息")
            }
        } catch (cause: Exception) {
            onFailure(Exception("QQ 登录失败"), "QQ 登录失败")
            return
        }
        loginPresenter.loginWithQqOpenId(this, openId, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true, so the agreement checkbox starts ticked unless the caller passes
        // false.
        val agreementStatus = intent.getBooleanExtra("agreementStatus", true)
        val qqToken = getString2(this, "qqToken", null)
        // Restores a stored QQ session before the layout is set. Positional destructuring takes
        // openId, accessToken and expiresIn from QQLoginBean's second, third and fifth components,
        // so reordering that class's properties changes what is read. Parse errors are only
        // printed.
        if (!TextUtils.isEmpty(qqToken)) {
            try {
                val qqLoginBean = Gson().fromJson(qqToken, QQLoginBean::class.java)
                val (_, openId, accessToken, _, expiresIn) = qqLoginBean
                val tencent = Tencent.createInstance(getString(R.string.qq_app_id), this)
                tencent?.openId = openId
                tencent?.setAccessToken(accessToken, expiresIn.toString())
            } catch (cause: Exception) {
                cause.printStackTrace()
            }
        }
        setContentView(R.layout.activity_login3)
        ImmersionBar.with(this)
                .titleBar(findViewById(R.id.view_bar))
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init()
        val toastMsg = intent.getStringExtra(TOAST_MSG_KEY)
        if (!CommonUtils.isEmpty(toastMsg)) {
            CommonUtils.showToast(this, toastMsg, Toast.LENGTH_LONG)
        }
        loginPresenter = LoginPresenter()
        // Counts 60 seconds in 1-second ticks; with 59000 ms left, the button shows 59 through the
        // expire_time_second format. It must exist before onSmsSent or any error callback touches
        // it.
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (DensityUtils.isContextValid(this@LoginActivity3)) {
                    findViewById<Button>(R.id.send_sms).text = getString(R.string.expire_time_second, millisUntilFinished / 1000)
                }
            }

            override fun onFinish() {
                if (DensityUtils.isContextValid(this@LoginActivity3)) {
                    ProgressDialogHelper.dismissProgressDialog()
                    findViewById<Button>(R.id.send_sms).isEnabled = true
                    findViewById<Button>(R.id.send_sms).text = "获取验证码"
                }
            }
        }
        // Starts enabled; the first edit to either field makes LoginTextWatcher recompute this
        // state.
        findViewById<ImageView>(R.id.login_button).isEnabled = true
        // A single watcher instance serves both fields.
        val phoneNumberTextWatcher: TextWatcher = LoginTextWatcher()
        findViewById<TextInputEditText>(R.id.phone_number).addTextChangedListener(phoneNumberTextWatcher)
        findViewById<TextInputEditText>(R.id.verify_code).addTextChangedListener(phoneNumberTextWatcher)
        // The number is checked only when the field loses focus, so typing is not interrupted; a
        // valid number clears an earlier error.
        findViewById<TextInputEditText>(R.id.phone_number)
                .onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = if (isPhoneNumberValid()) null else "请输入正确的手机号"
            }
        }
        findViewById<CheckBox>(R.id.checkbox).isChecked = agreementStatus
        // A blank or invalid number shows an error and clears the field. A valid one disables the
        // button until onFinish re-enables it, and goes to sendSmsCode with spaces removed,
        // matching what isPhoneNumberValid checked.
        findViewById<Button>(R.id.send_sms).setOnClickListener{
            if (findViewById<TextInputEditText>(R.id.phone_number).text.isNullOrBlank()) {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = "请输入手机号"
                findViewById<TextInputEditText>(R.id.phone_number).setText(null)
            } else if (isPhoneNumberValid()) {
                findViewById<Button>(R.id.send_sms).isEnabled = false
                ProgressDialogHelper.showProgressDialog(this)
                loginPresenter.sendSmsCode(this, findViewById<TextInputEditText>(R.id.phone_number).text?.toString()?.replace(" ", "")
                        ?:"", this)
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = null
            } else {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = "请输入正确的手机号"
                findViewById<TextInputEditText>(R.id.phone_number).setText(null)
            }
        }


        // Checks run in order and stop at the first problem: blank phone, invalid phone, blank
        // code, then an unticked agreement box, which gets a centred toast instead of a field
        // error. The phone login is sent only when all pass.
        findViewById<ImageView>(R.id.login_button).setOnClickListener{
            if (findViewById<TextInputEditText>(R.id.phone_number).text.isNullOrBlank()) {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = "请输入手机号"
                findViewById<TextInputEditText>(R.id.phone_number).setText(null)
            } else {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                        .error = null
                if (!isPhoneNumberValid()) {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                            .error = "请输入正确的手机号"
                    findViewById<TextInputEditText>(R.id.phone_number).setText(null)
                } else {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper)
                            .error = null
                    if (findViewById<TextInputEditText>(R.id.verify_code).text.isNullOrBlank()) {
                        findViewById<TextInputLayout>(R.id.verify_code_wrapper)
                                .error = "请输入验证码"
                        findViewById<TextInputEditText>(R.id.verify_code).setText(null)
                    } else if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                        ToastUtils.showCenterToast(this, "登录前请阅读并勾选《用户服务协议》和《隐私政策》")
                    } else {
                        findViewById<TextInputLayout>(R.id.verify_code_wrapper)
                                .error = null
                        // The analytics event fires only for a fully checked attempt, just before
                        // the request.
                        AnalyticsTracker.trackCustomEvent(this, "LoginPhone", null)
                        ProgressDialogHelper.showProgressDialog(this)
                        loginPresenter.loginWithPhone(this, findViewById<TextInputEditText>(R.id.phone_number).text?.toString()?.replace(" ", "")
                                ?: "", findViewById<TextInputEditText>(R.id.verify_code).text?.toString()?.replace(" ", "")
                                ?: "", this)
                    }
                }
            }
        }
        // WeChat and QQ sign-in skip the phone and agreement checks; the result callbacks or
        // onCancel close the dialog shown here.
        findViewById<ImageView>(R.id.wechat_login_layout).setOnClickListener {
            AnalyticsTracker.trackCustomEvent(this, "LoginWX", null)
            ProgressDialogHelper.showProgressDialog(this)
            loginPresenter.startWeChatLogin(this, this)
        }

        findViewById<ImageView>(R.id.qq_login_layout).setOnClickListener {
            AnalyticsTracker.trackCustomEvent(this, "LoginQQ", null)
            ProgressDialogHelper.showProgressDialog(this)
            loginPresenter.startQqLogin(this, this)
        }

        // LinkMovementMethod lets the ClickableSpans from buildAgreementText receive taps.
        findViewById<TextView>(R.id.protocol_text_view).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.protocol_text_view).text = buildAgreementText()
    }

    override fun onError(e: UiError?) {
        // A QQ authorisation error goes through onFailure with a fixed toast; when e is null, the
        // exception carries no message.
        onFailure(Exception(e?.errorMessage), "登陆授权失败")
    }

    override fun onPause() {
        super.onPause()
        // Ends the page timer begun in onResume, keyed by the same class name.
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }

    /** Enables the login button only while both the phone and the code field hold text. */
    inner class LoginTextWatcher : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            // Reads both fields on every change instead of using p0, because the same watcher is
            // attached to both and p0 cannot tell which one changed.
            val phone = findViewById<TextInputEditText>(R.id.phone_number)?.text
            val code = findViewById<TextInputEditText>(R.id.verify_code)?.text
            findViewById<ImageView>(R.id.login_button).isEnabled = phone != null && !phone.isBlank() && code != null && !code.isBlank()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }
}

/** Saves the signed-in user's profile under the keys LauncherActivity also writes. */
internal fun SharedPreferences.Editor.UserBeanEditor(userBean: UserBean) {
    // A null userId is stored as 0.
    putLong("userId", userBean.userId ?: 0)
    putString("nickname", userBean.nickname)
    putString("profilePicUrl", userBean.profilePicUrl)
    putString("sex", userBean.sex)
    putString("birthday", userBean.birthday)
    putString("school", userBean.school)
    putString("signature", userBean.signature)
    putString("interests", userBean.interests)
    putBoolean("isVIP", userBean.isVIP)
    putString("vipKind", userBean.vipKind)
}

/** Keeps the raw QQ authorisation result under "qqToken", which LauncherActivity restores. */
internal fun SharedPreferences.Editor.QqCompleteAction(qqInfo: Any?) {
    // onCreate reads this same string back and parses it with Gson as a QQLoginBean to restore the
    // session.
    putString("qqToken", qqInfo?.toString())
}

/** The push token upload needs no answer: every callback is empty. */
internal class UploadMessageTokenObserver : Observer<BaseJson<Any>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: BaseJson<Any>) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}

