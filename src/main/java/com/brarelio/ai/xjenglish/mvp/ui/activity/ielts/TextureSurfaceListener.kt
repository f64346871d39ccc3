/*
 * Surface texture listener that ignores availability, size changes and frame updates.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.graphics.SurfaceTexture
import android.view.TextureView

internal class TextureSurfaceListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning true lets the system release the texture once it is destroyed, so nothing may
     * render into it afterwards.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean { return true }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
