/*
 * Holds the fields of a WeChat token reply, including access and refresh tokens, with errcode and
 * errmsg for error replies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class WeChatTokenBean(
    var access_token: String? = null,
    var expires_in: Long? = 0,
    var refresh_token: String? = null,
    var openid: String? = null,
    var scope: String? = null,
    var unionid: String? = null,
    var errcode: String? = null,
    var errmsg: String? = null
)
