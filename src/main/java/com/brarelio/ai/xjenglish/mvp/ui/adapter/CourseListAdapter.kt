/*
 * Renders CourseBean items as grid cards in a header-capable RecyclerView and opens a course
 * screen when a card is tapped. Each ViewHolder sizes the cover and status area to a third of the
 * usable screen width, then hands the row to the shared bindCard. bindCard loads the cover with
 * Glide, picks a locked, star, progress or hint state from the bean, and installs the click
 * handler. It lives in the companion so other screens can bind the same card layout, and it sees
 * the adapter's isEnabled only as an argument. refreshData replaces the list contents in place.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.jess.arms.utils.ArmsUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CourseListAdapter(private val activity: Activity, list: List<CourseBean>?, private val layoutResId:Int?=null) : BaseHeaderRecyclerAdapter<CourseBean>() {



    init {
        // The safe cast keeps the caller's own ArrayList, so refreshData's clear and addAll also
        // change that list; a null list or any other List type leaves the adapter with a new,
        // empty list.
        datas = list as? ArrayList<CourseBean> ?: ArrayList()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(this.layoutResId?:R.layout.item_course_list_grid, parent, false)
        return ViewHolder(activity, itemView)
    }

    /**
     * The row is bound from datas at the given position rather than from the data argument.
     */
    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: CourseBean) {
        (viewHolder as ViewHolder).bindCourse(datas[position])
    }


    /**
     * Inner so bindCourse can read the adapter's current isEnabled at bind time.
     */
    inner class ViewHolder(private var activity: Activity, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mCourse: CourseBean? = null
        fun bindCourse(course: CourseBean?) {
            mCourse = course
            val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width = wm.defaultDisplay.width
            // Usable width is the screen minus 18dp on each side and three 12dp gaps; with 18dp as
            // 54px, 12dp as 36px and a 1080px screen that is 1080 - 108 - 108 = 864, so each card
            // is 288px wide.
            val padding = width - 2 * DensityUtils.dp2px(itemView.context, 18f) - DensityUtils.dp2px(itemView.context, 12f) * 3
            val size = padding / 3
            val cover = itemView.findViewById<ImageView>(R.id.cover)
            cover.layoutParams.width = size
            // Keeps the 90:120 cover shape of the placeholder, e.g. 288 * 120 / 90 = 384px tall.
            cover.layoutParams.height = cover.layoutParams.width * 120 / 90
            val status = itemView.findViewById<FrameLayout>(R.id.status_layout)
            status.layoutParams.width = size
            bindCard(itemView, course,activity,isEnabled)
        }
    }

    /**
     * Read on every bind, so a change shows only on rows bound afterwards unless the list is
     * refreshed.
     */
    var isEnabled=false

    fun refreshData(data: ArrayList<CourseBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    companion object {
        /**
         * The layout must contain cover, locked_hint, star_layout (a FrameLayout), progressbar,
         * rating_bar and free_hint, because views are looked up by id on every call and recycled
         * views have each indicator's visibility set again.
         */
        fun bindCard(itemView: View, bean: CourseBean?, context: Context,enabled:Boolean=false) {

            //ICON
            Glide.with(itemView).load(bean?.image)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.placeholder_90x120))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById<ImageView>(R.id.cover))
            //课程状态显示
            if (bean?.isAllowVisited == true) {
                itemView.findViewById<TextView>(R.id.locked_hint).visibility = View.INVISIBLE
                val starLayout: View = itemView.findViewById(R.id.star_layout)
                val progressStar: ProgressBar = itemView.findViewById(R.id.progressbar)
                // studyStatus "2" shows the rating stars, "1" shows the progress bar, and any
                // other value, null included, shows the free_hint text.
                when (bean?.studyStatus) {
                    "2" -> { //显示星级
                        itemView.findViewById<TextView>(R.id.free_hint).visibility = View.INVISIBLE
                        progressStar.visibility = View.INVISIBLE
                        starLayout.visibility = View.VISIBLE
                        val bar: RatingBar = itemView.findViewById(R.id.rating_bar)
                        //最大支持5个星級
                        bar.numStars = 5
                        bar.rating = CommonUtils.scoreToRating(bean?.courseScore)
                    }
                    "1" -> { //显示进度
                        itemView.findViewById<TextView>(R.id.free_hint).visibility = View.INVISIBLE
                        progressStar.visibility = View.VISIBLE
                        // A null or non-numeric studyProgress gives 0, e.g. "45" gives 45 and
                        // "abc" gives 0.
                        progressStar.progress =
                           bean.studyProgress?.toIntOrNull() ?: 0
                        starLayout.visibility = View.INVISIBLE
                    }
                    else -> { //显示提示文字
                        itemView.findViewById<TextView>(R.id.free_hint).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.free_hint).text = if (enabled) "" else ""
                        progressStar.visibility = View.INVISIBLE
                        starLayout.visibility = View.INVISIBLE
                    }
                }
            } else {
                // A course that may not be visited hides every study indicator and shows only the
                // lock hint.
                itemView.findViewById<TextView>(R.id.free_hint).visibility = View.INVISIBLE
                itemView.findViewById<FrameLayout>(R.id.star_layout).visibility = View.INVISIBLE
                itemView.findViewById<ProgressBar>(R.id.progressbar).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.locked_hint).visibility = View.VISIBLE
            }
            // Set on each bind, so a recycled view's listener is replaced and captures the current
            // bean.
            itemView.setOnClickListener {
                if (bean?.isAllowVisited == true) {
                    val intent = Intent(context, CourseDetailActivity2::class.java)
                    intent.putExtra("CoursePartNum", bean.courseId)
                    intent.putExtra("CourseProgress", bean.studyProgress?:"0")
                    intent.putExtra("CourseName", bean.topic)
                    val courseBean = bean
                    // CourseBean must implement Parcelable, or this cast throws when the card is
                    // tapped.
                    intent.putExtra("courseBean", courseBean as Parcelable)
                    intent.putExtra("isFree", false)
                    if (context is MainActivity) {
                        intent.putExtra("SOURCE", "SOURCE_MAINACTIVITY")
                    }
                    // The request code depends on the host activity; any other context builds the
                    // intent but starts nothing.
                    if (context is CourseListActivity2) {
                        context.startActivityForResult(intent, 4097)
                    }else if(context is MainActivity){
                        context.startActivityForResult(intent, 4096)
                    }else if(context is EvluationPartOneActivity){
                        context.startActivityForResult(intent, 4099)
                        context.killMyself()
                    }
                } else {
                    ArmsUtils.makeText(context, "")
                }
                // Runs for both the allowed and the locked branch, so every tap is reported to the
                // analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }


}
