/*
 * Wraps the ReturnInfo object that comes back from a login.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class LoginInfo(var returnInfo: ReturnInfo)
