/*
 * Lets the user either create a study plan for a word book (planType 0) or modify an existing plan
 * (planType 1), and returns the outcome to the calling activity as a result. onCreate reads the
 * book and current settings from intent extras, then wires three bottom-sheet pickers that change
 * the shared fields dayCount, pronunciationIndex and studyOrder. The start button reads those
 * fields to build a multipart form, sent through requestApi to makeBookPlan or revisePlan; on
 * success the activity returns RESULT_OK with the bookId and finishes. In modify mode, the button
 * stays disabled until a setting differs from the value the screen opened with, and a confirmed
 * delete can remove the plan.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.orDefault
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.app.utils.toNonNegativeNum
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordSelectTypeBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsBottomChooseDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsBottomWheelDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.android.synthetic.main.activity_ielts_words_add_plan2.*
import okhttp3.MultipartBody
import org.json.JSONObject

class IeltsWordsAddPlanActivity2 : AppCompatActivity(), ScreenAutoTracker {
    var planWordCount = 0
    var planType = 0
    /**
     * Equals dayCount only in modify mode; in create mode it stays "0" and is returned only by the
     * cover click.
     */
    var originDayCount = "0"
    var dayCount = "5"
    var bookId = "0"
    var bookName: String? = ""

    var coverUrl: String? = null
    var studyOrder = 0
    var originStudyOrder = 0
    var pronunciationIndex = 0
    var originPronunciationIndex = 0

    /**
     * Kept parallel with pronunciationCodes, so one pronunciationIndex picks both the label shown
     * and the code sent.
     */
    val pronunciationOptions = arrayListOf("英音","美音")
    val pronunciationCodes = arrayListOf("UK","US")
    var hasFrequency = false

    /**
     * Any nonzero planType reports the modify page here, while onCreate sets up only types 0 and
     * 1.
     */
    override fun getScreenUrl(): String {
        return if (planType != 0) "jingxiaoai://page/vb_modifyPlan" else "jingxiaoai://page/vb_makePlan"
    }

    override fun getTrackProperties(): JSONObject {
        return if (planType != 0) {
            JSONObject().put("\$title", "词汇_修改计划页")
        } else {
            JSONObject().put("\$title", "词汇_制定计划页")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_add_plan2)

        // Cancels without result data before going back.
        back.setOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
        planWordCount = intent.getIntExtra("wordCount", 0)
        planType = intent.getIntExtra("type", 0)
        dayCount = intent.getStringExtra("dayCount") ?: "5"
        bookId = intent.getStringExtra("bookId") ?: "0"
        bookName = intent.getStringExtra("bookName")
        coverUrl = intent.getStringExtra("coverUrl")
        // indexOf gives -1 when the extra is absent or is neither "UK" nor "US", and the result
        // passes through toNonNegativeNum(0) before being used to index both lists.
        pronunciationIndex = pronunciationCodes.indexOf(intent.getStringExtra("pronType")).toNonNegativeNum(0)
        originPronunciationIndex = pronunciationIndex

        hasFrequency = intent.getBooleanExtra("hasFrequency", false)
        // The "selectItems" extra must be present and non-empty: sortSelectTypes[0] on the next
        // line is evaluated as the default even when "order" is supplied.
        val sortSelectTypes = intent.getSerializableExtra("selectItems") as ArrayList<IeltsWordSelectTypeBean>
        // Without an "order" extra, the first option's key is used, or 0 if that key is null or
        // not numeric.
        studyOrder = intent.getIntExtra("order", sortSelectTypes[0].key?.toIntOrNull() ?: 0)
        originStudyOrder = studyOrder

        //词书名
        book_title.text = bookName
        text_book_words_number.text = "词汇量：$planWordCount"
        //封面
        Glide.with(cover)
                .load(coverUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.placeholder_90x120)
                        .centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .into(cover)
        // Outside modify mode, tapping the cover cancels and hands the current settings back to
        // the caller.
        cover.setOnClickListener {
            if (planType != 1) {
                setResult(RESULT_CANCELED, Intent()
                        .putExtra("type", planType)
                        .putExtra("originDayCount", originDayCount)
                        .putExtra("order", studyOrder)
                        .putExtra("dayCount", dayCount)
                )
                finish()
            }
        }

        when (planType) {
            0 -> {
                theme_tv.text = "制定计划"
                add_plan_tv.text = "制定计划"
                hideView(delete_book_tv)
                start_button.text = "学习该词书"
                start_button.isEnabled = true
            }
            1 -> {
                theme_tv.text = "修改计划"
                add_plan_tv.text = "修改计划"
                // Delete is offered only when the caller reports at least two plans.
                if (intent.getIntExtra("planListSize", 0) < 2) {
                    hideView(delete_book_tv)
                } else {
                    showView(delete_book_tv)
                }
                start_button.text = "完成"
                // Starts disabled because nothing has changed yet; the picker callbacks re-enable
                // it.
                updateStartButton(false)
                originDayCount = dayCount
                SensorsDataAPI.sharedInstance().setViewID(delete_book_tv, "删除词书点击")
                delete_book_tv.setOnClickListener {
                    val width = window.attributes.width
                    // lateinit lets the setup lambda given to the constructor refer to the dialog
                    // itself, so that lambda must only touch dialog once the assignment has
                    // completed.
                    lateinit var dialog: HomeBottomDialog
                    dialog = HomeBottomDialog(this@IeltsWordsAddPlanActivity2, R.layout.dialog_ielts_words_delete_plan, width) {
                        SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.cancel_tv), "删除词书_算了我手抖点击")
                        SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.delete_tv), "删除词书_朕去意已决点击")
                        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                            dialog.dismiss()
                        }

                        // On success the plan is gone, so the activity returns RESULT_OK with no
                        // extras; on failure both dialogs close and the screen stays open.
                        dialog.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
                            ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity2)
                            requestApi(this@IeltsWordsAddPlanActivity2, IeltsService::class.java, {
                                it.deletePlan(bookId)
                            }, {
                                dialog.dismiss()
                                ProgressDialogHelper.dismissProgressDialog()
                                setResult(Activity.RESULT_OK)
                                finish()
                            }, {
                                dialog.dismiss()
                                ProgressDialogHelper.dismissProgressDialog()
                            })
                        }
                    }
                    dialog.show()

                }
            }
        }

        set_word_daily_count_layout_text.text = "$dayCount" + "个"
        // Twenty options, "5" through "100" in steps of 5; a wheel index maps straight back into
        // this list.
        val dayCountList = ArrayList((5..100 step 5).map { it.toString() })
        set_word_daily_count_layout.setOnClickListener {
            val width = window.attributes.width
            // Finds the wheel's starting position, for example dayCount "15" gives index 2. A
            // value off the 5-step grid such as "7" gives -1 before toNonNegativeNum(0), and toInt
            // throws if dayCount is not numeric.
            val dialogSize = (5..100 step 5).indexOf(dayCount.toInt().orDefault(100)).toNonNegativeNum(0)
            IeltsWordsBottomWheelDialog(this@IeltsWordsAddPlanActivity2, width, "每天学单词数", {
                dayCount = dayCountList[it]
                set_word_daily_count_layout_text.text = "$dayCount" + "个"
                // Enabled only in modify mode when any of the three settings differs from its
                // original value. For example, changing from 10 to 15 enables it, and going back
                // to 10 with pronunciation and order unchanged disables it again. The other two
                // pickers repeat this check.
                updateStartButton((planType == 1 && (originDayCount != dayCount || originPronunciationIndex != pronunciationIndex || originStudyOrder != studyOrder)))
            }, dayCountList, dialogSize).show()
        }
        //设置发音
        set_pronunciation_layout_text.text = pronunciationOptions[pronunciationIndex]
        set_pronunciation_layout.setOnClickListener {
            val width = window.attributes.width
            IeltsWordsBottomChooseDialog(this@IeltsWordsAddPlanActivity2, width, "请选择英美音", {
                pronunciationIndex = it
                set_pronunciation_layout_text.text = pronunciationOptions[pronunciationIndex]
                updateStartButton((planType == 1 && (originDayCount != dayCount || originPronunciationIndex != pronunciationIndex || originStudyOrder != studyOrder)))
            }, pronunciationOptions, pronunciationIndex).show()
        }
        val studyOrderNames = sortSelectTypes.map { it.value.toString() }
        // Shows the option whose key string matches studyOrder; if none matches, the text is set
        // to null.
        set_study_order_layout_text.text = sortSelectTypes.find { it.key == studyOrder.toString() }?.value
        set_study_order_layout.setOnClickListener {
            //显示排序的方式dialog
            val width = window.attributes.width
            // The initial selection is -1 when no key matches studyOrder.
            IeltsWordsBottomChooseDialog(this@IeltsWordsAddPlanActivity2, width, "学习顺序", {
                // An index outside the list falls back to order 0 and a null label.
                studyOrder = sortSelectTypes.getOrNull(it)?.key?.toIntOrNull() ?: 0
                set_study_order_layout_text.text = sortSelectTypes.getOrNull(it)?.value
                updateStartButton((planType == 1 && (originDayCount != dayCount || originPronunciationIndex != pronunciationIndex || originStudyOrder != studyOrder)))
            }, studyOrderNames, sortSelectTypes.indexOfFirst { it.key == studyOrder.toString() }).show()
        }


        // Gives the start button a mode-specific view ID for the analytics SDK.
        when (planType) {
            0 -> SensorsDataAPI.sharedInstance().setViewID(start_button, "添加词书点击")
            1 -> SensorsDataAPI.sharedInstance().setViewID(start_button, "完成点击")
        }

        start_button.setOnClickListener {
            when (planType) {
                // Create mode sends the book as "bookId" and the order as "bookOrder".
                0 -> {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity2)
                    requestApi(this@IeltsWordsAddPlanActivity2, IeltsService::class.java, {
                        val build = MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("bookId", bookId)
                                .addFormDataPart("dailyCount", dayCount)
                                .addFormDataPart("bookOrder", studyOrder.toString())
                                .addFormDataPart("pronType", pronunciationCodes[pronunciationIndex])
                                .build()
                        it.makeBookPlan(build)
                    }, {
                        ProgressDialogHelper.dismissProgressDialog()
                        // Returns the bookId so the caller knows which book now has a plan; on
                        // failure only the progress dialog closes, so the user can retry.
                        setResult(Activity.RESULT_OK, Intent().putExtra("bookId", bookId))
                        finish()
                    }, {
                        ProgressDialogHelper.dismissProgressDialog()
                    })
                }
                // Modify mode sends the same bookId value under "userIeltsBookId" and the order
                // under "order", with the same success and failure handling as create.
                1 -> {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsAddPlanActivity2)
                    requestApi(this@IeltsWordsAddPlanActivity2, IeltsService::class.java, {
                        val build = MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("userIeltsBookId", bookId)
                                .addFormDataPart("dailyCount", dayCount)
                                .addFormDataPart("order", studyOrder.toString())
                                .addFormDataPart("pronType", pronunciationCodes[pronunciationIndex])
                                .build()
                        it.revisePlan(build)
                    }, {
                        ProgressDialogHelper.dismissProgressDialog()
                        setResult(Activity.RESULT_OK, Intent().putExtra("bookId", bookId))
                        finish()
                    }, {
                        ProgressDialogHelper.dismissProgressDialog()
                    })
                }
            }

        }

    }

    /**
     * Has no effect outside modify mode, where the button stays as set in onCreate. The text turns
     * white when enabled and grey when disabled.
     */
    fun updateStartButton(changeEnable: Boolean) {
        if (planType == 1) {
            start_button?.isEnabled = changeEnable
            start_button?.setTextColor(Color.parseColor(if (changeEnable) "#FFFFFF" else "#8A8A8A"))
        }
    }


    override fun onPause() {
        super.onPause()
        // Ends the page timing started in onResume, keyed by the class's simple name.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }


    override fun onResume() {
        super.onResume()
        // Paired with onPause, so each visible period of the page is tracked separately.
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }


}
