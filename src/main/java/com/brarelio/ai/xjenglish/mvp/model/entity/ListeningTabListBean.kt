/*
 * Holds a tab's type key and display title, both nullable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ListeningTabListBean(
    var type: String?,
    var title: String?
)
