/*
 * Bundles an info string, a first-login flag and a nullable account status.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ReturnInfo (
    var info: String,
    var isFirstLogin: Boolean,
    var accountStatus:String?
)
