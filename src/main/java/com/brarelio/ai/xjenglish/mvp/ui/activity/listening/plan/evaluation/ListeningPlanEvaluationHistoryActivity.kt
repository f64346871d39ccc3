/*
 * Lists past listening evaluation reports, each with a score, an end time and an ability chart,
 * and opens the chosen report in ListenPlanResultWebViewActivity. onCreate sets up the list and
 * buttons, then loadTestReports fetches the history through ListenPlanService. The activity and
 * its adapter share testReports: the adapter keeps that same list, so the fetch refills it in
 * place and then notifies. The fetch also stores reportPageUrl, which each row's click handler
 * reads as the base of its report link.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.InTestReportHistoryInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView
import com.kingja.loadsir.core.LoadSir

class ListeningPlanEvaluationHistoryActivity: AppCompatActivity() {
    /**
     * Filled only by loadTestReports, which replaces its whole contents on each successful
     * response.
     */
    var testReports = ArrayList<InTestReportHistoryInfoBean.TestReportsBean>()
    /**
     * The adapter keeps this list reference rather than a copy, so refills show up after
     * notifyDataSetChanged.
     */
    var adapter = ListeningPlanEvaluationHistoryAdapter(testReports)
    /**
     * Labels are matched by position: a report's nth ability value is drawn under the nth label
     * here.
     */
    internal var abilityLabels: List<String> = listOf(
            "词汇",
            "干扰信息排除",
            "语义理解",
            "审题定位",
            "辨音")
    var inTestStatus: Int? = null
    var reportPageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_evaluation_history)
        inTestStatus = intent.getIntExtra("inTestStatus",0)
        LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                DividerItemDecoration(
                        this,
                        1,
                        Color.parseColor("#D9DFEE"),
                        true))
        // This button only closes the history screen and returns to whatever opened it.
        findViewById<TextView>(R.id.goto_test_tv).setOnClickListener { finish() }
        loadTestReports()
    }



    fun loadTestReports() {
        // Hidden before the request so an old empty state does not linger. It is shown again only
        // when the response has no reports.
        findViewById<ConstraintLayout>(R.id.empty_layout)?.let { CommonUtils.hide(it) }
        CommonUtils.request(this, ListenPlanService::class.java, { it.inTestReportHistoryInfo }, { resp ->
            testReports!!.clear()
            testReports!!.addAll(resp.testReports)
            if(testReports!!.size < 1)
                findViewById<ConstraintLayout>(R.id.empty_layout)?.let { CommonUtils.show(it) }
            adapter!!.notifyDataSetChanged()
            // Stored after the list refresh. Rows clicked before any response arrives fall back to
            // the fixed base URL.
            reportPageUrl = resp.reportPageUrl
        })
    }

    inner class ListeningPlanEvaluationHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Builds one Chart per ability value, using blue tones at even positions and red tones at
         * odd ones. Each value must parse as a number, and there can be at most five values, one
         * per label in abilityLabels. Example: ["80", "45"] gives a blue chart at 0.8 for the
         * first label and a red one at 0.45 for the second.
         */
        private fun setAbilityChart(abilityList: List<String>) {
            val charts = ArrayList<Chart>()
            var index = 0
            for (ability in abilityList) {
                val rates = ability.toFloat()
                val backgroundColor: Int
                val ringColor: Int
                val dotColor: Int
                if (index % 2 == 0) {
                    backgroundColor = Color.parseColor("#EFF6FF")
                    ringColor = Color.parseColor("#FFFFFF")
                    dotColor = Color.parseColor("#85B2FE")
                } else {
                    backgroundColor = Color.parseColor("#FFEFEF")
                    ringColor = Color.parseColor("#FFFFFF")
                    dotColor = Color.parseColor("#FFABAB")
                }

                // Dividing by 100 turns a percentage such as 80 into 0.8.
                charts.add(Chart(abilityLabels[index], backgroundColor, ringColor, dotColor, rates / 100))
                index++
            }
            itemView.findViewById<CustomChartView>(R.id.custom_chart_view)
                    .setChart(charts)
        }

        internal fun bind(item: InTestReportHistoryInfoBean.TestReportsBean) {
            itemView.findViewById<TextView>(R.id.score_tv).text = "雅思 " + item.score + "分"
            itemView.findViewById<TextView>(R.id.date_tv).text = item.endTime
            var abilityList = item.alilityList
            setAbilityChart(abilityList)
            // Every row links with customplan 0 and its own testId. These are appended to the
            // saved reportPageUrl, or to the fixed base if none has arrived yet.
            itemView.setOnClickListener {
                this@ListeningPlanEvaluationHistoryActivity.startActivity(
                        Intent(itemView.context, ListenPlanResultWebViewActivity::class.java).putExtra(
                        WebViewActivity.KEY_URL,Uri.parse(reportPageUrl ?: "https://live.app.example/live/h5/listen/examination/report?").buildUpon().appendQueryParameter("customplan","0").appendQueryParameter("testId",item.testId.toString()).toString()))
            }
        }
    }

    /**
     * Reads the list passed in, which is the activity's testReports, so the item count follows
     * that list's refills.
     */
    inner class ListeningPlanEvaluationHistoryAdapter(dataList: ArrayList<InTestReportHistoryInfoBean.TestReportsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        override fun getItemCount(): Int {
            return items.size
        }

        private var items = dataList

        @Override
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListeningPlanEvaluationHistoryViewHolder {
            return createHolder(parent, viewType)
        }


        @Override
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createHolder only ever makes this holder type.
            holder as ListeningPlanEvaluationHistoryViewHolder
            bindHolder(holder, position)
        }

        private fun createHolder(parent: ViewGroup, viewType: Int): ListeningPlanEvaluationHistoryViewHolder {
            return ListeningPlanEvaluationHistoryViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_listening_plan_evaluation_history, parent, false))
        }

        private fun bindHolder(holder: ListeningPlanEvaluationHistoryViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }

    }
}
