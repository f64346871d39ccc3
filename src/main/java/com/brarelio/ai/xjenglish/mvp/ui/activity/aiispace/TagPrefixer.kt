/*
 * Prefixes a tag with a hash sign: "grammar" becomes "#grammar".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

internal object TagPrefixer : (String) -> String {
    override fun invoke(tag: String) = "#$tag"
}
