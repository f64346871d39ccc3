package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * @usage 封装跟读请求类
 */
class FollowRequest(
        var refText: String? = null
) :BaseRequest(){

    /**
     * Overrides the BaseRequest coreType with this fixed default; it stays reassignable.
     */
    private var coreType: String? = "en.sent.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
}
