/*
 * A popup course list. setCourseList flattens chapters into a single RecyclerView list of header
 * rows (type 0) and video rows (type 1), and flags the row whose video id matches the current one
 * as playing. The adapter picks a layout for each row type. The view holder sets the icon,
 * highlight and text colour of video rows and forwards taps on them to the callback set by
 * setCallback; header rows take no taps. Each setCourseList call builds a fresh adapter, so the
 * list shows only the latest data.
 */
package com.tencent.liteav.demo.play.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.liteav.demo.play.R
import com.tencent.liteav.demo.play.bean.ALevelCourseMenuBeanForShow
import com.tencent.liteav.demo.play.bean.ALevelMenuBean

class TCCourseView : RelativeLayout {
    /**
     * Receives taps on video rows; until setCallback is called it is null and taps do nothing.
     */
    private var mCallback: CourseSelectedCallback? = null
    private var mLayoutSpeed: LinearLayout? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        init(context)
    }

    /**
     * Inflates the popup layout into this view and gives its RecyclerView a vertical linear layout
     * manager; every constructor calls this, so the list exists before setCourseList runs.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.player_course_popup_view, this)
        val linearLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.course_recycler_view).layoutManager =
            linearLayoutManager

    }

    fun setCallback(callback: CourseSelectedCallback) {
        this.mCallback = callback
    }

    /**
     * Example: chapters A (videos 3, 4) and B (video 5) with currentVideoId 4 become the rows A,
     * 3, 4, B, 5, and only video 4 is flagged as playing.
     */
    fun setCourseList(
        data: ArrayList<ALevelMenuBean>,
        currentVideoId: Int? = 0
    ) {
        // A new adapter is built on each call and swapped in at the end, so earlier rows and their
        // playing flags are dropped rather than merged.
        val adapter = CourseAdapter(ArrayList())
        data.forEach {
            val alevelCourseMenuBeanForShow = ALevelCourseMenuBeanForShow()
            alevelCourseMenuBeanForShow.setType(0)
            alevelCourseMenuBeanForShow.setName(it.getName())
            adapter.data.add(alevelCourseMenuBeanForShow)
            val list = it.getList()
            // A chapter with a null list still gets its header row, just no video rows under it.
            list?.forEach {
                val alevelCourseMenuBeanForShow2 = ALevelCourseMenuBeanForShow()
                alevelCourseMenuBeanForShow2.setType(1)
                alevelCourseMenuBeanForShow2.setVideoId(it.videoId)
                alevelCourseMenuBeanForShow2.setVideoName(it.videoName)
                alevelCourseMenuBeanForShow2.setTeacherName(it.teacherName)
                alevelCourseMenuBeanForShow2.setTeacherPhoto(it.teacherPhoto)
                alevelCourseMenuBeanForShow2.setFinish(it.isFinish)
                alevelCourseMenuBeanForShow2.videoUrl = it.videoUrl
                alevelCourseMenuBeanForShow2.videoUuid = it.videoUuid
                alevelCourseMenuBeanForShow2.coverUrl = it.coverUrl
                alevelCourseMenuBeanForShow2.isPlaying =
                    alevelCourseMenuBeanForShow2.getVideoId()==currentVideoId
                adapter.data.add(alevelCourseMenuBeanForShow2)
            }


        }
        findViewById<RecyclerView>(R.id.course_recycler_view).adapter = adapter

    }

    inner class CourseAdapter(
        var data: ArrayList<ALevelCourseMenuBeanForShow>
    ) :
        RecyclerView.Adapter<CourseViewHolder>() {

        /**
         * viewType is the row's type from getItemViewType; 1 gets the video-row layout and any
         * other value, including 0, gets the header layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
            return when (viewType) {
                1 -> CourseViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_course_title1,
                            parent, false
                        )
                )
                else -> CourseViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_course_title0,
                            parent, false
                        )
                )
            }
        }

        override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
            val data = data[position]
            holder.setView(data, position)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            return data[position].getType()
        }
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Rows are recycled, so each branch sets every property it touches (icon, background, text
         * colour, click listener) in both states; this keeps a previous row's look from carrying
         * over.
         */
        fun setView(data: ALevelCourseMenuBeanForShow, position: Int) {
            when (data.getType()) {
                1 -> {
                    // The finished icon appears only when isFinish is true; false or anything else
                    // takes the other icon.
                    when (data.isFinish()) {
                        true -> {
                            itemView.findViewById<ImageView>(R.id.status_iv)
                                .setImageResource(
                                    R.drawable.ic_course_finished
                                )
                        }
                        else -> {
                            itemView.findViewById<ImageView>(R.id.status_iv)
                                .setImageResource(
                                    R.drawable.ic_course_playing

                                )
                        }
                    }
                    itemView.findViewById<TextView>(R.id.title1_tv).text = data.getVideoName()
                    // The playing state overrides the status icon chosen above, so a finished
                    // video that is currently playing shows the playing icon.
                    if (data.isPlaying()) {
                        itemView.findViewById<ImageView>(R.id.status_iv)
                            .setImageResource(R.drawable.ic_course_playing)
                        itemView.setBackgroundResource(R.drawable.bg_radius2_66ffffff)
                        itemView.findViewById<TextView>(R.id.title1_tv).setTextColor(
                            Color.parseColor("#FFFFFF")
                        )
                    }else{
                        itemView.background =
                            null
                        itemView.findViewById<TextView>(R.id.title1_tv).setTextColor(
                            Color.parseColor("#B2FFFFFF")
                        )
                    }
                    itemView.setOnClickListener {
                        mCallback?.onCourseSelected(data)
                    }

                }
                0 -> {
                    itemView.findViewById<TextView>(R.id.title0_tv).text = data.getName()
                    // Clears any listener left from a recycled video row so header rows never fire
                    // the callback.
                    itemView.setOnClickListener(null)

                }


            }

        }
    }

    /**
     * Shows the speed layout for play mode 1 and hides it for any other mode; nothing happens
     * while mLayoutSpeed is null.
     */
    fun updatePlayType(playMode: Int) {
        mLayoutSpeed?.visibility =
            if (playMode == 1) View.VISIBLE else View.GONE
    }

    interface CourseSelectedCallback {
        fun onCourseSelected(courseData: ALevelCourseMenuBeanForShow)
    }
}
