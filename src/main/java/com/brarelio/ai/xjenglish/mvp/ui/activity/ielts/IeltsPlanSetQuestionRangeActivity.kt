/*
 * Lets the user choose how many IELTS questions to practise each day, which part to cover and
 * which question set to use, then saves that choice to the server. On start it fetches this
 * season's question counts and then the user's saved daily setting, switching the LoadSir page
 * between loading, error and content. The counts and the checked radio tags feed computeTotal, and
 * its result caps the seek bar at 50 and drives the hint texts. Submitting posts count, part and
 * type as multipart form fields and closes the screen with result code 102.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.SeekBar

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.atLeast
import com.brarelio.ai.xjenglish.app.utils.atMost
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.invisible
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.app.utils.runInActivity
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import kotlinx.android.synthetic.main.activity_ielts_keyking_plan_set_question_range.*

import okhttp3.MultipartBody

class IeltsPlanSetQuestionRangeActivity : AppCompatActivity() {

    /**
     * Daily question count, counted from 1, while the seek bar progress counts from 0, so progress
     * equals count - 1; a saved value below 1 is replaced by this default of 20.
     */
    var count: Int = 20
    /**
     * part and type are used both as child indexes to check in the radio groups and as the parsed
     * tag of the checked button, so each button's tag must equal its position.
     */
    var part: Int = 0
    var type: Int = 1
    /**
     * Per-part counts from the server; the old* counts are added into the total only when the type
     * button's tag is "0".
     */
    var part1Count: Int = 0
    var part2Count: Int = 0
    var part3Count: Int = 0
    var oldPart1Count: Int = 0
    var oldPart2Count: Int = 0
    var oldPart3Count: Int = 0
    /**
     * Starts at 20 so updateHints has a value to divide before the server counts arrive.
     */
    private var total = count
    lateinit var loadService: LoadService<*>

    //根据条件计算一共有多少道题目
    private fun computeTotal() {
        // Reads the checked buttons' tags rather than the part and type fields. Tag "1" counts
        // part 1, tag "2" counts parts 2 and 3, and any other tag counts all three. For example,
        // tag "2" with type tag "0", new counts 30 and 40 and old counts 10 and 5 gives 85.
        when (findViewById<View>(question_part_rg.checkedRadioButtonId).tag.toString()) {
            "1" -> {
                if (findViewById<View>(question_type_rg.checkedRadioButtonId).tag.toString() == "0") {
                    //新题+旧题
                    total = part1Count + oldPart1Count
                } else {
                    //新题
                    total = part1Count
                }
            }
            "2" -> {
                if (findViewById<View>(question_type_rg.checkedRadioButtonId).tag.toString() == "0") {
                    //新题+旧题
                    total = part2Count + part3Count + oldPart2Count + oldPart3Count
                } else {
                    //新题
                    total = part2Count + part3Count
                }
            }
            else -> {
                if (findViewById<View>(question_type_rg.checkedRadioButtonId).tag.toString() == "0") {
                    //新题+旧题
                    total = part1Count + part2Count + part3Count + oldPart1Count + oldPart2Count + oldPart3Count
                } else {
                    //新题
                    total = part1Count + part2Count + part3Count
                }
            }
        }
    }

    fun getData() {
        loadService.showCallback(LoadingCallback::class.java)
        // The setting request starts only after the counts succeed, so bindSettings always works
        // from stored counts. A failure at either step shows ErrorCallback, whose reload listener
        // runs getData again.
        requestApi(this, IeltsService::class.java, {
            it.getCountOfCurrentSeasonQuestion()
        }, { seasonCount ->
            runInActivity(this@IeltsPlanSetQuestionRangeActivity) {
                part1Count = seasonCount.part1Count
                part2Count = seasonCount.part2Count
                part3Count = seasonCount.part3Count
                oldPart1Count = seasonCount.oldPart1Count
                oldPart2Count = seasonCount.oldPart2Count
                oldPart3Count = seasonCount.oldPart3Count
                requestApi(this@IeltsPlanSetQuestionRangeActivity, IeltsService::class.java, {
                    it.getDailySetting()
                }, { setting ->
                    loadService.showSuccess()
                    runInActivity(this@IeltsPlanSetQuestionRangeActivity) {
                        count = setting.count
                        part = setting.part
                        type = setting.type
                        if (count < 1) {
                            count = 20
                        }
                        bindSettings()
                    }
                }, {
                    loadService.showCallback(ErrorCallback::class.java)
                })
            }
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    //渲染各控件，显示用户设置。
    fun bindSettings() {
        // Progress is set before max shrinks; a SeekBar clamps progress to its max, so a saved
        // count of 40 with a total of 30 ends up at progress 29.
        seek_bar.progress = count - 1

        computeTotal()
        // A total of 85 gives max 49 and an end label of "50"; a total of 12 gives max 11 and a
        // label of "12".
        seek_bar.max = total.atMost(50) - 1
        seekbar_end_tv.text = total.atMost(50).toString()
        // Checking a button from code fires the group listeners, which store part and type again
        // and refresh the range.
        question_part_rg.check(question_part_rg.getChildAt(part).id)
        question_type_rg.check(question_type_rg.getChildAt(type).id)
        updateRangeVisibility()
        updateHints(seek_bar.progress)
    }

    /**
     * Unlike bindSettings, this keeps the user's current progress and only recomputes the cap and
     * the hints.
     */
    fun refreshRange() {
        computeTotal()
        seek_bar.max = total.atMost(50) - 1
        seekbar_end_tv.text = total.atMost(50).toString()
        updateHints(seek_bar.progress)
    }

    fun updateRangeVisibility() {
        // With type 0, the day-range estimate and the hint are hidden.
        if (type == 0) {
            question_time_range_tv.gone()
            question_hint_tv.gone()
        } else {
            question_time_range_tv.visible()
            question_hint_tv.visible()
        }
    }

    fun updateHints(progress: Int) {
        question_count_tv?.text = "${progress + 1}题"
        // Assumes two minutes per question, so 20 questions show about 40 minutes.
        question_time_tv?.text = "预计每日用时约${(progress + 1) * 2}分钟"
        // Integer division gives the estimate. With a total of 85 at 20 a day, 85/20 = 4, so the
        // range is 3~5 days. atLeast keeps the lower bound at 1: a total of 12 at 12 a day gives
        // 0, raised to 1, and a maximum of 2.
        val minDays = (total / (progress + 1) - 1).atLeast(1)
        val maxDays = total / (progress + 1) + 1
        question_time_range_tv?.text = "$minDays~${maxDays}天练完本季题"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_keyking_plan_set_question_range)
        // LoadSir wraps rl_study_plan, so the loading and error pages replace only that layout.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build().register(rl_study_plan, Callback.OnReloadListener {
                getData()
            })
        back.setOnClickListener {
            onBackPressed()
        }
        // When opened from the daily plan, the title bar is hidden and the blacklist entry is
        // shown instead.
        if (intent.getBooleanExtra("fromPlanDaily", false)) {
            title_layout.invisible()
            blacklist_layout.visible()
        }
        blacklist_layout.setOnClickListener {
            startActivity(
                Intent(
                    this@IeltsPlanSetQuestionRangeActivity,
                    IeltsBlackListActivity::class.java
                )
            )
        }
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateHints(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // A checkedId of -1 means the selection was cleared; the button at the stored index is
        // checked again so one option stays selected.
        question_part_rg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId > -1) {
                part = findViewById<View>(checkedId).tag.toString().toInt()
                refreshRange()
            } else {
                question_part_rg.check(question_part_rg.getChildAt(part).id)
            }
        }
        question_type_rg.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId > -1) {
                type = findViewById<View>(checkedId).tag.toString().toInt()
                updateRangeVisibility()
                refreshRange()
            } else {
                question_type_rg.check(question_type_rg.getChildAt(type).id)
            }
        }
        // The values sent are read from the widgets at click time, with count as progress + 1.
        commit.setOnClickListener {
            Log.e(
                javaClass.simpleName, "${(seek_bar.progress + 1)}, ${
                    findViewById<View>(
                        question_part_rg.checkedRadioButtonId
                    ).tag
                }, ${findViewById<View>(question_type_rg.checkedRadioButtonId).tag}"
            )
            // The dialog is dismissed on both success and failure.
            ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsPlanSetQuestionRangeActivity)
            requestApi(this, IeltsService::class.java, {
                it.setDailySetting(
                    MultipartBody.Builder()
                        .addFormDataPart("count", (seek_bar.progress + 1).toString())
                        .addFormDataPart(
                            "part",
                            findViewById<View>(question_part_rg.checkedRadioButtonId).tag.toString()
                        )
                        .addFormDataPart(
                            "type",
                            findViewById<View>(question_type_rg.checkedRadioButtonId).tag.toString()
                        )
                        .build()
                )
            }, {
                ProgressDialogHelper.dismissProgressDialog()
                // Opens the daily plan screen only when it was not the one that opened this
                // screen.
                if (!intent.getBooleanExtra("fromPlanDaily", false)) {
                    startActivity(
                        Intent(
                            this@IeltsPlanSetQuestionRangeActivity,
                            IeltsPlanDailyActivity::class.java
                        )
                    )
                }
                // Result code 102 is returned to the caller before closing.
                setResult(102)
                finish()
            }, {
                ProgressDialogHelper.dismissProgressDialog()
            })
        }
        // Called after every listener is attached, so the checks made later in bindSettings reach
        // the group listeners.
        getData()
    }
}
