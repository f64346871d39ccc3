/*
 * Builds the home-page course card. After the base header is set, bindData hides or shows the card
 * and reorders the module's course list in place. It then shows the first course as a large
 * featured entry and up to three more in an equal-width row. Every filled course opens
 * CourseDetailActivity2 with a CourseBean made from that entry and isFree set to false. The card
 * can be bound again: the row is emptied before new slots are added, and the header's more link
 * takes whatever listener the caller passes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageModuleInfo
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity2

class Home4CourseView : Home4BaseView {

    /**
     * Each constructor inflates the card layout into this view itself (attachToRoot true), so the
     * header lookups in Home4BaseView find their views.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_course_item, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_course_item, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_course_item, this, true)
    }

    /**
     * The caller's listener goes only to the more-courses link tv_course_entrance; passing null
     * clears any listener set by an earlier bind.
     */
    override fun bindData(data: MainPageBaseModule, clickListener: ((Any?) -> Unit)?): Home4BaseView {
        super.bindData(data, clickListener)
        // Only an explicit true hides the card; null or false shows it. Everything below is still
        // bound while hidden.
        if (data.hidden == true) {
            hide()
        } else {
            show()
        }

        //点击查看更多列表
        findViewById<TextView>(R.id.tv_course_entrance).setOnClickListener(if (clickListener != null) View.OnClickListener(clickListener) else null)
        //重新调整顺序：选中的课在前，其余按课程id从大到小
        data.info?.sortWith(Comparator<MainPageModuleInfo> { left, right ->
            when {
                // A selected course sorts ahead of the other course, and the rest go by numeric
                // courseId, largest first; null or non-numeric ids count as 0. Example: unselected
                // "12", "5", "abc" and selected "3" end up as 3, 12, 5, abc. sortWith reorders
                // data.info itself, which the caller also holds.
                left.isSelected == true -> -1000 * 1000
                right.isSelected == true -> 1000 * 1000
                else -> (right.courseId?.toIntOrNull() ?: 0) - (left.courseId?.toIntOrNull() ?: 0)
            }
        })
        // Counted after sorting; a null list gives 0, which hides both the featured block and the
        // row.
        val count = data.info?.size ?: 0
        if (count > 0) {
            findViewById<ConstraintLayout>(R.id.course_layout)?.show()
        } else {
            findViewById<ConstraintLayout>(R.id.course_layout)?.hide()
        }

        //首推课展示
        if (count > 0) {
            // After the sort this is the selected course when there is one; the three click
            // handlers below capture it.
            var item = data.info?.get(0)
            // Glide.with(view) ties the request to the screen holding the cover; the placeholder
            // shows until the image arrives.
            Glide.with(findViewById<ImageView>(R.id.iv_course0_cover))
                    .load(item?.imageUrl)
                    .apply(RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder_120x96))
                    .transition(DrawableTransitionOptions().crossFade()) // 设置过渡效果
                    .into(findViewById<ImageView>(R.id.iv_course0_cover))


            findViewById<TextView>(R.id.tv_course0_title)?.text = item?.topic
            findViewById<TextView>(R.id.tv_course0_introduce)?.text = item?.abstract
            findViewById<TextView>(R.id.tv_course0_level)?.text = item?.level
            // A null count gives null text, which leaves the TextView empty.
            findViewById<TextView>(R.id.tv_course0_count)?.text = item?.viewCount?.toString()
            findViewById<TextView>(R.id.tv_course0_like)?.text = item?.likeCount?.toString()

            // The cover, title and intro each open the same detail screen. The course's abstract
            // goes into the bean's title field, and the cast picks putExtra's Parcelable overload.
            findViewById<ImageView>(R.id.iv_course0_cover).setOnClickListener {
                context.startActivity(
                        Intent(context, CourseDetailActivity2::class.java)
                                .putExtra("courseBean", CourseBean().apply {
                                    courseId = item?.courseId
                                    topic = item?.topic
                                    title = item?.abstract
                                    isAllowVisited = true
                                } as Parcelable)
                                .putExtra("isFree", false)
                )

            }
            findViewById<TextView>(R.id.tv_course0_title).setOnClickListener {
                context.startActivity(
                        Intent(context, CourseDetailActivity2::class.java)
                                .putExtra("courseBean", CourseBean().apply {
                                    courseId = item?.courseId
                                    topic = item?.topic
                                    title = item?.abstract
                                    isAllowVisited = true
                                } as Parcelable)
                                .putExtra("isFree", false)
                )
            }
            findViewById<TextView>(R.id.tv_course0_introduce).setOnClickListener {
                context.startActivity(
                        Intent(context, CourseDetailActivity2::class.java)
                                .putExtra("courseBean", CourseBean().apply {
                                    courseId = item?.courseId
                                    topic = item?.topic
                                    title = item?.abstract
                                    isAllowVisited = true
                                } as Parcelable)
                                .putExtra("isFree", false)
                )
            }
        }

        // Each bind adds three slots, so the old ones are removed first; otherwise a rebound card
        // would add another three.
        findViewById<LinearLayout>(R.id.courses_layout)?.removeAllViews()

        //其余3个课
        if (count > 1) {
            // The row starts at list position 1, so it needs at least two courses.
            findViewById<LinearLayout>(R.id.courses_layout)?.show()
            // Always adds three slots so their widths stay equal. A slot is made INVISIBLE,
            // keeping its space, only when index >= count (count 2 hides slots 2 and 3). getOrNull gives
            // null past the end of the list.
            for (index in 1..3) {
                // Positions 1 to 3 only: with six courses, positions 4 and 5 are never shown, so
                // the card shows at most four.
                val item = data.info?.getOrNull(index)
                findViewById<LinearLayout>(R.id.courses_layout)?.let {
                    // Inflated without a parent because addView below supplies the layout params.
                    val itemView = LayoutInflater.from(context).inflate(R.layout.layout_home4_course_item, null, false)
                    // An invisible slot gets no image, text or click handler.
                    if (index >= count) itemView.visibility = View.INVISIBLE
                    else {
                        Glide.with(itemView.findViewById<ImageView>(R.id.iv_course_item_cover))
                                .load(item?.imageUrl)
                                .apply(RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.placeholder_120x96))
                                .transition(DrawableTransitionOptions().crossFade()) // 设置过渡效果
                                .into(itemView.findViewById<ImageView>(R.id.iv_course_item_cover))


                        itemView.findViewById<TextView>(R.id.tv_course_item_title)?.text = item?.topic
                        itemView.findViewById<TextView>(R.id.tv_course_level)?.text = item?.level
                        // The type label is fixed text, the same for every slot whatever the item
                        // holds.
                        itemView.findViewById<TextView>(R.id.tv_course_type)?.text = "免费"

                        // A tap on the slot opens the detail screen with this slot's course, using
                        // the slot's own context.
                        itemView.setOnClickListener {
                            itemView.context.startActivity(
                                    Intent(itemView.context, CourseDetailActivity2::class.java)
                                            .putExtra("courseBean", CourseBean().apply {
                                                courseId = item?.courseId
                                                topic = item?.topic
                                                title = item?.abstract
                                                isAllowVisited = true
                                            } as Parcelable)
                                            .putExtra("isFree", false)
                            )
                        }
                        itemView.setOnClickListener {
                            itemView.context.startActivity(
                                    Intent(itemView.context, CourseDetailActivity2::class.java)
                                            .putExtra("courseBean", CourseBean().apply {
                                                courseId = item?.courseId
                                                topic = item?.topic
                                                title = item?.abstract
                                                isAllowVisited = true
                                            } as Parcelable)
                                            .putExtra("isFree", false)
                            )
                        }
                        itemView.setOnClickListener {
                            itemView.context.startActivity(
                                    Intent(itemView.context, CourseDetailActivity2::class.java)
                                            .putExtra("courseBean", CourseBean().apply {
                                                courseId = item?.courseId
                                                topic = item?.topic
                                                title = item?.abstract
                                                isAllowVisited = true
                                            } as Parcelable)
                                            .putExtra("isFree", false)
                            )
                        }
                        itemView.setOnClickListener {
                            itemView.context.startActivity(
                                    Intent(itemView.context, CourseDetailActivity2::class.java)
                                            .putExtra("courseBean", CourseBean().apply {
                                                courseId = item?.courseId
                                                topic = item?.topic
                                                title = item?.abstract
                                                isAllowVisited = true
                                            } as Parcelable)
                                            .putExtra("isFree", false)
                            )
                        }
                    }
                    // Zero width with weight 1 makes the three slots split the row's width
                    // equally, including invisible ones.
                    it.addView(itemView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                    })
                }
            }
        } else {
            // With zero or one course there is nothing for the row to show.
            findViewById<LinearLayout>(R.id.courses_layout)?.hide()
        }
        return this
    }
}
