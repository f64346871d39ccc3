/*
 * A page-change listener for a live banner pager whose scroll, selection and state callbacks all
 * do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.support.v4.view.ViewPager

class LiveBannerPageListener internal constructor() : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
