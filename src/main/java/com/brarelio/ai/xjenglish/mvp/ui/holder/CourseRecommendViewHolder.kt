/*
 * Binds a CourseBean into a recommendation row: it loads the horizontal cover with a placeholder
 * and cross-fade, fills the progress bar and percent label from the progress string, and sets a
 * click handler. The whole binding runs inside runWhenAlive with the item's context. A click on an
 * allowed course opens CourseDetailActivity2 with the course extras, using a request code chosen
 * by the hosting activity's type. A course that is not allowed opens CourseListActivity2 in free
 * mode, aimed at that course id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.runWhenAlive
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2

class CourseRecommendViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    fun bindCourse(course: CourseBean) = runWhenAlive(itemView?.context) {
        val myOptions = RequestOptions().placeholder(R.mipmap.placeholder_160x120)

        Glide.with(itemView.context).load(course.horizontalImage).apply(myOptions)
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.cover))

        // A null or non-integer progress string sets the bar to 0, so "45.5" gives an empty bar
        // next to a "45.5%" label.
        itemView.findViewById<ProgressBar>(R.id.progressbar).progress =  course.studyProgress?.toIntOrNull() ?: 0
        itemView.findViewById<TextView>(R.id.progress_text).apply {
            // The label shows the raw progress string, e.g. "45" becomes "45%", or "0%" when it is null.
            text = (course.studyProgress ?: "0") + "%"
        }.setFont(Font.transat_black)

        // The listener captures this course, so each rebind replaces it with one bound to the new
        // item.
        itemView.setOnClickListener {
            if (course.isAllowVisited){
                val context = itemView.context
                val intent = Intent(context, CourseDetailActivity2::class.java)
                intent.putExtra("CoursePartNum", course.courseId)
                intent.putExtra("CourseProgress", course.studyProgress)
                intent.putExtra("CourseName", course.topic)
                // The cast needs CourseBean to implement Parcelable, or the click throws
                // ClassCastException.
                intent.putExtra("courseBean", course as Parcelable)
                intent.putExtra("isFree", false)

                if (context is MainActivity){
                    intent.putExtra("SOURCE", "SOURCE_MAINACTIVITY")
                }

                // Each host gets its own request code so it can tell this result apart in
                // onActivityResult. In any other context the intent is built but nothing is
                // started.
                if (context is CourseListActivity2) {
                    context.startActivityForResult(intent, 4097)
                }else if (context is MainActivity){
                    context.startActivityForResult(intent, 4096)
                } else if (context is EvluationPartOneActivity) {
                    context.startActivityForResult(intent, 4099)
                    // Only when hosted by EvluationPartOneActivity, killMyself is called right
                    // after the detail screen is started.
                    context.killMyself()
                }
            }else{
                val context = itemView.context
                // This path uses a plain start, so no result comes back to the host.
                context.startActivity(Intent(context, CourseListActivity2::class.java)
                        .putExtra("isFree", true)
                        .putExtra(CourseListActivity2.destinyCourseIdKey, course.courseId))
            }


        }
    }
}
