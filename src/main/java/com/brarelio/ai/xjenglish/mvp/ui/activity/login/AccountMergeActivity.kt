/*
 * Lets a signed-in user pick which of two accounts, the phone-number one on the left or the
 * third-party one on the right, should win when their data is merged. getData asks the server
 * whether a merge is needed and either leaves for the bind-mobile or main screen or loads both
 * accounts into the two panels through bindAccountInfo. Tapping a panel runs applyLeftSelection or
 * applyRightSelection, which restyle the panels and set the shared choice field to "0" or "1". The
 * confirm button posts choice to mergeUserData; on success it stores the new token, reloads the
 * user's profile into preferences and shows a dialog whose OK leads to the main screen. choice is
 * saved and restored across recreation, and bindAccountInfo reselects the matching panel from it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.RetryWithDelay
import com.brarelio.ai.xjenglish.app.utils.choose
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.isEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserBeanCallback
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import java.util.Random

class AccountMergeActivity : AppCompatActivity() {
    /**
     * Wraps content_layout so it can switch between loading, error and empty placeholders and the
     * real content; a reload tap on the error placeholder runs getData again. It is assigned in
     * onCreate before getData runs, and every later use depends on that.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Merge choice sent as the "choice" form field: "0" keeps the left (phone-number) account's
     * side and "1" the right (third-party) side. It is written only by the two apply*Selection
     * methods and by onRestoreInstanceState.
     */
    var choice = "0"

    private val random = Random()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_merge)
        ImmersionBar.with(this)
                .titleBar(findViewById<View>(R.id.view_bar))
                .navigationBarEnable(false)   /*不要移动到导航栏*/
                .statusBarDarkFont(true, 0.2f)
                .init()
        getString2(this, "token", null)
        // Loading is the default callback, so the content area shows the loading placeholder from
        // registration until getData's request resolves.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(findViewById<View>(R.id.content_layout) as RelativeLayout, Callback.OnReloadListener { getData() })

        // The rules dialog is built anew on every tap, so the spans below are applied to fresh
        // text each time and never stack.
        findViewById<ImageView>(R.id.account_merge_rule_iv).setOnClickListener{
            val ruleDialog = Dialog(this@AccountMergeActivity, R.style.Dialog_AD)
            ruleDialog.setContentView(R.layout.dialog_account_merge_rule)
            ruleDialog.show()

            val hint20 = ruleDialog.findViewById<View>(R.id.rule_hint_20) as TextView
            // The prefix is 13 characters long, so the span from 13 to 24 covers the first 11
            // characters of the customer-service string. setSpan throws if that string is shorter
            // than 11 characters, because the end would then lie beyond the text.
            var sp = SpannableString("如有问题，请联系客服微信："+resources.getString(R.string.customer_service_wechat))
            // The true flag makes 14 a dip size rather than pixels.
            sp.setSpan(AbsoluteSizeSpan(14,true),13,24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            hint20.text = sp

            ruleDialog.findViewById<ImageView>(R.id.rule_dialog_close).setOnClickListener{
                ruleDialog.dismiss()
            }

            // Colours the first i characters of the view's current text and writes the result
            // back. Text shorter than i is left unchanged. For example, highlight(hint02, 5)
            // colours characters 0 to 4, while a 3-character text stays plain.
            fun highlight(textView: TextView, i: Int) {
                val sp = SpannableString(textView.text)
                if (textView.text.length < i) return
                sp.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1FC29B")),
                        0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = sp
            }

            // 高亮显示
            var hint01 = ruleDialog.findViewById<View>(R.id.rule_hint_01) as TextView
            highlight(hint01,7)
            var hint02 = ruleDialog.findViewById<View>(R.id.rule_hint_02) as TextView
            highlight(hint02,5)
            var hint03 = ruleDialog.findViewById<View>(R.id.rule_hint_03) as TextView
            highlight(hint03,7)
            var hint11 = ruleDialog.findViewById<View>(R.id.rule_hint_11) as TextView
            highlight(hint11,7)
            var hint12 = ruleDialog.findViewById<View>(R.id.rule_hint_12) as TextView
            highlight(hint12,5)
            var hint13 = ruleDialog.findViewById<View>(R.id.rule_hint_13) as TextView
            highlight(hint13,7)
        }

        // Sends the currently selected choice to the server. The progress dialog blocks the screen
        // until success or failure dismisses it. On failure the button stays usable, so the user
        // can retry.
        findViewById<Button>(R.id.confirm).setOnClickListener{
            //确认信息，合并数据
            ProgressDialogHelper.showProgressDialog(this)
            request(
                    UserService::class.java,
                    request = {
                        it.mergeUserData(MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("choice", choice)
                                .build()) as Observable<BaseJson<BaseJson<Any?>>>
                    },
                    success = { baseJson: BaseJson<Any?> ->

                        ProgressDialogHelper.dismissProgressDialog()

                        // 更新token
                        if (!isEmpty(baseJson.token)) {
                            // The token is overwritten only when the response carries a non-empty
                            // one; otherwise the stored token stays as it was.
                            commitPrefs(this) {
                                putString("token", baseJson.token)
                            }
                        }

                        val userInfoPresenter = UserInfoPresenter()
                        // 加载个人信息
                        userInfoPresenter.loadUserInfoWithCallback(this, object : UserBeanCallback() {
                            override fun onUserLoaded(userBean: UserBean) {
                                // The user info can arrive after this screen has finished, for
                                // example once OK in the success dialog has been tapped. It is
                                // stored all the same, since preferences need no live screen.

                                // 存储userId等信息到本地
                                editPrefs(this@AccountMergeActivity) {
                                    // A missing userId is stored as 0, and the same fallback feeds
                                    // the analytics login below.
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

                                // 统计
                                AnalyticsTracker.loginUser((userBean.userId ?: 0L).toString())

                                // 后台上传messageToken
                                val messageToken = getString2(this@AccountMergeActivity, "pushToken", "")
                                // The push token is read from preferences with "" as the default.
                                // An empty value is still uploaded as the messageToken field.
                                val requestBodyMessageToken = MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("messageToken", messageToken)
                                        .build()

                                // Upload on an io thread with RetryWithDelay handling retries.
                                // Nothing in this screen depends on its outcome: onNext only calls
                                // the empty handleMergeResult, and onError does nothing.
                                ArmsUtils.obtainAppComponentFromContext(application).repositoryManager().obtainRetrofitService(SettingsService::class.java).uploadMessageToken(requestBodyMessageToken)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .retryWhen(RetryWithDelay(3, 100, 0))
                                        .subscribe(object : Observer<BaseJson<Any?>> {

                                            fun handleMergeResult(objectBaseJson: BaseJson<Any?>) {
                                            }

                                            override fun onSubscribe(d: Disposable) {

                                            }

                                            override fun onNext(objectBaseJson: BaseJson<Any?>) {
                                                handleMergeResult(objectBaseJson)
                                            }


                                            override fun onError(e: Throwable) {

                                            }

                                            override fun onComplete() {

                                            }
                                        })
                            }

                            // showMergeSuccessDialog is called right after
                            // loadUserInfoWithCallback returns, not from these callbacks, so the
                            // dialog appears whether or not the user info loads.
                            override fun onError(e: Throwable) {
                            }
                        })

                        showMergeSuccessDialog()

                    },
                    failure = {
                        ProgressDialogHelper.dismissProgressDialog()
                    }
            )

        }
        // Starts the status check as soon as the layout and loadService are ready.
        getData()
    }

    /**
     * Disabling confirm stops a second merge request while the dialog is up. The dialog is not
     * cancelable, so back and outside taps do nothing and OK is the only way out: it dismisses the
     * dialog, opens the main screen and finishes this one.
     */
    private fun showMergeSuccessDialog() {
        //合并成功弹框
        findViewById<Button>(R.id.confirm)?.isEnabled = false
        val dialog = Dialog(this, R.style.Dialog_AD)
        dialog.setContentView(R.layout.dialog_1_button_rectangle)
        dialog.setCancelable(false)
        dialog.show()
        val hint1 = dialog.findViewById<View>(R.id.dialog_text_1) as TextView
        hint1.text = "恭喜您，数据合并完成！"
        val hint2 = dialog.findViewById<View>(R.id.dialog_text_2) as TextView
        hint2.text = "如有问题，请联系客服微信：" + resources.getString(R.string.customer_service_wechat)

        val ok = dialog.findViewById<View>(R.id.dialog_ok) as Button
        ok.setOnClickListener {
            dialog.dismiss()
            goToMain()
            finish()
        }
    }

    /**
     * Left-panel selection. It shows the right-hand selector image and frame, hides the left-hand
     * ones and switches the background highlight to the left. It then plays the bounce animation
     * on the left selector views, shows the left title and displays the given duration text. It
     * ends by setting choice to "0". applyRightSelection does the exact mirror of these steps.
     */
    private fun applyLeftSelection(daysText: String?) {
        findViewById<ImageView>(R.id.selector_account_merge_right)?.show()
        findViewById<FrameLayout>(R.id.selector_account_merge_right_frame)?.show()

        findViewById<ImageView>(R.id.selector_account_merge_left)?.hide()
        findViewById<FrameLayout>(R.id.selector_account_merge_left_frame)?.hide()

        findViewById<ImageView>(R.id.selector_fg_account_merge_left_background)?.show()
        findViewById<ImageView>(R.id.selector_fg_account_merge_right_background)?.hide()

        // startSelectAnimator takes a non-null View, so unlike the ?. calls above, these lookups
        // must find their views.
        startSelectAnimator(findViewById<ImageView>(R.id.selector_account_merge_left))
        startSelectAnimator(findViewById<FrameLayout>(R.id.selector_account_merge_left_frame))

        findViewById<TextView>(R.id.layout_merge_left_title)?.show()
        findViewById<TextView>(R.id.layout_merge_right_title)?.hide()

        // The same TextView shows whichever account's duration matches the selected side;
        // bindAccountInfo passes phoneNumberUserJijingDuration here.
        findViewById<TextView>(R.id.jijingLeftDays_tv)?.text = daysText
        choice = "0"
    }

    /**
     * Right-panel counterpart of applyLeftSelection. It swaps every show and hide, animates the
     * right selector views, displays thirdPartUserJijingDuration via bindAccountInfo and sets
     * choice to "1".
     */
    private fun applyRightSelection(daysText: String?) {
        findViewById<ImageView>(R.id.selector_account_merge_left)?.show()
        findViewById<FrameLayout>(R.id.selector_account_merge_left_frame)?.show()

        findViewById<ImageView>(R.id.selector_account_merge_right)?.hide()
        findViewById<FrameLayout>(R.id.selector_account_merge_right_frame)?.hide()

        findViewById<ImageView>(R.id.selector_fg_account_merge_left_background)?.hide()
        findViewById<ImageView>(R.id.selector_fg_account_merge_right_background)?.show()

        startSelectAnimator(findViewById<ImageView>(R.id.selector_account_merge_right))
        startSelectAnimator(findViewById<FrameLayout>(R.id.selector_account_merge_right_frame))

        findViewById<TextView>(R.id.layout_merge_left_title)?.hide()
        findViewById<TextView>(R.id.layout_merge_right_title)?.show()

        findViewById<TextView>(R.id.jijingLeftDays_tv)?.text = daysText
        choice = "1"
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Keeps the selected side across recreation so bindAccountInfo can reselect it.
        outState?.putString("choice", choice)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing bundle or key falls back to "0", the left side.
        choice = savedInstanceState?.getString("choice") ?: "0"
    }

    override fun onResume() {
        super.onResume()
        // Page tracking is keyed by the class's simple name; onPause closes the same key, so the
        // two calls must stay paired.
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Shows loading and asks the server whether a merge is needed, then branches on accountStatus.
     * "0" opens the bind-mobile screen and finishes this one. "1" fetches the two accounts and
     * binds them. "2" opens the main screen and finishes. Any other value matches no branch, so
     * the loading placeholder stays up. Any request failure shows the error placeholder, whose
     * reload calls this method again.
     */
    fun getData() {
        loadService.showCallback(LoadingCallback::class.java)

        request(
                UserService::class.java,
                request = { it.isUserMergeNeeded() },
                success = {
                    when (it.accountStatus) {
                        "0" -> {
                            openBindMobile()
                            finish()
                        }

                        "1" -> {
                            loadService.showCallback(LoadingCallback::class.java)
                            request(
                                    UserService::class.java,
                                    request = { it.accountInfo },
                                    success = { accountBean: AccountMergeInfoBean ->
                                        loadService.showSuccess()
                                        bindAccountInfo(accountBean)
                                    },
                                    failure = {
                                        loadService.showCallback(ErrorCallback::class.java)
                                    }
                            )
                        }

                        "2" -> {
                            goToMain()
                            finish()
                        }
                    }
                },
                failure = {
                    loadService.showCallback(ErrorCallback::class.java)
                }
        )
    }

    /**
     * Fills the left panel from phoneNumberUserInfo and the right panel from thirdPartUserInfo.
     * Both panels reuse the same child ids, so each lookup is scoped to its panel. The mobile_tv
     * slot carries the phone number on the left and the nickname on the right, with the label set
     * to match. A null isVip counts as false and shows "否". Null fields set the text to null.
     */
    fun bindAccountInfo(accountMergeInfoBean: AccountMergeInfoBean) {
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.mobile_label_tv)?.text = "手机号："
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.mobile_tv)?.text = accountMergeInfoBean.phoneNumberUserInfo?.phoneNumber
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.gender_tv)?.text = accountMergeInfoBean.phoneNumberUserInfo?.sex
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.school_tv)?.text = accountMergeInfoBean.phoneNumberUserInfo?.school
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.birthday_tv)?.text = accountMergeInfoBean.phoneNumberUserInfo?.birthday
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.purchased_tv)?.text = (accountMergeInfoBean.phoneNumberUserInfo?.isVip ?: false).choose("是").otherwise("否")
        findViewById<View>(R.id.layout_merge_left_item).findViewById<TextView>(R.id.vid_date_tv)?.text = accountMergeInfoBean.phoneNumberUserInfo?.vipEndTime

        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.mobile_label_tv)?.text = "昵称："
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.mobile_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.nickName
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.mobile_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.nickName
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.gender_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.sex
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.school_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.school
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.birthday_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.birthday
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.purchased_tv)?.text = (accountMergeInfoBean.thirdPartUserInfo?.isVip ?: false).choose("是").otherwise("否")
        findViewById<View>(R.id.layout_merge_right_item).findViewById<TextView>(R.id.vid_date_tv)?.text = accountMergeInfoBean.thirdPartUserInfo?.vipEndTime

        // The click listeners capture this bean's duration strings. Right after they are attached,
        // a performClick on the panel matching choice runs the same selection code as a tap, so
        // the view state and choice agree before the user touches anything.
        findViewById<View>(R.id.layout_merge_left_item)?.setOnClickListener {
            applyLeftSelection(accountMergeInfoBean.phoneNumberUserJijingDuration)
        }

        findViewById<View>(R.id.layout_merge_right_item)?.setOnClickListener {
            applyRightSelection(accountMergeInfoBean.thirdPartUserJijingDuration)
        }

        (if (choice == "1") findViewById<View>(R.id.layout_merge_right_item) else findViewById<View>(R.id.layout_merge_left_item))?.performClick()

        // Remaining quiz times, course days and exam times are taken as strings from the bean and
        // shown without formatting.
        findViewById<TextView>(R.id.leftQuizTimes_tv)?.text = accountMergeInfoBean.leftQuizTimes
        findViewById<TextView>(R.id.courseLeftDays_tv)?.text = accountMergeInfoBean.courseLeftDays
        findViewById<TextView>(R.id.examLeftTimes_tv)?.text = accountMergeInfoBean.examLeftTimes

        // Confirm is shown only here, once both panels are filled and a side is selected.
        findViewById<Button>(R.id.confirm)?.show()
    }

    /**
     * Forwards isFirstLogin from the incoming intent, defaulting to false. The caller finishes
     * this activity right after.
     */
    fun openBindMobile() {
        startActivity(
                Intent(this, BindMobileActivity::class.java)
                        .putExtra("isFirstLogin", intent.getBooleanExtra("isFirstLogin", false)
                        ))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * isFirstLogin is set to false first, and then every incoming extra is copied over it. If the
     * incoming intent carries isFirstLogin, its value replaces the false.
     */
    fun goToMain() {
        // 主页面
        startActivity(Intent(this, MainActivity2::class.java)
                .putExtra("isFirstLogin", false)
                .apply {
                    val ext = intent.extras
                    ext?.let {
                        this.putExtras(it)
                    }
                })
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Scales the view on both axes in three steps: 0.75 to 1.0 over 160 ms, 1.0 to 0.95 over 160
     * ms, and 0.95 to 1.0 over 180 ms. Each step pairs an X and a Y animator that play together.
     */
    fun startSelectAnimator(imageView: View) {
        var animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.75f, 1.0f).apply { duration = 160 }
        var animator11 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.75f, 1.0f).apply { duration = 160 }

        var animator2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.95f).apply { duration = 160 }
        var animator21 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.95f).apply { duration = 160 }

        var animator3 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.95f, 1.0f).apply { duration = 180 }
        var animator31 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.95f, 1.0f).apply { duration = 180 }

        var set1 = AnimatorSet().apply { play(animator1).with(animator11) }
        var set2 = AnimatorSet().apply { play(animator2).with(animator21) }
        var set3 = AnimatorSet().apply { play(animator3).with(animator31) }

        // set1 plays first. Both before() calls go through the Builder returned by play(set1), so
        // set2 and set3 are each attached to start when set1 ends.
        AnimatorSet().apply { play(set1).before(set2).before(set3) }.start()
    }

}
