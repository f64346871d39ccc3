/*
 * Shows a list of CourseBean rows in a RecyclerView built on BaseHeaderRecyclerAdapter, and
 * decides for each row how its course state is drawn and what a tap does. The adapter inflates
 * each row. Its ViewHolder passes the bean, the current edit mode, select mode and page type to
 * the static bindCourseItem, which fills the cover, texts and status views and sets the click
 * listener. Edit and select mode are plain flags that are read only at bind time, so a change
 * reaches visible rows only after they are bound again. A tap either shows an unlock dialog or
 * opens the course detail screen through the host activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.view.MyRatingBar

/**
 * The activity becomes the context for every row's dialogs and launches. pageType is forwarded
 * into the detail intent, and a null layoutResId falls back to the default row layout.
 */
class CourseListAdapter2 constructor(private val activity: Activity, list: List<CourseBean>?, private val layoutResId: Int? = null, private val pageType: String? = null) : BaseHeaderRecyclerAdapter<CourseBean>() {

    init {
        // The safe cast keeps a list only if it really is an ArrayList; any other List, or null,
        // leaves the adapter with a new empty list. When the cast succeeds, the adapter holds the
        // caller's own list object, so the caller and replaceData see each other's changes.
        datas = list as? ArrayList<CourseBean> ?: ArrayList()
    }

