/*
 * Shows the home screen for a synonym-pairing training text. On every resume it fetches page info
 * for the textId extra and fills the header. Its three buttons each request a question set with
 * their own quesSetType, then run a countdown of about three seconds. When the countdown ends they
 * open the next screen, passing on textId, type, sourceType and the question data from this
 * screen's intent. loadService wraps the content layout and switches between loading, error and
 * content states around the page request. The replace screen is started for a result, and an OK
 * result from it closes this screen with OK as well.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class ReadingPlanWordsPairHomeActivity : AppCompatActivity() {

    /**
     * Built in onCreate, which the lifecycle runs before the first onResume calls loadData, so
     * every showCallback and showSuccess call finds it set.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Read once from the "type" extra in onCreate. Mode 0 uses question-set type 4 and
     * synonymType0QuesInfo; any other value uses type 9 and synonymType2QuesInfo. Other code can
     * read it, but only this class sets it.
     */
    var type = 0
        private set

    /**
     * Only request code 100, used when the replace screen is launched, is handled here. An OK
     * result is passed on to this screen's caller and the screen closes. Any other code or result
     * leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_reading_words_pair_home_page)
        // Loading is the default state, so the content stays covered until the first page request
        // succeeds. Tapping the error view calls loadData again.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout), object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    loadData()
                }
            })
        // This title shows while the page loads; bindPageInfo replaces it with the server's title.
        findViewById<TextView>(R.id.theme_tv).text = "同义词配对"
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // A missing extra counts as 0, which hides the layout holding the two type buttons.
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            makeGone(findViewById<LinearLayout>(R.id.select_type_layout))
        } else {
            makeVisible(findViewById<LinearLayout>(R.id.select_type_layout))
        }
        // The start button's looping animation is set up once here rather than in onResume, and
        // loadData never touches it.
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav)
            .setAnimation("ielts_words_start_study.json")
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav)
            .loop(true)
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav)
            .playAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and again on each return from a launched screen, so the header is
        // fetched anew every time the screen comes back.
        loadData()
    }

    /**
     * Shows the loading state, then requests page info for the textId and trainingType extras,
     * each falling back to an empty string when absent. Success shows the content and binds it.
     * Failure shows the error view, whose reload listener calls back here.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        Log.i("tag", "textId========${intent.getStringExtra("textId")}")
        sendRequestFullWithDefaults(
            this,
            IeltsReadingService::class.java,
            request = { it.trainingMainPageInfo(intent.getStringExtra("textId") ?: "",intent.getStringExtra("trainingType") ?: "") },
            onSuccess = { res ->
                runIfActivityAlive {
                    loadService.showSuccess()
                    bindPageInfo(res)
                }
            },
            onError = { runIfActivityAlive { loadService.showCallback(ErrorCallback::class.java) } }
        )
    }

    /**
     * Fills the header from the response and attaches the three button listeners. Because loadData
     * runs on every resume, these listeners are replaced each time by new ones with the same
     * logic.
     */
    fun bindPageInfo(bean: ReadingTrainingMainPageInfoBean) {
        findViewById<TextView>(R.id.today_plan_tv).text = bean.desc
        findViewById<TextView>(R.id.theme_tv).text = bean.title
        findViewById<TextView>(R.id.subtitle_tv).text = bean.source
        findViewById<FrameLayout>(R.id.start_study_layout).setOnClickListener {
            // 开始学习
            val quesSetType = if (type == 0) 4 else 9

            // Dismissed in both the success and error callbacks, so a failed request just leaves
            // the user on this screen.
            LoadingDialogHelper.show(this@ReadingPlanWordsPairHomeActivity)
            sendRequestFullWithDefaults(
                this,
                IeltsReadingService::class.java,
                request = {
                    it.trainingQuesInfo(intent.getStringExtra("textId") ?: "", quesSetType,   intent.getIntExtra("isStart", 0))
                },
                onSuccess = { res ->
                    runIfActivityAlive {
                        LoadingDialogHelper.dismiss()

                        // 显示 3秒 倒计时动画
                        makeVisible(findViewById<LinearLayout>(R.id.countdown_layout))
                        // Ticks every 100 ms over 2900 ms. onTick shows (remaining + 1000) / 1000
                        // in whole seconds: 2900 gives 3, 1999 gives 2 and 999 gives 1, so the
                        // user sees 3, 2, 1. With 3000 ms, the first tick would read (3000 + 1000)
                        // / 1000 = 4.
                        object : CountDownTimer(2900,100){
                            override fun onFinish() {
                                runIfActivityAlive {
                                    // 获取数据后进入学习页面
                                    val intent = Intent(this@ReadingPlanWordsPairHomeActivity, ReadingPlanWordsPairStudyActivity::class.java)
                                        .putExtra("type", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("type", 0))
                                        .putExtra("sourceType", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("sourceType", 0))
                                        .putExtra("textId", this@ReadingPlanWordsPairHomeActivity.intent.getStringExtra("textId"))
                                        .run {
                                            // Mode 0 counts the entries of
                                            // synonymType0QuesInfo.questinos; other modes count
                                            // synonymType2QuesInfo.questions0. Either count falls
                                            // back to 0 when the set or its list is null. Both
                                            // branches store their set under the same extra key.
                                            if (this@ReadingPlanWordsPairHomeActivity.type == 0) {
                                                this.putExtra("wordCount", res.synonymType0QuesInfo?.questinos?.size ?: 0)
                                                    .putExtra("synonymType0QuesInfo", res.synonymType0QuesInfo)
                                            } else {
                                                this.putExtra("wordCount", res.synonymType2QuesInfo?.questions0?.size ?: 0)
                                                    .putExtra("synonymType0QuesInfo", res.synonymType2QuesInfo)
                                            }
                                        }
                                        .putExtra("quesSetId", if (type == 0) res.synonymType0QuesInfo?.baseInfo?.quesSetId else res.synonymType2QuesInfo?.baseInfo?.quesSetId)
                                        .putExtra("quesSetType", quesSetType)
                                    startActivity(intent)
                                    // This start path closes the home screen once the study screen
                                    // is launched. The type-0 button leaves it on the back stack
                                    // instead.
                                    finish()

                                    findViewById<LinearLayout>(R.id.countdown_layout)?.let { makeGone(it) }

                                }
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                runIfActivityAlive {
                                    findViewById<TextView>(R.id.countdown_tv)?.text = ((millisUntilFinished + 1000) / 1000 ).toString()
                                }
                            }

                        }.start()

                    }
                },
                onError = { runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                } }
            )
        }
        findViewById<LinearLayout>(R.id.type0_layout).setOnClickListener {
            // A fixed set type 4, the same value mode 0 uses on the start button, whatever type
            // is.
            val quesSetType = 4
            // 切换到 题型0
            LoadingDialogHelper.show(this@ReadingPlanWordsPairHomeActivity)
            sendRequestFullWithDefaults(
                this,
                IeltsReadingService::class.java,
                request = {
                    it.trainingQuesInfo(intent.getStringExtra("textId") ?: "", quesSetType, intent.getIntExtra("isStart", 0))
                },
                onSuccess = { res ->
                    runIfActivityAlive {
                        LoadingDialogHelper.dismiss()

                        // 显示 3秒 倒计时动画
                        makeVisible(findViewById<LinearLayout>(R.id.countdown_layout))
                        object : CountDownTimer(2900,100){

                            override fun onFinish() {
                                runIfActivityAlive {
                                    // 获取数据后进入学习页面
                                    findViewById<LinearLayout>(R.id.countdown_layout)?.let { makeGone(it) }
                                    // Carries the same extras as the mode-0 start path, except
                                    // that wordCount has no 0 fallback, so the count passed is
                                    // null when the set or its list is absent.
                                    val intent = Intent(this@ReadingPlanWordsPairHomeActivity, ReadingPlanWordsPairStudyActivity::class.java)
                                        .putExtra("type", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("type", 0))
                                        .putExtra("sourceType", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("sourceType", 0))
                                        .putExtra("textId", this@ReadingPlanWordsPairHomeActivity.intent.getStringExtra("textId"))
                                        .putExtra("wordCount", res.synonymType0QuesInfo?.questinos?.size)
                                        .putExtra("synonymType0QuesInfo", res.synonymType0QuesInfo)
                                        .putExtra("quesSetId", res.synonymType0QuesInfo?.baseInfo?.quesSetId)
                                        .putExtra("quesSetType", quesSetType)

                                    // This screen is not finished here, so going back from the
                                    // study screen returns to it, and onResume reloads the page.
                                    startActivity(intent)
                                }
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                runIfActivityAlive {
                                    findViewById<TextView>(R.id.countdown_tv)?.text = ((millisUntilFinished + 1000) / 1000 ).toString()
                                }

                            }

                        }.start()
                    }
                },
                onError = { runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                } }
            )
        }
        findViewById<LinearLayout>(R.id.type1_layout).setOnClickListener {
            // Set type 5 leads to the replace screen rather than the study screen.
            val quesSetType = 5
            // 切换到 题型1
            LoadingDialogHelper.show(this@ReadingPlanWordsPairHomeActivity)
            sendRequestFullWithDefaults(
                this,
                IeltsReadingService::class.java,
                request = {
                    it.trainingQuesInfo(intent.getStringExtra("textId") ?: "", quesSetType, intent.getIntExtra("isStart", 0))
                },
                onSuccess = { res ->
                    runIfActivityAlive {
                        LoadingDialogHelper.dismiss()
                        // Only this path changes the countdown caption before the countdown
                        // starts.
                        findViewById<TextView>(R.id.description_tv).text = "准备开始\n看句子选同义替换"
                        // 显示 3秒 倒计时动画
                        makeVisible(findViewById<LinearLayout>(R.id.countdown_layout))
                        object : CountDownTimer(2900,100){
                            override fun onFinish() {
                                runIfActivityAlive {
                                    // 获取数据后进入学习页面
                                    findViewById<LinearLayout>(R.id.countdown_layout)?.let { makeGone(it) }
                                    // Launched with request code 100 so that onActivityResult can
                                    // close this screen when the replace screen reports OK. The
                                    // extra keyed by WebViewActivity.getUrlKey() is a URL that
                                    // carries textId, quesSetType and isStart as query parameters,
                                    // alongside the same values as plain extras.
                                    startActivityForResult(
                                        Intent(this@ReadingPlanWordsPairHomeActivity, ReadingPlanWordsPairReplaceActivity::class.java)
                                        .putExtra(WebViewActivity.getUrlKey(), "https://live.host.example/live/h5/reading/synonym/replace?textId=${this@ReadingPlanWordsPairHomeActivity.intent.getStringExtra("textId")}&quesSetType=$quesSetType&isStart=${this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("isStart", 0)}")
                                        .putExtra("type", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("type", 0))
                                        .putExtra("sourceType", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("sourceType", 0))
                                        .putExtra("textId", this@ReadingPlanWordsPairHomeActivity.intent.getStringExtra("textId"))
                                        .putExtra("quesSetType", quesSetType)
                                        .putExtra("isStart", this@ReadingPlanWordsPairHomeActivity.intent.getIntExtra("isStart", 0))
                                        ,100)
                                }
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                runIfActivityAlive {
                                    findViewById<TextView>(R.id.countdown_tv)?.text = ((millisUntilFinished + 1000) / 1000 ).toString()
                                }

                            }

                        }.start()
                    }
                },
                onError = { runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                } }
            )
        }
    }
}
