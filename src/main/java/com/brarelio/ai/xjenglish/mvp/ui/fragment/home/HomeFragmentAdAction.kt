/*
 * Shows a home-screen advertisement dialog for one banner when invoked, and does nothing if the
 * banner or its url is null. It measures the screen, sizes the cover image, builds a full-screen
 * dialog with a transparent status bar, and stores that dialog in the fragment's guideDialog,
 * which the cover click handler later dismisses. After showing the dialog it records an exposure
 * and saves today's date for daily banners. It then wires the close and cover clicks and finally
 * loads the cover image with Glide, either as a GIF or as a still image.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.app.utils.CalendarUtil
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.dialog_home_ad.view.*
import java.util.Date
import java.util.Properties

/**
 * Implements a no-argument function type, so the fragment can pass it wherever a plain () -> Unit
 * callback is expected.
 */
internal class HomeFragmentAdAction(private val fragment: HomeFragment5,
                                    private val bannerBean: BannerBean?) : () -> Unit {
    override fun invoke() {
        if (bannerBean?.url != null) {
            val adView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_home_ad, null)
            val wm = fragment.context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val sWidth = wm.defaultDisplay.width
            // The cover width is the smaller of 90% of the screen and the screen minus 38dp on
            // each side; for example, 1080px at density 3 gives min(972, 1080 − 228) = 852px.
            adView.ad_cover_iv.layoutParams.width = Math.min(sWidth * 9 / 10, sWidth - DensityUtils.dip2px(fragment.context, 38f) * 2)
            // The height keeps a 3:4 portrait ratio, so an 852px width gives a height of 1136px
            // with integer division.
            adView.ad_cover_iv.layoutParams.height = adView.ad_cover_iv.layoutParams.width * 4 / 3
            fragment.guideDialog = Dialog(fragment.activity, R.style.Dialog_AD_Opaque7)
            fragment.guideDialog!!.window.setWindowAnimations(R.style.Home_AD_Animation)
            fragment.guideDialog!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fragment.guideDialog!!.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            fragment.guideDialog!!.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            fragment.guideDialog!!.window.statusBarColor = Color.TRANSPARENT //定制titleBar颜色
            fragment.guideDialog!!.setContentView(adView)
            // The view was inflated with no parent, so it has no layout params until
            // setContentView attaches it; this sizing must therefore come after that call, and it
            // stretches the root to the full display.
            adView.layoutParams.width = sWidth
            adView.layoutParams.height = wm.defaultDisplay.height
            fragment.guideDialog!!.show()
            //广告曝光数统计
            AnalyticsTracker.trackCustomEvent(fragment.context, "adExposure", Properties().apply { setProperty("adID", bannerBean.advertId) })
            CommonUtils.setExposureCallback("adExposure", AdJsonConfigurer(bannerBean))
            // Only the daily pull type stores today's date, formatted by CalendarUtil, under
            // HOME_SHOW_AD_DATE.
            if (AdType.daily.name == bannerBean.pullType) {
                fragment.context!!.commitPrefs {
                    putString("HOME_SHOW_AD_DATE", CalendarUtil.format(Date(), CalendarUtil.YYYYMMDD))
                }
            }

            fragment.guideDialog!!.findViewById<ImageView>(R.id.ad_close_iv).setOnClickListener(AdCloseClickListener(fragment))
            fragment.guideDialog!!.findViewById<ImageView>(R.id.ad_cover_iv).setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    // The fragment handles the banner's target before the dialog is dismissed, and
                    // the null-safe call tolerates guideDialog having been cleared.
                    fragment.adBannerClickHandler(bannerBean, "homeAD")
                    fragment.guideDialog?.dismiss()
                    AnalyticsTracker.trackAdClick(bannerBean.advertId, bannerBean.version)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            val requestManager = Glide.with(fragment.guideDialog!!.findViewById<ImageView>(R.id.ad_cover_iv))
            // A null isGif falls through to the still-image branch; both branches centre-crop and
            // cross-fade into the same cover view.
            if (bannerBean.isGif == true) {
                requestManager.asGif()
                        .load(bannerBean?.url ?: "")
                        .apply(RequestOptions().centerCrop())
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(fragment.guideDialog!!.findViewById<ImageView>(R.id.ad_cover_iv))
            } else {
                requestManager
                        .load(bannerBean?.url ?: "")
                        .apply(RequestOptions().centerCrop())
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(fragment.guideDialog!!.findViewById<ImageView>(R.id.ad_cover_iv))
            }
        }
    }
}
