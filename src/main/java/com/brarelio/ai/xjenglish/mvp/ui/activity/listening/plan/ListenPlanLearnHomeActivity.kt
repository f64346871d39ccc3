/*
 * Shows the listening-plan home screen for one card. It fetches per-set progress for the cardId it
 * was launched with, records each set type's unlocked and finished-once flags, and swaps each card
 * icon between its own image and a lock. Tapping an unlocked card, or the study button, opens
 * ListenPlanLearnDetailActivity with the set type, that type's finished-once flag and the cardId.
 * Both maps stay empty until the response arrives, so card taps do nothing before then.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenPlanPracMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import okhttp3.MultipartBody

class ListenPlanLearnHomeActivity:TitleActivity(),View.OnClickListener {

    /**
     * Keyed by set type (0 to 3, one per card); filled from the response and passed on as the
     * isHasFinishedOnce extra.
     */
    val finishedOnceMap=HashMap<Int,Boolean>()

    /**
     * Gates onClick: only a type mapped to true opens the detail screen, and an absent type counts
     * as locked.
     */
    val unlockMap=HashMap<Int,Boolean>()

    private val unfinishedFlags= ArrayList<Boolean>()


    override fun getContentView(): View {
        return View.inflate(this,R.layout.activity_listen_plan_learn_home,null)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).text="听力备考计划"

        // Read before the listeners and the request, which both use cardId; a missing extra gives
        // 0.
        cardId=intent.getIntExtra("cardId",0)
        // Sends the last committed set type from the response; until it arrives, type is -1 and
        // the flag lookup uses type 0.
        findViewById<TextView>(R.id.tv_study).setOnClickListener {
            startActivity(Intent(this,ListenPlanLearnDetailActivity::class.java)
                    .putExtra("type",lastSetType)
                    .putExtra("isHasFinishedOnce",finishedOnceMap[currentSetType])
                    .putExtra("cardId",cardId))
        }

        findViewById<CardView>(R.id.card_intensive_listening_dictation).setOnClickListener(this)
        findViewById<CardView>(R.id.card_intensive_listening).setOnClickListener(this)
        findViewById<CardView>(R.id.card_key_word).setOnClickListener(this)
        findViewById<CardView>(R.id.card_true_title).setOnClickListener(this)

        loadMainPageInfo()

    }

    private val viewCache30=HashMap<Int,View>()

    /**
     * Looks a view up by id once and then reuses it; it returns a plain View, so callers cast to
     * the concrete type.
     */
    fun <T : View> findCachedView(id:Int):View{
        var result=viewCache30.get(id)
        if (result==null) {
            result=findViewById<T>(id)
            viewCache30.put(id,result)
        }
        return result!!
    }

    var currentSetType=0

    /**
     * Stays -1 until loadMainPageInfo sets it to lastCommitQuesSetType.
     */
    var lastSetType=-1

    private fun loadMainPageInfo() {
            // The first lambda builds the call as a multipart form carrying cardId; the second
            // receives the parsed ListenPlanPracMainPageInfoBean.
            CommonUtils.request<ListenPlanService,ListenPlanPracMainPageInfoBean>(this,ListenPlanService::class.java, {
                it.getPracMainPageInfo(MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("cardId",cardId.toString()).build())
            },
                    {
                    lastSetType=it.lastCommitQuesSetType

                    it.quesSetArray.forEach {
                        finishedOnceMap[it.setType]=it.isHasFinishedOnce
                        unlockMap[it.setType]=it.isHasUnlock

                        // Type 0 is the true-title card, 1 key word, 2 intensive listening, 3
                        // dictation; any other type is kept in the maps but changes no icon.
                        when (it.setType) {
                            0 -> {
                                if (it.isHasUnlock) {
                                    (findCachedView<ImageView>(R.id.img_true_title) as ImageView).setImageResource(R.mipmap.img_true_title)
                                }else {
                                    (findCachedView<ImageView>(R.id.img_true_title) as ImageView).setImageResource(R.mipmap.img_listen_plan_lock)
                                }
                            }
                            1 -> {
                                if (it.isHasUnlock) {
                                    (findCachedView<ImageView>(R.id.img_key_word) as ImageView).setImageResource(R.mipmap.img_key_word)
                                }else {
                                    (findCachedView<ImageView>(R.id.img_key_word) as ImageView).setImageResource(R.mipmap.img_listen_plan_lock)
                                }

                            }
                            2 -> {
                                if (it.isHasUnlock) {
                                    (findCachedView<ImageView>(R.id.img_intensive_listening) as ImageView).setImageResource(R.mipmap.img_intensive_listening)
                                }else {
                                    (findCachedView<ImageView>(R.id.img_intensive_listening) as ImageView).setImageResource(R.mipmap.img_listen_plan_lock)
                                }
                            }
                            3 -> {
                                if (it.isHasUnlock) {
                                    (findCachedView<ImageView>(R.id.img_intensive_listening_dictation) as ImageView).setImageResource(R.mipmap.img_intensive_listening_dictation)
                                } else {
                                    (findCachedView<ImageView>(R.id.img_intensive_listening_dictation) as ImageView).setImageResource(R.mipmap.img_listen_plan_lock)
                                }
                            }
                        }
                    }
                         currentSetType=it.lastCommitQuesSetType
            })
    }


    /**
     * Reverses the icon mapping: card_true_title and any other id fall to 0. For example, tapping
     * card_key_word gives 1, which opens the detail screen only if unlockMap[1] is true.
     */
    override fun onClick(v:View?) {
        val type=when(v?.id) {
            R.id.card_intensive_listening_dictation->3
            R.id.card_intensive_listening->2
            R.id.card_key_word->1
            else->0
        }
        if (unlockMap[type]==true) {
            startActivity(Intent(this,ListenPlanLearnDetailActivity::class.java).putExtra("type",type)
                    .putExtra("isHasFinishedOnce",finishedOnceMap[type])
                    .putExtra("cardId",cardId))
        }
    }

    /**
     * Only initData assigns it, from the launching intent.
     */
    var cardId=0
        private set
}
