/*
 * Wraps one row for a multi-type list adapter, which reads getItemType to pick its layout; header
 * rows carry only header text, other rows carry an info object and a date.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ListBean : MultiItemEntity {

    /**
     * Defaults to 1, the TITLE value, and is set only by the constructors.
     */
    private var itemType: Int = 1
    override fun getItemType(): Int = itemType
    var info: Any? = null
    var date: String? = null
    var header: String? = null
    var isExam = false

    constructor(info: Any?, itemType: Int, date: String?) {
        this.info = info
        this.itemType = itemType
        this.date = date
    }

    /**
     * Header rows leave info and date null.
     */
    constructor(header: String?, itemType: Int) {
        this.header = header
        this.itemType = itemType
    }

    companion object {
        const val TITLE = 1
        const val EXAM = 2
        const val HEADER = 3
    }

    class InfoBean {
        var scoreAvg: String? = null
        var theme: String? = null
        var date: String? = null
        var themeId: String? = null
        var totalCount: String? = null
        var finishedCount: String? = null
        var collected: Boolean? = null
        var labels: List<String>? = null
        var questionId: Int? = 0
        var themeCollSetId: Int? = 0
    }
}
