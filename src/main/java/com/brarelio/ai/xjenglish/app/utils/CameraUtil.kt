/*
 * Reports whether any installed activity can handle the image-capture intent, so callers can check
 * before launching the camera.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore

object CameraUtil {
    fun isCameraAvailable(activity: Activity): Boolean {
        return activity.packageManager.queryIntentActivities(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                PackageManager.MATCH_DEFAULT_ONLY
        ).size > 0
    }
}
