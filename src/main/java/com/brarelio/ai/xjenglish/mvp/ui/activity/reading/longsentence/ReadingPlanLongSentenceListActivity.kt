/*
 * Shows the long-sentence translation items for one text and lets the user start practising them.
 * On every resume, getData asks IeltsReadingService for the items, using the caller's textId and
 * quesSetType extras. It then refills the shared testPoints list and refreshes the adapter.
 * LoadSir switches recycler_view between loading, error and content states, and tapping the error
 * view runs getData again. The start button forwards the caller's extras to
 * ReadingPlanLongSentenceActivity and closes this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsForLongSentTransBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_reading_plan_long_sentence_list.*
import kotlinx.android.synthetic.main.item_reading_plan_long_sentence_list.view.*

class ReadingPlanLongSentenceListActivity: AppCompatActivity() {


    // Backing list for SentenceListAdapter, which holds this same instance, so clearing and
    // refilling it here followed by notifyDataSetChanged is how the rows update.
    val testPoints = ArrayList<ReadingTrainingTestPointsForLongSentTransBean>()
    // Set in initView, which onCreate runs before onResume calls getData, so it is always ready
    // before first use.
    lateinit var mLoadService: LoadService<*>
    var adapter: SentenceListAdapter?=null

    open fun initView() {
        setContentView(R.layout.activity_reading_plan_long_sentence_list)

        // Wraps recycler_view so the loading and error states replace only the list area.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(recycler_view, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    getData()
                }
            })

        theme_tv.text = "长难句翻译"

        back.setOnClickListener {
            onBackPressed()
        }

        // The adapter gets the testPoints instance itself rather than a copy, so later loads reuse
        // it.
        adapter = SentenceListAdapter(testPoints)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
    }

    // Closes this list only when request code 100 comes back with RESULT_OK; other codes or
    // results leave it open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Fetching here rather than in onCreate reloads the rows, and so each row's answered state,
    // whenever the user comes back to this screen.
    override fun onResume() {
        super.onResume()
        getData()
    }

    // Shows loading, requests the page, and on success replaces all rows; on failure it shows the
    // error view, whose reload runs this again.
    open fun getData() {

        mLoadService.showCallback(LoadingCallback::class.java)
        // A missing textId is sent as an empty string, and a missing quesSetType as "0".
        sendRequestFullWithDefaults(this, IeltsReadingService::class.java, { iReadingService ->
            iReadingService.trainingTestPointsPageInfo(intent.getStringExtra("textId") ?: "", intent.getIntExtra("quesSetType", 0).toString())
        }, {
            runIfActivityAlive {

                mLoadService.showSuccess()

                // The list is cleared even when the response has no items, so a null list leaves
                // an empty screen and a count of 0.
                testPoints.clear()
                it.testPointsForLongSentTrans?.let { list -> testPoints.addAll(list) }
                adapter?.notifyDataSetChanged()
                word_count_tv.text = (it.testPointsForLongSentTrans?.size ?: 0).toString()

                // The listener is set again on each successful load, so the start button does
                // nothing until the first load succeeds.
                tv_start.setOnClickListener {
                    startActivity(
                        Intent(this@ReadingPlanLongSentenceListActivity, ReadingPlanLongSentenceActivity::class.java)
                            .putExtra("type", intent.getIntExtra("type", 0))
                            .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                            .putExtra("textId", intent.getStringExtra("textId"))
                            .putExtra("quesSetType", intent.getIntExtra("quesSetType", 0))
                            .putExtra("longSentenceType", intent.getIntExtra("longSentenceType", 0))
                            .putExtra("isStart", intent.getIntExtra("isStart", 0))
                    )

                    // This list closes right after launching the practice screen, so it is not
                    // kept underneath it.
                    finish()
                }
            }
        }, {
            runIfActivityAlive {
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }


    inner class SentenceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * A blank or null userAnswer counts as not attempted and shows the start label; otherwise
         * the stars come from star, with null as 0, beside starDesc.
         */
        fun bind(position: Int, data: ReadingTrainingTestPointsForLongSentTransBean) {
            itemView.content_tv.text = data.sentence
            if (data.userAnswer.isNullOrBlank()) {
                itemView.status_start_tv.makeVisible()
                itemView.score_rating_layout.makeInvisible()
            } else {
                itemView.status_start_tv.makeInvisible()
                itemView.score_rating_layout.makeVisible()

                itemView.score_rating_bar.rating = (data.star?:0).toFloat()
                itemView.score_text_tv.text = data.starDesc
            }
        }
    }

    // Has one row per element of dataList.
    inner class SentenceListAdapter(private val dataList: List<ReadingTrainingTestPointsForLongSentTransBean>): RecyclerView.Adapter<SentenceViewHolder>() {
        override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
            holder.bind(position, dataList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SentenceViewHolder {
            return SentenceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_reading_plan_long_sentence_list, parent, false))
        }

        override fun getItemCount() = dataList.size
    }

}
