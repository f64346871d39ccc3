/*
 * Represents one dated section of questions in a flat list: a header row followed by one row per
 * question. count() must run first, because it stores the section index and start position that
 * the two lookup methods read.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.graphics.Point

data class MyWriteBean(
    var date: String,
    var quesList: ArrayList<QuestionListBean.ListBean>,
    var section: Int = 0,
    var absPosition: Int = 0
) {

    /**
     * Returns header plus questions, so 3 questions give 4 rows; an empty list gives 0.
     */
    fun count(section: Int, absPos: Int): Int {
        this.section = section
        absPosition = absPos
        return if (quesList != null && !quesList.isEmpty()) {
            quesList.size + 1
        } else 0

    }

    /**
     * For absPosition 5 with 3 questions, position 5 returns -1, positions 6 to 8 return -2, and
     * position 9 returns 0.
     */
    fun getItemViewType(absPos: Int): Int {
        return if (absPos >= absPosition && absPos <= absPosition + quesList!!.size) {
            if (absPos == absPosition) {
                -1
            } else -2
        } else {
            //不在section里的就是ITEM,不区分子类型
            0
        }
    }

    fun getSectionAndReleativePos(absPos: Int): Point? {
        return if (absPos >= absPosition && absPos <= absPosition + quesList.size) {
            if (absPos == absPosition) {
                Point(section, -1)
            } else Point(section, (absPos - absPosition - 1))
        } else {
            //不在section里的没有
            null
        }
    }
}
