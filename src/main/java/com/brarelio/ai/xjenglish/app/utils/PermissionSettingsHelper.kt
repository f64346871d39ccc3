package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system page of this app's details, where the user grants a permission that was
 * denied with "don't ask again". A null or finished screen opens nothing.
 */
class PermissionSettingsHelper(private val context: Context?) {

    /** The intent for this app's details page in the system settings. */
    val appSettingIntent: Intent
        get() = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context?.packageName ?: "", null))

    fun gotoSetting(intent: Intent) {
        if (!DensityUtils.isContextValid(context)) return
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context!!.startActivity(intent)
        } catch (e: Exception) {
            // No settings app answers: fall back to the settings home page.
            e.printStackTrace()
            context!!.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun openSettings() = gotoSetting(appSettingIntent)
    fun openAppSettings() = gotoSetting(appSettingIntent)
    fun openPermissionSettings() = gotoSetting(appSettingIntent)
    fun launchAppSettings() = gotoSetting(appSettingIntent)
    fun doSettingIntent() = gotoSetting(appSettingIntent)
}
