/*
 * Shows a network diagnosis screen. It gathers device, connectivity, permission, VPN and DNS
 * details into a text report, then pings a fixed set of backend hosts on background threads and
 * appends each result as it arrives. The report lives in a Ref.ObjectRef shared by the ping
 * threads. Each thread appends under a lock on that holder and then posts a refresh of tv_result
 * to the UI thread. The check and again buttons start a diagnosis, while upload posts the current
 * report text as a multipart form and, on success, copies it to the clipboard.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.createService
import com.brarelio.ai.xjenglish.app.utils.isActivityValid
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.AnotherCommentService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.PingNetEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.NetworkInfoUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.NetworkSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.PingHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

class CheckNetActivity : TitleActivity() {

    // IP信息（动态获取，可能为 null）
    private var ipInfo: String? = null

    // DNS服务器地址列表（逗号分隔）
    private var dnsServers = ""

    // Ping目标列表：Pair(目标名称, 目标域名)
    private val pingTargets = arrayListOf(
        Pair("主服务", "www.app-host.example"),
        Pair("备考计划服务", "services.app-host.example"),
        Pair("算法机经", "ielts-prac-api.app-host.example"),
        Pair("算法模考", "ielts-exam-api.app-host.example"),
        Pair("算法口语课", "ai-course-api.app-host.example")
    )

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_check_net, null)
    }

    /**
     * Needs API 23 because the click handlers call runNetworkDiagnosis, which has the same
     * requirement.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).text = "网络诊断"
        loadPublicIp()
        findViewById<TextView>(R.id.tv_upload)
            .setOnClickListener { v ->
                val view = findViewById<TextView>(R.id.tv_result).text
                Log.i("tag", "text=========${view}")
                // The upload sends whatever tv_result shows at the moment of the tap, so pings
                // still in flight are missing from it. The clipboard copy reads the view again
                // when the request succeeds, so it can include lines added in the meantime.
                sendRequestFullWithDefaults<AnotherCommentService, Any>(
                    service = AnotherCommentService::class.java,

                    params = {
                        it.uploadNetwordDiagnose(
                            MultipartBody.Builder().setType(
                                MultipartBody.FORM
                            ).addFormDataPart(
                                "text",
                                findViewById<TextView>(R.id.tv_result).text.toString()
                            ).build()
                        )
                    },
                    success = {
                        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val mClipData = ClipData.newPlainText(
                            null,
                            findViewById<TextView>(R.id.tv_result).text.toString()
                        )
                        cm.setPrimaryClip(mClipData)
                        ToastUtils.showToast(this, "已成功上报，请稍后重试故障功能")
                    }
                )

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        findViewById<TextView>(R.id.tv_again)
            .setOnClickListener { v ->
                runNetworkDiagnosis()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        // The first check also hides ll_check and shows rl_check; tv_again reruns the diagnosis
        // without changing visibility.
        findViewById<TextView>(R.id.tv_check)
            .setOnClickListener { v ->
                runNetworkDiagnosis()
                findViewById<LinearLayout>(R.id.ll_check).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_check).visibility = View.VISIBLE
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
    }

    @SuppressLint("CheckResult")
    fun loadPublicIp() {
        createService(UserService::class.java)
            .getIPAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (!isActivityValid(this)) return@subscribe
                    if (!bean.query.isNullOrBlank()) {
                        ipInfo = "${bean.query}(${bean.country}/${bean.regionName}/${bean.city})"
                    }
                },
                { e ->
                    if (!isActivityValid(this)) return@subscribe
                    ErrorMessageHandler().handleResponseError(this, e)
                }
            )
    }

    /**
     * 执行网络诊断（核心方法）
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun runNetworkDiagnosis() {
        // 检查网络权限状态
        val permissionStr =
            if (NetworkSettingsHelper.getInstance(this).isEnabled(NetworkSettingsHelper.NETWORK_PERMISSION_KEY)
            ) "正常" else "未开启"
        val vpnStr = if (NetworkInfoUtils.isVpnEnabled()) "是" else "否"

        // 通过ConnectivityManager获取DNS服务器地址
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only networks whose type equals the active network's type contribute DNS servers. With
        // no active network, activeInfo?.type is null, so only networks whose info is also null
        // get through.
        val activeInfo = cm.activeNetworkInfo
        val allNetworks = cm.allNetworks
        dnsServers = ""
        for (network in allNetworks) {
            val networkInfo = cm.getNetworkInfo(network)
            if (networkInfo?.type != activeInfo?.type) continue

            val props = cm.getLinkProperties(network)
            // At most five servers are taken from each matching network.
            val servers = props?.dnsServers?.toList()?.take(5) ?: emptyList()
            for (net in servers) {
                Log.i("tag", "net=========${net}")
                val ipStr = net.toString().substring(1)
                // Each server is prepended, so the list comes out in reverse order with a trailing
                // comma. dnsServers is cleared at the start of each run.
                dnsServers = ipStr + "," + dnsServers
            }
        }
        // The report sits in a mutable holder so the ping threads can replace the string they
        // share; each run creates a new holder.
        var report = Ref.ObjectRef<String>().apply {
            element = NetworkInfoUtils.getDeviceInfo() +"\n\n\n"+
                    "机型：${android.os.Build.MODEL}" +
                    "Android${Build.VERSION.RELEASE}\n" +
                    "APP版本：6.41.8\n" +
                    "是否联网：${NetworkInfoUtils.isNetworkConnected(this@CheckNetActivity)}\n" +
                    "网络权限：$permissionStr\n" +
                    "网络类型：${NetworkInfoUtils.getNetworkType(this@CheckNetActivity)}\n" +
                    "本机IP：${NetworkInfoUtils.getLocalIp(this@CheckNetActivity)}\n" +
                    "当前DNS服务器地址：$dnsServers\n" +
                    "是否开启VPN：$vpnStr\n" +
                    "\n\nping：\n"
        }
        // The pings run concurrently, so their lines are appended in completion order rather than
        // in pingTargets order.
        for (pingTarget in pingTargets) {
            Thread { pingHost(pingTarget,report,this@CheckNetActivity) }.start()
        }
        // This assignment shows the header right away; each finished ping then overwrites
        // tv_result with the longer text.
        findViewById<TextView>(R.id.tv_result).text =report.element

    }

    private companion object {
        /**
         * Ping指定主机
         * @param ip Pair<目标名称, 目标域名>
         */
        fun pingHost(
            ip: Pair<String, String>,
            report: Ref.ObjectRef<String>,
            activity: CheckNetActivity
        ) {
            val first = ip.first
            var pingInfo = PingNetEntity(ip.second, 1, 1, StringBuffer())
            pingInfo = PingHelper.ping(pingInfo)
            // Locking on the shared holder keeps two threads from reading the same old string,
            // where one append would overwrite the other.
            synchronized(report) {
                report.element = report.element + "${first}：\t${pingInfo.pingTime}\n"
            }

            // Views may only be touched on the main thread, so the refresh is posted there. It
            // reads report.element when the posted block runs, so it may already include later
            // appends.
            activity.runOnUiThread { updateResultText(activity, report) }
            Log.i("testPing", pingInfo.ip)
            Log.i("testPing", "time=${pingInfo.pingTime}")
            Log.i("testPing", "${pingInfo.isResult}")
        }

        fun updateResultText(activity: CheckNetActivity, report: Ref.ObjectRef<String>) {
            activity.findViewById<TextView>(R.id.tv_result).text = report.element
        }
    }
}
