/*
 * Lists level-test history records in a RecyclerView, with a LoadSir wrapper around the list that
 * offers loading, empty and error states and re-runs loadData on retry. The inner HistoryAdapter
 * reads the activity's shared historyList for both the item count and the binding, so any change
 * to that list has to be followed by an adapter notify. Each row is bound by HistoryViewHolder. It
 * shows either a waiting panel or per-skill progress bars, depending on whether the record has a
 * score.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingPlanLevelTestHistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_reading_plan_level_test_history.*
import kotlinx.android.synthetic.main.item_reading_plan_level_test_history_rcy.view.*

class ReadingPlanLevelTestHistoryActivity : AppCompatActivity() {

    // Assigned in onCreate when recycler_view is registered with LoadSir; as a lateinit, reading
    // it before then throws.
    lateinit var loadService: LoadService<*>
    // The only data source for HistoryAdapter; the adapter keeps no copy, so getItemCount and
    // onBindViewHolder both index this list.
    val historyList = arrayListOf<ReadingPlanLevelTestHistoryBean>()
    // Built at construction; as an inner class it holds this activity so it can reach historyList.
    private val adapter = HistoryAdapter()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_level_test_history)

        // 加载中，空，失败界面
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(recycler_view) {
                // Retry callback that LoadSir runs when a state view is tapped, repeating the same
                // load that onCreate starts.
                loadData()
            }

        back.setOnClickListener { onBackPressed() }
        recycler_view.adapter = adapter

        // 加载数据
        loadData()
    }

    fun loadData() {
    }

    inner class HistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>() {

        /**
         * attachToRoot is false because RecyclerView attaches the row itself, while passing parent
         * still lets the row's layout params resolve.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_reading_plan_level_test_history_rcy, parent, false))

        /**
         * position maps straight into historyList, so the list and getItemCount must stay in step
         * or this throws IndexOutOfBoundsException.
         */
        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.bind(historyList[position])
        }

        override fun getItemCount() = historyList.size
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Labels are reset on every bind because rows are recycled: each English title is hidden
         * and each Chinese title gets fixed text.
         */
        @SuppressLint("SetTextI18n")
        fun bind(bean: ReadingPlanLevelTestHistoryBean) {

            itemView.tv_tr_title_en.makeInvisible()
            itemView.tv_tr_title_cn.text = "词汇"

            itemView.tv_cc_title_en.makeInvisible()
            itemView.tv_cc_title_cn.text = "语义连接"

            itemView.tv_lr_title_en.makeInvisible()
            itemView.tv_lr_title_cn.text = "审题定位"

            itemView.tv_ga_title_en.makeInvisible()
            itemView.tv_ga_title_cn.text = "阅读速度"

            itemView.tv_num.text
            itemView.tv_time.text
            itemView.tv_score.text

            // A null score marks an unscored record, so the waiting panel is shown and the detail
            // text is hidden; bars and score texts are not touched in this branch.
            if (bean.score == null) {
                itemView.rl_wait.visibility = View.VISIBLE
                itemView.tv_detail.visibility = View.GONE
            } else {
                itemView.rl_wait.visibility = View.GONE
                itemView.tv_detail.visibility = View.VISIBLE

                // Each score is read on a 9-point scale and turned into a truncated percentage,
                // e.g. 6 gives 6/9*100 = 66.67, stored as 66. Bar ga takes score0, cc takes
                // score1, lr takes score2 and tr takes score3.
                itemView.progress_bar_ga.progress = (bean.score0.toFloat() / 9f * 100).toInt()
                itemView.progress_bar_cc.progress = (bean.score1.toFloat() / 9f * 100).toInt()
                itemView.progress_bar_lr.progress = (bean.score2.toFloat() / 9f * 100).toInt()
                itemView.progress_bar_tr.progress = (bean.score3.toFloat() / 9f * 100).toInt()
                itemView.progress.progress = (bean.overAll.toFloat() / 9f * 100).toInt()

                itemView.tv_ga.text = "${bean.score0}"
                itemView.tv_cc.text = "${bean.score1}"
                itemView.tv_lr.text = "${bean.score2}"
                itemView.tv_tr.text = "${bean.score3}"
            }

            // Runs in both branches, so the overall bar always gets the start and end colour
            // resources.
            itemView.progress.setColors(R.color.reading_level_progress_start, R.color.reading_level_progress_end)

            itemView.setOnClickListener {
            }
        }
    }
}
