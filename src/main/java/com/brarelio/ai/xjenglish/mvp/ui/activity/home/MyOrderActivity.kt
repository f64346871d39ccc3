package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.resetView
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.withInitedCheck
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.NinePointStatus
import com.brarelio.ai.xjenglish.mvp.model.entity.OrderListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PurchaseInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.UserCurriculum
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.AssembleWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.StudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseLandPage
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.MyOrderAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_my_order.*
import org.json.JSONException
import org.json.JSONObject

class MyOrderActivity : TitleActivity(), ScreenAutoTracker {

    var curriculums = arrayListOf<UserCurriculum>()
    var adapter: MyOrderAdapter? = null
    override fun getContentView(): View =
        View.inflate(this, R.layout.activity_my_order, null)


    override fun initData() {
        tv_title_view.text = "我的订单"
        getData()
        TypefaceHelper.applyFont(tv_status_oral, Font.poppins_semibold)
        TypefaceHelper.applyFont(tv_status_dry, Font.poppins_semibold)
    }

    private fun getData() {
        request<CourseService, OrderListBean>(CourseService::class.java, {
            it.getOrderList()
        }, {
            withInitedCheck {
                // The adapter is built once from the first list it receives. Later responses
                // replace curriculums but keep that adapter.
                curriculums = it.userCurriculums as ArrayList<UserCurriculum>
                rcy_order_detail.layoutManager = LinearLayoutManager(this)
                if (adapter == null) {
                    adapter = MyOrderAdapter(R.layout.item_rcy_order, curriculums)
                }
                rcy_order_detail.adapter = adapter
                adapter?.setOnItemClickListener { adapter, view, position ->
                    val user = adapter.data[position] as UserCurriculum
                    // buyState decides the target. 0 and 2 open StudyHomeActivity, 1 opens the
                    // camp ground page for the assembly, and -1 opens the camp page for the
                    // curriculum. Any other value ignores the tap.
                    val intent = when (user.buyState) {
                        0 -> {
                            Intent(this, StudyHomeActivity::class.java).putExtra(
                                StudyHomeActivity.curriculumIdKey,
                                user.curriculumId
                            )
                        }
                        1 -> {
                            Intent(this, AssembleWebViewActivity::class.java)
                                .putExtra(
                                    AssembleWebViewActivity.getUrlExtraKey(),
                                    "https://www.learning.example/camp/ground/?token=${getString2(
                                        this,
                                        "token",
                                        ""
                                    )}" + "&assemblyId=${user.assemblyId}" + "&platform=androidApp"
                                )
                        }
                        2 -> {
                            Intent(this, StudyHomeActivity::class.java).putExtra(
                                StudyHomeActivity.curriculumIdKey,
                                user.curriculumId
                            )
                        }
                        -1 -> {
                            // The course still opens on its end date; only dates before today show
                            // the toast.
                            if (DateHelper.isNotBeforeToday(user.endDate)) {
                                Intent(this, AssembleWebViewActivity::class.java)
                                    .putExtra(
                                        AssembleWebViewActivity.getUrlExtraKey(),
                                        "https://www.learning.example/camp/?token=${getString2(
                                            this,
                                            "token",
                                            ""
                                        )}" + "&curriculumId=${user.curriculumId}" + "&platform=androidApp"
                                    )
                            } else {
                                showToast("该课程已结束")
                                // Returns without starting anything, so an ended course only shows
                                // the toast.
                                return@setOnItemClickListener
                            }
                        }
                        else -> return@setOnItemClickListener
                    }

                    startActivity(intent)
                }
                addOrderItemTo(it.ninePointStatus)


