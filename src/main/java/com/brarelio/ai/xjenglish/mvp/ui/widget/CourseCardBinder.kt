/*
 * Fills recycled adapter rows for three kinds of course card: regular courses (bought or not),
 * live courses, and listen plans. Each bind method writes text, visibility and backgrounds into
 * views looked up by id. Views built at runtime, such as label chips and teacher avatars, are
 * added only after their container is cleared. Each method also registers click ids, so taps reach
 * the adapter's child click listener. bindCourseItem hands teacher avatars to showTeacherAvatars,
 * which uses containsMultiByteChar to choose how far to trim each name. The object keeps no state,
 * so every value is derived from the item on each bind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.graphics.Color
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DateUtils2
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyCourseHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.TeacherInfo

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.math.roundToInt

object CourseCardBinder {

    /**
     * 绑定课程列表项
     */
    fun bindCourseItem(helper: BaseViewHolder, item: CourseX) {
        // 课程名称
        helper.setText(R.id.tv_name, item.name)
            // 课程类型标签
            .setText(R.id.tv_course_type, item.kind)

        // 根据课程类型设置不同背景
        when (item.kind) {
            "系统课" -> helper.setBackgroundRes(R.id.tv_course_type, R.drawable.bg_ff666c_4) // 红色
            "体验课" -> helper.setBackgroundRes(R.id.tv_course_type, R.drawable.bg_blue_4)   // 蓝色
        }

        // 标签展示
        TagViewBuilder.renderLabels(Application.appContext, item.labels, helper.getView<FlexboxLayout>(R.id.flex_ai_course))

        // 教师头像列表
        showTeacherAvatars(item.teacherInfo, helper.getView<LinearLayout>(R.id.ll_name_avr))

        // Both branches set tv_course_details and tv_sign_up visibility, so a recycled row never
        // shows both the progress area and the sign-up area. A finishRate of exactly 100 switches
        // the button text to the study-again wording.
        if (item.isBought) {
            // 已购课程：显示完成率
            helper.setVisible(R.id.tv_course_details, true)
                .setVisible(R.id.tv_sign_up, false)
                .setText(R.id.tv_completion_percentage, "${item.finishRate}%")
                .setText(R.id.tv_destory, if (item.finishRate == 100) "再次学习" else "去学习")

            val progressBar = helper.getView<ContentLoadingProgressBar>(R.id.progress)
            // finishRate is assigned unscaled. A rate of 40 gives progress 40, the same number
            // printed as "40%" above.
            progressBar.progress = item.finishRate
        } else {
            // 可购课程：显示报名信息
            helper.setVisible(R.id.tv_course_details, false)
                .setVisible(R.id.tv_sign_up, true)
                .setText(R.id.tv_cost, "${item.buyCount}人已报名")
                .setText(R.id.tv_price, "¥ ${item.price}")
        }

        // 卡片点击事件
        helper.addOnClickListener(R.id.constraintLayout)
    }

    /**
     * 绑定直播课程列表项
     */
    fun bindLiveCourse(helper: BaseViewHolder, course: LiveListBean.CoursesBean) {
        // textBg and btnLive both look up R.id.btn_live, so they are the same container. Its
        // background is swapped by the status branches below.
        val ivTeacherHead = helper.getView<CircleImageView>(R.id.iv_t_head)
        val tvTeacherName = helper.getView<TextView>(R.id.tv_t_name)
        val tvCourseName = helper.getView<TextView>(R.id.tv_course_name)
        val tvLiveTime = helper.getView<TextView>(R.id.tv_live_time)
        val textBg = helper.getView<RelativeLayout>(R.id.btn_live)
        val statusLiveImg = helper.getView<LottieAnimationView>(R.id.img_live)
        val textLive = helper.getView<TextView>(R.id.text_live)
        val llLabel = helper.getView<LinearLayout>(R.id.ll_label)
        val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)
        val btnLive = helper.getView<RelativeLayout>(R.id.btn_live)

        tvCourseName.text = course.name

        // 设置标签
        if (course.liveCourseLabel.size > 0) {
            // Only the first two entries of liveCourseLabel become chips, and any further entries
            // are ignored.
            llLabel.visibility = View.VISIBLE
            // The row is recycled, so without this clear the chips from earlier courses would pile
            // up in the label row.
            llLabel.removeAllViews()

            val tv1 = TextView(llLabel.context).apply { text = course.liveCourseLabel.get(0) }
            tv1.setTextSize(10f)
            tv1.setTextColor(Color.parseColor("#709DEC"))
            tv1.setBackgroundResource(R.drawable.bg_ebf2fd_9)
            // dp2px converts 7dp horizontal and 1dp vertical padding to pixels, so the chip keeps
            // the same size on every screen density.
            tv1.setPadding(
                DensityUtils.dp2px(Application.appContext, 7f),
                DensityUtils.dp2px(Application.appContext, 1f),
                DensityUtils.dp2px(Application.appContext, 7f),
                DensityUtils.dp2px(Application.appContext, 1f)
            )
            val params1 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Margins are 4dp left, 10dp top, 2dp right and 0 bottom, converted the same way as
            // the padding.
            params1.setMargins(
                DensityUtils.dp2px(Application.appContext, 4f),
                DensityUtils.dp2px(Application.appContext, 10f),
                DensityUtils.dp2px(Application.appContext, 2f),
                0
            )
            tv1.layoutParams = params1
            llLabel.addView(tv1)

            // The second chip is built exactly like the first and is added only when the list has
            // at least two entries.
            if (course.liveCourseLabel.size > 1) {
                val tv2 = TextView(llLabel.context).apply { text = course.liveCourseLabel.get(1) }
                tv2.setTextSize(10f)
                tv2.setTextColor(Color.parseColor("#709DEC"))
                tv2.setBackgroundResource(R.drawable.bg_ebf2fd_9)
                tv2.setPadding(
                    DensityUtils.dp2px(Application.appContext, 7f),
                    DensityUtils.dp2px(Application.appContext, 1f),
                    DensityUtils.dp2px(Application.appContext, 7f),
                    DensityUtils.dp2px(Application.appContext, 1f)
                )
                val params2 = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params2.setMargins(
                    DensityUtils.dp2px(Application.appContext, 4f),
                    DensityUtils.dp2px(Application.appContext, 10f),
                    DensityUtils.dp2px(Application.appContext, 2f),
                    0
                )
                tv2.layoutParams = params2
                llLabel.addView(tv2)
            }
        } else {
            // An empty label list hides the row completely, so it takes no space.
            llLabel.visibility = View.GONE
        }

        // 加载教师头像
        Glide.with(ivTeacherHead)
            .load(course.teacherInfo.profilePicUrl)
            .into(ivTeacherHead)
        helper.setText(R.id.tv_teacher_name, course.teacherInfo.name)
        // DateUtils2 reformats fromTime to the "yyyy.MM.dd HH:mm" pattern shown after the
        // start-time prefix.
        tvLiveTime.text = "开课时间：" + DateUtils2.reformatDate(course.fromTime, "yyyy.MM.dd HH:mm")

        // 按房间状态区分：回放(5) / 可进入 / 预约
        if (course.status == 5) {
            // Status 5 (replay) is checked first, so it wins over can-enter-now and purchase
            // state. Every branch sets the visibility of statusLiveImg, textLive and
            // tvAppointment, so no stale state survives recycling.
            textBg.setBackgroundResource(R.drawable.bg_5d6ff0_14)
            statusLiveImg.visibility = View.GONE
            textLive.visibility = View.GONE
            tvAppointment.text = "观看回放"
            tvAppointment.visibility = View.VISIBLE
        } else if (course.isStudentCanInRoomNow) {
            // The Lottie animation is loaded from the asset path and started only in the live-now
            // branch.
            textBg.setBackgroundResource(R.drawable.bg_course_live_gradient_red)
            statusLiveImg.visibility = View.VISIBLE
            textLive.text = "直播中"
            textLive.visibility = View.VISIBLE
            statusLiveImg.setAnimation("images/ico_living.json")
            statusLiveImg.playAnimation()
            tvAppointment.visibility = View.GONE
        } else if (course.purchaseStatus == 0) {
            // A purchaseStatus of 0 offers booking, and any other value falls through to the
            // booked state.
            textBg.setBackgroundResource(R.drawable.bg_course_live_gradient)
            statusLiveImg.visibility = View.GONE
            textLive.visibility = View.VISIBLE
            textLive.text = "立即预约"
            tvAppointment.visibility = View.GONE
        } else {
            textBg.setBackgroundResource(R.drawable.bg_5d6ff0_14)
            statusLiveImg.visibility = View.GONE
            textLive.visibility = View.GONE
            tvAppointment.text = "已预约"
            tvAppointment.visibility = View.VISIBLE
        }

        // Both ids are registered, so the adapter's child click callback can tell the condition
        // area from the live button.
        helper.addOnClickListener(R.id.rl_condition)
        helper.addOnClickListener(R.id.btn_live)
    }

    /**
     * 绑定听课计划项
     */
    fun bindListenPlan(helper: BaseViewHolder, item: MyCourseHomeBean.ListenPlanInfo) {
        // priceOrigin is divided by 100 and rounded to the nearest whole number. For example, 1990
        // becomes 19.9, then 20, and is shown as "20"; 1950 gives 19.5, which also rounds to 20.
        helper.setText(R.id.tv_learn_num, "${item.learnPeopleCount}人在学")
            .setText(R.id.tv_original_price, "限时免费加入")
            .setText(
                R.id.tv_nav_price,
                (item.priceOrigin.toFloat() / 100).roundToInt().toString()
            )
        helper.addOnClickListener(R.id.constraintLayout)
    }

    /**
     * 显示教师头像列表（最多4个）
     */
    fun showTeacherAvatars(list: List<TeacherInfo>?, viewlayout: LinearLayout) {
        // Cleared first, so a recycled row with a null or empty list keeps no earlier teachers.
        viewlayout.removeAllViews()
        if (list == null || list.isEmpty()) return

        // i counts the views already added. The break comes after the add for i = 3, so at most
        // four entries are shown.
        var i = 0
        for (info in list) {
            // The view is inflated without a parent, so its size comes from lp when it is added
            // below.
            val nameAndAvr = LayoutInflater.from(Application.appContext)
                .inflate(R.layout.item_ai_name_avr, null, false)

            // An empty profilePicUrl skips Glide, leaving whatever image the inflated layout
            // declares.
            if (info.profilePicUrl.isNotEmpty()) {
                Glide.with(nameAndAvr.findViewById<CircleImageView>(R.id.img_avr))
                    .load(info.profilePicUrl)
                    .apply(
                        RequestOptions().placeholder(R.mipmap.ico_my).centerCrop()
                    )
                    .into(nameAndAvr.findViewById<CircleImageView>(R.id.img_avr))
            }

            // 含多字节字符的名字截取前3个字符，否则截取前10个
            val tv_name = nameAndAvr.findViewById<TextView>(R.id.tv_name)
            // Lengths count UTF-16 chars. A five-char name with any non-ASCII char keeps its first
            // 3 chars, while a 15-char ASCII name keeps its first 10.
            tv_name.text = if (containsMultiByteChar(info.name)) {
                if (info.name.length <= 3) info.name
                else info.name.substring(0, 3)
            } else {
                if (info.name.length <= 10) info.name
                else info.name.substring(0, 10)
            }

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each entry gets a 10dp right margin to space the avatars apart.
            lp.rightMargin = DensityUtils.dp2px(Application.appContext, 10f)
            viewlayout.addView(nameAndAvr, lp)
            if (i >= 3) break
            i++
        }
    }

    /**
     * 判断是否为单字节字符
     */
    fun isSingleByteChar(c: Char): Boolean {
        // toByteArray uses UTF-8 by default, so ASCII characters encode to one byte and other
        // characters in the Basic Multilingual Plane encode to more.
        return "$c".toByteArray().size == 1
    }

    /**
     * 判断字符串是否包含多字节字符
     */
    fun containsMultiByteChar(s: String?): Boolean {
        // A null string yields false through the safe call. The scan stops at the first char that
        // is not single-byte.
        s?.forEach {
            if (!isSingleByteChar(it)) return true
        }
        return false
    }
}
