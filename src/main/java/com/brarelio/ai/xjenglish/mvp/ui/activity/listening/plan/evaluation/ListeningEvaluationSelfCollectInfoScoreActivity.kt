/*
 * Shows a four-column grid of listening score choices and lets the user pick exactly one. From
 * there the user can go on to a date screen with that score, or go to the pre-test screen. The
 * score list is built once when the activity is constructed. The inner adapter draws the list and,
 * on a tap, clears every other choice, marks the tapped one, redraws the grid and enables the next
 * button. The test-state extras this activity receives are copied onto whichever screen it opens,
 * and a RESULT_OK coming back from the date screen closes this one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelfCollectInfoScoreBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import kotlinx.android.synthetic.main.activity_listening_evaluation_self_collect_info_score.*
import kotlinx.android.synthetic.main.item_listening_self_collect_info_score.view.*

class ListeningEvaluationSelfCollectInfoScoreActivity : AppCompatActivity() {
    // Backing list for the grid. The adapter gets this same list instance, so clearing selection
    // here also changes what the adapter draws.
    val scoreBeans = arrayListOf<ListeningSelfCollectInfoScoreBean>()

    // Assigned in onCreate. Item click handlers call it to redraw the grid, so a tap can only
    // happen after it is set.
    lateinit var scoreAdapter: ListeningEvaluationSelfCollectInfoScoreAdapter

    // Fills 12 entries before onCreate runs. With 4 columns that makes 3 rows, and none starts
    // selected.
    init {
        // This is the only entry whose label differs from its value; its value is 3.5, below the
        // 4.0 start of the other entries.
        scoreBeans.add(ListeningSelfCollectInfoScoreBean("4分以下", "3.5", false))
        for (item in arrayOf("4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5", "9.0")){
            scoreBeans.add(ListeningSelfCollectInfoScoreBean(item, item, false))
        }
    }

    // Checks only resultCode, not requestCode. Any result of RESULT_OK, such as the date screen
    // started with request 10, closes this screen too.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_evaluation_self_collect_info_score)
        back.setOnClickListener { onBackPressed() }
        score_recycler_view.layoutManager = GridLayoutManager(this, 4)
        scoreAdapter = ListeningEvaluationSelfCollectInfoScoreAdapter(scoreBeans)
        score_recycler_view.adapter = scoreAdapter
        goto_test_tv.setOnClickListener { finish() }
        // Starts disabled so that the click handler below can only run once some score is
        // selected.
        next_tv.isEnabled  = false
        next_tv.setBackgroundResource(R.drawable.unable_radio_bottom_bg)
        next_tv.setOnClickListener {
            val intent = Intent(this@ListeningEvaluationSelfCollectInfoScoreActivity, ListeningEvaluationSelfCollectInfoDateActivity::class.java)
            intent.putExtra("selfTestStatus", getIntent().getIntExtra("selfTestStatus", 0))
            intent.putExtra("selfTestLastCommitQuesId", getIntent().getStringExtra("selfTestLastCommitQuesId"))
            intent.putExtra("isStart", getIntent().getIntExtra("isStart", 0))
            intent.putExtra("inTestStatus", getIntent().getIntExtra("inTestStatus", 0))
            intent.putExtra("inTestLastCommitTextId", getIntent().getStringExtra("inTestLastCommitTextId"))
            intent.putExtra("customplan", getIntent().getIntExtra("customplan", 0))
            // first throws if nothing is selected. That cannot happen here, because next_tv is
            // enabled only by an item click, which marks one entry.
            intent.putExtra("score", scoreBeans.first { it.selected }.value)
            startActivityForResult(intent, 10)
        }
        goto_test_tv.setOnClickListener {
            // inTestStatus 1 or 2 means a test is in progress, so the user is asked whether to
            // continue or restart. The default 0 and any other value go straight to the pre-test
            // screen.
            if(arrayOf(1, 2).contains(getIntent().getIntExtra("inTestStatus", 0))){
                //正在答题中，是否继续答题
                lateinit var retryAnswerDialog: HomeBottomDialog
                // The callback passed to the dialog refers to retryAnswerDialog itself. That is
                // why the variable is declared lateinit first and assigned here.
                retryAnswerDialog = HomeBottomDialog(this@ListeningEvaluationSelfCollectInfoScoreActivity, R.layout.dialog_retry_answer, window.windowManager.getDefaultDisplay().getWidth()) {
                    retryAnswerDialog.run {
                        setCanceledOnTouchOutside(true)
                        // This id is taken from another library's R class, not this app's R.
                        findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)?.let {
                            it.text = "提示"
                        }
                        findViewById<TextView>(R.id.tv_msg)?.let {
                            it.text = "是否继续未完成的测试 ？"
                        }
                        findViewById<View>(R.id.cancel_tv)?.setOnClickListener {
                            dismiss()
                        }
                        findViewById<TextView>(R.id.re_answer_tv)?.let {
                            it.text = "重新测试"
                            val colorRed = it.getResources().getColor(R.color.menu_text_red)
                            it.setTextColor(colorRed)
                            it.setOnClickListener {
                                // Restart sends "0" as the last committed text id and isStart 1,
                                // while continue sends the received id with isStart 0.
                                startActivity(Intent(this@ListeningEvaluationSelfCollectInfoScoreActivity,
                                        ListeningEvaluationPrevActivity::class.java).putExtra("inTestStatus", getIntent().getIntExtra("inTestStatus", 0))
                                        .putExtra("inTestLastCommitTextId", "0")
                                        .putExtra("isStart", 1)
                                        .putExtra("customplan", getIntent().getIntExtra("customplan", 0)))
                                retryAnswerDialog.dismiss()
                                // Reports success to the caller before closing, in case this
                                // screen was started for a result.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                        findViewById<TextView>(R.id.continue_answer_tv)?.let {
                            it.text = "继续测试"
                            it.setOnClickListener {
                                startActivity(Intent(this@ListeningEvaluationSelfCollectInfoScoreActivity,
                                        ListeningEvaluationPrevActivity::class.java).putExtra("inTestStatus", getIntent().getIntExtra("inTestStatus", 0))
                                        .putExtra("inTestLastCommitTextId", getIntent().getStringExtra("inTestLastCommitTextId"))
                                        .putExtra("isStart", 0)
                                        .putExtra("customplan", getIntent().getIntExtra("customplan", 0)))
                                retryAnswerDialog.dismiss()
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
                retryAnswerDialog.show()
            }else{
                //跳转到铺垫
                startActivity(Intent(this@ListeningEvaluationSelfCollectInfoScoreActivity,
                        ListeningEvaluationPrevActivity::class.java).putExtra("inTestStatus", getIntent().getIntExtra("inTestStatus", 0))
                        .putExtra("inTestLastCommitTextId", getIntent().getStringExtra("inTestLastCommitTextId"))
                        .putExtra("customplan", getIntent().getIntExtra("customplan", 0)))
                // This path sets no isStart extra, so the pre-test screen gets whatever default it
                // uses.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    inner class ListeningEvaluationSelfCollectInfoScoreAdapter(private val items: ArrayList<ListeningSelfCollectInfoScoreBean>) : android.support.v7.widget.RecyclerView.Adapter<ListeningEvaluationSelfCollectInfoScoreAdapter.ViewHolder>() {

        /**
         * Binding reads the entry at the given position from the shared list. A change to selected
         * shows up only after the adapter is notified.
         */
        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val item = items[i]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_listening_self_collect_info_score, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            /**
             * Chooses the selected background with white text, or the normal background with dark
             * text, from the entry's selected flag.
             */
            fun bind(data: ListeningSelfCollectInfoScoreBean) {
                itemView.tv_desc.text = data.text
                if(!data.selected){
                    itemView.rl_bg.setBackgroundResource(R.drawable.listening_evaluation_self_collect_score_item_bg)
                    itemView.tv_desc.setTextColor(Color.parseColor("#1F1F1F"))
                }else if(data.selected){
                    itemView.rl_bg.setBackgroundResource(R.drawable.listening_evaluation_self_collect_score_item_select_bg)
                    itemView.tv_desc.setTextColor(Color.parseColor("#FFFFFF"))
                }

                // Keeps exactly one entry selected. For example, after tapping "5.0" then "6.0",
                // only "6.0" stays selected. A full notifyDataSetChanged is needed because the
                // previously selected cell also has to be redrawn.
                itemView.setOnClickListener {
                    scoreBeans.forEach {
                        it.selected = false
                    }
                    data.selected = true
                    scoreAdapter.notifyDataSetChanged()
                    // The next button is enabled from the first tap onward and is never disabled
                    // again on this screen.
                    next_tv.isEnabled  = true
                    next_tv.setBackgroundResource(R.drawable.listening_bottom_bg)
                }
            }
        }
    }
}
