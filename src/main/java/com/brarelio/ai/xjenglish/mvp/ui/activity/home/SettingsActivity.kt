/*
 * Runs the settings screen: a push-notification switch backed by preferences, a link to the about
 * page, a cache cleaner that shows the current cache size, and a logout flow behind a confirm
 * dialog. All of it is wired in onCreate. The size label is computed the same way at start and
 * after clearing: the app cache plus the size of the app folder on external storage. Logout closes
 * floating players, signs out, stops the listening service and restarts at the login screen in a
 * fresh task.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.AppInitializer
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import kotlinx.android.synthetic.main.activity_settings.*
import java.io.File

class SettingsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Sets up the status bar through view_bar with dark icons and leaves the navigation bar
        // untouched.
        ImmersionBar.with(this).statusBarView(view_bar).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()

        back.setOnClickListener(View.OnClickListener() {
            finish()
        })

        // The switch starts checked when no value was ever stored, because the default is true.
        notification_switch.isChecked = getBoolean3(this, "push_notification", true)
        // Each toggle saves the choice and applies it at once, which keeps the stored value and
        // the push state in step.
        notification_switch.setOnCheckedChangeListener { _, isChecked ->
            editPrefs(this) {
                putBoolean("push_notification", isChecked)
            }
            AppInitializer.setPushEnabled(this.application, isChecked)
        }

        logout.setOnClickListener(View.OnClickListener {

            // The positive button is the cancel choice and has a listener that does nothing, so
            // tapping it only closes the dialog; the negative button carries the logout.
            AlertDialog.Builder(this)
                    .setTitle("确认要退出吗？")
                    .setPositiveButton("取消", LogoutCancelListener)
                    .setNegativeButton("确认退出") { _, _ ->
                        LocalBroadcastUtils.sendLocalBroadcast(this,  Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE).putExtra(
                                LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All))
                        // With the broadcast just above, this closes any floating live-room and
                        // player windows before the session ends.
                        LocalBroadcastUtils.sendLocalBroadcast(this,  Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE).putExtra(
                                SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All))
                        // Sign-out and the service stop both run before the login screen starts.
                        LoginPresenter().logout(this)
                        IListenerPlayerService.stop(this)
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                        // included, so back from the login screen cannot return here.
                        startActivity(Intent(this, LoginActivity3::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }.show()

        })

        about_us_layout.setOnClickListener(View.OnClickListener {

            startActivity(Intent(this, AboutUsActivity::class.java))

        })

        clear_cache_layout.setOnClickListener(View.OnClickListener {

            ProgressDialogHelper.showProgressDialogWithStyle(this)
            FileCacheUtil.clearCache(this)
            FileCacheUtil.clearExternalCache(this)
            // The deleted folder is the external storage root plus "com.brarelio.ai.xjenglish".
            FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory().toString() + File.separator + "com.brarelio.ai.xjenglish")
            // After clearing, the size is worked out again with the same formula as at start, so
            // the label shows what remains.
            val total = FileCacheUtil.getCacheSize(this) + FileCacheUtil.getDirSize(File(Environment.getExternalStorageDirectory().toString() + File.separator + "com.brarelio.ai.xjenglish"))
            cache_size.text = FileCacheUtil.formatSize(total.toDouble(), " ")
            ProgressDialogHelper.dismissProgressDialog()
            CommonUtils.showToast(this, "清除完毕")

        })

        // The initial label sums the app cache and the external folder, then passes the byte total
        // to formatSize as a Double with " " as its second argument.
        val total = FileCacheUtil.getCacheSize(this) + FileCacheUtil.getDirSize(File(Environment.getExternalStorageDirectory().toString() + File.separator + "com.brarelio.ai.xjenglish"))
        cache_size.text = FileCacheUtil.formatSize(total.toDouble(), " ")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so a cancel from any request is logged the same way;
        // RESULT_OK does nothing.
        when (resultCode){
            Activity.RESULT_OK -> {
            }
            Activity.RESULT_CANCELED -> {
                Log.e("Update", "用户取消安装")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The page name is a fixed string, so a subclass would still be tracked as
        // SettingsActivity.
        AnalyticsTracker.beginPageTrack(this, "SettingsActivity")
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, "SettingsActivity")
    }

    /**
     * An empty handler is enough here, because AlertDialog closes itself when any of its buttons
     * is pressed.
     */
    object LogoutCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

}
