/*
 * Shows the user's IELTS plan scores and routes the enter button to the right plan screen.
 * loadData requests the plan page, fills the score views, sets isLoadPending and binds a click
 * handler that picks a screen from the VIP flag, the target score and, for plan users, the daily
 * setting. Loading and error states go through a LoadSir service built in onViewCreated, whose
 * retry calls loadData again. Reloads come from becoming visible, from onResume while visible, and
 * from IeltsPlanScoreReceiver through onDone.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingQuestionListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.receiver.ActionCallback
import com.brarelio.ai.xjenglish.receiver.IeltsPlanScoreReceiver
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.fragment_ielts_plan.*

class IeltsPlanFragment : Fragment(), ActionCallback {
    // Assigned only in onViewCreated, so loadData must not run before the view exists or this
    // lateinit access throws; viewCreated and userVisible guard the lifecycle calls.
    lateinit var loadService: LoadService<*>
    // Built with this fragment as its ActionCallback, so a received broadcast ends in onDone and a
    // reload.
    private val scoreReceiver = IeltsPlanScoreReceiver(this)
    private var viewCreated = false
    private var userVisible = false
    // Shows the loading state, requests the page and, on failure, switches to the error state,
    // whose retry calls this method again.
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        // The first lambda makes the call on the HomeNewService, the second gets the parsed bean
        // and the third runs on failure.
        CommonUtils.requestApi(context, HomeNewService::class.java, {
            it.getGetTestPlanLabelPageInfo()
        }, { homeBean ->
            CommonUtils.errorHit(context) {
                loadService.showSuccess()
                context!!.getString2("profilePicUrl", "")
                val startScore = start_score_tv
                // Only the start, current and target scores fall back to "--"; the four sub-scores
                // below get null text and show empty when the data is missing.
                startScore.text = homeBean.ieltsData?.initialScore ?: "--"
                val currentScore = current_score_tv
                currentScore.text = homeBean.ieltsData?.currentScore ?: "--"
                val targetScore = target_score_tv
                targetScore.text = homeBean.ieltsData?.targetScore ?: "--"
                val fluencyScore = tv_fluency_score
                fluencyScore.text = homeBean.ieltsData?.fluencyScore
                val pronScore = tv_pron_score
                pronScore.text = homeBean.ieltsData?.pronScore
                val gramScore = tv_gram_score
                gramScore.text = homeBean.ieltsData?.grammerScore
                val vocaScore = tv_voca_score
                vocaScore.text = homeBean.ieltsData?.vocabularyScore
                tv_time.text = homeBean.labalForShow
                // A missing count is treated as 0, so with no data the flag is false, because 0
                // < 0 is false.
                isLoadPending = (homeBean.ieltsData?.freePowerCountGot ?: 0) < (homeBean.ieltsData?.freePowerCountMax ?: 0)
                TypefaceHelper.applyFont(startScore, Font.anton)
                TypefaceHelper.applyFont(currentScore, Font.anton)
                TypefaceHelper.applyFont(targetScore, Font.anton)
                TypefaceHelper.applyFont(fluencyScore, Font.anton)
                TypefaceHelper.applyFont(pronScore, Font.anton)
                TypefaceHelper.applyFont(gramScore, Font.anton)
                TypefaceHelper.applyFont(vocaScore, Font.anton)
                val style = SpannableString("${homeBean.ieltsData?.currentDay}/${homeBean.ieltsData?.totalDay}")
                style.setSpan(RelativeSizeSpan(1.5f), 0, "${homeBean.ieltsData?.currentDay}".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The listener is rebound on every load, so it always acts on the latest bean.
                rl_button_enter.setOnClickListener {
                    // Three-way branch on a nullable Boolean, so a missing flag or missing
                    // ieltsData takes the null case.
                    when (homeBean.ieltsData?.isUserVip) {
                        true -> {
                            // When AppRouter.isFreePrice accepts the target score, the score
                            // screen opens directly with the current and target scores. isEmpired
                            // is true only if the plan is bought and isFreePrice rejects the
                            // target score.
                            if (AppRouter.isFreePrice(homeBean.ieltsData?.targetScore)) {
                                startActivity(Intent(context, IeltsPlanUserScoreActivity::class.java).putExtra("userScore", homeBean?.ieltsData?.currentScore).putExtra("targetScore", homeBean?.ieltsData?.targetScore).putExtra("isEmpired", if (homeBean.ieltsData?.isPlanBought == true) !AppRouter.isFreePrice(homeBean?.ieltsData?.targetScore) else false))
                            } else {
                                //展示排期状态
                                ProgressDialogHelper.showProgressDialog(context!!)
                                // The progress dialog is dismissed in both the success and the
                                // failure lambda, so it closes whatever the result.
                                CommonUtils.requestApi(context, IeltsService::class.java, {
                                    it.getDailySetting()
                                }, { setting ->
                                    ProgressDialogHelper.dismissProgressDialog()
                                    CommonUtils.errorHit(context) {
                                        startActivity(when {
                                            // A count below 1 opens the range setup with the
                                            // current count, part and type, so count 0 goes to
                                            // setup and count 5 goes to the daily screen.
                                            setting.count < 1 -> Intent(context, IeltsPlanSetQuestionRangeActivity::class.java).putExtra("dailyCount", setting.count).putExtra("dailyPart", setting.part).putExtra("dailyType", setting.type)
                                            else -> Intent(context, IeltsPlanDailyActivity::class.java)
                                        }
                                        )
                                    }
                                }, {
                                    ProgressDialogHelper.dismissProgressDialog()
                                })
                            }
                        }
                        // A user who is not VIP gets the schedule only after buying a plan whose
                        // target score isFreePrice rejects; everyone else sees the guide.
                        false -> {
                            Log.i("tag", "tag=====${homeBean.ieltsData?.isUserVip == true}.....${AppRouter.isFreePrice(homeBean.ieltsData?.targetScore)}....${homeBean.ieltsData?.isPlanBought}")
                            if (homeBean.ieltsData?.isPlanBought == true && !AppRouter.isFreePrice(homeBean.ieltsData?.targetScore)) {
                                //展示排期状态
                                CommonUtils.requestApi(context, IeltsService::class.java, {
                                    it.getDailySetting()
                                }, { setting ->
                                    ProgressDialogHelper.dismissProgressDialog()
                                    CommonUtils.errorHit(context) {
                                        startActivity(when {
                                            setting.count < 1 -> Intent(context, IeltsPlanSetQuestionRangeActivity::class.java).putExtra("dailyCount", setting.count).putExtra("dailyPart", setting.part).putExtra("dailyType", setting.type)
                                            else -> Intent(context, IeltsPlanDailyActivity::class.java)
                                        }
                                        )
                                    }
                                }, {
                                    ProgressDialogHelper.dismissProgressDialog()
                                })
                            } else {
                                // no_score comes from isFreePrice on the current score. userScore
                                // is that score parsed as a Float, so "6.5" gives 6.5f and text
                                // that does not parse gives null. freeStatus passes isLoadPending
                                // from the last load.
                                startActivity(Intent(context, IeltsKeyKingGuideActivity::class.java).putExtra("no_score", AppRouter.isFreePrice(homeBean.ieltsData?.currentScore)).putExtra("userScore", homeBean.ieltsData?.currentScore?.toFloatOrNull()).putExtra("freeStatus", isLoadPending))
                            }
                        }
                        // With no VIP flag there is nothing to route on, so the tap just reloads
                        // the page.
                        null -> {
                            loadData()
                        }
                    }
                }
            }
        }, {
            // Switches the wrapped layout to the error view; tapping it runs the retry lambda
            // given to sir.register.
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    // Called by IeltsPlanScoreReceiver when a score update arrives, so the scores shown are
    // reloaded.
    override fun onDone() {
        loadData()
    }

    // Set to true when free counts are still available, and passed to the guide screen as
    // freeStatus. Each load sets it back to false when no free counts remain.
    var isLoadPending: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_plan, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onViewCreated, so each created view registers the receiver
        // once and releases it once.
        IeltsPlanScoreReceiver.unregister(context, scoreReceiver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // The first load comes from here when the fragment was already marked visible before its
        // view was created, because onViewCreated itself does not load.
        if (userVisible) loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 重试、错误、加载
        val sir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()

        // Paired with the unregister in onDestroyView. Score updates come back
        // through onDone.
        IeltsPlanScoreReceiver.register(context!!, scoreReceiver)
        // Wraps con_layout so the loading and error callbacks replace its content; the lambda is
        // the retry action.
        loadService = sir.register(con_layout) { loadData() }
        // From here setUserVisibleHint may call loadData, since loadService and the views now
        // exist.
        viewCreated = true
        tv_questions.setOnClickListener { startActivity(Intent(context, IeltsKeyKingQuestionListActivity::class.java)) }
        tv_history.setOnClickListener { startActivity(Intent(context, IeltsPlanHistoryActivity::class.java)) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only once the view exists; a hint that comes earlier just records visibility for
        // onResume.
        if (isVisibleToUser && viewCreated) loadData()
        userVisible = isVisibleToUser
    }
}
