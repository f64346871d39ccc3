/*
 * Static setters that write an adapter and an item list straight into a WordsListItemFragment's
 * package-private fields, which only works from this same package.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import java.util.List;

public final class WordsListFields {
    public static void setAdapter(WordsListItemFragment target, WordsItemListAdapter adapter) {
        target.adapter = adapter;

    }

    public static void setItems(WordsListItemFragment target, List<WordsItemBean.ReturnInfoBean> items) {
        target.items = items;

    }

}
