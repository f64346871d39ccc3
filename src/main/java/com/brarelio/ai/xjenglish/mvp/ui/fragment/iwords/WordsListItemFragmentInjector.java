package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import java.util.List;

/**
 * Writes WordsListItemFragment's package-private list and adapter, the same instances its presenter
 * fills, so it must stay in the fragment's package.
 */
public final class WordsListItemFragmentInjector {
    public static void inject(WordsListItemFragment fragment, List<WordsItemBean.ReturnInfoBean> items, WordsItemListAdapter adapter) {
        fragment.items = items;
        fragment.adapter = adapter;
    }
}
