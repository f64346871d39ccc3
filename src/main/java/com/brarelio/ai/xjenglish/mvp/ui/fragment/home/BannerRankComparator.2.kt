package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean

class BannerRankComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        // Casts both items to BannerBean; compareValues orders null ranks before any non-null
        // rank.
        return compareValues((o as BannerBean).rank, (o1 as BannerBean).rank)
    }
}
