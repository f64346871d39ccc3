/*
 * Shows a read-only screen of user and device details, then tries to replace the locally read IP
 * with a remotely looked-up one. The nickname, brand, OS release, model, a fixed display string,
 * channel, network category, screen dp, current time and local IP are each written into their own
 * CustomCheckInfoView. A UserService call then runs on the io scheduler and is observed on the
 * main thread. Both of its callbacks touch the UI only while the activity is still alive.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomCheckInfoView
import com.brarelio.ai.xjenglish.mvp.ui.widget.DeviceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckInfoActivity : TitleActivity() {

    /**
     * Inflated with no parent; the returned view is handed to TitleActivity as the screen body.
     */
    override fun getContentView(): View {

        return View.inflate(this, R.layout.activity_check_info, null)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        val title = findViewById<TextView>(R.id.tv_title_view)
        title.text = "信息检测"
        // Uses an empty default, so the name field can show blank text.
        val name = getString2(application.applicationContext, "nickname", "")
        findViewById<CustomCheckInfoView>(R.id.custom_name).setText(name)
        findViewById<CustomCheckInfoView>(R.id.custom_brand).setText(Build.BRAND)
        // The prefix is joined without a space, so a device on release 13 shows "Android13".
        findViewById<CustomCheckInfoView>(R.id.custom_DeviceBuildID).setText("Android"+Build.VERSION.RELEASE)
        findViewById<CustomCheckInfoView>(R.id.custom_model).setText(Build.MODEL)
        findViewById<CustomCheckInfoView>(R.id.custom_Display).setText("v6.3.0")
        findViewById<CustomCheckInfoView>(R.id.custom_channel).setText(DeviceInfo.getChannel())
        findViewById<CustomCheckInfoView>(R.id.custom_net_category).setText(DeviceInfo.getNetworkCategory(this))
        findViewById<CustomCheckInfoView>(R.id.custom_dp).setText(DeviceInfo.getScreenDp(this))
        findViewById<CustomCheckInfoView>(R.id.custom_time).setText(DeviceInfo.getCurrentTime())
        // The local IP stays on screen if the remote lookup fails or returns a blank query.
        findViewById<CustomCheckInfoView>(R.id.custom_ip_address).setText(DeviceInfo.getIpAddress(this@CheckInfoActivity))
        // The Disposable is not kept, which is why the annotation suppresses CheckResult and why
        // each callback checks that the activity is alive.
        CommonUtils.getService(this, UserService::class.java).getIPAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ipBean ->
                if (CommonUtils.isActivityAlive(this)) {
                    if (ipBean.query.isNullOrBlank().not()) {
                        findViewById<CustomCheckInfoView>(R.id.custom_ip_address).setText("${ipBean.query}(${ipBean.country}/${ipBean.regionName}/${ipBean.city})")
                    }
                }
            }, { error ->
                if (CommonUtils.isActivityAlive(this)) {
                    // Failures are passed to ErrorMessageHandler only while the activity is alive.
                    ErrorMessageHandler().handleResponseError(this, error)
                }
            })
    }
}
