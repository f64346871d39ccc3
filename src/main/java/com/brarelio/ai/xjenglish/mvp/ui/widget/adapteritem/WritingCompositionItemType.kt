package com.brarelio.ai.xjenglish.mvp.ui.widget.adapteritem

/** Which action row a [WritingCompositionItemView] shows: the start button or the score and detail row. */
enum class WritingCompositionItemType {
    ITEM_BEGINWRITECOMPOSITION,
    ITEM_SEEDETAIL
}
