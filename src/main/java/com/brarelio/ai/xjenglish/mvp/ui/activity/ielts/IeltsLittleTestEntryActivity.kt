/*
 * Shows the entry screen for the short IELTS test, with a spacer sized to the status bar, a back
 * button and a start button. Each tap on start attaches a listener to a RequestPermissionDialog,
 * then asks PermissionUtil for storage and microphone access through RxPermissions. If both are
 * granted, it opens IeltsLittleTestDownloadActivity and finishes. If a permission is refused
 * permanently, it shows the dialog, whose settings choice opens the app settings through
 * PermissionSettingsHelper. The dialog and helper are built once in onCreate and shared by every
 * tap.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions

import org.json.JSONException
import org.json.JSONObject

class IeltsLittleTestEntryActivity : AppCompatActivity(), ScreenAutoTracker {
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/startQuiz"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // The dollar sign is escaped, so the key is the literal text $title rather than a Kotlin
        // string template.
        return JSONObject().also { o -> o.put("\$title", "开始测评") }
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_little_test_entry)
        val permissionDialog=RequestPermissionDialog(this)
        val permissionSettingsHelper=PermissionSettingsHelper(this)

        ImmersionBar.with(this).navigationBarColor(R.color.navigation_color).statusBarDarkFont(true,0.2f).init()
        val view = findViewById<View>(R.id.view_bar)
        val layoutParams = view.layoutParams
        val  statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // Only the height field of the view's existing params object is set here, to the status
        // bar height that ImmersionBar reports in pixels.
        layoutParams.height=statusBarHeight
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { finish() }
        findViewById<Button>(R.id.start_test).setOnClickListener {
            // The listener is set on every tap, before the request. Both callbacks dismiss the
            // dialog only while it is showing.
            permissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener{
                override fun OnCancel() {
                    if (permissionDialog.isShowing) {
                        permissionDialog.dismiss()
                    }
                }

                override fun OnSetting() {
                    if (permissionDialog.isShowing) {
                        permissionDialog.dismiss()
                    }
                    permissionSettingsHelper.openAppSettings()
                }
            })
            // Storage and microphone are requested together. Errors from the Rx chain go to the
            // app component's RxErrorHandler.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    startActivity(Intent(this@IeltsLittleTestEntryActivity,IeltsLittleTestDownloadActivity::class.java))
                    // Finishing removes this screen from the back stack, so leaving the download
                    // screen does not return here.
                    finish()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    // Show the dialog for the first permission that was denied permanently
                    for (per in permissions) {
                        // The loop stops at the first permission it knows, so the dialog opens at
                        // most once. For example, [RECORD_AUDIO, WRITE_EXTERNAL_STORAGE] gives
                        // type 2, and a list holding neither shows nothing.
                        if (per.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                            permissionDialog.setPermissionType(2)
                            permissionDialog.show()
                            break;
                        } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                            permissionDialog.setPermissionType(3)
                            permissionDialog.show()
                            break;
                        }
                    }
                }
            }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
    }
}
