/*
 * Carries the main page's IELTS progress, power counts and plan flags as one serializable value,
 * which MainPageInfoBean4 embeds.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class MainPageIeltsDataBean(
    var freePowerCountMax: Int? = null,
    var freePowerCountGot: Int? = null,
    var currentScore:String?=null,//当前分数
    var initialScore:String?=null,//初始分数
    var targetScore:String?=null,
    var currentDay: Int? = null,//当前是xx天
    var totalDay: Int? = null,//总共x天
    var questionInfo:String?=null,
    var finishRate: Int? = null,//完成进度
    var isPlanBought:Boolean?=null,//是否购买计划
    var isUserVip:Boolean?=null,//是否是会员
    var pronScore:String?=null,
    var vocabularyScore:String?=null,
    var grammerScore:String?=null,
    var fluencyScore:String?=null):Serializable
