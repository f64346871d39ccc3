/*
 * Decides, after a one-second delay, which screen follows app launch and then finishes itself.
 * onCreate first restores a saved QQ session into the Tencent SDK. The delayed block then routes
 * by the stored token and the launcher_guide_shown flag to GuideActivity, LoginActivity3,
 * MainActivity2, or SplashADActivity when a cached splash ad is due. When a token exists, it also
 * starts loading the user profile, whose callback caches it in preferences, broadcasts an update
 * and uploads the push token.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.RetryWithDelay
import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.checkFile
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.QQLoginBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserBeanCallback
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.receiver.PersonalInformationUpdatedReceiver
import com.tencent.tauth.Tencent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import java.io.File
import java.util.Calendar

class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        // Read once here; the delayed block below uses this value even if the preference changes
        // during the wait.
        val token = getString2(this, "token", null)

        val qqToken = getString2(this, "qqToken", null)
        if (!qqToken.isNullOrEmpty()) {
            try {
                // Only the second, third and fifth components of QQLoginBean are used. Malformed
                // JSON or SDK failures are caught and printed, so launch continues without a
                // restored session.
                val (_, openId, accessToken, _, expiresIn) = Gson().fromJson(qqToken, QQLoginBean::class.java)
                val tencent = Tencent.createInstance(getString(R.string.qq_app_id), this)
                tencent?.setOpenId(openId)
                tencent?.setAccessToken(accessToken, expiresIn.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Posting on the image view delays routing by 1000 ms on the main thread while the
        // launcher layout is visible.
        findViewById<ImageView>(R.id.launcher_image_view).postDelayed({

            val intent: Intent
            if (!token.isNullOrEmpty()) {
                intent = if (getBoolean3(this, "launcher_guide_shown")) {
                    //缓存的开屏广告数据
                    val adBeanInHome = getString2(this, "splash_ad_bean", null)
                    //本地保存的广告文件路径
                    val localPath = cacheDir.absolutePath + "/splashAdFile"
                    /**
                     * 检查本地文件是否存在且可读
                     */
                    if (adBeanInHome != null && adBeanInHome.isNotEmpty() && checkFile(File(localPath)) { exists() && canRead() }) {
                        try {
                            //恢复缓存对象
                            val bannerBean = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson(adBeanInHome, BannerBean::class.java)

                            /**
                             * 是否处在播放日期和时间段内
                             */
                            fun isInSplashTime(bannerBean: BannerBean): Boolean {
                                // A missing start counts as 0 and a missing end as Long.MAX_VALUE,
                                // so an ad with neither bound is always in window. For example,
                                // start 1000, end null and now 5000 gives true.
                                return if ((bannerBean.startTimeMillis ?: 0L) <= System.currentTimeMillis()) {
                                    System.currentTimeMillis() <= (bannerBean.endTimeMillis
                                            ?: Long.MAX_VALUE)
                                } else {
                                    false
                                }
                            }
                            // For daily ads, the splash is chosen only if today's date string
                            // differs from the value stored under HOME_SHOW_AD_DATE and the time
                            // window holds. Other pull types depend on the window alone.
                            if (bannerBean.pullType == AdType.daily.name) {
                                val cal = Calendar.getInstance()
                                //当前日期
                                val date = "${cal.get(Calendar.YEAR)}-${cal.get(Calendar.MONTH) + 1}-${(cal.get(Calendar.DAY_OF_MONTH))}"
                                val lastShow = getString2(this, "HOME_SHOW_AD_DATE", "")
                                if (lastShow != date && isInSplashTime(bannerBean)) {
                                    Intent(this, SplashADActivity::class.java)
                                } else {
                                    Intent(this, MainActivity2::class.java)
                                }
                            } else if (isInSplashTime(bannerBean)) {
                                Intent(this, SplashADActivity::class.java)
                            } else {
                                Intent(this, MainActivity2::class.java)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Intent(this, MainActivity2::class.java)
                        }
                    } else {
                        Intent(this, MainActivity2::class.java)
                    }
                } else {
                    Intent(this, GuideActivity::class.java)
                }
                // Set only in the token branch, on whichever of the guide, splash or main intents
                // was chosen.
                intent.putExtra("isFirstLogin", false)
                // The callback uses the application context, which remains valid after this
                // activity finishes at the end of the delayed block.
                val context = applicationContext
                UserInfoPresenter().loadUserInfoWithCallback(context, object : UserBeanCallback() {

                    override fun onUserLoaded(userBean: UserBean) {
                        // Without a network the loaded profile is dropped, so nothing is cached,
                        // broadcast or uploaded.
                        if (!DensityUtils.isNetworkAvailable(context)) {
                            return
                        }
                        editPrefs(context) {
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
                            // Committing inside the block writes the values before the broadcast
                            // below, so receivers of the update action can read them.
                            commit()
                        }

                        context.sendBroadcast(Intent(PersonalInformationUpdatedReceiver.getUpdatedAction()))

                        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        // An unset pushToken is sent as an empty messageToken field.
                        val body = builder.addFormDataPart("messageToken", getString2(context, "pushToken", "")).build()
                        ArmsUtils.obtainAppComponentFromContext(application)
                                .repositoryManager()
                                .obtainRetrofitService(SettingsService::class.java)
                                .uploadMessageToken(body).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .retryWhen(RetryWithDelay(3, 100, 0))
                                .subscribe(object : Observer<BaseJson<Any>> {
                                    override fun onComplete() {

                                    }

                                    override fun onSubscribe(d: Disposable) {

                                    }

                                    override fun onNext(objectBaseJson: BaseJson<Any>) {
                                        onSuccess(objectBaseJson)
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    fun onSuccess(objectBaseJson: BaseJson<Any>) {
                                    }
                                })
                    }

                    override fun onError(e: Throwable) {

                    }
                })
                // Extras from the launching intent are forwarded only on the signed-in route.
                this.intent.extras?.let { intent.putExtras(it) }
            } else if (getBoolean3(this, "launcher_guide_shown")) {
                // A signed-out user who has already seen the guide goes straight to login, without
                // an agreementStatus extra.
                intent = Intent(this, LoginActivity3::class.java)
            } else {
                intent = Intent(this, GuideActivity::class.java)
            }
            //进行页面跳转
            startActivity(intent)
            //指定进入和退出动画，Fade效果
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            // Finishing removes the launcher from the back stack, so pressing back on the next
            // screen does not return here.
            finish()
        }, 1000)

    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, "LauncherActivity")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, "LauncherActivity")
    }
}
