/*
 * Pairs a required question-set id with a type string that already has a default value.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsPlanOralUnitPassThroughInfo(
    var type: String = "ieltsplanunitjijing",
    var quesSetId: Int,
)
