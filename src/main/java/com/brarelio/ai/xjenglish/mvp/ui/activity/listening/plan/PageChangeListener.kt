/*
 * Implements every ViewPager page-change callback as an empty method, so attaching it to a pager
 * adds no behavior.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.support.v4.view.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }
}
