/*
 * Lets the user pick the score of a previous official reading exam from a fixed grid of twelve
 * band values and forwards it to the date screen. At startup the incoming "currentScore" disables
 * every band below it. The inner adapter draws each bean from scoreList, and a click on an enabled
 * cell clears all selections, marks that cell and enables the next button. Next reads the single
 * selected bean, starts ReadingPlanLevelTestCollectInfoDateActivity with its value as
 * "lastOfficalTestScore" plus the forwarded extras, and finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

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
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelfCollectInfoScoreBean

// 阅读信息录入成绩界面
class ReadingPlanLevelTestCollectInfoScoreActivity : AppCompatActivity() {

    /**
     * Inner so the click handler can reach the activity's scoreList, scoreAdapter and next button.
     * It is built over scoreList itself, so flag changes made on scoreList appear here after a
     * refresh.
     */
    inner class WritingPlanLevelTestCollectInfoScoreAdapter(data: ArrayList<ListeningSelfCollectInfoScoreBean>) :
        RecyclerView.Adapter<WritingPlanLevelTestCollectInfoScoreAdapter.ViewHolder>() {
        private var items: ArrayList<ListeningSelfCollectInfoScoreBean> = data

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_v_level_test_collect_info_listening_score, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(data: ListeningSelfCollectInfoScoreBean) {
                itemView.findViewById<TextView>(R.id.tv_desc).text = data.text

                // Both branches set background and text colour on every bind because holders are
                // reused, so a cell never keeps the styling of an item it showed before.
                if (!data.selected) {
                    itemView.findViewById<RelativeLayout>(R.id.rl_bg)
                        .setBackgroundResource(R.drawable.shape_level_text_bg_unselected)
                    itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.parseColor("#1F1F1F"))
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.rl_bg)
                        .setBackgroundResource(R.drawable.shape_round_gradient_04c_bg)
                    itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.parseColor("#FFFFFF"))
                }

                // This check runs after the selection styling, so a disabled cell always ends with
                // the unselected background. Its listener is cleared so a reused holder cannot
                // keep the click handler of an enabled cell it showed earlier.
                if (!data.enabled) {
                    itemView.findViewById<RelativeLayout>(R.id.rl_bg)
                    .setBackgroundResource(R.drawable.shape_level_text_bg_unselected)

                    itemView.setOnClickListener(null)
                } else {
                    itemView.setOnClickListener {
                        // Clearing every flag before setting this one keeps at most one bean
                        // selected. notifyDataSetChanged then redraws all cells so the previous
                        // choice loses its highlight.
                        scoreList.forEach { it.selected = false }
                        data.selected = true
                        scoreAdapter.notifyDataSetChanged()
                        // The next button stays off until the first selection, and enabling it
                        // only here is what lets the lookup in the next handler always find a
                        // selected entry.
                        findViewById<TextView>(R.id.next_tv).isEnabled = true
                        findViewById<TextView>(R.id.next_tv).setBackgroundResource(R.drawable.shape_round_gradient_018_bg)
                    }
                }
            }
        }
    }

    /**
     * Label and submitted value differ only for the first entry: it is labelled as below 4 but is
     * sent as "3.5".
     */
    val scoreList: ArrayList<ListeningSelfCollectInfoScoreBean> = arrayListOf<ListeningSelfCollectInfoScoreBean>().apply {
        add(ListeningSelfCollectInfoScoreBean("4分以下", "3.5", false))
        add(ListeningSelfCollectInfoScoreBean("4.0", "4.0", false))
        add(ListeningSelfCollectInfoScoreBean("4.5", "4.5", false))
        add(ListeningSelfCollectInfoScoreBean("5.0", "5.0", false))
        add(ListeningSelfCollectInfoScoreBean("5.5", "5.5", false))
        add(ListeningSelfCollectInfoScoreBean("6.0", "6.0", false))
        add(ListeningSelfCollectInfoScoreBean("6.5", "6.5", false))
        add(ListeningSelfCollectInfoScoreBean("7.0", "7.0", false))
        add(ListeningSelfCollectInfoScoreBean("7.5", "7.5", false))
        add(ListeningSelfCollectInfoScoreBean("8.0", "8.0", false))
        add(ListeningSelfCollectInfoScoreBean("8.5", "8.5", false))
        add(ListeningSelfCollectInfoScoreBean("9.0", "9.0", false))
    }

    /**
     * Assigned in onCreate before the RecyclerView can bind, so the click handlers that use it
     * never find it uninitialised.
     */
    lateinit var scoreAdapter: WritingPlanLevelTestCollectInfoScoreAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v_reading_level_test_collect_info_score)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.title_tv).text = "雅思阅读水平测试"

        // A missing extra becomes "0" and an unparseable one is treated as 0, so in either case no
        // band is disabled.
        val currentScore =  intent.getStringExtra("currentScore")
            ?: "0"
        // 低于当前成绩的分数不可选
        scoreList.forEach {
            // The comparison is strict. With currentScore "5.5", the 3.5, 4.0, 4.5 and 5.0 entries
            // are disabled, while 5.5 and above stay selectable.
            if ((currentScore.toFloatOrNull() ?: 0f) > it.value.toFloat()) {
                it.enabled = false
            }
        }

        // Four columns lay the twelve bands out in three rows.
        findViewById<RecyclerView>(R.id.score_recycler_view).layoutManager = GridLayoutManager(this, 4)
        scoreAdapter = WritingPlanLevelTestCollectInfoScoreAdapter(scoreList)
        findViewById<RecyclerView>(R.id.score_recycler_view).adapter = scoreAdapter
        // Next starts disabled with its inactive background until a band is chosen.
        findViewById<TextView>(R.id.next_tv).isEnabled = false
        findViewById<TextView>(R.id.next_tv).setBackgroundResource(R.drawable.shape_round_gradient_0ff_bg)
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            // first throws if no bean is selected; the button being disabled at startup guarantees
            // one exists here. This local shadows the string read from the intent above.
            val currentScore = scoreList.first { it.selected }
            startActivity(
                Intent(this, ReadingPlanLevelTestCollectInfoDateActivity::class.java).putExtra(
                    "lastOfficalTestScore",
                    currentScore.value
                )
                    .putExtra("examFlag",intent.getIntExtra("examFlag",1))
                    .putExtra("evaluationId", intent.getIntExtra("evaluationId",0))
                    .putExtra("lastOfficalTestTime", intent.getStringExtra("lastOfficalTestTime"))
                    .putExtra("isStart", intent.getIntExtra("isStart",0))
                    .putExtra("model", intent.getIntExtra("model",0))
                    .putExtra("quesId", intent.getIntExtra("quesId",0))
                    .putExtra("isFinished", intent.getIntExtra("isFinished",0))
                    .putExtra("reportStatus", intent.getIntExtra("reportStatus",0))
            )
            // Finishing means back from the date screen returns to whatever opened this one.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
