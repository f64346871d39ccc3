/*
 * Shows the words a user has marked for a reading text and launches a study screen for them.
 * initView builds the LoadSir states and the list, then loadData fetches the marked words into the
 * inherited wordList and shows the start button. startStudyActivity first fetches question info,
 * then opens ReadingPlanWordsCollectStudyActivity. When detail is true it passes the local
 * wordList; otherwise it passes the server's questions. wordList, adapter and loadService come
 * from ReadingPlanWordsStudyListActivity and are shared by all three methods.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBeanXX
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsVocabularyEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir

class ReadingPlanWordsCollectListActivity : ReadingPlanWordsStudyListActivity() {

    override fun getMaskMode() = 2

    /**
     * A null detail counts as not-detail here, just like false: the word count and list come from
     * the response, and this screen closes after launching.
     */
    override fun startStudyActivity(detail: Boolean?, index: Int) {
        LoadingDialogHelper.showLoading(this)
        sendRequestFullWithDefaults(
            this,
            IeltsReadingService::class.java,
            { api ->
                api.trainingQuesInfo(
                    intent.getStringExtra("textId") ?: "",
                    intent.getIntExtra("quesSetType", 0),
                    intent.getIntExtra("isStart", 0)
                )
            },
            { response ->
                runIfActivityAlive(this) {
                    LoadingDialogHelper.dismissLoading()
                    val gson = Gson()
                    // wordCount is wordList.size in detail mode, otherwise the server's
                    // quesItemTotal, falling back to 0 when any part of that chain is null.
                    val studyIntent = Intent(this, ReadingPlanWordsCollectStudyActivity::class.java)
                        .putExtra("type", intent.getIntExtra("type", 0))
                        .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                        .putExtra("isStart", intent.getIntExtra("isStart", 0))
                        .putExtra("textId", intent.getStringExtra("textId"))
                        .putExtra("wordCount", if (detail == true) wordList.size else response.wordsType1QuesInfo?.baseInfo?.quesItemTotal ?: 0)
                        .putExtra("wordList", if (detail == true) {
                            // Builds a fresh ArrayList of QuestionsBeanXX so the study screen gets
                            // the same entity type it receives from the server branch.
                            val list = ArrayList<QuestionsBeanXX>()
                            wordList.forEach {
                                list.add(
                                    QuestionsBeanXX().apply {
                                        // The Gson write-then-read copies each entry into a
                                        // WordsInfoBean by matching JSON field names; fields with
                                        // no match are left at their defaults.
                                        wordsInfo = gson.fromJson(gson.toJson(it), WordsInfoBean::class.java)
                                        // The options string is set to an empty JSON array, since
                                        // locally built entries have no answer options.
                                        options = "[]"
                                    }
                                )
                            }
                            list
                        } else {
                            response.wordsType1QuesInfo?.questions
                        })
                        .putExtra("index", index)
                        .putExtra("detail", detail)
                        .putExtra("quesSetId", response.wordsType1QuesInfo?.baseInfo?.quesSetId)
                        .putExtra("quesItemFinished", response.wordsType1QuesInfo?.baseInfo?.quesItemFinished)
                        .putExtra("quesSetType", intent.getIntExtra("quesSetType", 0))
                    startActivity(studyIntent)
            // Only the start-button path closes this list; after a detail launch, pressing back
            // returns here.
            if(detail != true){
                finish()
            }
                }
            },
            {
                // On failure only the dialog is dismissed; the user stays on the list and can tap
                // again.
                runIfActivityAlive(this) { LoadingDialogHelper.dismissLoading() }
            }
        )
    }

    override fun loadData() {
        // The loading layer covers the RecyclerView until either callback replaces it.
        loadService.showCallback(LoadingCallback::class.java)
        sendRequestFullWithDefaults(
            this,
            IeltsReadingService::class.java,
            { it.trainingTestPointsPageInfo(intent.getStringExtra("textId") ?: "", "3") },
            {
                runIfActivityAlive(this) {
                    loadService.showSuccess()
                    // Clearing and refilling in place keeps the adapter bound to the same list
                    // object.
                    wordList.clear()
                    wordList.addAll(it.testPoints!!)
                    adapter?.notifyDataSetChanged()
                    val size = it.testPoints?.size ?: 0
                    // The prefix before the number is 8 characters long, so the count starts at
                    // index 8.
                    val spannableString = SpannableString("标记的生词 共 $size 个")
                    // The blue span covers only the digits. For example, size 12 gives the range 8
                    // to 10, and size 5 gives 8 to 9.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#307BFE")), 8, 8 + size.toString().length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(R.id.word_count_tv).text = spannableString

                    // With no words, the empty-state layer replaces the list and the start button
                    // is hidden, so no study can be launched on an empty list.
                    if (it.testPoints!!.isEmpty()) {
                        loadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                        adapter?.notifyDataSetChanged()
                        findViewById<TextView>(R.id.tv_start).gone()
                        return@runIfActivityAlive
                    }
                    findViewById<TextView>(R.id.tv_start).makeVisible()
                    // The button always starts in non-detail mode at index 0, using the server's
                    // question list.
                    findViewById<TextView>(R.id.tv_start).setOnClickListener {
                        startStudyActivity(false, 0)
                    }
                }
            },
            {
                // The error layer's reload listener, registered in initView, calls loadData again.
                runIfActivityAlive(this) { loadService.showCallback(ErrorCallback::class.java) }
            }
        )
    }

    override fun initView() {
        setContentView(R.layout.activity_reading_generate_list)
        // LoadSir wraps the RecyclerView so the loading, error and empty layers swap in over it.
        // Loading is the default shown on registration.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(
                IeltsWordsVocabularyEmptyCallback(
                    R.mipmap.ic_words_collect_empty,
                    "未添加收藏任何生词\n或生词已全部从生词本中移除"
                )
            )
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<RecyclerView>(R.id.recycler_view), Callback.OnReloadListener { loadData() })

        findViewById<TextView>(R.id.theme_tv).text = "生词强化学习"

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // loadData is called before the adapter is assigned. The success callback uses adapter?.
        // so a null adapter is skipped, and the list is filled by the time the adapter is
        // attached.
        loadData()
        adapter = ReadingWordAdapter(wordList, this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration(
                this,
                1,
                Color.parseColor("#F0F0F0"),
                true
            )
        )
        // The mode switch is hidden on this screen.
        findViewById<TextView>(R.id.change_mode_tv).gone()
    }
}
