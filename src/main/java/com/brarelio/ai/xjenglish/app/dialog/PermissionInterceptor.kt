/*
 * Intercepts the permission library's request flow so that requests for camera, microphone,
 * storage or coarse location can show explanatory text first. On launch, getTips turns the
 * requested permissions into that text and, when any matched, builds an object from `a` with it
 * and stores it in `dialog`. The grant and denial callbacks call dismiss on that stored object
 * before handing off to the default handling. `dialog` is the only state shared between launch and
 * the result callbacks.
 */
package com.brarelio.ai.xjenglish.app.dialog

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import d.d.a.a.a

/**
 * des: 自定义权限请求拦截器
 */
class PermissionInterceptor : IPermissionInterceptor {
    /**
     * Assigned only when a launch produces tips, and never reset to null in this class.
     */
    var dialog: a? = null

    /**
     * 获取显示的提示文本
     */
    private fun getTips(permissions: List<String>?): String? {
        val builder: MutableList<String> = ArrayList()
        // Unlisted permissions add nothing and duplicates add their text twice, so [CAMERA,
        // INTERNET, RECORD_AUDIO] yields two texts.
        permissions?.forEach {
            when (it) {
                "android.permission.CAMERA" -> {
                    builder.add("示例应用将向您申请照相机权限，用于拍照上传、录制视频、扫一扫等功能正常使用。")
                }
                "android.permission.RECORD_AUDIO" -> {
                    builder.add("示例应用将向您申请录音权限，用于录制音频，上传音频进行语音评测等功能正常使用。")
                }
                "android.permission.WRITE_EXTERNAL_STORAGE" -> {
                    builder.add("示例应用将向您申请文件读取、存储权限，用于下载课件、读取相册、文件等功能正常使用。")
                }
                "android.permission.ACCESS_COARSE_LOCATION" -> {
                    builder.add("示例应用向您申请定位权限，用于定位，地图显示，距离测算等功能。")
                }
                else -> {}
            }
        }
        // Returning null instead of an empty string tells launchPermissionRequest to build
        // nothing, and two matches become one string with one newline between them.
        return if (builder.isEmpty()) null else java.lang.String.join("\n", builder)
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>?,
        callback: OnPermissionCallback?
    ) {
        val tips = getTips(allPermissions)
        // 显示自己的权限申请弹窗
        if (tips != null) {
           dialog = a.a_2(activity)
               .e(tips)
               .d()
           // The tips reach `e` in the chain above, and `o1` is called on the stored result.
           dialog?.o1()
        }

        // 继续执行原有逻辑
        super.launchPermissionRequest(activity, allPermissions, callback)
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>?,
        deniedPermissions: List<String>?,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The safe call skips dismissal when no launch has stored an object.
        dialog?.dismiss()
        super.grantedPermissionRequest(
            activity,
            allPermissions,
            deniedPermissions,
            doNotAskAgain,
            callback
        )
    }

    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>?,
        deniedPermissions: List<String>?,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // This mirrors the grant path, so the stored object gets dismiss either way.
        dialog?.dismiss()
        super.deniedPermissionRequest(
            activity,
            allPermissions,
            deniedPermissions,
            doNotAskAgain,
            callback
        )
    }
}
