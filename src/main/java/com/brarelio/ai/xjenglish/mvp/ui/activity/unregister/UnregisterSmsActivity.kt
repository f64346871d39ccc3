/*
 * Displays two time strings passed in the launching intent and lets the user verify a mobile
 * number by SMS code, then log in again. onCreate sets the layout, creates the LoginPresenter and
 * a 60-second resend CountDownTimer, and wires the click, focus and text listeners. The send and
 * login clicks validate the fields and then call the presenter, which reports back through the
 * LoginErrorCallback overrides. Those callbacks dismiss the loading dialog and update the fields,
 * the countdown and the send button. onSuccess ends the screen with RESULT_OK. Both lateinit
 * fields are assigned only in onCreate, so every callback relies on onCreate having run first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runWhenActivityReady
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.SmsResponseBean
import com.brarelio.ai.xjenglish.mvp.presenter.LoginErrorCallback
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.AccountMergeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.BindMobileActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.regex.Pattern

import org.apache.http.conn.ConnectTimeoutException

class UnregisterSmsActivity : Activity(), LoginErrorCallback<BaseJson<LoginInfo>> {
    companion object {
        /**
         * Key of an optional intent extra; onCreate shows its text as a long toast when it is not
         * empty.
         */
        private const val toastMsgKey = "toast_msg"
        /**
         * Eleven digits: a 1, then a digit from 3 to 9, then nine more. For example, "13812345678"
         * matches, "12812345678" fails on the second digit and a ten-digit number fails on length.
         */
        private const val phonePattern: String = "^(1[3-9])\\d{9}$"
    }

    // resend countdown, created in onCreate()
    private lateinit var timer: CountDownTimer

    // presenter for login
    private lateinit var loginPresenter: LoginPresenter

    /**
     * Spaces are removed before matching, so "138 1234 5678" passes. A missing view or null text
     * becomes "", which never matches.
     */
    private fun isPhoneNumberValid(): Boolean =
        Pattern.matches(phonePattern, findViewById<TextInputEditText>(R.id.phone_number)?.text?.toString()?.replace(" ", "") ?: "")

    private fun buildProtocolText(): SpannableString {
        val tip1 = "验证身份并重新登录表示你已经同意晨星课堂"
        val tip2 = "《用户服务协议》"
        val tip3 = "和"
        val tip4 = "《隐私政策》"
        val fullText = "$tip1$tip2$tip3$tip4"
        // The span offsets come from indexOf. tip1 has 20 characters, so the agreement text covers
        // [20, 28). The one-character joiner sits at 28, and the policy text covers [29, 35). Each
        // bracketed title occurs once in fullText, so indexOf finds its intended position.
        val agreementStartIndex: Int = fullText.indexOf(tip2)
        val policyStartIndex: Int = fullText.indexOf(tip4)
        val spannableText: SpannableString = SpannableString(fullText)
        // Each span opens WebViewActivity with a URL read from a string resource and passed under
        // WebViewActivity.getUrlKey().
        spannableText.setSpan(
            object: ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@UnregisterSmsActivity, WebViewActivity::class.java)
                            .putExtra(WebViewActivity.getUrlKey(), getString(R.string.string_project_service_protocol))
                    )
                }

                // Paints the link text in the theme colour with no underline, so it stands out
                // from the plain sentence.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.theme)
                    ds.isUnderlineText = false
                }
            },
            agreementStartIndex,
            agreementStartIndex + tip2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            object: ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@UnregisterSmsActivity, WebViewActivity::class.java)
                            .putExtra(WebViewActivity.getUrlKey(), getString(R.string.string_privacy_protocol))
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.theme)
                    ds.isUnderlineText = false
                }
            },
            policyStartIndex,
            policyStartIndex + tip4.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableText
    }

    // handler of phone text view for focus change
    private fun onPhoneFocusChange(view: View, hasFocus: Boolean) {
        // Validation runs only when the field loses focus, so no error appears in the middle of
        // typing. A valid number clears any earlier error.
        if (!hasFocus) {
            findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = if (isPhoneNumberValid()) null else "请输入正确的手机号"
        }
    }

    // handler of frame layout of checkbox for click event
    private fun onCheckboxFrameClick(view: View) {
        findViewById<CheckBox>(R.id.checkbox).isChecked = !findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    // handler of frame layout of checkbox for click event
    private fun onCheckboxTextClick(view: View) {
        findViewById<CheckBox>(R.id.checkbox).isChecked = !findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    // handler of send sms button for click event
    private fun onSendSmsClick(view: View) {
        // The blank check comes first, so an empty field gets the "enter a number" error rather
        // than the format error. Both failing branches also clear the field.
        if (null != findViewById<TextInputEditText>(R.id.phone_number).text && !findViewById<TextInputEditText>(R.id.phone_number).text!!.isBlank()) {
            if (isPhoneNumberValid()) {
                // The button stays disabled until onServerError or the countdown's onFinish
                // enables it again. This blocks repeated sends while a request or countdown is
                // running.
                findViewById<Button>(R.id.send_sms).isEnabled = false
                LoadingDialogHelper.showLoading(this)
                loginPresenter.sendSmsCode(
                    this,
                    findViewById<TextInputEditText>(R.id.phone_number).text?.toString()?.replace(" ", "") ?: "",
                    this
                )
                // Runs after the request is issued and clears any format error left from an
                // earlier attempt.
                findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = null
            } else {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入正确的手机号"
                findViewById<TextInputEditText>(R.id.phone_number).setText(null)
            }
        } else {
            findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入手机号"
            findViewById<TextInputEditText>(R.id.phone_number).setText(null)
        }
    }

    // handler of login button for click event
    private fun onLoginClick(view: View) {
        // The checks run in a fixed order: phone present, phone format, code present, agreement
        // checked. The first failure stops the chain, and the request is sent only when all of
        // them pass.
        if (null == findViewById<TextInputEditText>(R.id.phone_number).text || findViewById<TextInputEditText>(R.id.phone_number).text!!.isBlank()) {
            findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入手机号"
            findViewById<TextInputEditText>(R.id.phone_number).setText(null)
        } else {
            findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = null
            if (isPhoneNumberValid()) {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = null
                if (null == findViewById<TextInputEditText>(R.id.verify_code).text || findViewById<TextInputEditText>(R.id.verify_code).text!!.isBlank()) {
                    findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = "请输入验证码"
                    findViewById<TextInputEditText>(R.id.verify_code).setText(null)
                } else {
                    if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                        // An unchecked agreement box produces only a toast. No field error is set
                        // and no request is made.
                        ToastUtils.show(this, "登录前请阅读并勾选《用户服务协议》和《隐私政策》")
                    } else {
                        findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = null
                        // The event is recorded before the request, so it counts login attempts
                        // rather than successful logins.
                        AnalyticsTracker.trackCustomEvent(this, "LoginPhone", null)
                        LoadingDialogHelper.showLoading(this)
                        loginPresenter.loginWithPhone(
                            this,
                            findViewById<TextInputEditText>(R.id.phone_number).text?.toString()?.replace(" ", "") ?: "",
                            findViewById<TextInputEditText>(R.id.verify_code).text?.toString()?.replace(" ", "") ?: "",
                            this
                        )
                    }
                }
            } else {
                findViewById<TextInputLayout>(R.id.phone_number_wrapper).error = "请输入正确的手机号"
                findViewById<TextInputEditText>(R.id.phone_number).setText(null)
            }
        }
    }

    /**
     * Resets the resend state so a new code can be requested at once. It cancels the countdown,
     * restores the button label and enables the button, then shows the mapped message under the
     * code field.
     */
    override fun onServerError(e: Throwable, msg: String?) {
        runIfActivityAlive(this) {
            LoadingDialogHelper.dismissLoading()
            findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            findViewById<Button>(R.id.send_sms).isEnabled = true
            timer.cancel()
            findViewById<Button>(R.id.send_sms).text = "获取验证码"
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = getErrorMessage(e, msg)
        }
    }

    /**
     * Shows msg as a toast and clears the code. Unlike onServerError, it leaves the send button
     * and the countdown as they are.
     */
    override fun onFailure(e: Throwable, msg: String?) {
        runWhenActivityReady(this) {
            runOnUiThread {
                LoadingDialogHelper.dismissLoading()
                showToastWithDefaults(this, msg)
                findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            }
        }
    }

    /**
     * The countdown is cancelled here because the code has been used. The next screen is chosen
     * from accountStatus before this activity finishes.
     */
    override fun onSuccess(response: BaseJson<LoginInfo>) {
        runWhenActivityReady(this) {
            runOnUiThread {
                LoadingDialogHelper.dismissLoading()
                timer.cancel()
                if (null != response.data?.returnInfo?.accountStatus) {
                    // For example, "0" opens BindMobileActivity and "1" opens
                    // AccountMergeActivity, each passing isFirstLogin (defaulting to false). ""
                    // and "2" do nothing here. Any other value returns early, so neither setResult
                    // nor finish runs.
                    when (response.data?.returnInfo?.accountStatus!!) {
                        "" -> {}
                        "0" -> startActivity(Intent(this, BindMobileActivity::class.java).putExtra("isFirstLogin", response.data?.returnInfo?.isFirstLogin ?: false))
                        "1" -> startActivity(Intent(this, AccountMergeActivity::class.java).putExtra("isFirstLogin", response.data?.returnInfo?.isFirstLogin ?: false))
                        "2" -> {}
                        else -> return@runOnUiThread
                    }
                }
                // Reached when accountStatus is null, "", "2", "0" or "1". The caller receives
                // RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    fun onUnregister(unregisterBean: SmsResponseBean) {
        runIfActivityAlive(this) {}
    }


    /**
     * Starts the 60-second countdown only once the presenter reports the code as sent. The send
     * button has stayed disabled since the click.
     */
    override fun onSmsSent() {
        if (DensityUtils.isActivityAlive(this)) {
            LoadingDialogHelper.dismissLoading()
            // notify user and start timer for sms
            showToastWithDefaults(this, "短信发送成功")
            timer.start()
        }
    }

    /**
     * Dismisses the loading dialog and shows the mapped message. The code field keeps its text,
     * and the send button and countdown are not touched.
     */
    override fun onNetworkError(e: Throwable, msg: String?) {
        runIfActivityAlive(this) {
            LoadingDialogHelper.dismissLoading()
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = getErrorMessage(e, msg)
        }
    }

    // for letting client know verify code is incorrect
    override fun onTimeout(e: Throwable, msg: String?) {
        // Shows msg exactly as given, not through getErrorMessage, and clears the entered code.
        runIfActivityAlive(this) {
            LoadingDialogHelper.dismissLoading()
            findViewById<TextInputEditText>(R.id.verify_code).setText(null)
            findViewById<TextInputLayout>(R.id.verify_code_wrapper).error = msg
        }
    }

    /**
     * Maps the exception type to a user message. ConnectTimeoutException gives the timeout text.
     * The listed host, route, port, file, connect and service exceptions give the connection-error
     * text. Any other type gives the fallback text, and msg does not affect the result.
     */
    fun getErrorMessage(e: Throwable, msg: String?): String {
        var errorMessage: String
        errorMessage = if (e is UnknownHostException) "网络连接错误"
            else if (e is NoRouteToHostException) "网络连接错误"
            else if (e is PortUnreachableException) "网络连接错误"
            else if (e is FileNotFoundException) "网络连接错误"
            else if (e is ConnectTimeoutException) "网络连接超时"
            else if (e is ConnectException) "网络连接错误"
            else if (e is UnknownServiceException) "网络连接错误"
            else "接口处理异常"
        return errorMessage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the views are set up and applied to the checkbox further down, so a caller
        // can pre-tick the agreement.
        val isUserAgreementChecked: Boolean = intent.getBooleanExtra("agreementStatus", false)
        setContentView(R.layout.activity_unregister_sms)
        // ImmersionBar fits view_bar under the status bar and switches the status bar to dark
        // icons.
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.view_bar)).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()
        if (!intent.getStringExtra(toastMsgKey).isEmptyText()) showToast(intent.getStringExtra(toastMsgKey), Toast.LENGTH_LONG)
        findViewById<TextView>(R.id.unregister_request_time).setText(intent.getStringExtra("reqDestoryAt"))
        findViewById<TextView>(R.id.unregister_execute_time).setText(intent.getStringExtra("willDestoryAt"))
        // Both fields must be assigned before any listener or presenter callback can fire, because
        // those callbacks call timer.cancel() or timer.start().
        loginPresenter = LoginPresenter()
        // Runs for 60 seconds with a 1-second interval. onTick shows whole seconds left,
        // truncated: 42500 ms left shows 42.
        timer = object: CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                // Skips the view updates if the activity is no longer alive when the countdown
                // ends.
                if (DensityUtils.isActivityAlive(this@UnregisterSmsActivity)) {
                    LoadingDialogHelper.dismissLoading()
                    findViewById<Button>(R.id.send_sms).isEnabled = true
                    findViewById<Button>(R.id.send_sms).text = "获取验证码"
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (DensityUtils.isActivityAlive(this@UnregisterSmsActivity))
                    findViewById<Button>(R.id.send_sms).text = getString(R.string.string_sms_login_resend_interval, millisUntilFinished / 1000)
            }
        }
        // Enabled at start because the watcher runs only after an edit. Until the user types,
        // onLoginClick's own checks catch empty fields.
        findViewById<ImageView>(R.id.login_button).isEnabled = true
        // One watcher instance serves both fields, since it rereads both whichever one changed.
        UnregisterTextWatcher().let {
            findViewById<TextInputEditText>(R.id.phone_number).addTextChangedListener(it)
            findViewById<TextInputEditText>(R.id.verify_code).addTextChangedListener(it)
        }
        findViewById<TextInputEditText>(R.id.phone_number).setOnFocusChangeListener { view, focus -> onPhoneFocusChange(view, focus) }
        findViewById<CheckBox>(R.id.checkbox).isChecked = isUserAgreementChecked
        findViewById<FrameLayout>(R.id.fl_checkbox).setOnClickListener { onCheckboxFrameClick(it) }
        findViewById<FrameLayout>(R.id.fl_checkbox).setOnClickListener { onCheckboxTextClick(it) }
        findViewById<Button>(R.id.send_sms).setOnClickListener { onSendSmsClick(it) }
        findViewById<ImageView>(R.id.login_button).setOnClickListener { onLoginClick(it) }
        // LinkMovementMethod is required for touches on the ClickableSpans to reach their onClick.
        findViewById<TextView>(R.id.protocol_text_view).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.protocol_text_view).setText(buildProtocolText())
    }

    /** Enables the login button only while both the phone and the code field hold text. */
    inner class UnregisterTextWatcher : TextWatcher {
        /**
         * Rereads both fields on every change. The button is enabled only when neither field is
         * null or blank, for example "1" plus "123456" enables it and a space-only code disables
         * it.
         */
        override fun afterTextChanged(p0: Editable?) {
            val phone = findViewById<TextInputEditText>(R.id.phone_number)?.text
            val code = findViewById<TextInputEditText>(R.id.verify_code)?.text
            findViewById<ImageView>(R.id.login_button).isEnabled = phone != null && !phone.isBlank() && code != null && !code.isBlank()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }
}
