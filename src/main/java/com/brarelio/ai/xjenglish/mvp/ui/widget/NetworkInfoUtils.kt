package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import java.net.Inet4Address
import java.net.NetworkInterface

/** Written from its caller (CheckNetActivity's network report): the device's network state. */
object NetworkInfoUtils {
    private fun active(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    private fun interfaces() = NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()

    fun isVpnEnabled(): Boolean = interfaces().any { it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp")) }

    fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun isNetworkConnected(context: Context): Boolean = active(context)?.isConnected == true

    fun getNetworkType(context: Context): String = active(context)?.typeName ?: ""

    fun getLocalIp(context: Context): String = interfaces().flatMap { it.inetAddresses.toList() }
        .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
}
