/*
 * Binds live course cards: title, up to two tag chips, teacher avatar and name, start time and a
 * status badge. convert casts each item to a course bean and passes it to bindCourse. bindCourse
 * sets every view on each bind, because a recycled holder still shows the last course it drew. The
 * badge depends on the course status, whether students may enter the room now, and the purchase
 * status. The avatar and the badge text are registered as child click targets, so the host list
 * can react to taps on them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DateUtils2
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import de.hdodenhof.circleimageview.CircleImageView

class LiveAdapter(layoutResId: Int, data: List<LiveListBean.CoursesBean>) :
    BaseQuickAdapter<Any, LiveAdapter.ViewHolder>(
        layoutResId, data
    ) {
    /**
     * teacherSetting must hold at least one entry, because index 0 is read with no check.
     */
    protected fun bindCourse(holder: ViewHolder, course: LiveListBean.CoursesBean) {
        holder.titleText.text = course.name
        // Only the first two labels become chips, so a course with three labels still shows two.
        // The layout is cleared first so chips from a recycled row do not pile up.
        if (course.liveCourseLabel.size > 0) {
            holder.labelLayout.visibility = View.VISIBLE
            holder.labelLayout.removeAllViews()
            val text = TextView(holder.labelLayout.context)
            text.text = course.liveCourseLabel[0]
            text.textSize = 10f
            text.setTextColor(Color.parseColor("#709DEC"))
            text.setBackgroundResource(R.drawable.bg_ebf2fd_9)
            // Sizes go through DensityUtils so they scale with screen density: 7dp of padding on
            // the sides and 1dp on top and bottom.
            text.setPadding(
                DensityUtils.dp2px(mContext, 7f),
                DensityUtils.dp2px(mContext, 1f),
                DensityUtils.dp2px(mContext, 7f),
                DensityUtils.dp2px(mContext, 1f)
            )
            //设置view相对于父级布局的属性
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The chip gets 4dp on the left, 10dp on top, 2dp on the right and no bottom margin.
            layoutParams.setMargins(
                DensityUtils.dp2px(mContext, 4f),
                DensityUtils.dp2px(mContext, 10f),
                DensityUtils.dp2px(mContext, 2f),
                0
            )
            text.layoutParams = layoutParams
            holder.labelLayout.addView(text)
            // The second chip is built exactly like the first, from the label at index 1.
            if (course.liveCourseLabel.size > 1) {
                val text = TextView(holder.labelLayout.context)
                text.text = course.liveCourseLabel[1]
                text.textSize = 10f
                text.setTextColor(Color.parseColor("#709DEC"))
                text.setBackgroundResource(R.drawable.bg_ebf2fd_9)
                text.setPadding(
                    DensityUtils.dp2px(mContext, 7f),
                    DensityUtils.dp2px(mContext, 1f),
                    DensityUtils.dp2px(mContext, 7f),
                    DensityUtils.dp2px(mContext, 1f)
                )
                //设置view相对于父级布局的属性
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(
                    DensityUtils.dp2px(mContext, 4f),
                    DensityUtils.dp2px(mContext, 10f),
                    DensityUtils.dp2px(mContext, 2f),
                    0
                )
                text.layoutParams = layoutParams
                holder.labelLayout.addView(text)
            }
        } else {
            // With no labels the whole tag row is hidden, which also hides any chips left from a
            // recycled row.
            holder.labelLayout.visibility = View.GONE
        }

        // Glide is tied to the image view itself, so a new load on a recycled view replaces the
        // request made for its earlier course.
        Glide.with(holder.avatarImage)
            .load(course.teacherSetting[0].profilePicUrl)
            .into(holder.avatarImage)
        holder.teacherNameText.text = course.teacherSetting[0].name
        // The prefix means "start time:". fromTime is shown as year.month.day hour:minute.
        holder.timeText.text = "开课时间：" + DateUtils2.reformatDate(
            course.fromTime,
            "yyyy.MM.dd HH:mm"
        )
        // Status 5 gets the replay badge. Otherwise, a course whose room is open shows the red
        // "live now" badge with its animation. A purchased course shows "booked", and any other
        // course shows "book now". For example, status 2, room not open and purchaseStatus 1 gives
        // the "booked" badge.
        if (course.status != 5) {
            if (course.isStudentCanInRoomNow()) {
                holder.statusContainer.setBackgroundResource(R.drawable.bg_course_live_gradient_red)
                holder.statusAnimation.visibility = View.VISIBLE
                holder.livingText.text = "直播中"
                holder.livingText.visibility = View.VISIBLE
                // The animation is set and started on each live bind. The other branches only hide
                // its view.
                holder.statusAnimation.setAnimation("images/ico_living.json")
                holder.statusAnimation.playAnimation()
                holder.appointmentText.visibility = View.GONE
            } else {
                // Any nonzero purchaseStatus counts as booked.
                if (course.purchaseStatus != 0) {
                    holder.statusContainer.setBackgroundResource(R.drawable.bg_5d6ff0_14)
                    holder.statusAnimation.visibility = View.GONE
                    holder.livingText.visibility = View.GONE
                    holder.appointmentText.text = "已预约"
                    holder.appointmentText.visibility = View.VISIBLE
                } else {
                    holder.statusContainer.setBackgroundResource(R.drawable.bg_course_live_gradient)
                    holder.statusAnimation.visibility = View.GONE
                    holder.livingText.visibility = View.VISIBLE
                    holder.livingText.text = "立即预约"
                    holder.appointmentText.visibility = View.GONE
                }
            }
        } else {
            holder.statusContainer.setBackgroundResource(R.drawable.bg_5d6ff0_14)
            holder.statusAnimation.visibility = View.GONE
            holder.livingText.visibility = View.GONE
            // The text means "watch replay".
            holder.appointmentText.text = "观看回放"
            holder.appointmentText.visibility = View.VISIBLE
        }
        // Taps on these two ids reach the host through the adapter's item child click listener,
        // not the row click.
        holder.addOnClickListener(R.id.img_teacher_avter)
        holder.addOnClickListener(R.id.text_living)
    }

    override fun convert(helper: ViewHolder, item: Any) {
        // Rows are built as the inner ViewHolder (the adapter's holder type).
        bindCourse(helper, item as LiveListBean.CoursesBean)
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The layout's view is a CircleImageView, but it is held as a plain ImageView, which is
         * all Glide needs.
         */
        val avatarImage: ImageView = itemView.findViewById<CircleImageView>(R.id.img_teacher_avter)
        val titleText: TextView = itemView.findViewById<TextView>(R.id.text_title)
        val timeText: TextView = itemView.findViewById<TextView>(R.id.text_time)
        private val statusLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_status)
        val statusAnimation: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.image_status)
        val livingText: TextView = itemView.findViewById<TextView>(R.id.text_living)
        val labelLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_label)
        val appointmentText: TextView = itemView.findViewById<TextView>(R.id.tv_appointment)
        val statusContainer: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_status)
        val teacherNameText: TextView = itemView.findViewById<TextView>(R.id.tv_teacher_name)
        private val recommendText: TextView = itemView.findViewById<TextView>(R.id.text_recommed)
    }
}