    private var editMode = false
    private var selectMode = false

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A custom layout must contain every view ID that bindCourseItem looks up; otherwise
        // findViewById returns null and the setters there throw.
        val item: View = inflater.inflate(layoutResId ?: R.layout.item_course_list_2, parent, false)
        // The adapter's activity, not parent.context, is handed on, so the host-type checks in
        // bindCourseItem test that activity.
        return ViewHolder(activity, item)
    }

    /**
     * The bean is read from datas by position rather than taken from itemBean.
     */
    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, itemBean: CourseBean) {
        (viewHolder as ViewHolder).bind(datas[position])
    }

    /**
     * This only stores the flag and notifies nothing, so rows already on screen keep their old
     * labels and click behaviour until the adapter is refreshed.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    /**
     * Clearing comes first, so passing the adapter's own backing list would empty it and leave no
     * rows.
     */
    fun replaceData(data: ArrayList<CourseBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean = editMode
    fun isSelectMode(): Boolean = selectMode
    fun getPageType(): String? = pageType

    override fun getItemCount(): Int = super.getItemCount()

    override fun getItemViewType(position: Int): Int = super.getItemViewType(position)

    /**
     * It is inner so that bind can read the adapter's current flags and page type on each bind.
     */
    inner class ViewHolder(mContext: Activity, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val activity: Activity = mContext
        private var courseBean: CourseBean? = null

        fun bind(bean: CourseBean?) {
            courseBean = bean
            bindCourseItem(itemView, bean, activity, isEditMode(), isSelectMode(), getPageType())
        }
    }

    companion object {
        /**
         * Every argument is taken by value, and the click listener captures these values, so a row
         * acts on the modes in force when it was last bound. A null bean leaves the texts empty
         * and draws the row as locked.
         */
        fun bindCourseItem(itemView: View, bean: CourseBean?, context: Context, editMode: Boolean, selectMode: Boolean, pageType: String?) {
            Glide.with(itemView)
                    .load(bean?.image)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.placeholder_90x120))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById<ImageView>(R.id.cover))
            itemView.findViewById<TextView>(R.id.title).text = bean?.title
            val mDescription = itemView.findViewById<TextView>(R.id.description)
            mDescription.text = bean?.abstractContent

            val ratingBar = itemView.findViewById<MyRatingBar>(R.id.rating_bar)
            ratingBar.isEnabled = false
            val progressbarLayout = itemView.findViewById<LinearLayout>(R.id.progressbar_layout)
            val starLayout = itemView.findViewById<LinearLayout>(R.id.star_layout)
            val freeLearn = itemView.findViewById<TextView>(R.id.free_learn)
            val notYetLearn = itemView.findViewById<TextView>(R.id.not_yet_learn)

            // Rows are recycled, so every branch sets the free label, the not-yet label, the
            // progress layout and the star layout. A new status view must be set in every branch,
            // or a reused row keeps its old state. INVISIBLE keeps the space, so row height stays
            // the same across states.
            if (bean?.isAllowVisited == true) {
                itemView.findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#333333"))
                mDescription.setTextColor(Color.parseColor("#888888"))
                itemView.findViewById<ImageView>(R.id.cover_locked).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.not_unlocked).visibility = View.INVISIBLE
                // Status "0" and any unknown status draw the same way: no progress and no stars,
                // with edit mode choosing which of the two labels shows.
                when (bean.studyStatus) {
                    "0" -> {
                        progressbarLayout.visibility = View.INVISIBLE
                        starLayout.visibility = View.INVISIBLE
                        if (editMode) {
                            freeLearn.visibility = View.INVISIBLE
                            notYetLearn.visibility = View.VISIBLE
                        } else {
                            freeLearn.visibility = View.VISIBLE
                            notYetLearn.visibility = View.INVISIBLE
                        }
                    }
                    "1" -> {
                        progressbarLayout.visibility = View.VISIBLE
                        // studyProgress is parsed as a whole number and divided by 20 with integer
                        // division. For example, "60" gives 3 and the text reads 3/5, while "99"
                        // gives 4. A missing or non-numeric value gives 0, and the same quotient
                        // drives both the bar and the text.
                        itemView.findViewById<ProgressBar>(R.id.progressbar).progress = (bean.studyProgress?.toIntOrNull() ?: 0) / 20
                        itemView.findViewById<TextView>(R.id.progress_text_view).text = "已学习" + (bean.studyProgress?.toIntOrNull() ?: 0) / 20 + "/5"
                        starLayout.visibility = View.INVISIBLE
                        freeLearn.visibility = View.INVISIBLE
                        notYetLearn.visibility = View.INVISIBLE
                    }
                    "2" -> {
                        progressbarLayout.visibility = View.INVISIBLE
                        starLayout.visibility = View.VISIBLE
                        // The star count is fixed at five, and the rating comes from
                        // CommonUtils.parseScore on the course score.
                        ratingBar.setNumStars(5)
                        ratingBar.setRating(CommonUtils.parseScore(bean.courseScore))
                        freeLearn.visibility = View.INVISIBLE
                        notYetLearn.visibility = View.INVISIBLE
                    }
                    else -> {

                        progressbarLayout.visibility = View.INVISIBLE
                        starLayout.visibility = View.INVISIBLE

                        if (editMode) {
                            freeLearn.visibility = View.INVISIBLE
                            notYetLearn.visibility = View.VISIBLE
                        } else {
                            freeLearn.visibility = View.VISIBLE
                            notYetLearn.visibility = View.INVISIBLE
                        }

                    }
                }
            } else {
                // Locked rows use muted colours, show both lock markers and hide every status
                // view, whatever studyStatus holds.
                starLayout.visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#777777"))
                mDescription.setTextColor(Color.parseColor("#999999"))
                itemView.findViewById<ImageView>(R.id.cover_locked).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.not_unlocked).visibility = View.VISIBLE
                freeLearn.visibility = View.INVISIBLE
                notYetLearn.visibility = View.INVISIBLE
                progressbarLayout.visibility = View.INVISIBLE
                starLayout.visibility = View.INVISIBLE
            }
            itemView.setOnClickListener {
                // Outside select mode, every tap shows the evaluation prompt, whether the row is
                // locked or not. Only in select mode does isAllowVisited decide between opening
                // the course and showing the membership prompt.
                if (!selectMode) {
                    // A new dialog is built on each tap. Because touching outside does not cancel
                    // it, only its two buttons close it.
                    val customDialog = Dialog(context, R.style.Dialog_Transparent_40)
                    if (!customDialog.isShowing) {
                        customDialog.setContentView(R.layout.dialog_course_list_locked)
                        customDialog.setCanceledOnTouchOutside(false)
                        customDialog.window.setBackgroundDrawableResource(R.color.transparent40)
                        customDialog.show()
                        customDialog.findViewById<ImageView>(R.id.dialog_image).setImageResource(R.mipmap.ico_xiaojing_sad)
                        customDialog.findViewById<TextView>(R.id.dialog_title).text = "课程内容未解锁"
                        customDialog.findViewById<TextView>(R.id.dialog_content).text = "测评完成后\n即可免费试学!"
                        customDialog.findViewById<Button>(R.id.dialog_negative_button).text = "取消"
                        customDialog.findViewById<Button>(R.id.dialog_negative_button).setOnClickListener {
                            customDialog.dismiss()
                        }
                        customDialog.findViewById<Button>(R.id.dialog_positive_button).text = "去测评"
                        customDialog.findViewById<Button>(R.id.dialog_positive_button).setOnClickListener {
                            // The dialog closes before the launch. A context that is not an
                            // Activity dismisses the dialog and starts nothing.
                            customDialog.dismiss()
                            (context as? Activity)?.let { activity ->
                                CommonUtils.runWithActivity(activity) {
                                    //去测评
                                    (context as Activity).startActivityForResult(Intent(context, EvluationHomeActivity::class.java), 4097)
                                }
                            }
                        }
                    }
                } else {
                    if (bean?.isAllowVisited == true) {
                        // Missing progress is sent as "0". The bean is hard-cast to Parcelable, so
                        // CourseBean must implement it or the tap throws.
                        val intent = Intent(context, CourseDetailActivity2::class.java)
                        intent.putExtra("CoursePartNum", bean.courseId)
                        intent.putExtra("CourseProgress", bean.studyProgress ?: "0")
                        intent.putExtra("CourseName", bean.topic)
                        intent.putExtra("courseBean", bean as Parcelable)
                        intent.putExtra("isFree", false)
                        intent.putExtra("pageType", pageType)
                        // Only a MainActivity host marks the source extra.
                        if (context is MainActivity) {
                            intent.putExtra("SOURCE", "SOURCE_MAINACTIVITY")
                        }
                        // The launch goes through the host's concrete type, and each host gets its
                        // own request code, which comes back to that host's onActivityResult. A
                        // host of any other type builds the intent but starts nothing.
                        if (context is CourseListActivity2) run {
                            var mActivity = context as CourseListActivity2
                            mActivity.startActivityForResult(intent, 4097)
                        } else if (context is MainActivity) {
                            var mActivity = context as MainActivity
                            mActivity.startActivityForResult(intent, 4096)
                        } else if (context is EvluationPartOneActivity){
                            var mActivity = context as EvluationPartOneActivity
                            mActivity.startActivityForResult(intent, 4099)
                            // EvluationPartOneActivity finishes itself right after starting the
                            // detail screen.
                            mActivity.killMyself()
                        }
                    } else {
                        //去购买
                        val customDialog = Dialog(context, R.style.Dialog_Transparent_40)
                        if (!customDialog.isShowing) {
                            customDialog.setContentView(R.layout.dialog_course_list_locked)
                            customDialog.setCanceledOnTouchOutside(false)
                            customDialog.window.setBackgroundDrawableResource(R.color.transparent40)
                            customDialog.show()
                            customDialog.findViewById<ImageView>(R.id.dialog_image).setImageResource(R.mipmap.ico_xiaojing_sad)
                            customDialog.findViewById<TextView>(R.id.dialog_title).text = "课程内容未解锁"
                            customDialog.findViewById<TextView>(R.id.dialog_content).text = "开通会员\n即可免费学习所有课程!"
                            customDialog.findViewById<Button>(R.id.dialog_negative_button).text = "取消"
                            customDialog.findViewById<Button>(R.id.dialog_negative_button).setOnClickListener {
                                customDialog.dismiss()
                            }
                            customDialog.findViewById<Button>(R.id.dialog_positive_button).text = "去开通"
                            customDialog.findViewById<Button>(R.id.dialog_positive_button).setOnClickListener {
                                (context as? Activity)?.let { activity ->
                                    CommonUtils.runWithActivity(activity) {
                                        // The OpenVIP event is recorded before the purchase screen
                                        // starts. isUserVip receives the editMode captured when
                                        // the row was bound, not the adapter's current flag.
                                        AnalyticsTracker.trackCustomEvent(context, "OpenVIP", null)
                                        (context as Activity).startActivityForResult(Intent(context, BuyVipActivity2::class.java).putExtra("isUserVip", editMode), 4097)
                                    }
                                }
                                // This dialog is dismissed after the launch work, whereas the
                                // evaluation dialog is dismissed before it.
                                customDialog.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

}
