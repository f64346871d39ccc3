/*
 * Creates a UseriWordsCollectAdapter per get(). An ArticlesInfoBean list is taken from the
 * Provider given at creation and handed to AnotherModule.createWordsAdapter, which wraps it in a
 * new adapter using the word-list row layout. The list object itself is passed, not a copy. With
 * WordsCollectListProvider as the Provider, each adapter therefore gets its own new empty list,
 * distinct from any list injected elsewhere.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WordsCollectAdapterProvider implements Factory<UseriWordsCollectAdapter> {
    private final Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> providerProvider;

    private final AnotherModule module;

    public WordsCollectAdapterProvider(AnotherModule module,
                                       Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    @Override
    public UseriWordsCollectAdapter get() {
        return provideAdapter();
    }

    public static WordsCollectAdapterProvider create(AnotherModule module,
                                                     Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> providerProvider) {
        return new WordsCollectAdapterProvider(module, providerProvider);
    }

    public UseriWordsCollectAdapter provideAdapter() {
        // The check cannot fail with the module shown, because createWordsAdapter returns a new
        // instance.
        return Preconditions.checkNotNull(module.createWordsAdapter(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
