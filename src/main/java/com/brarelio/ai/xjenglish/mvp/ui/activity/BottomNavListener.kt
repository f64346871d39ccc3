/*
 * Switches the main activity's pager to the page for each bottom navigation tab without a scroll
 * animation, and releases all playing videos on every tab change. Returning true lets the
 * navigation view select the tab, while an unknown item returns false. The home and mine tabs also
 * log an analytics event and refresh their fragment. The mine tab hides the red point and stores
 * the current tab count, which LiveRedPointHandler later compares with the joined live id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.support.design.widget.BottomNavigationView
import android.view.MenuItem
import android.view.View

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager
import com.shuyu.gsyvideoplayer.GSYVideoManager

internal class BottomNavListener(private val activity: MainActivity2) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.navigation_ielts -> {
                AnalyticsTracker.trackEvent("HomePage")
                activity.doNothing()
                // The safe call skips a missing pager, and the rest of the branch still runs.
                activity.findViewById<NoScrollViewPager>(R.id.view_pager)
                    ?.setCurrentItem(0, false)
                GSYVideoManager.releaseAllVideos()
                activity.homeFragment?.refreshContent()
                true
            }
            R.id.navigation_ielts_plan -> {
                activity.doNothing()
                activity.findViewById<NoScrollViewPager>(R.id.view_pager)
                    ?.setCurrentItem(1, false)
                GSYVideoManager.releaseAllVideos()
                true
            }
            R.id.navigation_course -> {
                activity.doNothing()
                activity.findViewById<NoScrollViewPager>(R.id.view_pager)
                    ?.setCurrentItem(2, false)
                GSYVideoManager.releaseAllVideos()
                true
            }
            R.id.navigation_mine -> {
                AnalyticsTracker.trackEvent("Me")
                activity.doNothing()
                activity.findViewById<NoScrollViewPager>(R.id.view_pager)
                    ?.setCurrentItem(3, false)
                activity.mineFragment?.refreshIfVisible()
                activity.mineFragment?.updateLiveRedPoint(activity.tabCount)

                GSYVideoManager.releaseAllVideos()
                activity.myRedPoint?.visibility = View.GONE
                activity.editPrefs("course_red_live") {
                    // This uses the same key and preferences file that LiveRedPointHandler reads,
                    // so it marks the current live id as seen.
                    putInt("course_id_live_home", activity.tabCount)
                    commit()
                }
                true
            }
            else -> false
        }
    }
}
