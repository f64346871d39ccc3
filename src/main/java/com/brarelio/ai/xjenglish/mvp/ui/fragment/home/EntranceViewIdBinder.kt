/*
 * Tags a home entrance view with a SensorsData analytics view ID chosen from the entrance's
 * typeMark, so clicks on it are reported under that label; for example typeMark "listening" maps
 * to the listening label.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeEntrance
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

internal object EntranceViewIdBinder : (View, HomeEntrance) -> Unit {
    override fun invoke(view: View, he: HomeEntrance) {
        // Entrances without a typeMark get no view ID.
        val key = he.typeMark ?: return
        // Unknown typeMark values return without calling setViewID, so the view keeps whatever ID
        // it already had.
        val binding = when (key) {
            "words" -> "首页_点击词汇"
            "homework" -> "首页_点击作业"
            "testPlan" -> "首页_点击备考计划"
            "ieltsJijing" -> "首页_点击口语机经"
            "ninePoints" -> "首页_点击九分达人"
            "listening" -> "首页_点击听力"
            "speakUp" -> "首页_点击speakup"
            "oneStop399" -> "首页_点击一站式399"
            "machinePracticeClass" -> "首页_点击机考练题班"
            "ieltsMockExam" -> "首页_点击口语模考"
            else -> return
        }
        SensorsDataAPI.sharedInstance().setViewID(view, binding)
    }
}
