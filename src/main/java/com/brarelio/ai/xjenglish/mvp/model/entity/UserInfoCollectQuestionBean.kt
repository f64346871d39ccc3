/*
 * Describes one question in a user-info collection flow, with its options, text and heat-map
 * fields, and is Serializable so it can be passed whole.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable
import java.util.ArrayList

data class UserInfoCollectQuestionBean(
    var quesId: Int,                //问题唯一Id
    var isFirstQuestion: Boolean? = false,    //是否是首个问题
    var options: ArrayList<UserInfoCollectSelectionBean>?,   //任务量的选项
    var type: Int                   //问题类型
) : Serializable {
    var text: String? = null              //问题文字描述
    var selects: Array<String>? = null    //选项数组
    var unit: String? = null              //热力图单位
    var numberStr: String? = null         //热力图内容
    var desc: String? = null              //热力图说明
    /**
     * Nullable, so a question may leave this unset.
     */
    var nextQuesIndex: Int? = null         //下个问题Id
    var progress: Int? = null              //进度
}
