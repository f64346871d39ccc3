/*
 * Keeps a cached splash advert in sync with the advert from the server. The advert's JSON is
 * stored under "splash_ad_bean" in shared preferences, and its file is stored at
 * cacheDir/splashAdFile. With no usable advert, the stored JSON is removed. Otherwise, work runs
 * on a background task: it compares the stored advert with the new one, updates the record, and
 * starts a ZipDownloadPresenter for the advert URL. The record is removed again when the final
 * callback runs or when any step throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.editSp
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.runInBackground
import com.brarelio.ai.xjenglish.app.utils.verify
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

class SplashAdHandler(private val activity: MainActivity2) : (BannerBean?) -> Unit {
    override fun invoke(bannerBean: BannerBean?) {
        // A null bean or a blank advertId both count as "no advert."
        if(bannerBean == null || bannerBean.advertId.isNullOrBlank()) {
            activity.editSp{
                remove("splash_ad_bean")
                commit()
            }
            return
        }
        activity.runInBackground {
            try {
                var md5InRequest: String? = null
                val gson = ArmsUtils.obtainAppComponentFromContext(activity).gson()
                val preBannerBeanJson = activity.getString2("splash_ad_bean", null)
                val preSplashAdFile = activity.cacheDir.absolutePath + "/splashAdFile"
                val preSplashAdFileObj = File(preSplashAdFile)
                if (!preBannerBeanJson.isNullOrBlank()) {
                    val oldBanner = gson.fromJson(preBannerBeanJson, BannerBean::class.java)
                    // The cache counts as current only when both advertId and version match. In
                    // that case only the start and end times are copied from the new bean.
                    val isPreCacheValid =
                        oldBanner.advertId == bannerBean.advertId && oldBanner.version == bannerBean.version
                    if (isPreCacheValid) {
                        activity.editSp {
                            oldBanner.startTimeMillis = bannerBean.startTimeMillis
                            oldBanner.endTimeMillis  = bannerBean.endTimeMillis
                            putString("splash_ad_bean", gson.toJson(oldBanner))
                            commit()
                        }
                        // md5InRequest stays null unless the cached file exists and can be read.
                        if(preSplashAdFileObj.verify{exists() && canRead()}) {
                            md5InRequest = FileUtils2.getFileMd5(preSplashAdFile)
                        }
                    } else {
                        activity.editSp {
                            putString("splash_ad_bean", gson.toJson(bannerBean))
                            // A new version of the same advert clears SPLASH_SHOW_AD_DATE, while a
                            // different advertId leaves it in place.
                            if(oldBanner.advertId == bannerBean.advertId) {
                                remove("SPLASH_SHOW_AD_DATE")
                            }
                            commit()
                        }
                    }
                }
                // If no token is stored, the header value is "Bearer " with nothing after it.
                val token = "Bearer ${activity.getString2("token", "")}"
                var zipDownloadPresenter: ZipDownloadPresenter? = null

                // The presenter is kept in a var so its callbacks can null it out. A null url
                // makes the !! throw, and the catch below handles it.
                zipDownloadPresenter = ZipDownloadPresenter(
                    token,
                    bannerBean.url!!,
                    activity.cacheDir.absolutePath,
                    "splashAdFile",
                    md5InRequest,
                    {
                        // Rewrites the record with the full new bean and drops the presenter
                        // reference.
                        activity.editSp {
                            putString("splash_ad_bean", gson.toJson(bannerBean))
                            commit()
                        }
                        zipDownloadPresenter = null
                    },
                    null,
                    null,
                    { task, cause, exception ->
                        zipDownloadPresenter = null
                        // Clears the record so no stale advert data stays stored.
                        activity.editSp {
                            remove("splash_ad_bean")
                            commit()
                        }
                    })
                zipDownloadPresenter?.start()
            } catch (e: Exception) {
                // Any exception in the block clears the record and is reported through Bugly's
                // CrashReport.
                activity.editSp {
                    remove("splash_ad_bean")
                    commit()
                }
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }
}
