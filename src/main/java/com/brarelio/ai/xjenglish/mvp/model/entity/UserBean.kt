/*
 * User profile bean that can be serialized, with companion helpers that map stored gender codes
 * "1" and "0" to display labels and back.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class UserBean(
    var userId: Long?,
    var nickname: String?,
    var profilePicUrl: String?,
    var sex: String? = null,
    var birthday: String? = null,
    var school: String? = null,
    var signature: String? = null,
    var interests: String? = null,
    var isVIP: Boolean = false,
    var vipKind: String? = null
) : BaseBean(), Serializable {
    companion object {
        val genderArray = arrayOf("男", "女", "未设置")
        val genderCharArray = arrayOf("1", "0")
        /**
         * A "1" gives the first label and a "0" gives the second, while null or any other code
         * falls to the third label, meaning unset.
         */
        fun getGenderString(genderChar: String?): String =
            when (genderChar) {
                genderCharArray[0] -> genderArray[0]
                genderCharArray[1] -> genderArray[1]
                else -> genderArray[2]
            }

        /**
         * Reverses getGenderString, but the unset label, null or unknown text returns an empty
         * string rather than a code.
         */
        fun getGenderTag(genderString: String?): String =
            when (genderString) {
                genderArray[0] -> genderCharArray[0]
                genderArray[1] -> genderCharArray[1]
                else -> ""
            }
    }
}
