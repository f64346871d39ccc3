/*
 * Shows a two-page swipeable image guide whose last page reveals a start button that opens a
 * privacy agreement dialog. onCreate builds one ImageView per drawable for GuideAdapter and marks
 * the guide as shown. The dialog's agree and disagree listeners both call proceedAfterAgreement,
 * which opens LoginActivity3 or MainActivity2 depending on the stored token, and then they finish
 * this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.editSharedPreferences
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.PrivacyAgreementDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GuideActivity : Activity() {
    var agreementDialog: PrivacyAgreementDialog? = null

    /**
     * 隐私政策协议弹窗选择后，跳转的activity
     */
    fun proceedAfterAgreement(agreementStatus: Boolean) {
        val token = getString2(this, "token", null)
        val intent: Intent
        // A null, empty or whitespace-only token all count as signed out and lead to
        // LoginActivity3. Only that intent carries agreementStatus; MainActivity2 never receives
        // the flag.
        if (token.isNullOrEmpty() || token.isBlank()) {
            intent = Intent(this, LoginActivity3::class.java)
                    .putExtra("agreementStatus", agreementStatus)
        } else {
            intent = Intent(this, MainActivity2::class.java)
            // The local val shadows Activity.intent, so this.intent is needed to copy the extras
            // this screen was launched with onto the MainActivity2 intent.
            this.intent.extras?.let { intent.putExtras(it) }
        }
        //进行页面跳转
        startActivity(intent)
        //指定进入和退出动画，Fade效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        val info = intArrayOf(
                R.mipmap.bg_guide_1,
                R.mipmap.bg_guide_2
        )
        val imageViews: ArrayList<ImageView> = ArrayList()

        // Each drawable in info becomes one full-size ImageView. The list order is the page order,
        // so info.size also decides which page is last.
        for (i in info.indices) {
            val image = ImageView(this)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.layoutParams = params
            image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            image.adjustViewBounds = true
            image.setImageResource(info[i])
            imageViews.add(image)
        }

        // The flag is written as soon as the guide is created, before the user reaches the start
        // button. LauncherActivity therefore routes past the guide next time even if this screen
        // is left early.
        editSharedPreferences {
            putBoolean("launcher_guide_shown", true)
        }

        val startButton = findViewById<Button>(R.id.start_button)
        startButton.setOnClickListener(StartButtonClickListener())

        val mAdapter = GuideAdapter(imageViews)
        val mPage: ViewPager = findViewById(R.id.view_pager)//获得ViewPager对象
        mPage.adapter = mAdapter//设置ViewPager的适配器
        // 监听器监听每一页,当最后页显示startButton
        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // With two pages, only position 1 shows the button. This callback fires on page
            // changes, so the button's state before the first swipe comes from the layout.
            override fun onPageSelected(position: Int) {
                if (position == info.size - 1) {
                    showView(startButton)
                } else {
                    hideView(startButton)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    /**
     * Paired with onPause, so each visible period is tracked under the class's simple name.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }

    companion object {
    }

    /**
     * viewPage适配器
     */
    inner class GuideAdapter(private val imageViews: ArrayList<ImageView>) : PagerAdapter() {
        override fun getCount(): Int {
            return this.imageViews.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The same ImageView instances are reused from the list. Removing them here is required,
         * because adding a view that still has a parent throws when the page is instantiated
         * again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            //移除imageView
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val iamgeView = this.imageViews[position]
            container.addView(iamgeView)
            return iamgeView
        }


    }


    /**
     * Each click builds a fresh dialog and wires the tv_agree and tv_disagree views before show().
     * agreementDialog keeps only the latest one.
     */
    private inner class StartButtonClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // 进入LoginActivity之前，增加一个隐私政策协议
            val dialog = PrivacyAgreementDialog()
            dialog.context = this@GuideActivity
            dialog.addClickListener(R.id.tv_agree, AgreeClickListener(dialog))
            dialog.addClickListener(R.id.tv_disagree, DisagreeClickListener(dialog))
            dialog.show()
            agreementDialog = dialog
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Agree and disagree differ only in the flag passed to proceedAfterAgreement. Both
         * navigate first, then dismiss the dialog and finish this activity.
         */
        private inner class AgreeClickListener(private val dialog: PrivacyAgreementDialog) : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                proceedAfterAgreement(true)
                dialog.dismiss()
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        private inner class DisagreeClickListener(private val dialog: PrivacyAgreementDialog) : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                proceedAfterAgreement(false)
                dialog.dismiss()
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
