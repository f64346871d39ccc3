/*
 * Lists camp classes by day, each with its theme, its day number and a status icon. The icon is a
 * lock until the class's day arrives. After that it is an unlearned or a finished image, depending
 * on whether finishedTime is set. A class with ranking n unlocks n - 1 days after startDate.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClasses
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.brarelio.ai.xjenglish.app.utils.DateUtils2

class CampAdapter(layoutResId: Int, private val classes: ArrayList<CampClasses>, private val startDate: String) : BaseQuickAdapter<CampClasses, CampAdapter.ViewHolder>(layoutResId, classes) {
    override fun convert(holder: ViewHolder, item: CampClasses) {
        convertClass(holder, item)
    }

    protected fun convertClass(helper: ViewHolder, item: CampClasses) {

        helper.setText(R.id.tv_time_title, item.theme).setText(R.id.tv_day, item.ranking.toString())
        if (isDayReached(item.ranking - 1)) {
            if (item.finishedTime.isNullOrEmpty()) {
                helper.statusView.setImageDrawable(ContextCompat.getDrawable(Application.appContext, R.mipmap.img_unlearned))
            } else {
                helper.statusView.setImageDrawable(ContextCompat.getDrawable(Application.appContext, R.mipmap.img_learned_finish))
            }
        } else {
            helper.statusView.setImageDrawable(ContextCompat.getDrawable(Application.appContext, R.mipmap.img_lock))
        }


    }

    /**
     * Whether the start date moved on by the given number of days is not later than today.
     */
    fun isDayReached(days: Int): Boolean {
        // startDate must match yyyy-MM-dd, or parse throws ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

        // The current time is formatted with this pattern and then parsed back with sdf below, so
        // both sides of the comparison are built the same way.
        val timeNow = DateUtils2.formatDate(Date(), "yyyy-MM-dd")
        val c = Calendar.getInstance()
        c.time = sdf.parse(startDate)
        // Calendar is lenient by default, so an overflowing day rolls over: day 30 plus 3 in a
        // 30-day month becomes the 3rd of the next month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + days)
        // The test uses <= 0, so ranking 1 (0 days) unlocks on startDate itself.
        return c.time.compareTo(sdf.parse(timeNow)) <= 0
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val statusView: ImageView = view.findViewById(R.id.img_study_status)
    }
}
