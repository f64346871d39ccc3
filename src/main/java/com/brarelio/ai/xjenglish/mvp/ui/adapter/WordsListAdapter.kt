/*
 * Supplies the pages of a word-list pager, with one fragment per list type. setListTypeBeans
 * builds the fragments: a card fragment for type "1" and a list fragment for any other type, each
 * given its type and name as arguments. getCount, getItem and getPageTitle all use the same
 * position in the fragment list and the type list. Until setListTypeBeans is called there are no
 * pages. refreshItemFragments reloads only the list fragments that report themselves as visible.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup
import com.jess.arms.base.BaseFragment
import timber.log.Timber
import com.brarelio.ai.xjenglish.app.SwitchHolder
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsCardFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment

class WordsListAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var listTypeBeans: ArrayList<WordsListTypeBean.IWordsListBean>? = null
    private var listFragments: ArrayList<BaseFragment<*>>? = ArrayList()

    fun refreshItemFragments() {
        listFragments?.forEach {
            // Card fragments are skipped, and so are pages the pager has not marked visible.
            if (it.userVisibleHint && it is WordsListItemFragment)
                it.loadData()
        }
    }

    fun setListTypeBeans(listTypeBeans: ArrayList<WordsListTypeBean.IWordsListBean>) {
        if (SwitchHolder.instance.isEnabled) {
            // This removes entries from the caller's own list, so no card page is built and the
            // caller also sees the shorter list.
            listTypeBeans.removeAll { it.type == "1" }
        }
        this.listTypeBeans = listTypeBeans
        // The list is cleared first, so calling this again replaces the pages instead of adding
        // duplicates.
        listFragments?.clear()
        listTypeBeans.forEach {
            val fragment: BaseFragment<*>
            if ("1" == it.type) {
                fragment = WordsCardFragment()
            } else {
                fragment = WordsListItemFragment()
            }
            val bundle = Bundle()
            bundle.putString("type", it.type)
            bundle.putString("typeName", it.name)
            fragment.arguments = bundle
            // Fragments are added in the order of the beans, so fragment index i matches title
            // index i.
            listFragments!!.add(fragment)
            Timber.tag("").i("*****${it.name}")
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int {
        return listFragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return listFragments!![position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        Timber.tag("").i("===${listTypeBeans?.getOrNull(position)?.name.toString()}")
        // If position has no matching type, or no types are set yet, the title is null.
        return listTypeBeans?.getOrNull(position)?.name
    }

    override fun instantiateItem(container: View, position: Int): Any {
        return super.instantiateItem(container, position)
    }
}
