/*
 * Describes one local audio upload for an IELTS little test, with evaluation and question ids, a
 * status, and fixed platform and version values.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 *雅思小测试上传本地音频

 */
class IeltsLittleTestUploadTask(
    /**
     * 评测id
     */
    var evaluateId: String,
    /**
     * 题目id
     */
    var questionId: String,
    /**
     * 雅思模块id
     */
    var part:String? = "1",
    /**
     * 雅思题目
     */
    var questionText:String? = null,
    var audio: String?
) {
    /**
     * 任务状态
     */
    var status: Int = 0

    /**
     * 时间戳，始终返回当前时间
     */
    var ts: Long = 0L
        get() = System.currentTimeMillis()
        /**
         * The setter is private and the getter ignores the backing field, so reading ts always
         * yields the current clock.
         */
        private set

    /**
     * 设备平台
     */
    val platform: String = "Android"

    /**
     * 版本号
     */
    val version: Int = 1
}
