/*
 * Mutable data class holding a login result: return code, openid, access and pay tokens, expiry
 * values and cost counts.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class QQLoginBean(
    var ret: Int,   //返回码
    var openid: String,
    var access_token: String, var pay_token: String,
    var expires_in: Long, var pf: String,
    var pfkey: String,
    var msg: String,
    var login_cost: Int,
    var query_authority_cost: Int,
    var authority_cost: Int,
    var expires_time: Long
)
