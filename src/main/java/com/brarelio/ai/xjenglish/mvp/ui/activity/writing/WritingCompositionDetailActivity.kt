/*
 * Shows one writing question: it reads the question id and type from the launching intent, titles
 * the screen by type, and wires the title-right text, tv_photo and tv_word to open the history,
 * add-photo and typed-answer screens, each given the same quesId extra. The question's stem and
 * image URLs are fetched once through WritingService, and the images fill a list that scrolls with
 * the page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_writing_composition_detail.*


class WritingCompositionDetailActivity : TitleActivity() {


    // Taken from the "id" extra and 0 when it is missing; it is passed unchanged to the service
    // and to every screen opened from here.
    private var questionId = 0

    // Type 1 gives the small-composition title; any other value, including the default 0, gives
    // the large-composition title.
    private var questionType = 0

    private val imageUrls = arrayListOf<String>()

    private var imageAdapter: WritingCompositionDetailAdapter? = null

    // Last detail loaded, null until the request's success callback runs.
    var questionDetail: QuestionDetailBean? = null

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_writing_composition_detail, null)

    }

    override fun initData() {
        questionId = intent.getIntExtra("id", 0)
        questionType = intent.getIntExtra("type", 0)
        tv_title_view.text = if (questionType == 1) "小作文" else "大作文"
        rl_title_right.visibility = View.VISIBLE
        tv_title_right.text = "历史答题记录"
        tv_title_right.setTextColor(Color.parseColor("#327CFE"))

        tv_title_right.setOnClickListener {
            startActivity(Intent(this, WritingHistoryActivity::class.java)
                    .putExtra("quesId", questionId))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tv_photo.setOnClickListener {
            startActivity(Intent(this, WritingAddPhotoActivity::class.java)
                    .putExtra("quesId", questionId))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tv_word.setOnClickListener {
            startActivity(Intent(this, WritingWordsAnswerActivity::class.java)
                    .putExtra("quesId", questionId))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The adapter must exist before getData, because the response handler skips the image
        // update while imageAdapter is null.
        initImageList()
        getData()
    }

    private fun initImageList() {
        rcy_image.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so the list moves with its parent instead of scrolling by
        // itself.
        rcy_image.isNestedScrollingEnabled = false
        imageAdapter = WritingCompositionDetailAdapter(R.layout.item_writing_image, imageUrls)
        rcy_image.adapter = imageAdapter
        imageAdapter?.bindToRecyclerView(rcy_image)
    }

    private fun getData() {
        request(WritingService::class.java, {
            it.questionDetail(questionId)
        }, { bean ->
            tv_sub.text = bean.stem

            imageAdapter?.let {
                // Replaces the adapter's data with the returned URLs, so the empty imageUrls list
                // is no longer what it shows.
                it.setNewData(bean.image)
            }

            questionDetail = bean
        })
    }
}
