package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean

import io.reactivex.Observable

/**
 * 获取分享链接的API调用
 */
val ShareLinkSelector: (IFunService) -> Observable<BaseJson<ShareLinkBean>> = { it.getShareLink() }
