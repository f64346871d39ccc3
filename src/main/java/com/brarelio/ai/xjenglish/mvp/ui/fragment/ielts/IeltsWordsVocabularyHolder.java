/*
 * A holder that can only be built through a protected constructor that gives the superclass a null
 * item view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import com.chad.library.adapter.base.BaseViewHolder;

public final class IeltsWordsVocabularyHolder extends BaseViewHolder {
    protected IeltsWordsVocabularyHolder() {
        super(null);
    }
}
