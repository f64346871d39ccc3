/*
 * Shows one question set: its topics in a list, the topic count, the owner's name, the set title
 * and cover, plus the current user's avatar. Every resume posts the set id as a multipart form and
 * rebuilds the shared questions list and header views from the reply, so initData must have read
 * setId from the intent first. The add and edit buttons open other screens carrying setId.
 * Deleting a topic goes through a bottom dialog that posts the removal and then reloads. An empty
 * result hides the list and add row and shows a tappable empty label.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import kotlinx.android.synthetic.main.activity_ielts_questions_detail.*
import okhttp3.MultipartBody

class IeltsQuestionsDetailActivity : TitleActivity() {
    // Consumes every touch on the coordinator layout
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning true marks the event handled, so the view's own touch handling does not
            // run for it.
            return true
        }
    }

    /**
     * Stays 0 when the intent has no "setId" extra. It is sent as the "setId" form field in both
     * the load and delete requests.
     */
    var setId = 0
        private set
    val questions = ArrayList<IeltsPractiseQuestion>()
    /**
     * The adapter holds this same list instance. Clearing and refilling questions, then notifying,
     * is enough to update the rows; reassigning the list would not be seen.
     */
    val adapter = IeltsHomeFreeListAdapter(R.layout.fragment_ielts_home_free_list_item, questions, true)
    var title = ""
        private set
    /**
     * Set from the last successful load and passed to the edit screen. It is empty until the first
     * reply arrives.
     */
    var picUrl = ""


    private fun loadData() {
        request(
            HomeNewService::class.java,
            {
                val multipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("setId", "$setId")
                    .build()
                it.getThemesInCollset(multipartBody)
            },
            {
                questions.clear()
                // Replaces the contents in place rather than swapping the list, so the adapter
                // keeps working on the same reference.
                questions.addAll(it.themeInfo as ArrayList<IeltsPractiseQuestion>)
                rcy_question_topic.adapter?.notifyDataSetChanged()
                // For example, topicsCount 3 shows "3 topic"; the label has no plural form.
                tv_num.text = "${it.setInfo.topicsCount} topic"
                tv_name.text = it.nickname
                tv_title.text = it.setInfo.name
                picUrl = it.setInfo.profilePic
                // Takes its flag from the returned themes, not the header count, so a set with
                // zero themes shows the empty label.
                updateEmptyState(it.themeInfo.isEmpty())
                // The avatar URL comes from a stored "profilePicUrl" value, defaulting to empty.
                // The placeholder covers the image until a load succeeds.
                val url = getString2(this, "profilePicUrl", "")
                Glide.with(this)
                    .load(url)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.img_default_avr))
                    .into(img_avr)
                Glide.with(this)
                    .load(it.setInfo.profilePic)
                    .apply(
                        RequestOptions().centerCrop().placeholder(R.mipmap.img_dedault_question_photo)
                    )
                    .into(img_photo)
            })

    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_questions_detail, null)
    }

    /**
     * When empty is true, the list and the add row are GONE and the empty label is VISIBLE. When
     * false, the reverse.
     */
    fun updateEmptyState(empty: Boolean) {
        rcy_question_topic.visibility = if (empty) View.GONE else View.VISIBLE
        rl_add.visibility = if (empty) View.GONE else View.VISIBLE
        tv_empty.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun initData() {
        tv_title_view.text = "题单"
        view_cut_line.visibility = View.GONE
        setId = intent.getIntExtra("setId", 0)
        title = intent.getStringExtra("title")
        // Only index 0 hides the edit button. A missing extra defaults to -1, so the button stays
        // visible.
        if (intent.getIntExtra("index", -1) == 0) tv_edit.visibility = View.GONE
        tv_add.setOnClickListener {
            startActivity(Intent(this, IeltsQuestionSearchActivity::class.java).putExtra("setId", setId))
        }
        tv_edit.setOnClickListener {
            startActivity(
                Intent(this, IeltsQuestionEditActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("setId", setId)
                    .putExtra("pic", picUrl)
            )
        }
        // Tapping the empty label leads to the same search screen as the add button, so an empty
        // set can still be filled.
        tv_empty.setOnClickListener {
            startActivity(Intent(this, IeltsQuestionSearchActivity::class.java).putExtra("setId", setId))
        }
        rcy_question_topic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcy_question_topic.adapter = adapter
        coordinator.setOnTouchListener(TouchBlocker)
        adapter.setOnItemChildClickListener(DeleteQuestionClickListener(this))
    }


    /**
     * Reloading on every resume shows changes made in the search or edit screens after returning
     * from them.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private class DeleteQuestionClickListener(private val activity: IeltsQuestionsDetailActivity) :
        BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The question and its position are captured at click time and used later by the
            // confirm handler.
            val question = adapter.data[position] as IeltsPractiseQuestion
            when (view.id) {
                R.id.img_delete -> {
                    val dialog = DialogBuilder()
                    dialog.setContext(activity)
                    dialog.setLayoutId(R.layout.dialog_ielts_delete)
                    dialog.setText(R.id.tv_hint, "确认删除该Topic吗？")
                    dialog.setClickListener(
                        R.id.tv_sure,
                        View.OnClickListener {
                            activity.request(
                                HomeNewService::class.java,
                                {
                                    val multipartBody = MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("setId", "${activity.setId}")
                                        .addFormDataPart("themeIds", question.themeId)
                                        .build()
                                    it.removeThemeInCollset(multipartBody)
                                },
                                {
                                    ToastUtils.showCenterToast(activity, "删除成功")
                                    // The local removal updates the row at once. The following
                                    // loadData then replaces the whole list with the server's
                                    // copy.
                                    activity.adapter.remove(position)
                                    activity.rcy_question_topic.adapter?.notifyDataSetChanged()
                                    activity.loadData()
                                    // The dialog is dismissed only after the request succeeds, so
                                    // it stays open during and after a failed request.
                                    dialog.dismiss()
                                })
                        })
                    dialog.setCloseId(R.id.img_close)
                    dialog.show("dialog_type_bottom")
                }
            }
        }
    }
}
