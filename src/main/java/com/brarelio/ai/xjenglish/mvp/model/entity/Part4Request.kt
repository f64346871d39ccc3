/*
 * Accumulates implications and keywords for a request whose core type defaults to "en.sim.score".
 * Every add method changes the lists in place and returns the same instance, so calls can be
 * chained. The string variants split their input on a delimiter, "/" by default.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class Part4Request : BaseRequest() {
    private var coreType: String? = "en.sim.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
    var implications = ArrayList<String>()


    var keywords = ArrayList<String>()

    fun addImplication(implication: String): Part4Request {
        implications.add(implication)
        return this
    }

    fun addImplications(implication: List<String>): Part4Request {
        implications.addAll(implication)
        return this
    }

    /**
     * 将字符串按分隔符拆分后加入 implications
     * @param implicationsString 以分隔符分隔的字符串
     * @param delimiter 分隔符
     * @return Part4Request
     */
    fun addImplicationsFromString(implicationsString: String, delimiter: String = "/"): Part4Request {
        // Kotlin split keeps empty pieces, so "a//b" adds "a", "" and "b", and an empty input adds
        // one empty entry; nothing is trimmed.
        val implications = implicationsString.split(delimiter)
        this.implications.addAll(implications)
        return this
    }

    fun addKeyword(keyword: String): Part4Request {
        keywords.add(keyword)
        return this
    }

    fun addKeywords(keyword: List<String>): Part4Request {
        keywords.addAll(keyword)
        return this
    }

    /**
     * 将字符串按分隔符拆分后加入 keywords
     * @param keywordsString 以分隔符分隔的字符串
     * @param delimiter 分隔符
     * @return Part4Request
     */
    fun addKeywordsFromString(keywordsString: String, delimiter: String = "/"): Part4Request {
        // Same splitting as for implications: "x/y" adds two keywords, and duplicates are kept.
        val keywords = keywordsString.split(delimiter)
        this.keywords.addAll(keywords)
        return this
    }


}