                val purchaseInfo: PurchaseInfo = it.purchaseInfo
                // serviceStatus 1 means paid, 2 means expired (renew) and 3 means not bought. Any
                // other value leaves the oral card's texts and click as the layout set them.
                if (1 == it.purchaseInfo.serviceStatus) {
                    tv_oral_time.text = purchaseInfo.vipEndTimeForShow
                    tv_order_status_oral.visibility = View.VISIBLE
                    tv_oral_go.text = "进入课程"
                    tv_order_status_oral.text = "已支付"
                    card_oral.setOnClickListener { v: View? ->
                        startActivity(
                            Intent(this@MyOrderActivity, CourseListActivity2::class.java)
                                .putExtra(CourseListActivity2.isFormalVipKey, true)
                        )
                    }
                } else if (2 == it.purchaseInfo.serviceStatus) {
                    tv_oral_time.text = purchaseInfo.vipEndTimeForShow
                    tv_order_status_oral.visibility = View.VISIBLE
                    tv_order_status_oral.text = "已过期"
                    tv_oral_go.text = "马上续购"
                    card_oral.setOnClickListener { v: View? ->
                        startActivity(
                            Intent(this@MyOrderActivity, CourseLandPage::class.java)
                        )
                    }
                } else if (3 == it.purchaseInfo.serviceStatus) {

                    // With no purchase there is no end time to show, and the status badge is
                    // hidden rather than left blank.
                    tv_oral_time.text = "尚未购买"
                    tv_order_status_oral.visibility = View.GONE
                    tv_oral_go.text = "查看详情"
                    tv_order_status_oral.text = ""
                    card_oral.setOnClickListener { v: View? ->
                        startActivity(
                            Intent(this@MyOrderActivity, CourseLandPage::class.java)
                        )
                    }
                }

                // An empty totalServiceTimes means the service was never bought. Otherwise the
                // card shows what is left, e.g. total "10" and used "3" show "7次".
                if ("" == purchaseInfo.totalServiceTimes) {
                    tv_dry_time.text = "尚未购买"
                    tv_order_status_dry.visibility = View.GONE
                } else {
                    tv_order_status_dry.text = "已支付"
                    val service: Int =
                        purchaseInfo.totalServiceTimes.toInt() - purchaseInfo.usedServiceTimes.toInt()
                    tv_dry_time.text = service.toString() + "次"
                }
                // The dry card opens the purchase screen whether or not anything was bought.
                card_dry.setOnClickListener { v: View? ->
                    val intent = Intent(this@MyOrderActivity, BuyIeltsServiceActivity::class.java)
                    intent.putExtra("from", 4)
                    // 0x8001 is the request code that onActivityResult matches below.
                    startActivityForResult(intent, 0x8001)
                }
            }

        })

    }

    /**
     * 添加九点图订单到布局中去
     * */
    private fun addOrderItemTo(
        ninePointStatus: NinePointStatus?
    ) {
        // With no nine-point status, no extra card is added.
        if (ninePointStatus == null) return
        // The card reuses the list row layout. It is inflated without a parent, so its layout
        // params are supplied at addView.
        val orderView = LayoutInflater.from(this)
            .inflate(R.layout.item_rcy_order, null, false)

        // colour the text after the full-width colon
        val orderTime = SpannableString("有效期至：" + "永久")
        orderTime.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            orderTime.indexOf("：") + 1,
            orderTime.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        orderView.findViewById<TextView>(R.id.tv_order_time).text = orderTime
        resetView(orderView.findViewById<TextView>(R.id.tv_order_price))

        // The title comes from the status name, while the order name goes into the labelled line
        // below.
        orderView.findViewById<TextView>(R.id.tv_title).text = ninePointStatus.name

        // The span starts after the first full-width colon, which is always in the fixed prefix. A
        // colon inside orderName therefore does not move it.
        val orderName = SpannableString("订单名称：" + ninePointStatus.orderName)
        orderName.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            orderName.indexOf("：") + 1,
            orderName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        orderView.findViewById<TextView>(R.id.tv_order_name).text = orderName
        orderView.findViewById<TextView>(R.id.tv_detail).visibility = View.VISIBLE
        orderView.findViewById<TextView>(R.id.tv_order_base_status).text = "LISTEN"
        TypefaceHelper.applyFont(
            orderView.findViewById<TextView>(R.id.tv_order_base_status),
            Font.poppins_semibold
        )
        orderView.setOnClickListener {
            AppRouter.openListeningTab(this, "testNum", 2)
        }
        // The card goes into container_layout rather than the RecyclerView. Each call appends one
        // more card.
        container_layout
            .addView(
                orderView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
    }

    /**
     * Used by ScreenAutoTracker as this screen's address in analytics events.
     */
    override fun getScreenUrl(): String {
        return "studyapp://page/myOrders"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject();
        // The dollar sign is escaped so Kotlin sends the literal key "$title" instead of treating
        // it as a template.
        jsonObject.put("\$title","我的订单")
        return jsonObject;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the purchase screen is passed on, as RESULT_OK, to
        // whatever started this activity.
        if (requestCode == 0x8001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }
    }

}
