/*
 * Lets the user write and submit a text answer to one question, identified by the "quesId" extra.
 * On creation it fetches the question's stem and images, then any held answer, which restores
 * elapsedTime, starts the timer and refills the editor. A one-second Timer adds to elapsedTime in
 * milliseconds and shows it in tv_time. That value is sent as costTime both on commit and when the
 * answer is held on back press.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.showCenterToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import kotlinx.android.synthetic.main.activity_writing_words_answer.*
import okhttp3.MultipartBody
import java.util.Timer
import java.util.TimerTask

class WritingWordsAnswerActivity : AppCompatActivity() {

    var imageAdapter: WritingCompositionDetailAdapter? = null
        private set

    var questionId = 0
        private set
    private val imageUrls = arrayListOf<String>()

    /**
     * Replaced in resetTimer because a cancelled Timer cannot schedule again; this first instance
     * has no task, so counting starts only when resetTimer runs.
     */
    private var timer = Timer()
    //当前计时时间
    private var elapsedTime = 0L

    private fun resetTimer() {
        timer.cancel()
        timer = Timer()
        // Zero delay with a one-second period means the first tick fires at once, so a restored
        // costTime of 5000 shows 6000 right away.
        timer.schedule(object : TimerTask() {
            override fun run() {
                elapsedTime += 1000
                // run executes on the Timer's background thread, so the text update is posted to
                // run on the main thread.
                tv_time.post {
                    // From 3,600,000 ms (one hour) the hour format is used; 3,599,000 still uses
                    // the minute format.
                    if (elapsedTime >= 1000 * 60 * 60) {
                        tv_time?.text = CommonUtils.formatHourTime(elapsedTime)
                    } else {
                        tv_time?.text = CommonUtils.formatMinuteTime(elapsedTime)
                    }
                }
            }
        }, 0L, 1000L)
    }

    private fun loadQuestionDetail() {
        CommonUtils.request(this, WritingService::class.java, {
            it.questionDetail(questionId)
        }, { bean ->
            tv_sub.text = bean.stem
            // The null-safe call skips the images if the adapter does not yet exist when the
            // response arrives.
            imageAdapter?.setNewData(bean.image)
        })
    }

    private fun initViews() {
        rcy_image.layoutManager = LinearLayoutManager(this)
        rcy_image.isNestedScrollingEnabled = false
        // Starts with the empty imageUrls list; setNewData supplies the images later.
        imageAdapter = WritingCompositionDetailAdapter(R.layout.item_writing_image, imageUrls)
        rcy_image.adapter = imageAdapter
        imageAdapter?.bindToRecyclerView(rcy_image)
        //提交
        tv_update.setOnClickListener {
            // On success the progress dialog closes, the history screen starts with request code
            // 1001, and this activity finishes; on failure only the dialog closes.
            ProgressDialogHelper.showProgressDialogWithStyle(this)
            CommonUtils.request(this, WritingService::class.java, {
                it.answerCommit(MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("quesId", questionId.toString())
                        .addFormDataPart("costTime", elapsedTime.toString())
                        .addFormDataPart("text", et_answer.text.toString())
                        .addFormDataPart("answerType", "2")
                        .build())
            }, {
                ProgressDialogHelper.dismissProgressDialog()
                startActivityForResult(Intent(this, WritingHistoryActivity::class.java).putExtra("quesId", questionId), 1001)
                finish()
            }, {
                ProgressDialogHelper.dismissProgressDialog()
            })
        }

        tv_distinguish.setOnClickListener {
            toggleQuestion()
        }

        et_answer.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Splits on single spaces and counts non-empty pieces, so "a  b" gives 2 but
                // "a\nb" gives 1.
                val arr = s.split(" ")
                var result = 0
                arr.forEach {
                    if (it.isNotEmpty()) result += 1
                }
                tv_num.text = "$result words"
            }
        })

        iv_title_left.setOnClickListener {
            onBackPressed()
        }

    }


    /**
     * Restores costTime into elapsedTime and restarts the timer from it, then refills the editor
     * and moves the cursor to the end.
     */
    fun loadSavedAnswer() {
        CommonUtils.request(this, WritingService::class.java, {
            it.questionHoldingAnswer(questionId, 2)
        }, { bean ->
            elapsedTime = bean.costTime.toLong()
            resetTimer()
            et_answer.setText(bean.text)
            et_answer.setSelection(et_answer.text.length)
        })
    }

    fun toggleQuestion() {
        // The label's own text holds the toggle state: on a match the question is shown and the
        // answer area hidden, otherwise the reverse, with the keyboard hidden.
        if (tv_top.text.toString() == "查看题目") {
            rl_answer.visibility = View.GONE
            nest_scroll.visibility = View.VISIBLE
            tv_top.text = "收起题目"
            img_top.setImageResource(R.mipmap.img_write_title_up)
        } else {
            rl_answer.visibility = View.VISIBLE
            nest_scroll.visibility = View.GONE
            //隐藏键盘
            hideKeyboard()
            tv_top.text = "查看题目"
            img_top.setImageResource(R.mipmap.img_write_title)
        }
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val v = currentFocus
        //隐藏键盘
        if (imm.isActive && v != null) {
            if (v.windowToken != null) {
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 1001 reloads the held answer; resultCode and data are ignored.
        if (requestCode == 1001) {
            loadSavedAnswer()
        }
    }

    override fun onBackPressed() {
        // When there is text, confirming sends the same fields to holdAnswer and finishes only on
        // success. On failure a toast shows and the dialog stays open.
        if (et_answer.text.toString().isNotEmpty()) {
            val dialog = DialogBuilder()
            dialog.setContext(this)
            dialog.setLayoutId(R.layout.dialog_custom_center)
            dialog.setClickListener(R.id.tv_sure, View.OnClickListener {
                CommonUtils.request(this, WritingService::class.java, {
                    it.holdAnswer(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("quesId", questionId.toString())
                            .addFormDataPart("costTime", elapsedTime.toString())
                            .addFormDataPart("text", et_answer.text.toString())
                            .addFormDataPart("answerType", "2")
                            .build())
                }, {
                    dialog.dismiss()
                    finish()
                }, {
                    showCenterToast(this, "保存失败")
                })
            })
            dialog.setClickListener(R.id.tv_quit, View.OnClickListener {
                dialog.dismiss()
                finish()
            })
            dialog.show("dialog_type_center")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_words_answer)
        // Defaults to 0 without the extra; both requests below read it, so it must be set first.
        questionId = intent.getIntExtra("quesId", 0)
        //题目详情
        loadQuestionDetail()
        //答案暂存
        loadSavedAnswer()

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the background ticks from posting to views after destruction.
        timer.cancel()
    }

}
