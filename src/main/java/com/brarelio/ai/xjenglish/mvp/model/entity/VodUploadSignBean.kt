package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * The signature the video-on-demand upload needs before a recorded story video can be uploaded.
 */
class VodUploadSignBean {
    var sign: String? = null
}
