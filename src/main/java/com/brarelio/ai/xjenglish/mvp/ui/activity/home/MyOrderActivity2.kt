/*
 * Builds an order screen of four tabs that all host MyOrder2Fragment and differ only in their
 * integer "type" argument, with a ViewPager driving the order_view_pager_tab strip. The back
 * button acts like the system back key, and manage_tv opens MyAddressActivity. A result with
 * request code 32769 and RESULT_OK is passed on as this activity's own RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.MyAddressActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.MyOrder2Fragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.ArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_my_order2.*

class MyOrderActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order2)
        back.setOnClickListener { onBackPressed() }
        manage_tv.setOnClickListener {
            startActivity(Intent(this@MyOrderActivity2, MyAddressActivity::class.java))
        }
        // With four pages, a limit of 3 keeps every created page alive whichever tab is shown, so
        // switching tabs does not recreate fragments.
        view_pager.offscreenPageLimit = 3

        val fragmentManager = supportFragmentManager

        val pages = FragmentPagerItems.with(this@MyOrderActivity2)
        val allArgs = ArgsBuilder()
        // Type values follow tab order: -1 for the all-orders tab, then 0, 1 and 2 for the next
        // three; the spaces around those three titles are part of the shown text.
        allArgs.putInt("type", -1)
        pages.add("全部订单", MyOrder2Fragment::class.java, allArgs.get())
        val payingArgs = ArgsBuilder()
        payingArgs.putInt("type", 0)
        pages.add(" 待付款 ", MyOrder2Fragment::class.java, payingArgs.get())
        val payedArgs = ArgsBuilder()
        payedArgs.putInt("type", 1)
        pages.add(" 已付款 ", MyOrder2Fragment::class.java, payedArgs.get())
        val closedArgs = ArgsBuilder()
        closedArgs.putInt("type", 2)
        pages.add(" 已关闭 ", MyOrder2Fragment::class.java, closedArgs.get())

        val pagerAdapter = FragmentPagerItemAdapter(
                fragmentManager, pages.build()
        )
        view_pager.adapter = pagerAdapter
        // The tab strip takes its titles from the pager's adapter, so the adapter is assigned to
        // view_pager before setViewPager is called.
        order_view_pager_tab.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun onPageChanged(position: Int){

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 32769 && resultCode == Activity.RESULT_OK)
            setResult(Activity.RESULT_OK)
    }
}
