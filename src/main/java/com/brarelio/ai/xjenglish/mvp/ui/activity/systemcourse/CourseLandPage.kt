/*
 * Shows a course purchase landing page whose content comes from the server. onCreate puts a
 * LoadSir loading overlay over the coordinator, then starts two independent requests: getData for
 * the page content and getStatusData for the pay state. getData fills the banner, three tabs, the
 * prices and the free-trial button, or switches the overlay to an error view whose reload runs
 * getData again. The optional "pageType" intent extra names the screen for analytics and is passed
 * on to the detail and purchase screens.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.trackEvent
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseDetailService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseLandPageBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseLandPageAdapter
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseLandPageFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.anim.ImageAnimator
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_course_land_page.*
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList

class CourseLandPage : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Kept in step with fragments: the title at each index labels the fragment at the same index
     * in the adapter.
     */
    val titles = ArrayList<String>()
    val fragments = ArrayList<CourseLandPageFragment>()
    /**
     * Must be assigned in onCreate before getData runs, because both of getData's callbacks use
     * it.
     */
    lateinit var mLoadService: LoadService<*>

    private fun getStatusData() {
        request(CommonService::class.java, { it.isPayedVip() }, {
            // An isPayed value of 0 shows the welfare image pair, and any other value shows the
            // save-money pair, in both the collapsed and expanded image views.
            if (it.isPayed == 0) {
                img_welfare.setImageResource(R.mipmap.img_welfare)
                img_welfare_put.setImageResource(R.mipmap.img_welfare_put)
            } else {
                img_welfare.setImageResource(R.mipmap.img_save_money)
                img_welfare_put.setImageResource(R.mipmap.img_save_money_put)
            }
        })
    }

    fun getData() {
        // The success and error lambdas both wrap their work in runOnUi because they change views.
        request(CourseDetailService::class.java, { it.getCourseLandPage() }, { response: CourseLandPageBean ->
            runOnUi {
                mLoadService.showSuccess()
                // Only the first header image is loaded into the banner.
                Glide.with(image_banner).load(response.headerImgs[0]).into(image_banner)
                titles.add("课程详情")
                titles.add("课程目录")
                titles.add("学员评价")
                val courseDesFragment = CourseLandPageFragment()
                val bundleCourseDesFragment = Bundle()
                // Each tab gets its own image list from the response under the key "data", cast to
                // Serializable so the Bundle can hold it.
                bundleCourseDesFragment.putSerializable("data",response.coursesDetailImgs as Serializable)
                courseDesFragment.arguments = bundleCourseDesFragment
                val courseListFragment = CourseLandPageFragment() //课程列表
                val bundleCourseListFragment = Bundle()
                bundleCourseListFragment.putSerializable("data",response.coursesListImgs as Serializable)
                courseListFragment.arguments = bundleCourseListFragment
                val evaluationFragment = CourseLandPageFragment()//学员评价
                val bundleEvaluationFragment = Bundle()
                bundleEvaluationFragment.putSerializable("data",response.evaluationImgs as Serializable)
                evaluationFragment.arguments = bundleEvaluationFragment
                fragments.add(courseDesFragment)
                fragments.add(courseListFragment)
                fragments.add(evaluationFragment)
                // The tab strip is attached only after the ViewPager has its adapter, so it can
                // read the three titles.
                val adapter = CourseLandPageAdapter(supportFragmentManager,titles,fragments)
                viewpager.adapter = adapter
                viewPagerTab.setViewPager(viewpager)
                // The price is divided by 100 and shown with one decimal, so 1990 becomes "19.9".
                tv_price.text = String.format("%.1f", response.goods.currentPrice/100F)
                tv_price_desc.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置中划线
                // Unlike the current price, the original price is joined into the text with no
                // format applied.
                tv_price_desc.text = "¥ "+response.goods.originPrice/100+"元"
                tv_free.setOnClickListener {
                    trackEvent("freetrial") {
                        put("pageType",intent.getStringExtra("pageType"))
                    }
                    // The free lesson opens as a CourseBean built from freeClassData, with
                    // isAllowVisited forced to true. The abstractX field becomes its title, and
                    // isFree, both prices and pageType go along as extras.
                    startActivity(Intent(this, CourseDetailActivity2::class.java).putExtra("courseBean",
                            CourseBean().apply {
                                this.courseId = response.freeClassData.courseId
                                this.topic = response.freeClassData.topic
                                this.title = response.freeClassData.abstractX
                                this.isAllowVisited = true
                            } as Parcelable).putExtra("pageType",intent.getStringExtra("pageType")).putExtra("isFree",true).putExtra("currentPrice",response.goods.currentPrice).putExtra("originPrice", response.goods.originPrice))
                }
            }
        },{
            runOnUi {
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    override fun getScreenUrl(): String {
        val pageType = intent.getStringExtra("pageType")
        return if(pageType.isNullOrEmpty()) {
            "jingxiaoai://page/systemCourseIntro_other"
        } else {
            "jingxiaoai://page/systemCourseIntro_$pageType"
        }
    }

    override fun getTrackProperties(): JSONObject {
        val pageType = intent.getStringExtra("pageType")
        // The backslash makes the key the literal text "$title" instead of a string template.
        return JSONObject().put("\$title",if(pageType.isNullOrEmpty()) "口语课购买落地页_其他" else "口语课购买落地页_$pageType")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_land_page)
        // The default is the loading view, so the coordinator stays covered until getData calls
        // showSuccess or shows ErrorCallback.
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build().register(coordinator, Callback.OnReloadListener {
                    // Reloading from the error view repeats the full content request.
                    getData()
                })
        image_back.setOnClickListener {
            finish()
        }
        ll_put.setOnClickListener {
            // Tapping the collapsed strip hides it and shows the welfare image with an animation,
            // keeping the strip's layout space.
            ll_put.visibility = View.INVISIBLE
            img_welfare.visibility = View.VISIBLE
            ImageAnimator.start(img_welfare)
        }
        tv_buy.setOnClickListener {
            val pageType = intent.getStringExtra("pageType")
            trackEvent("buyspoken") {
                put("pageType",pageType)
            }
            startActivity(Intent(this, BuyVipActivity2::class.java).putExtra("pageType",pageType))
        }
        // Runs after the back, expand and buy listeners are set. The pay-status request below does
        // not wait for it.
        getData()
        img_welfare.setOnClickListener {
            // The expanded welfare image opens a separate activity, whichever image pair
            // getStatusData chose.
            startActivity(Intent(this, CourseOralPullNewActivity::class.java))
        }
        getStatusData()
    }
}
