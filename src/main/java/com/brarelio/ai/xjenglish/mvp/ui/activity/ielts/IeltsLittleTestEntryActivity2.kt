/*
 * Shows a second variant of the short IELTS test entry screen, with its own layout and dark bar
 * colors. The start flow is the same as in the first variant: each tap wires a
 * RequestPermissionDialog and asks for storage and microphone access. A full grant opens
 * IeltsLittleTestDownloadActivity and finishes this screen, while a permanent refusal shows the
 * dialog. Unlike the first variant, the status bar spacer is sized in a posted runnable, and
 * ImmersionBar is set up twice in onCreate with different navigation bar colors.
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

class IeltsLittleTestEntryActivity2 :AppCompatActivity(),ScreenAutoTracker{
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/startQuiz"
    }
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject().also { o -> o.put("\$title", "开始测评") }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_little_test_entry2)
        ImmersionBar.with(this).navigationBarColor("#282B24").navigationBarDarkIcon(true,0.2F).navigationBarEnable(false).statusBarDarkFont(false,0.2f).init()
        // Posting defers the resize until the message queue reaches it after onCreate, by which
        // point the view has been attached.
        findViewById<View>(R.id.view_bar).post {
            val view = findViewById<View>(R.id.view_bar)
            val layoutParams = view.layoutParams
            // Inside this lambda, this still refers to the activity, because the Runnable lambda
            // has no receiver of its own.
            val  statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            layoutParams.height=statusBarHeight
            // Assigning the params back makes the view request a new layout with the changed
            // height.
            view.layoutParams = layoutParams
        }
        val permissionDialog=RequestPermissionDialog(this)
        val permissionSettingsHelper=PermissionSettingsHelper(this)
        // This second setup runs after the spacer resize has been posted, with its own navigation
        // bar color and dark status bar font turned off.
        ImmersionBar.with(this).navigationBarColor("#282B34").statusBarDarkFont(false,0.2f).init()
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { finish() }
        findViewById<Button>(R.id.start_test).setOnClickListener {
            // A fresh listener object is attached on every tap. The settings choice dismisses the
            // dialog first, then opens the app settings page.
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
            // Both permissions go in a single request, and errors in that stream are passed to the
            // app's RxErrorHandler.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    startActivity(Intent(this@IeltsLittleTestEntryActivity2,IeltsLittleTestDownloadActivity::class.java))
                    // The intent names this variant as its source, and finish() keeps it out of
                    // the back stack.
                    finish()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    // Show the dialog for the first permission that was denied permanently
                    for (per in permissions) {
                        // Only the first known permission in the denied list decides the dialog
                        // type: microphone gives 2 and storage gives 3. Any other entries are
                        // skipped.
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
