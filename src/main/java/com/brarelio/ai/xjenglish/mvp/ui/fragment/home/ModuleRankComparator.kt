/*
 * Orders home page modules by ascending rank, casting each item to MainPageBaseModule, so any
 * other type throws ClassCastException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import java.util.Comparator
import kotlin.comparisons.compareValues

class ModuleRankComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
            compareValues((o1 as MainPageBaseModule).rank, (o2 as MainPageBaseModule).rank)
}
