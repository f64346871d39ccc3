/*
 * Shows one course card with its title, a kind tag, labels, teacher avatars, and either an
 * enrolment count with price or study progress, chosen by `isBought`. A tap anywhere on the card
 * hands the tapped View to the callback. The header area starts its own screens instead. When the
 * course is bought, the header opens `AiStudyHomeActivity` with the course id. Otherwise it opens
 * `CourseAiWebViewActivity` on the given url, with extra query parameters added.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.ContentLoadingProgressBar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.invisible
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CourseCardBinder
import com.brarelio.ai.xjenglish.mvp.ui.widget.TagViewBuilder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class Home5AICourseView: Home5BaseView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_ai_course, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_ai_course, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_ai_course, this, true)
    }

    /**
     * Only the three-argument overload is overridden here. The two-argument `bindData` falls back
     * to the base version, which binds nothing. The super call only reaches the base no-op and
     * returns this.
     */
    override fun bindData(data: HomeHotCourseBean, url: String, callback: ((Any?) -> Unit)?): Home5BaseView {
        super.bindData(data, callback)

        // set click event
        setOnClickListener(callback?.let { View.OnClickListener(it) })

        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_course_name).text = data.kind
        // Only these two kind strings change the tag background. Any other value leaves whatever
        // background the view already had.
        when(data.kind){
            "系统课" -> findViewById<TextView>(R.id.tv_course_name).setBackgroundResource(R.drawable.bg_ff666c_4)
            "体验课" -> findViewById<TextView>(R.id.tv_course_name).setBackgroundResource(R.drawable.bg_blue_4)
        }
        // Labels are rendered with the application context, not this view's context.
        TagViewBuilder.renderLabels(
            Application.appContext,
            data.labels,
            findViewById<FlexboxLayout>(R.id.flex_ai_course)
        )

        CourseCardBinder.showTeacherAvatars(data.teacherInfo,findViewById<LinearLayout>(R.id.ll_name_avr) )
        // A null isBought counts as not bought, so the enrolment count and price are shown.
        if (data.isBought!=true){
            findViewById<ConstraintLayout>(R.id.con_buy)?.invisible()
            findViewById<ConstraintLayout>(R.id.con_study)?.show()
            findViewById<TextView>(R.id.tv_ai_number)?.text = "${data.buyCount}人已报名"
            // The price is divided by 100f, so 9900 shows as "¥ 99.0" and a null price shows as "¥
            // 0.0".
            findViewById<TextView>(R.id.tv_ai_price)?.text = "¥ ${(data.price?:0)/100f}"
        }else{
            findViewById<ConstraintLayout>(R.id.con_buy)?.show()
            findViewById<ConstraintLayout>(R.id.con_study)?.invisible()
            // A null finishRate is shown as 0. For example, 45 sets the bar to 45 and the text to
            // "45%".
            findViewById<ContentLoadingProgressBar>(R.id.progress)?.progress = data.finishRate?:0
            findViewById<TextView>(R.id.tv_progress)?.text = "${data.finishRate?:0}%"
            // Only a finishRate of exactly 100 shows the study-again label. Any other value,
            // including null, shows the go-to-study label.
            findViewById<TextView>(R.id.tv_status)?.text = if (data.finishRate==100) "再次学习" else "去学习"
        }

        // The header has its own listener, so a tap on it opens a screen here rather than reaching
        // the card-level callback. data and url are captured from this bind.
        findViewById<RelativeLayout>(R.id.layout_header)?.setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val context = context
                if (data.isBought==true){
                    // AI直播課跳转
                    context?.startActivity(
                        Intent(context, AiStudyHomeActivity::class.java)
                            .putExtra("courseId", data.courseId)
                            .putExtra(AiStudyHomeActivity.SOURCE_KEY, AiStudyHomeActivity.VALUE_ONE)
                    )
                } else {
                    // WebView <-> AI直播課添加購買
                    context?.startActivity(
                        Intent(context, CourseAiWebViewActivity::class.java)
                            .putExtra(
                                WebViewActivity.urlKey,
                                Uri.parse(url)
                                    .buildUpon()
                                    .appendQueryParameter("webview", "1")
                                    .appendQueryParameter("courseId",data.courseId.toString())
                                    .appendQueryParameter("source", "7")
                                    .toString()
                            )
                    )
                }
                // Reporting happens after the activity is started, in both branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        return this
    }
}
