/*
 * Lets the user pick their last official test score from a grid of twelve choices, then submits it
 * and opens the date step. onCreate builds a four-column grid and disables every score below the
 * incoming "currentScore" extra. Tapping an enabled cell clears all selections in scoreList, marks
 * that cell and enables the next button. The activity and adapter share scoreList, whose selected
 * flags are the only record of the choice. onNextClick reads the selected entry twice, for the
 * request and for the next screen's extras, so it needs a selection to exist.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelfCollectInfoScoreBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import okhttp3.MultipartBody

class WritingPlanLevelTestCollectInfoScoreActivity : AppCompatActivity() {

    /**
     * The first entry shows a label but carries the value "3.5". That value is what gets compared
     * and sent; the other entries use the same string for label and value.
     */
    val scoreList = arrayListOf<ListeningSelfCollectInfoScoreBean>().apply {
        add(ListeningSelfCollectInfoScoreBean("4分以下", "3.5", false))
        arrayOf("4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5", "9.0").forEach {
            add(ListeningSelfCollectInfoScoreBean(it, it, false))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_level_test_collect_info_score)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackClick(it)
        }

        // A missing extra becomes "0", and a non-numeric one also becomes 0f below, so every score
        // stays enabled.
        val currentScore = intent.getStringExtra("currentScore") ?: "0"
        // scores below the current one cannot be chosen
        scoreList.forEach {
            // The elvis operator binds tighter than ">", so the parsed score is compared as a
            // whole. For example, "5.5" disables 3.5 through 5.0, but 5.5 stays enabled because
            // the test is strictly greater.
            if (currentScore.toFloatOrNull() ?: 0f > it.value.toFloat()) {
                it.enabled = false
            }
        }
        findViewById<RecyclerView>(R.id.score_recycler_view).layoutManager = GridLayoutManager(this, 4)
        scoreAdapter = WritingPlanLevelTestCollectInfoScoreAdapter(scoreList)
        findViewById<RecyclerView>(R.id.score_recycler_view).adapter = scoreAdapter

        // The button starts disabled because onNextClick calls first { it.selected }, which throws
        // when nothing is selected. Only onItemClick enables it.
        findViewById<TextView>(R.id.next_tv).isEnabled = false
        findViewById<TextView>(R.id.next_tv).setBackgroundResource(R.drawable.writing_next_btn_disabled_bg)
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            onNextClick(it)
        }
    }


    lateinit var scoreAdapter: WritingPlanLevelTestCollectInfoScoreAdapter

    inner class WritingPlanLevelTestCollectInfoScoreAdapter(private var data: ArrayList<ListeningSelfCollectInfoScoreBean>) : RecyclerView.Adapter<WritingPlanLevelTestCollectInfoScoreAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_writing_plan_level_test_collect_info_score, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Selection colours are applied first. A disabled entry then gets the unselected
             * background, but its text colour still follows the selected flag.
             */
            fun bind(data: ListeningSelfCollectInfoScoreBean) {
                itemView.findViewById<TextView>(R.id.tv_desc).text = data.text
                when {
                    !data.selected -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.writing_score_item_unselected_bg)
                        itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.parseColor("#1F1F1F"))
                    }
                    data.selected -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.writing_score_item_selected_bg)
                        itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
                when (data.enabled) {
                    false -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.writing_score_item_unselected_bg)
                        // Views are recycled, so the listener must be cleared here. Otherwise a
                        // holder reused from an enabled entry would keep a listener that selects
                        // this disabled one.
                        itemView.setOnClickListener(null)
                    }
                    true -> {
                        itemView.setOnClickListener {
                            onItemClick(data, it)
                        }
                    }
                }
            }

            @SensorsDataInstrumented
            private fun onItemClick(data: ListeningSelfCollectInfoScoreBean, view: View) {
                // Clearing every flag keeps at most one entry selected. A full refresh is used
                // because the previously selected position is not tracked.
                scoreList.forEach {
                    it.selected = false
                }
                data.selected = true
                scoreAdapter.notifyDataSetChanged()

                findViewById<TextView>(R.id.next_tv).isEnabled = true
                findViewById<TextView>(R.id.next_tv).setBackgroundResource(R.drawable.writing_next_btn_enabled_bg)

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    override fun onStop() {
        super.onStop()
    }

    @SensorsDataInstrumented
    private fun onNextClick(view: View) {
        // The loading dialog is dismissed in both the success and the failure callback.
        LoadingDialogHelper.showLoading(this@WritingPlanLevelTestCollectInfoScoreActivity)
        this@WritingPlanLevelTestCollectInfoScoreActivity.sendRequestFullWithDefaults(
                WritingService::class.java,
                {
                    val bd = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("evaluationId", intent.getIntExtra("evaluationId", 0).toString())
                    // This sends the entry's value rather than its label, so the first cell
                    // submits "3.5".
                    bd.addFormDataPart("lastOfficalTestScore", scoreList.first { it.selected }.value)
                    bd.addFormDataPart("isFinished", "0")
                    it.commitEvaluationAnswer(bd.build())
                }, {
            runIfActivityAlive(this@WritingPlanLevelTestCollectInfoScoreActivity) {
                LoadingDialogHelper.dismissLoading()
                // Passes on the chosen value plus the extras this screen received; missing int
                // extras default to 0.
                startActivity(Intent(this@WritingPlanLevelTestCollectInfoScoreActivity, WritingPlanLevelTestCollectInfoDateActivity::class.java)
                        .putExtra("lastOfficalTestScore", scoreList.first { it.selected }.value)
                        .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                        .putExtra("lastOfficalTestTime", intent.getStringExtra("lastOfficalTestTime"))
                        .putExtra("isStart", intent.getIntExtra("isStart", 0))
                        .putExtra("model", intent.getIntExtra("model", 0))
                        .putExtra("quesId", intent.getIntExtra("quesId", 0))
                        .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                        .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0)))
                // Finishing removes this screen, so going back from the date step does not return
                // here.
                finish()
            }
        }, { _: Throwable ->
            runIfActivityAlive(this@WritingPlanLevelTestCollectInfoScoreActivity) {
                // On failure only the dialog is dismissed. The selection and the enabled button
                // remain, so the user can tap next again.
                LoadingDialogHelper.dismissLoading()
            }
        })
        // The click is tracked right after the request is issued, without waiting for its result.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
