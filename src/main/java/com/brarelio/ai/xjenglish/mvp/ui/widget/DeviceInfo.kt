package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The values of the device check screen (CheckInfoActivity), each as the text it shows. */
object DeviceInfo {

    fun getChannel(): String = Application.channel ?: ""

    fun getNetworkCategory(context: Context): String = NetUtils.getNetworkType(context).name

    fun getScreenDp(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${(metrics.widthPixels / metrics.density).toInt()}x${(metrics.heightPixels / metrics.density).toInt()}dp"
    }

    fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /** The first IPv4 address of an interface that is up and not loopback, or "" without one. */
    fun getIpAddress(context: Context): String {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
        for (nif in interfaces) {
            if (!nif.isUp || nif.isLoopback) continue
            for (address in nif.inetAddresses) {
                if (address is Inet4Address) return address.hostAddress ?: ""
            }
        }
        return ""
    }
}
