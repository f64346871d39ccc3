/*
 * Hosts a two-tab pager. HomeChannelAdapter supplies the pages and their titles, and onViewCreated
 * attaches the adapter to viewPager and links viewPagerTab to it. The titles array sets the page
 * count, so getItem needs a case for every title index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R

import kotlinx.android.synthetic.main.fragment_home_2.*

class HomeFragment2 : Fragment(){

    // The pager calls getItem only when the fragment manager holds no fragment for that position
    // yet. After that, the stored fragment is reused.
    inner class HomeChannelAdapter : FragmentPagerAdapter{


        constructor(fm: FragmentManager) : super(fm)

        private val titles = arrayOf("口语课","雅思模考")


        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Positions 0 and 1 map to the titles entries in order. Any other position throws, which
         * is consistent with a count of 2.
         */
        override fun getItem(position: Int): Fragment {
            when(position) {
                0 -> {
                    return CourseCourseFragment()
                }
                1 -> {
                    return HomeChannelIeltsFragment()
                }
                else -> {
                    throw IndexOutOfBoundsException()
                }
            }
        }


        /**
         * Throws ArrayIndexOutOfBoundsException for any position outside 0..1.
         */
        override fun getPageTitle(position: Int): CharSequence {
           return titles.get(position)
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_home_2,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager is unavailable while the fragment is detached, so this throws if it runs then.
        viewPager.adapter = HomeChannelAdapter(childFragmentManager)
        viewPagerTab.setViewPager(viewPager)
    }

}
