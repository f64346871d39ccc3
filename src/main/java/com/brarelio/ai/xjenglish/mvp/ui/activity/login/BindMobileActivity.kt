/*
 * Binds a phone number to the current account by SMS code, then moves on to account merging or the
 * main screen. Tapping send_sms validates the number and calls LoginPresenter.sendSmsCode. The
 * presenter answers through the LoginErrorCallback methods here, and onSmsSent starts a 60-second
 * countdown on the send button. Tapping login_button validates both fields and calls bindMobile,
 * whose success path stores the token, picks a screen and finishes. Its failures and the
 * presenter's failures dismiss the shared progress dialog and show errors on the code field.
 * countDownTimer and loginPresenter are set in onCreate and must exist before any callback or
 * click uses them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.RetryWithDelay
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.isContextAlive
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.BindMobileBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.LoginErrorCallback
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserBeanCallback
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import org.apache.http.conn.ConnectTimeoutException
import java.io.FileNotFoundException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.util.regex.Pattern

/**
 * Implements LoginErrorCallback so it can pass itself to sendSmsCode as the receiver of results,
 * and ScreenAutoTracker so the analytics SDK can read getScreenUrl and getTrackProperties for this
 * page.
 */
class BindMobileActivity : Activity(), LoginErrorCallback<BaseJson<LoginInfo>>, ScreenAutoTracker {

    private lateinit var loginPresenter: LoginPresenter


    /**
     * lateinit, assigned in onCreate; onSmsSent, onSuccess, onServerError and onDestroy all use
     * it, so none of them may run before onCreate.
     */
    private lateinit var countDownTimer: CountDownTimer

    /**
     * Counts down the wait before a new code can be requested, showing the remaining seconds on
     * send_sms.
     */
    inner class SmsCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Re-enables send_sms, which the send click disabled, and restores its original label so
         * another code can be requested.
         */
        override fun onFinish() {
            CommonUtils.runOnUi(this@BindMobileActivity) {
                ProgressDialogHelper.dismissProgressDialog()
                val sendBtn = findViewById<Button>(R.id.send_sms)
                sendBtn.isEnabled = true
                sendBtn.text = "获取验证码"
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            CommonUtils.runOnUi(this@BindMobileActivity) {
                val sendBtn = findViewById<Button>(R.id.send_sms)
                // Integer division truncates, so 59,400 ms remaining shows as 59 seconds.
                sendBtn.text = getString(R.string.expire_time_second, (millisUntilFinished / 1000))
            }
        }
    }


    /**
     * Strips spaces before matching, so "138 0000 0000" is tested as "13800000000".
     * Pattern.matches requires the whole string to match LoginActivity3.PHONE_REGEX. A missing
     * view falls back to an empty string.
     */
    private fun checkPhoneNumber(): Boolean {
        val regex = LoginActivity3.PHONE_REGEX
        val phone = (findViewById<TextInputEditText>(R.id.phone_number)?.text?.toString() ?: "").replace(" ", "")
        return Pattern.matches(regex, phone)
    }

    override fun onSmsSent() {
        CommonUtils.runOnUi(this) {
            ProgressDialogHelper.dismissProgressDialog()
            CommonUtils.showToast(this, "短信发送成功")
            // Starts the countdown only after the presenter confirms the SMS went out; the send
            // button stays disabled until onFinish or onServerError.
            countDownTimer.start()
        }
    }

