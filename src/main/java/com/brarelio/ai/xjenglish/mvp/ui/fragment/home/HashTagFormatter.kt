/*
 * Prefixes a tag with a hash, so "news" becomes "#news".
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

object HashTagFormatter : (String) -> String {
    override fun invoke(tag: String): String = "#$tag"
}
