/*
 * Orders banners by ascending rank; each item is cast to BannerBean, so any other type throws
 * ClassCastException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import java.util.Comparator
import kotlin.comparisons.compareValues

class BannerRankComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as BannerBean).rank, (o2 as BannerBean).rank)
}