    override fun onSuccess(response: BaseJson<LoginInfo>) {
        CommonUtils.runOnUi(this) {
            this@BindMobileActivity.runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                // Cancelling stops further ticks, but the button keeps whatever label the last
                // tick wrote.
                countDownTimer.cancel()
            }
        }
    }


    fun bindMobile(phoneNumber: String, code: String) {
        ProgressDialogHelper.showProgressDialogWithStyle(this)
        // Builds a multipart form request through CommonUtils.requestService. The second lambda
        // handles the parsed BindMobileBean and the third handles any Throwable.
        CommonUtils.requestService<UserService, BindMobileBean>(
            this,
            UserService::class.java,
            { userService ->
                userService.userBindPhoneNumber(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("phoneNumber", phoneNumber)
                        .addFormDataPart("code", code)
                        .addFormDataPart("isFirstLogin", intent.getBooleanExtra("isFirstLogin", false)
                            .toString()).build()
                )
            },
            { bean: BindMobileBean ->
                CommonUtils.runOnUi(this@BindMobileActivity) {
                    ProgressDialogHelper.dismissProgressDialog()
                    // The token is stored only when non-blank; otherwise any token already saved
                    // is kept. onBackPressed later checks that saved token.
                    if (!CommonUtils.isBlankText(bean.token)) {
                        editPrefs(this@BindMobileActivity) {
                            putString("token", bean.token)
                            putString("phone", phoneNumber)
                        }
                    }

                    // A merge is needed only when isMergeNeeded is exactly true; null or false
                    // takes the normal path. isFirstLogin is forwarded unchanged to
                    // AccountMergeActivity.
                    if (bean.isMergeNeeded == true) {
                        this@BindMobileActivity.startActivity(Intent(this@BindMobileActivity, AccountMergeActivity::class.java)
                            .putExtra("isFirstLogin", intent.getBooleanExtra("isFirstLogin", false)))
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    } else {
                        val userInfoRequester = UserInfoPresenter()
                        // The profile request is asynchronous, and navigateToMain runs right after
                        // starting it, so MainActivity2 may open before these preferences are
                        // written.
                        userInfoRequester.loadUserInfoWithCallback(this@BindMobileActivity, object : UserBeanCallback() {
                            override fun onUserLoaded(userBean: UserBean) {
                                // This callback can arrive after finish() below has run; the
                                // profile is written either way.
                                run {
                                    editPrefs(this@BindMobileActivity) {
                                        // A missing userId is stored as 0 and reported to
                                        // analytics as "0".
                                        putLong("userId", userBean.userId ?: 0L)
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

                                    val userId = userBean.userId ?: 0L
                                    AnalyticsTracker.loginUser(userId.toString())

                                    // Reads the saved push token, defaulting to an empty string,
                                    // and sends it as messageToken.
                                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                                        .addFormDataPart("messageToken", getString2(this@BindMobileActivity, "pushToken", ""))
                                        .build()
                                    // Sent on the io scheduler through the app's Retrofit
                                    // repository. Resubscription is controlled by
                                    // RetryWithDelay(3, 100, 0), and results end in
                                    // UploadTokenObserver.
                                    ArmsUtils.obtainAppComponentFromContext(this@BindMobileActivity.application).repositoryManager()
                                        .obtainRetrofitService(SettingsService::class.java)
                                        .uploadMessageToken(body)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .retryWhen(RetryWithDelay(3, 100, 0))
                                        .subscribe(UploadTokenObserver())
                                }
                            }
                            override fun onError(e: Throwable) {
                            }
                        })

                        // Called without waiting for onUserLoaded.
                        navigateToMain()
                    }
                    // Runs on both the merge and main-screen paths, so this activity never stays
                    // on the back stack after a successful bind.
                    finish()
                }
            },
            { e: Throwable ->
                CommonUtils.runOnUi(this@BindMobileActivity) { onTimeout(e, e.message) }
            }
        )
    }

    /**
     * 请求错误
     */
    override fun onFailure(e: Throwable, msg: String?) {
        CommonUtils.runOnUi(this) {
            this@BindMobileActivity.runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                // Shows the presenter's message as a toast and clears the entered code so the user
                // must type it again.
                CommonUtils.showToast(this, msg)
                findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            }
        }
    }

    /**
     * Copies every extra from the launching intent after setting isFirstLogin to false. If the
     * launching intent also carries isFirstLogin, putExtras overwrites the false.
     */
    fun navigateToMain() {
        val mainIntent = Intent(this, MainActivity2::class.java)
        mainIntent.putExtra("isFirstLogin", false)
        val extras = intent.extras
        if (extras != null) {
            mainIntent.putExtras(extras)
        }
        startActivity(mainIntent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Leaves the entered code and the running countdown alone and only shows the mapped message,
     * since the code may still be valid.
     */
    override fun onNetworkError(e: Throwable, msg: String?) {
        CommonUtils.runOnUiIfAlive(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputLayout>(R.id.verify_code_wrapper)?.error = getErrorMessage(e, msg)
        }
    }

    /**
     * Clears the code, cancels the countdown and re-enables send_sms so a new code can be
     * requested at once. It then shows the mapped error on the code field.
     */
    override fun onServerError(e: Throwable, msg: String?) {
        CommonUtils.runOnUiIfAlive(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputEditText>(R.id.verify_code)?.setText(null)
            findViewById<Button>(R.id.send_sms)?.isEnabled = true
            countDownTimer.cancel()
            findViewById<TextInputLayout>(R.id.verify_code_wrapper)?.error = getErrorMessage(e, msg)
        }
    }

    override fun onTimeout(e: Throwable, msg: String?) {
        CommonUtils.runOnUiIfAlive(this) {
            ProgressDialogHelper.dismissProgressDialog()
            findViewById<TextInputEditText>(R.id.verify_code)?.setText(null)
            // Shows msg as given, without getErrorMessage's mapping; a null msg clears the error.
            findViewById<TextInputLayout>(R.id.verify_code_wrapper)?.error = msg
        }
    }

    /**
     * Maps connection exceptions to one generic network message and ConnectTimeoutException to a
     * timeout message. Any other exception falls through to msg, which may be null. Branches are
     * checked in order, so the first matching type wins.
     */
    fun getErrorMessage(e: Throwable, msg: String?): String? {
        return when (e) {
            is UnknownHostException -> "网络连接错误"
            is NoRouteToHostException -> "网络连接错误"
            is PortUnreachableException -> "网络连接错误"
            is FileNotFoundException -> "网络连接错误"
            is ConnectTimeoutException -> "网络连接超时"
            is java.net.ConnectException -> "网络连接错误"
            is java.net.UnknownServiceException -> "网络连接错误"
            else -> msg
        }
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/bindPhone"
    }

    override fun getTrackProperties(): org.json.JSONObject {
        val properties = org.json.JSONObject()
        // The escaped dollar makes the key the literal "$title", the preset property name the
        // analytics SDK reads.
        properties.put("\$title", "绑定手机号")
        return properties
    }

    override fun onBackPressed() {
        // getString2 defaults to null here, and TextUtils.isEmpty treats both null and "" as
        // empty. Only a stored token lets back finish normally.
        if (!TextUtils.isEmpty(getString2(this, "token", null))) {
            super.onBackPressed()
        } else {
            // 未登录时将当前任务移到后台，相当于按下home键
            this.moveTaskToBack(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_mobile)

        // Uses view_bar as the title-bar spacer under the status bar, leaves the navigation bar
        // untouched and switches to dark status-bar icons.
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.view_bar)).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Logs out before going back to LoginActivity3. CLEAR_TASK together with NEW_TASK
                // empties the task, so no earlier screen stays reachable.
                LoginPresenter().logout(this@BindMobileActivity)
                this@BindMobileActivity.startActivity(Intent(this@BindMobileActivity, LoginActivity3::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // Both fields must be assigned before the listeners below can fire, because the click and
        // countdown paths use them.
        loginPresenter = LoginPresenter()

        countDownTimer = SmsCountdownTimer(60000, 1000)

        val loginButton = findViewById<ImageView>(R.id.login_button)
        loginButton.isEnabled = false
        val watcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val phone = findViewById<TextInputEditText>(R.id.phone_number)?.text
                val code = findViewById<TextInputEditText>(R.id.verify_code)?.text
                // Enables login only when both fields have non-whitespace text. For example, a
                // phone filled in and an empty code leaves it disabled. Format is checked only on
                // click.
                findViewById<ImageView>(R.id.login_button).isEnabled = phone != null && !phone.isBlank() && code != null && !code.isBlank()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        }
        findViewById<TextInputEditText>(R.id.phone_number).addTextChangedListener(watcher)
        findViewById<TextInputEditText>(R.id.verify_code).addTextChangedListener(watcher)
        findViewById<TextInputEditText>(R.id.phone_number).onFocusChangeListener = object : View.OnFocusChangeListener {
            // Validates the format only when the phone field loses focus. An invalid number shows
            // an error but keeps the text.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = if (checkPhoneNumber()) null else "请输入正确的手机号"
                }
            }
        }

        findViewById<Button>(R.id.send_sms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = findViewById<TextInputEditText>(R.id.phone_number).text
                // A blank phone clears the field, shows the "enter number" error and still records
                // the click before returning.
                if (phone == null || phone.isBlank()) {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入手机号"
                    findViewById<TextInputEditText>(R.id.phone_number).setText(null)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (checkPhoneNumber()) {
                    // Disabled before the request so repeated taps cannot send several codes.
                    // onFinish or onServerError re-enables it.
                    findViewById<Button>(R.id.send_sms).isEnabled = false
                    ProgressDialogHelper.showProgressDialogWithStyle(this@BindMobileActivity)
                    val phoneNumber = (findViewById<TextInputEditText>(R.id.phone_number)?.text?.toString() ?: "").replace(" ", "")
                    loginPresenter.sendSmsCode(this@BindMobileActivity, phoneNumber, this@BindMobileActivity)
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = null
                } else {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入正确的手机号"
                    findViewById<TextInputEditText>(R.id.phone_number).setText(null)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        findViewById<ImageView>(R.id.login_button).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = findViewById<TextInputEditText>(R.id.phone_number).text
                // Checks run in order: blank phone, then phone format, then blank code. Only when
                // all pass is bindMobile called.
                if (phone == null || phone.isBlank()) {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入手机号"
                    findViewById<TextInputEditText>(R.id.phone_number).setText(null)
                } else if (checkPhoneNumber()) {
                    val code = findViewById<TextInputEditText>(R.id.verify_code).text
                    if (code == null || code.isBlank()) {
                        findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = "请输入验证码"
                        findViewById<TextInputEditText>(R.id.verify_code).setText(null)
                    } else {
                        findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = null
                        ProgressDialogHelper.showProgressDialogWithStyle(this@BindMobileActivity)
                        val phoneNumber = (findViewById<TextInputEditText>(R.id.phone_number)?.text?.toString() ?: "").replace(" ", "")
                        // The code is stripped of spaces like the phone, so "12 34" is sent as
                        // "1234".
                        val code = (findViewById<TextInputEditText>(R.id.verify_code)?.text?.toString() ?: "").replace(" ", "")
                        bindMobile(phoneNumber, code)
                    }
                } else {
                    findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入正确的手机号"
                    findViewById<TextInputEditText>(R.id.phone_number).setText(null)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Paired with beginPageTrack in onResume under the same class-name key, so each visible
        // stretch is measured once.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onDestroy() {
        // Cancels the timer so no tick or finish tries to update views of a destroyed activity.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Declared without inner, so it holds no reference to the activity while the upload runs on
     * the io scheduler.
     */
    private class UploadTokenObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(data: Any) {
            // Unchecked cast: the element is treated as BaseJson without verifying its generic
            // type.
            onMessageTokenUploaded(data as BaseJson<Any>)
        }

        private fun onMessageTokenUploaded(data: BaseJson<Any>) {
        }

    }
}
