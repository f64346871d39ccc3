/*
 * Shows the IELTS plan home screen: cards for listening, reading, writing and oral practice, plus
 * a row that opens an SVIP page. Page info is fetched from HomeNewService through
 * CommonUtils.request, and LoadSir on ll_foot shows loading and error states, with a retry on the
 * error view. A successful load sets the detail row, the label text, the oral section
 * (updateIeltsSection) and the listening section (updateListenStatus). Loading runs when the
 * fragment becomes visible after its view exists, or on resume once it was marked visible. Taps on
 * the oral card go to OralCardClickListener, which reads freeStatus from the latest load.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.requireView
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenPlanDataBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.IeltsPlanWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListenPlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class IeltsPlanAllFragment : Fragment() {
    /**
     * Set in onViewCreated after loadService is assigned, so setUserVisibleHint cannot call
     * loadData while the lateinit loadService is still uninitialized.
     */
    private var isViewCreated: Boolean = false
    /**
     * Assigned in onViewCreated, and loadData uses it straight away, so loadData must never run
     * before the view exists.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Last value passed to setUserVisibleHint. It starts false, so onResume loads nothing until a
     * hint of true has arrived.
     */
    private var isVisibleToUser = false
    /**
     * SVIPpage from the latest successful load. While it is null, tapping rl_detail launches
     * nothing.
     */
    var targetUrl: String? = null
    /**
     * Set on each load in updateIeltsSection: true while free counts remain, false otherwise.
     */
    var freeStatus: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_plan_all, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }


    /**
     * Reloads on every resume while visible, so the screen refreshes after returning from any
     * activity it launched.
     */
    override fun onResume() {
        super.onResume()
        if (isVisibleToUser) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val builder = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()

        // The lambda is LoadSir's reload listener, run when the user taps the error view shown by
        // loadData's failure callback.
        loadService = builder.register(requireView().findViewById<ConstraintLayout>(R.id.ll_foot)) {
            loadData()
        }

        // updateListenStatus binds this same listener again after each load.
        requireView().findViewById<CardView>(R.id.card_listen).setOnClickListener {
            startActivity(Intent(context, ListenPlanActivity::class.java))
        }
        // Set only after loadService has been registered above.
        isViewCreated = true

        requireView().findViewById<RelativeLayout>(R.id.rl_detail).setOnClickListener {
            Log.i("tag", "ta===========" + targetUrl)
            startActivity(
                Intent(context, IeltsPlanWebViewActivity::class.java)
                    .putExtra(WebViewActivity.KEY_URL, Uri.parse(targetUrl ?: return@setOnClickListener).buildUpon().appendQueryParameter("webview","1").toString())
            )
        }

        requireView().findViewById<CardView>(R.id.card_read).setOnClickListener {
            startActivity(
                Intent(context, IeltsReadingSelectTypeActivity::class.java)
            )
        }

        requireView().findViewById<CardView>(R.id.card_write).setOnClickListener {
            startActivity(Intent(context, WritingHomeActivity::class.java))
        }

    }

    /**
     * Loads only when shown after the view exists. If the hint arrives earlier, the flag stored
     * below lets onResume do the first load instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewCreated) {
            loadData()
        }
        this.isVisibleToUser = isVisibleToUser
    }

    private fun loadData() {
        // Covers ll_foot with the loading view until one of the two callbacks below replaces it.
        loadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(
            context, HomeNewService::class.java,
            {
                // Selects which HomeNewService call CommonUtils.request performs.
                it.getTestPlanLabelPageInfo
            }, {
                loadService.showSuccess()
                // The SVIP detail row is hidden once isBoughtSVIP is true and shown when it is
                // false.
                requireView().findViewById<RelativeLayout>(R.id.rl_detail).visibility = if (it.isBoughtSVIP!!) View.GONE else View.VISIBLE
                // Replaced on every successful load, so the detail row always opens the most
                // recent SVIP page.
                targetUrl = it.SVIPpage
                requireView().findViewById<TextView>(R.id.tv_oral_time).text = it.labalForShow
                // Must run before the oral card is tapped, because it sets freeStatus and installs
                // the click listener that carries this data.
                updateIeltsSection(it)
                updateListenStatus(it.listenPlanData)


            }, {
                // Shows the error view, and tapping it runs loadData again through the listener
                // registered in onViewCreated.
                loadService.showCallback(ErrorCallback::class.java)
            }
        )

    }

    private fun updateListenStatus(listenPlanData: ListenPlanDataBean?) {
        val status = listenPlanData?.status
        // Only status 0 shows the not-started layout. Any other value, including null when
        // listenPlanData is missing, shows the score layout with listenPlanData's score text.
        if (status == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_status_lsietn_false).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_status_lsietn_true).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_listen_score_word).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_listen_score).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_status_lsietn_false).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_status_lsietn_true).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_listen_score).text = listenPlanData?.score
            requireView().findViewById<TextView>(R.id.tv_listen_score_word).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_listen_score).visibility = View.VISIBLE
        }

        // Rebinds the same target as onViewCreated, replacing the earlier listener.
        requireView().findViewById<CardView>(R.id.card_listen).setOnClickListener {
            startActivity(Intent(context, ListenPlanActivity::class.java))
        }
    }

    private fun updateIeltsSection(data: MainPageInfoBean5) {
        // A missing ieltsData counts as 0 of 0, which sets freeStatus to false. For example, 2
        // of 3 free counts used sets it to true, while 3 of 3 sets it to false.
        val intScore = data.ieltsData?.freePowerCountGot ?: 0
        val freeScore = data.ieltsData?.freePowerCountMax ?: 0
        freeStatus = intScore < freeScore
        // Shows the score layout for a VIP, or for a bought plan whose targetScore
        // AppRouter.isFreePrice rejects. Otherwise it shows the not-started layout and hides the
        // score views.
        if (data.ieltsData?.isUserVip == true || (data.ieltsData?.isPlanBought == true && !AppRouter.isFreePrice(data.ieltsData?.targetScore))) {
            requireView().findViewById<RelativeLayout>(R.id.rl_status_oral_false).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_status_oral_true).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_oral_score).text = data.ieltsData?.currentScore
            requireView().findViewById<TextView>(R.id.tv_score_word).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_oral_score).visibility = View.VISIBLE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_status_oral_false).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_status_oral_true).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_score_word).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_oral_score).visibility = View.GONE
        }

        // A new listener is created on each load, so a tap routes on the state from the latest
        // load, not on live data.
        requireView().findViewById<CardView>(R.id.card_oral).setOnClickListener(
            OralCardClickListener(data)
        )
    }

    /**
     * Routes a tap on the oral card by isUserVip: true, false, or null when the flag or ieltsData
     * is missing.
     */
    inner class OralCardClickListener(private val bean: MainPageInfoBean5) : View.OnClickListener {
        override fun onClick(v: View?) {
            val ielts = bean.ieltsData
            if (ielts?.isUserVip == true) {
                // A VIP whose targetScore counts as free goes to the score screen. Within this
                // branch isFreePrice(targetScore) is true, so isEmpired evaluates to false.
                if (AppRouter.isFreePrice(ielts.targetScore)) {
                    startActivity(
                        Intent(context, IeltsPlanUserScoreActivity::class.java)
                            .putExtra(
                                "userScore", ielts.currentScore
                            ).putExtra(
                                "targetScore", ielts.targetScore
                            ).putExtra("isEmpired", (ielts.isPlanBought == true && !AppRouter.isFreePrice(ielts.targetScore)))
                    )
                } else {
                    // Blocks the UI while dailySetting loads, and both the success and failure
                    // callbacks dismiss the dialog.
                    ProgressDialogHelper.showProgressDialog(requireContext())
                    CommonUtils.request(
                        context, IeltsService::class.java,
                        { service ->
                            service.dailySetting
                        },
                        { setting ->
                            ProgressDialogHelper.dismissProgressDialog()
                            CommonUtils.checkAndRun(context) {
                                // A daily count below 1 means no range has been chosen yet. For
                                // example, count 0 opens the range setup with the current count,
                                // part and type, while count 3 opens the daily practice screen.
                                val intent = if (setting.count < 1) {
                                    Intent(context, IeltsPlanSetQuestionRangeActivity::class.java)
                                        .putExtra("dailyCount", setting.count)
                                        .putExtra("dailyPart", setting.part)
                                        .putExtra("dailyType", setting.type)
                                } else {
                                    Intent(context, IeltsPlanDailyActivity::class.java)
                                }
                                startActivity(intent)
                            }
                        },
                        {
                            ProgressDialogHelper.dismissProgressDialog()
                        }
                    )

                }

            } else {
                // isUserVip is false only when ieltsData is present, so ielts is non-null in this
                // branch.
                if (ielts?.isUserVip == false) {
                    Log.i("tag", "tag=====" + (ielts?.isUserVip == true) + ".....${AppRouter.isFreePrice(ielts?.targetScore)}" +    "....${ielts?.isPlanBought}")
                            // A non-VIP with a bought plan and a non-free targetScore follows the
                            // same dailySetting routing as the VIP branch above.
                            if (ielts?.isPlanBought == true && !AppRouter.isFreePrice(ielts?.targetScore)) {
                                CommonUtils.request(
                                    context, IeltsService::class.java,
                                    { service ->
                                        service.dailySetting
                                    },
                                    { setting ->
                                        ProgressDialogHelper.dismissProgressDialog()
                                        CommonUtils.checkAndRun(context) {
                                            val intent = if (setting.count < 1) {
                                                Intent(context, IeltsPlanSetQuestionRangeActivity::class.java)
                                                    .putExtra("dailyCount", setting.count)
                                                    .putExtra("dailyPart", setting.part)
                                                    .putExtra("dailyType", setting.type)
                                            } else {
                                                Intent(context, IeltsPlanDailyActivity::class.java)
                                            }
                                            startActivity(intent)
                                        }
                                    },
                                    {
                                        ProgressDialogHelper.dismissProgressDialog()
                                    }
                                )
                            } else {
                        // Any other non-VIP goes to the guide. no_score comes from
                        // isFreePrice(currentScore), and userScore is currentScore parsed as a
                        // Double ("6.5" gives 6.5, non-numeric text gives null). freeStatus is
                        // taken from the latest updateIeltsSection.
                        startActivity(
                            Intent(context, IeltsKeyKingGuideActivity::class.java)
                                .putExtra(
                                    "no_score",
                                    AppRouter.isFreePrice(ielts?.currentScore)
                                )
                                .putExtra("userScore", ielts?.currentScore?.toDoubleOrNull())
                                .putExtra("freeStatus", freeStatus)

                        )
                    }
                } else if (ielts?.isUserVip == null) {

                    // A missing VIP flag leads to a reload rather than navigation, which in turn
                    // installs a new listener built on fresh data.
                    loadData()
                }
            }
        }
    }
}
