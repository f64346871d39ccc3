/*
 * Lists past reading-practice answer records for one text, fetched from IeltsReadingService by
 * textId. setArguments stores the textId. onViewCreated wraps the RecyclerView with LoadSir and
 * calls getData, which refills the shared records list and switches between the loading, success,
 * empty and error pages. HistoryAdapter and RecordViewHolder read that same list, and each row
 * shows the time used, the accuracy, an appraisal text with bolded parts and a grid of per-type
 * rates. A row's detail link opens a web page for result with request code 100, and a RESULT_OK
 * return asks a hosting ReadingExerciseActivity to refresh its first fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingRealQuesAnswerRecordBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsVocabularyEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.fragment_reading_exercise_history.*
import kotlinx.android.synthetic.main.item_reading_exercise_history.view.*

class ReadingExerciseHistoryFragment : Fragment() {

    // Backing list for HistoryAdapter. getData clears and refills it in place, so the adapter
    // keeps the same reference.
    val records = ArrayList<ReadingRealQuesAnswerRecordBean>()

    // Assigned only in setArguments and sent unchanged as the request parameter.
    private var textId = ""

    // getData reads this, so reading it before onViewCreated assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var loadService: LoadService<*>

    // Shows the loading page and then requests records. Each callback touches the UI only if
    // runIfContextAlive lets it run.
    fun getData() {
        loadService.showCallback(LoadingCallback::class.java)
        sendRequestFullWithDefaults(
                context, IeltsReadingService::class.java, { it.realQuesAnswerRecords(textId) }, {
            context.runIfContextAlive {
                records.clear()
                // orEmpty treats a null records list as empty, so that response ends on the empty
                // page.
                records.addAll(it.records.orEmpty())
                if (it.records.orEmpty().isNotEmpty()) {
                    loadService.showSuccess()
                } else {
                    loadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                }
                // The ?. chain skips the refresh when the view or its adapter is absent.
                recycler_view?.adapter?.notifyDataSetChanged()
            }
        }, {
            context.runIfContextAlive {
                loadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    fun getTextId(): String = textId

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code used by the detail click in bind. A refresh happens only on
        // RESULT_OK and only when the host is a ReadingExerciseActivity.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            val activity1 = activity
            if (activity1 is ReadingExerciseActivity){
                activity1.refreshFirstFragment()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
            R.layout.fragment_reading_exercise_history, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadService is lateinit and getData uses it, so it must be built before the first load
        // below. The retry callback reloads from the empty or error page.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(IeltsWordsVocabularyEmptyCallback(
                        R.drawable.emptypage_icon_logintip, "暂无记录"))
                .addCallback(ErrorCallback())
                .build().register(recycler_view) {
                    getData()
                }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = HistoryAdapter()
        getData()
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // A null bundle or a missing "textId" key leaves textId as "".
        textId = bundle?.getString("textId") ?: ""
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    // Inner class, so it reads the fragment's records list directly. Its item count tracks that
    // list.
    inner class HistoryAdapter : RecyclerView.Adapter<RecordViewHolder>() {
        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            holder.bind(records[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_reading_exercise_history, parent, false)
            return RecordViewHolder(inflate)
        }

        override fun getItemCount(): Int = records.size

    }

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: ReadingRealQuesAnswerRecordBean) {
            itemView.test_time_tv.text = data.finishTime
            // useTime is split into whole minutes and leftover seconds, with null counted as 0.
            // For example, 135 shows 2 and 15.
            itemView.minute_tv.text = ((data.useTime ?: 0) / 60).toString()
            itemView.second_tv.text = ((data.useTime ?: 0) % 60).toString()
            itemView.correct_percent_tv.text = data.rightRate.toString() + "%"
            itemView.detail_tv.setOnClickListener {
                // Request code 100 lets onActivityResult react when the detail page returns.
                startActivityForResult(Intent(itemView.context, ReadingWebViewActivity::class.java)
                        .putExtra(WebViewActivity.getUrlKey(), "https://app.example/live/h5/reading/test/detail?pracQuesSetId=${data.pracQuesSetId}"), 100)
            }
            // Rows are recycled, so grid cells from an earlier bind are removed before new ones
            // are added.
            itemView.grid_layout.removeAllViews()
            // 去掉【】括号，多个评价之间用顿号分隔
            val target = data.appraiseDesc?.replace("】【", "、")?.replace("【", "")?.replace("】", "")
            // For example, "【A】【B】" became "A、B". Each setType found in that text is then bolded,
            // but only at its first occurrence.
            try {
                SpannableString(target).apply {
                    data.rightRateDetail.orEmpty().forEach {
                        // The !! throws on a null setType, and the catch below handles that case.
                        val type = it.setType!!
                        val indexOf = indexOf(type)
                        if (indexOf >= 0) {
                            setSpan(StyleSpan(Typeface.BOLD), indexOf, indexOf + type.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }.let {
                    itemView.description_tv.text = it
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // After any exception, the description shows the text without bold styling.
                itemView.description_tv.text = target
            }

            // Builds one grid cell per rate detail, showing its rate and setType.
            data.rightRateDetail.orEmpty().forEach {
                val inflate = LayoutInflater.from(itemView.context).inflate(R.layout.item_reading_exercise_history_list_grid_layout, null, false)
                // The cell is inflated with no parent, so it has no layout params until addView
                // gives it GridLayout params. Because of that, the cast below must come after this
                // call. The weight of 1 spreads the columns evenly.
                itemView.grid_layout.addView(inflate)
                inflate.findViewById<TextView>(R.id.correct_percent_tv).text = it.rightRate.toString() + "%"
                inflate.findViewById<TextView>(R.id.desc_tv).text = it.setType
                (inflate.layoutParams as GridLayout.LayoutParams).columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            }
        }

    }
}
