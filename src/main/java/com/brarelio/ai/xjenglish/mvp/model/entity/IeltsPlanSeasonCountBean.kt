package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * 按季度查询雅思计划
 */
data class IeltsPlanSeasonCountBean(val part1Count: Int, val part2Count: Int, val part3Count: Int, val oldPart1Count: Int, val oldPart2Count: Int, val oldPart3Count: Int)
