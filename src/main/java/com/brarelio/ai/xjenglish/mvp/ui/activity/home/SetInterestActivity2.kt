/*
 * Walks the user through a three-step profile setup of gender, identity and interests, in a pager
 * whose swiping is disabled, so the page changes only through showCapacityPage and
 * showInterestPage. The public sex, identity and interests fields hold the picks until
 * submitInterests sends them through UserProfilePresenter. On success, SaveCallback writes them to
 * preferences and finishes the activity; on failure it shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.presenter.ResultCallback
import com.brarelio.ai.xjenglish.mvp.presenter.UserProfilePresenter
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.SetInterestCapacityFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.SetInterestGenderFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.SetInterestInterestFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager
import kotlinx.android.synthetic.main.activity_set_interest2.*

class SetInterestActivity2 : FragmentActivity() {

    // Created once in onCreate; it also supplies the tab titles that viewPagerTab reads.
    private var adapter: MyAdapter? = null

    // These fields hold the user's picks across pages; a null sex or identity is sent as an empty
    // string on submit.
    var sex: String? = ""
    var identity: String? = ""
    var interests: List<String> = ArrayList()

    // Back moves the whole task to the background instead of finishing, so back never closes this
    // screen; the shown code finishes it only after a successful save.
    override fun onBackPressed() {
        moveTaskToBack(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_interest2)
        // A limit of 3 covers every other page of the three, so no page is torn down while the
        // user moves between steps.
        view_pager.offscreenPageLimit = 3
        // With swiping off, the index changes only when it is set in code, as showCapacityPage and
        // showInterestPage do.
        view_pager.setSlidingEnable(false)
        // The three titles line up by index with the three fragments built in updatePages; a
        // shorter list would make getPageTitle throw.
        adapter = MyAdapter(
                supportFragmentManager, this,
                arrayListOf("1.选择性别", "2.选择身份", "3.选择兴趣")
        )
        view_pager.adapter = adapter
        viewPagerTab.setViewPager(view_pager)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    // Index 1 is SetInterestCapacityFragment, the second page added in updatePages.
    fun showCapacityPage() {
        view_pager.currentItem = 1
    }

    // Index 2 is SetInterestInterestFragment, the last page.
    fun showInterestPage() {
        view_pager.currentItem = 2
    }

    fun submitInterests() {
        // For example, interests ["a", "b"] becomes "a,b".
        var interestStr = interests.joinToString(",")
        // The same joined string goes to SaveCallback, so the stored preference matches what was
        // submitted.
        UserProfilePresenter().submitGenderIdentifyAndInterests(this, sex ?: "", identity ?: "", interestStr, SaveCallback(this, interestStr))
    }

    // Holds a fixed list of pages; getCount comes from the fragments list and getPageTitle from
    // the list passed in.
    class MyAdapter  //必须要提供FragmentManager
    (fm: FragmentManager, context: Context, responseList: ArrayList<String>) : FragmentPagerAdapter(fm) {

        private val fragments: ArrayList<Fragment>
        /** 标题  */
        lateinit var titles: ArrayList<String>

        init {
            fragments = ArrayList()
            updatePages(responseList)
        }

        // Replaces every page with a fresh fragment in the fixed order gender, capacity, interest,
        // and swaps in the given titles before it notifies the pager.
        fun updatePages(responseList: ArrayList<String>) {
            fragments.clear()
            fragments.add(SetInterestGenderFragment())
            fragments.add(SetInterestCapacityFragment())
            fragments.add(SetInterestInterestFragment())
            titles = responseList
            notifyDataSetChanged()
        }

        // FragmentPagerAdapter reuses a fragment already attached for this position and calls
        // getItem only when none is found.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            return fragment
        }

        //销毁position位置的界面
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        // 用于 SmartTabLayout 读取 Tab 的文字
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

    }

    // Keeps the activity and the joined interests string; each result branch runs through
    // CommonUtils with that activity.
    class SaveCallback(val activity: SetInterestActivity2, val interests: String) : ResultCallback<Any?> {

        override fun onResult(data: Any?) {
            CommonUtils.runOnSuccess(activity) {
                editPrefs(activity) {
                    // The values are read from the activity fields at callback time and stored
                    // under the keys sex, identify and interests; the activity closes only after
                    // this write.
                    putString("sex", activity.sex)
                    putString("identify", activity.identity)
                    putString("interests", interests)
                }
                activity.finish()
            }
        }

        /**
         * On failure nothing is stored and the activity stays open, so the user can submit again.
         */
        override fun onError(throwable: Throwable, error: String?) {
            CommonUtils.runOnFailure(activity) {
                Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
