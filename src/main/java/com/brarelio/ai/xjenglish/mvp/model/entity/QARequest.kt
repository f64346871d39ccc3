/*
 * Builds a request with default core type "en.pqan.score" from semicolon-separated key and lm
 * strings; the two-argument constructor leaves quest_ans null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class QARequest : BaseRequest {
    private var coreType: String? = "en.pqan.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
    var quest_ans: String? = null
    var key: ArrayList<LM> = ArrayList()
    var lm: ArrayList<LM> = ArrayList()


    constructor(keyString: String, lm: String?) : this(null, keyString, lm)

    constructor(quest_ans: String?, keyString: String, lm: String?) {
        this.quest_ans = quest_ans
        // Each ";"-separated piece becomes one LM, empty pieces included: "a;b" gives two entries.
        keyString.split(";").forEach {
            this.key.add(LM(it))
        }
        // A null lm string leaves lm empty.
        if (lm != null) {
            lm.split(";").forEach {
                this.lm.add(LM(it))
            }
        }
    }
}
