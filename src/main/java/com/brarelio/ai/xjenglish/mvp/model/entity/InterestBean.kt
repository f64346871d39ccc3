package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * 英语兴趣主题Bean
 */

data class InterestBean(var picResource: Int,
                        var text: String,
                        var interestId: String,
                        var isSelected: Boolean = false)
