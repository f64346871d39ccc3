/*
 * Lists the user's past IELTS prep plans in a RecyclerView. onCreate registers the list with
 * LoadSir, sets the adapter over the shared planHistory list and calls getData. getData fetches
 * history through IeltsService, refills that same list in place and notifies the adapter, so the
 * adapter never needs a new list. LoadSir switches between the loading, success, empty and error
 * views, and its reload listener calls getData again. Each row opens either the exam history
 * screen or the practice screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.logClick
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanHistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class IeltsKeyKingPlanHistoryActivity : AppCompatActivity() {

    /**
     * Set in onCreate and null before that, which is why getData uses safe calls.
     */
    private var loadService: LoadService<*>? = null

    /**
     * Backing list shared with the adapter; getData changes its contents rather than replacing it.
     */
    val planHistory = ArrayList<IeltsPlanHistoryBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_keyking_plan_history)
        // Registering wraps the RecyclerView so the status views can replace it, and the reload
        // listener runs getData again.
        loadService = LoadSir.getDefault().register(findViewById<RecyclerView>(R.id.recycler_view), Callback.OnReloadListener { getData() })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.recycler_view).adapter = IeltsKeyKingPlanHistoryAdapter(planHistory)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Divider lines between rows, inset 16dp from the left and converted to pixels for the
        // screen density.
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL, Color.parseColor("#DBFFFFFF").toInt(), true).apply { setLeftOffset(DensityUtils.dpToPx(this@IeltsKeyKingPlanHistoryActivity, 16f)) })
        // Runs after the adapter is set, because the success path calls notifyDataSetChanged on it
        // with a non-null assertion.
        getData()

    }


    /**
     * Shows the loading view, then makes the request. The middle lambda gets the response, and the
     * last one runs on failure and shows the error view, leaving planHistory unchanged.
     */
    fun getData() {
        loadService?.showCallback(LoadingCallback::class.java)
        requestService(this, IeltsService::class.java, {
            it.getUserIeltsHistory()
        }, {
            // showSuccess comes first so that the empty view set below can override it.
            loadService?.showSuccess()
            planHistory.clear()
            // Elvis binds tighter than >, so this reads (size ?: -1) > 0. A null list gives -1 and
            // an empty one gives 0, and both end in the empty view.
            if (it.returnInfo?.size ?: -1 > 0) {
                planHistory.addAll(it.returnInfo!!)
            } else {
                loadService?.showCallback(EmptyCallback::class.java)
            }

            // Runs in both branches, so an emptied list also clears the old rows.
            findViewById<RecyclerView>(R.id.recycler_view).adapter!!.notifyDataSetChanged()


        }, {
            loadService?.showCallback(ErrorCallback::class.java)
        })
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Holds the list passed in by reference, so the changes made in getData appear after
     * notifyDataSetChanged.
     */
    inner class IeltsKeyKingPlanHistoryAdapter(private var data: ArrayList<IeltsPlanHistoryBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPlanViewHolder(parent, viewType)
        }

        fun createPlanViewHolder(parent: ViewGroup, viewType: Int): IeltsKeyKingPlanHistoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_keyking_plan_history, null)
            return IeltsKeyKingPlanHistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindViewHolder(holder as IeltsKeyKingPlanHistoryViewHolder, position)
        }

        fun bindViewHolder(holder: IeltsKeyKingPlanHistoryViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount() = data.size
    }


    inner class IeltsKeyKingPlanHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(ieltsPlanHistoryBean: IeltsPlanHistoryBean) {
            itemView.findViewById<TextView>(R.id.plan_name).text = "${ieltsPlanHistoryBean.duration}天备考套餐"
            // Hyphens in each date become dots, and the two dates are joined by a hyphen, so
            // yyyy-MM-dd inputs show as yyyy.MM.dd-yyyy.MM.dd.
            itemView.findViewById<TextView>(R.id.plan_period).text = "${ieltsPlanHistoryBean.startDate?.replace("-", ".")}-${ieltsPlanHistoryBean.endDate?.replace("-", ".")}"

            itemView.findViewById<TextView>(R.id.exam_score_title).text = "最新模考成绩"

            itemView.findViewById<TextView>(R.id.exam_score).text = ieltsPlanHistoryBean.examScore
            itemView.findViewById<TextView>(R.id.exam_score)?.setFont(Font.poppins_medium)

            itemView.findViewById<TextView>(R.id.exam_target).text = ieltsPlanHistoryBean.targetScore
            itemView.findViewById<TextView>(R.id.study_period).text = "${ieltsPlanHistoryBean.duration}/${ieltsPlanHistoryBean.duration}"

            // Listeners are set again on every bind, so a recycled holder never keeps the click
            // target of an earlier row.
            itemView.findViewById<TextView>(R.id.exam_history_tv).setOnClickListener {
                logClick("PreparingforHistoryExamination")
                startActivity(Intent(itemView.context, IeltsExamListActivity::class.java))
            }

            itemView.findViewById<TextView>(R.id.goto_practise_tv).setOnClickListener {
                logClick("MyComputerPractice")
                // Passes enableClick as false and the plan's endDate under the day extra.
                startActivity(Intent(itemView.context, IeltsJiJingPlanListActivityActivity::class.java).putExtra("enableClick", false).putExtra("day",ieltsPlanHistoryBean.endDate))
            }
        }
    }
}
