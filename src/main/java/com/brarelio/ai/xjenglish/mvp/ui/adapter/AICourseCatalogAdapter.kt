/*
 * Builds a two-level catalog: each topic row shows its name and lock state and hosts a nested list
 * of that topic's courses. The outer convert creates a fresh AICourseCatalogItemAdapter on every
 * bind, passing it the topic's course list and lock flag, and wires its item clicks. A click on a
 * course in an unlocked topic opens AiCourseListActivity and records an analytics event. Clicks in
 * locked topics do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.TopicInfo
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiCourseListActivity
import org.json.JSONException
import org.json.JSONObject

class AICourseCatalogAdapter(layoutResId: Int, val courseId: Int, private val topics: ArrayList<TopicInfo>, courseType: String) : BaseQuickAdapter<TopicInfo, AICourseCatalogAdapter.ViewHolder>(layoutResId, topics) {

    val courseType: String = courseType



    /**
     * This field is overwritten on every bind, so it refers only to the adapter of the most
     * recently bound topic; each row's RecyclerView keeps its own instance.
     */
    private var itemAdapter: AICourseCatalogItemAdapter? = null
    override fun convert(holder: ViewHolder, item: TopicInfo) {
        convertTopic(holder, item)
    }

    protected fun convertTopic(helper: ViewHolder, item: TopicInfo) {

        helper.titleView.text = item.name
        if (item.isLocked) {
            helper.titleView.setTextColor(Color.parseColor("#979797"))
            helper.preconditionView.visibility = View.VISIBLE
        } else {
            helper.titleView.setTextColor(Color.parseColor("#333333"))
            helper.preconditionView.visibility = View.GONE
        }

        helper.recyclerView.layoutManager = LinearLayoutManager(mContext)

        // The cast requires courseInfo to be an ArrayList at runtime; any other list type throws
        // ClassCastException.
        itemAdapter = AICourseCatalogItemAdapter(R.layout.item_course_catalog_item, item.courseInfo as ArrayList<CourseInfo>, item.isLocked)
        // The lambda captures this topic, so the lock check and extras use the topic bound here.
        // For position 0 the extra key is "part1Show", carrying the topic's isFinished flag, and
        // the tracked source is "1".
        itemAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            if (!item.isLocked) {
                mContext.startActivity(Intent(mContext, AiCourseListActivity::class.java)
                        .putExtra("courseId", courseId).putExtra("topicId", item.topicId).putExtra("part${position + 1}Show", item.isFinished).putExtra("courseType", courseType))

                trackStudyList((position + 1).toString())
            }

        }
        helper.recyclerView.adapter = itemAdapter


    }

    /**
     * If building the properties throws JSONException, the trace is printed and no event is sent.
     */
    fun trackStudyList(type: String) {
        try {
            val properties = JSONObject()
            properties.put("source", type)
            AnalyticsTracker.trackWithProperties("AIFTOralStudyList", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.rcy_catalog_item)
        val titleView: TextView = view.findViewById(R.id.tv_title)
        val preconditionView: TextView = view.findViewById(R.id.tv_preconditions)
    }


    class AICourseCatalogItemAdapter(layoutResId: Int, private val courseInfos: ArrayList<CourseInfo>, private val locked: Boolean) : BaseQuickAdapter<CourseInfo, BaseViewHolder>(layoutResId, courseInfos) {
        override fun convert(holder: BaseViewHolder, item: CourseInfo) {

            convertCourse(holder, item)

        }

        protected fun convertCourse(helper: BaseViewHolder, item: CourseInfo) {

                // The label is "PART 0" plus position plus one, so the first row reads PART 01 and
                // a tenth row would read PART 010.
                helper.setText(R.id.tv_body, item.name)
                    .setText(R.id.tv_part, "PART 0" + (helper.layoutPosition + 1))

                // Locked rows get a lock icon, grey text and a lock image. Unlocked rows load the
                // course image with Glide behind a placeholder and pick the status icon from
                // isFinished.
                if (locked) {
                    helper.setImageResource(R.id.img_status, R.mipmap.ico_ailive_catalog_lock)
                            .setTextColor(R.id.tv_part, Color.parseColor("#979797"))
                            .setTextColor(R.id.tv_body, Color.parseColor("#979797"))
                            .setImageResource(R.id.circle_part1, R.mipmap.img_course_lock_avr)
                } else {
                    Glide.with(mContext).load(item.imageUrl).apply(RequestOptions().placeholder(R.mipmap.ico_ailive_live).centerCrop()).into(helper.getView(R.id.circle_part1) as ImageView)
                    helper.setImageResource(R.id.img_status, if (item.isFinished) R.mipmap.ico_set_tag_select else R.mipmap.ico_ailive_unfinish)
                }


            // Only the last course hides its divider; with three courses, position 2 hides it.
            // Both branches set visibility, so recycled rows stay correct.
            if (helper.layoutPosition == this@AICourseCatalogItemAdapter.courseInfos.size - 1) {
                helper.setVisible(R.id.ll_divider, false)
            } else {
                helper.setVisible(R.id.ll_divider, true)
            }
        }
    }
}
