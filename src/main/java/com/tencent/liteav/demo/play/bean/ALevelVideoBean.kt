/*
 * Serializable entry for one video: id, uuid, viewing progress and finish flag are given at
 * construction, and nullable display fields are filled later.
 */
package com.tencent.liteav.demo.play.bean

import java.io.Serializable

class ALevelVideoBean(
    var videoId: Int,
    var videoUuid: String,
    var viewProgress: Int,
    var isFinish: Boolean?,
) : Serializable{
    var videoName: String? = null
    var teacherName: String? = null
    var teacherPhoto: String? = null
    var videoUrl: String? = null
    var coverUrl: String? = null

}
