package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * 雅思计划数据bean
 */
data class IeltsPlanInfoBean(
        val currentDay: Int,
        val currentScore: String,
        val dateInfo: List<DateInfo>?,
        val dayCount: Int,
        val finishRate: Int,
        val initialScore: String,
        val isAlertShowed: Boolean?,
        val isEmpired: Boolean,
        val isHistoryShow: Boolean,
        val isPlanBought: Boolean,
        val lastVipStartDate: String,
        val nowDate: String,
        val questionInfo: String,
        val targetScore: String,
        val totalDay: Int,
        val userName: String,
        val isNewPlanNeeded: Boolean,
        val questionThemes: List<String>,
        val isQuizShow: Boolean,
        val settingPart: Int,
        val isPart1Finished: Boolean,
        val isPart2Finished: Boolean)
