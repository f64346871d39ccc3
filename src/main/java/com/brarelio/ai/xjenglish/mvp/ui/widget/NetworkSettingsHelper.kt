package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/** Written from its caller (CheckNetActivity): whether the app holds a permission, by its name. */
class NetworkSettingsHelper private constructor(private val context: Context) {
    fun isEnabled(key: String): Boolean = context.checkCallingOrSelfPermission(key) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val NETWORK_PERMISSION_KEY = Manifest.permission.INTERNET

        fun getInstance(context: Context) = NetworkSettingsHelper(context.applicationContext)
    }
}
