/*
 * Update details, where version is the only constructor property.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class UpdateBean(
    var version: Int
):BaseBean() {
    /**
     * Properties declared in the body are left out of equals, hashCode and copy, so only version
     * counts there.
     */
    var lowestVersion: Int? = null
    var id: Int? =0
    var isForceUpdate: Boolean? = null
    var detail: ArrayList<String> = arrayListOf()
    var downloadUrl: String = ""
    var versionName: String? = null
    var versionDetail: String? = null
}
