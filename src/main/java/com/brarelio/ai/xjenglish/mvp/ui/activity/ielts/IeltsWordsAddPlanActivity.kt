/*
 * Lets the user create a study plan for an IELTS word book (type 0) or revise an existing one
 * (type 1) by choosing a daily word count, the matching number of days and a word order, then
 * sends the choice through IeltsService. Book data, the current plan and the order options arrive
 * as intent extras read in onCreate, which builds two linked wheels: turning either one recomputes
 * the other from wordCount, so the pair stays consistent. The chosen daily count is kept in
 * dayCount and the order key in order. In revise mode these are compared with originDayCount and
 * originOrder, so the start button is enabled only after a change. Submitting finishes with
 * RESULT_OK carrying bookId and deleting with a plain RESULT_OK, while the back and cover taps
 * finish with RESULT_CANCELED.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordSelectTypeBean
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlinx.android.synthetic.main.activity_ielts_words_add_plan.*

import okhttp3.MultipartBody

import org.json.JSONObject

/**
 * 制定雅思单词学习计划
 */
class IeltsWordsAddPlanActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Backs word_count_wheel with the daily-count labels built in onCreate; lateinit because the
     * labels depend on intent extras.
     */
    private lateinit var dailyCountAdapter: IeltsWordsAddPlanActivity.NumberWheelAdapter
    /**
     * Backs day_count_wheel with the day-count labels derived from the daily counts.
     */
    private lateinit var dayCountAdapter: IeltsWordsAddPlanActivity.NumberWheelAdapter

    //单词总数
    var wordCount = 0

    var type: Int = 0
    /**
     * Holds the selected daily word count as text; it is sent as the dailyCount form field and
     * defaults to 25 when the intent has no value.
     */
    var dayCount: String = "25"
    var bookId: String = "0"
    private var bookName: String? = ""
    private var coverUrl: String? = null
    /**
     * Key of the selected word order, parsed from an IeltsWordSelectTypeBean key and sent as
     * bookOrder or order.
     */
    var order: Int = 0
    /**
     * Snapshot of dayCount taken only in revise mode; it stays "0" in create mode.
     */
    var originDayCount: String = "0"
    /**
     * Order passed in by the caller, kept so that a later spinner change can be detected.
     */
    var originOrder: Int = 0
    private var hasFrequency:Boolean = false

    override fun getScreenUrl(): String? = if (type == 0) "" else ""

    override fun getTrackProperties(): JSONObject =
            if (type == 0) JSONObject().put("\$title", "") else JSONObject().put("\$title", "")

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_add_plan)
        // Back reports RESULT_CANCELED before leaving, so the caller can tell that nothing was
        // saved.
        back.setOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
        // 书本详情
        wordCount = intent.getIntExtra("wordCount", 0)
        // Candidate daily counts are multiples of 25 up to wordCount; when wordCount is below 25
        // the range is empty.
        val valueRange = (25..wordCount) step 25

        type = intent.getIntExtra("type", 0)
        dayCount = intent.getStringExtra("dayCount") ?: "25"
        bookId = intent.getStringExtra("bookId") ?: "0"
        bookName = intent.getStringExtra("bookName")
        coverUrl = intent.getStringExtra("coverUrl")
        order = intent.getIntExtra("order", 0)
        // Captured before order is re-derived from the spinner options further down.
        originOrder = order
        hasFrequency = intent.getBooleanExtra("hasFrequency", false)
        @Suppress("UNCHECKED_CAST")
        val array = intent.getSerializableExtra("selectItems") as ArrayList<IeltsWordSelectTypeBean>

        book_title.text = bookName

        Glide.with(cover)
                .load(coverUrl)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder_90x120).centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .into(cover)
        // In create mode a cover tap returns the current selection to the caller with
        // RESULT_CANCELED; in revise mode the tap does nothing.
        cover.setOnClickListener {
            if (type == 1) {
                return@setOnClickListener
            }
            setResult(RESULT_CANCELED,
                    Intent()
                            .putExtra("type", type)
                            .putExtra("originDayCount", originDayCount)
                            .putExtra("order", order)
                            .putExtra("dayCount", dayCount)
            )
            finish()
        }


        when (type) {
            0 -> {
                theme_tv.text = ""
                CommonUtils.gone(delete_book_tv)
                start_button.text = ""
                start_button.isEnabled = true
            }
            // Revise mode starts with the button disabled and records the incoming daily count, so
            // that the wheel and spinner listeners can enable it once a value differs.
            1 -> {
                theme_tv.text = ""
                // Deleting is offered only when the caller reports at least two plans.
                if (intent.getIntExtra("planListSize",0) < 2){
                    CommonUtils.gone(delete_book_tv)
                }else{
                    CommonUtils.visible(delete_book_tv)
                }
                start_button.text = ""
                updateStartButton(false)
                originDayCount = dayCount
                SensorsDataAPI.sharedInstance().setViewID(delete_book_tv,"")
                delete_book_tv.setOnClickListener(DeletePlanClickListener())
            }
        }

        // Turns the range into labels; when wordCount is not a multiple of 25, wordCount itself is
        // appended as the last option, e.g. wordCount 110 gives 25, 50, 75, 100, 110. If wordCount
        // is between 1 and 24, it is the only option.
        val dailyCountList = valueRange.map { "$it" }.toMutableList()
        if (dailyCountList.isEmpty() && wordCount > 0) {
            dailyCountList.add(wordCount.toString())
        } else if (dailyCountList.isNotEmpty() && dailyCountList.last().substringBefore("").toInt() < wordCount) {
            dailyCountList.add(wordCount.toString())
        }
        val dailyCount = dailyCountList.toTypedArray()

        // Each daily count maps to ceil(wordCount / daily) days; with 110 words this gives 5, 3,
        // 2, 2, 1, which distinct and reversed turn into 1, 2, 3, 5, so a larger day count sits
        // lower on the wheel.
        val dayCounts = dailyCountList
                .map { days -> Math.ceil((wordCount / days.substringBefore("").toDouble())).toInt().toString() }
                .distinct()
                .reversed()
                .toTypedArray()

        dailyCountAdapter = NumberWheelAdapter(this, dailyCount, 0, 16, 16)
        // Starts at the last entry, the largest day count, which pairs with the smallest daily
        // count at index 0 of the other wheel.
        dayCountAdapter = NumberWheelAdapter(this, dayCounts, dayCounts.size - 1, 16, 16)
        // Turning the daily wheel recomputes the day count and moves the day wheel to it; e.g. 75
        // of 110 words gives ceil(1.47) = 2, which is index 1 of [1, 2, 3, 5].
        word_count_wheel.addChangingListener { wheel, oldValue, newValue ->
            dayCount = dailyCountAdapter.getItemText(wheel.currentItem).toString().substringBefore("")
            val position = Math.ceil((wordCount / dayCount.toDouble())).toInt().toString()
            day_count_wheel.setCurrentItem(dayCounts.indexOf(position), false, false)
            // Re-enabled only in revise mode, and only while the daily count or the order differs
            // from the values the screen opened with.
            updateStartButton(type == 1 && (originDayCount != dayCount || originOrder != order ))
        }
        // Turning the day wheel picks the first daily count that covers wordCount in that many
        // days; e.g. 3 days of 110 words needs 37 a day, so 50 is chosen. Labels that cannot be
        // parsed count as Int.MAX_VALUE, so they match.
        day_count_wheel.addChangingListener { wheel, oldValue, newValue ->
            val day = dayCountAdapter.getItemText(wheel.currentItem).toString().substringBefore("")
            val dailyCountDay = Math.ceil((wordCount / day.toDouble())).toInt()
            val position = dailyCount.indexOfFirst { it.substringBefore("").toIntOrNull() ?: Int.MAX_VALUE >= dailyCountDay }
            word_count_wheel.setCurrentItem(position, false, false)
            // dayCount is taken from the daily wheel's label rather than the day wheel, so the
            // submitted value is always one of the daily options.
            this@IeltsWordsAddPlanActivity.dayCount = dailyCount[position].substringBefore("")
            updateStartButton(type == 1 && (originDayCount != dayCount || originOrder != order ))
        }
        // Labels are padded with full-width spaces to six characters, which onItemSelected strips
        // again before matching.
        val spinnerItems = array.map { it.value!!.padEnd(6, '　') }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerItems)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        order_spinner.adapter = adapter
        order_spinner.dropDownVerticalOffset = DensityUtils.dp2px(this, 30f)
        // Preselects the option whose key equals the incoming order; when none matches, the index
        // is clamped to the first option.
        var selectIndex = array.indexOfFirst {
            it.key == "$order"
        }
        if (selectIndex >= spinnerItems.size){
            selectIndex = spinnerItems.size - 1
        }
        if(selectIndex<0){
            selectIndex = 0
        }
        val selectBean = array.getOrNull(selectIndex)
        // Re-derives order from the preselected bean, so order always holds a key from the list,
        // or 0 when the list is empty.
        order = selectBean?.key?.toIntOrNull() ?: 0
        // The selection is set before the listener below is attached.
        order_spinner.setSelection(selectIndex, true)
        order_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // 列表项已用全角空格补齐，比较前去掉补齐部分
                val selectItem = array.firstOrNull { it.value?.trim('　') == spinnerItems[position].trim('　') }
                // Keys that cannot be parsed, or labels that match nothing, fall back to order 0.
                order =  selectItem?.key?.toIntOrNull() ?: 0
                updateStartButton(type == 1 && ( originDayCount != dayCount || originOrder != order ))
            }
        }

        day_count_wheel.setVisibleItems(5)
        day_count_wheel.viewAdapter = dayCountAdapter
        // Matches the daily wheel's default so that both wheels describe the same plan when the
        // screen opens.
        day_count_wheel.setCurrentItem(dayCounts.size - 1, false, false)

        word_count_wheel.setVisibleItems(5)
        word_count_wheel.viewAdapter = dailyCountAdapter
        // Positions the daily wheel on the incoming dayCount; if it exceeds the largest option,
        // for example 200 with 110 words, the last option is used instead.
        val dailyCountNum = dailyCount.map { it.substringBefore("").toIntOrNull() ?: 0 }
        if (dailyCountNum.isNotEmpty()) {
            if (dailyCountNum.last() >= this@IeltsWordsAddPlanActivity.dayCount.toIntOrNull() ?: 0) {
                word_count_wheel.setCurrentItem(dailyCountNum.indexOfFirst { it == this@IeltsWordsAddPlanActivity.dayCount.toIntOrNull() ?: 0 })
            }else{
                word_count_wheel.setCurrentItem(word_count_wheel.viewAdapter.itemsCount - 1)
            }
        }
        when(type){
            0->{
                SensorsDataAPI.sharedInstance().setViewID(start_button,"")
            }
            1->{
                SensorsDataAPI.sharedInstance().setViewID(start_button,"")
            }
        }
        start_button.setOnClickListener(SubmitPlanClickListener())
    }

    /**
     * Acts only in revise mode; in create mode the button stays enabled as set in onCreate.
     */
    fun updateStartButton(isEnbale:Boolean){
        when(type){
            1->{
                start_button?.isEnabled = isEnbale
                start_button?.setTextColor(if (isEnbale)  Color.parseColor("") else  Color.parseColor(""))
            }
        }
    }

    /**
     * Page tracking is ended here and begun again in onResume, both keyed by the class's simple
     * name.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }


    /**
     * Wheel adapter over a fixed string array; the item count and text come straight from the
     * array, while the views come from item_ielts_words_daily_count.
     */
    inner class NumberWheelAdapter(context: Context, private val list: Array<String>, currentValue: Int, minTextSize: Int, maxTextSize: Int) : AbstractWheelAdapter2(context, R.layout.item_ielts_words_daily_count, 0, currentValue, minTextSize, maxTextSize) {

        init {
            // Points the base adapter at the TextView inside each item layout that receives
            // getItemText.
            textResourceId = R.id.count_value
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)
        }

        public override fun getItemText(index: Int): CharSequence {
            return list[index]
        }
    }

    /**
     * 删除计划
     */
    inner class DeletePlanClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Declared lateinit so that the setup lambda passed to the constructor can refer to
            // the dialog being built.
            lateinit var dialog: HomeBottomDialog
            // The dialog width is taken from this activity's window attributes.
            val dialogWidth = window.attributes.width
            dialog = HomeBottomDialog(this@IeltsWordsAddPlanActivity, R.layout.dialog_ielts_words_delete_plan, dialogWidth) {
                SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.cancel_tv),"删除词书_算了我手抖点击")
                SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.delete_tv),"删除词书_朕去意已决点击")
                dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                    dialog.dismiss()
                }
                // Confirming deletes the plan for bookId; on success the activity closes with
                // RESULT_OK, and on error only the dialogs are dismissed, so the user stays on
                // this screen.
                dialog.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity)
                    CommonUtils.request(this@IeltsWordsAddPlanActivity, IeltsService::class.java, { service ->
                        service.deletePlan(bookId)
                    }, onSuccess = {
                        dialog.dismiss()
                        ProgressDialogHelper.dismissProgressDialog()
                        setResult(RESULT_OK)
                        finish()
                    }, onError = {
                        dialog.dismiss()
                        ProgressDialogHelper.dismissProgressDialog()
                    })
                }
            }
            dialog.show()
        }
    }

    /**
     * 提交计划
     */
    inner class SubmitPlanClickListener : View.OnClickListener {
        /**
         * Both modes post a multipart form with the same daily count and order values but
         * different endpoints and field names: makeBookPlan takes bookId and bookOrder, while
         * revisePlan takes userIeltsBookId and order.
         */
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity)
                    CommonUtils.request(this@IeltsWordsAddPlanActivity, IeltsService::class.java, { service ->
                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("bookId", bookId)
                                .addFormDataPart("dailyCount", dayCount)
                                .addFormDataPart("bookOrder", order.toString())
                                .build()
                        // On success the caller receives bookId with RESULT_OK; on error the
                        // progress dialog is dismissed and the screen stays open for another try.
                        service.makeBookPlan(body)
                    }, onSuccess = { it ->
                        ProgressDialogHelper.dismissProgressDialog()
                        setResult(RESULT_OK, Intent().putExtra("bookId", bookId))
                        finish()
                    }, onError = {
                        ProgressDialogHelper.dismissProgressDialog()

                    })
                }
                1 -> {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity)
                    CommonUtils.request(this@IeltsWordsAddPlanActivity, IeltsService::class.java, { service ->
                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("userIeltsBookId", bookId)
                                .addFormDataPart("dailyCount", dayCount)
                                .addFormDataPart("order", order.toString())
                                .build()
                        service.revisePlan(body)
                    }, onSuccess = { it ->
                        ProgressDialogHelper.dismissProgressDialog()
                        setResult(RESULT_OK, Intent().putExtra("bookId", bookId))
                        finish()
                    }, onError = {
                        ProgressDialogHelper.dismissProgressDialog()
                    })
                }
            }
        }
    }
}
