/*
 * Binds each row of a vocabulary list: word, part of speech and translation, a cover and a collect
 * icon driven by the host's mask mode, a speaker animation driven by the bean's isAudioPlaying
 * flag, and a server-backed collect toggle. ReadingWordAdapter inflates one holder per visible row
 * and hands every bind the same ReadingStudyHost, which supplies the mask mode and text id and
 * handles audio playback and opening the study screen. Collected state is written back to the bean
 * as newWordsStatus "1" or "0", so a recycled row rebinds to the last state the server confirmed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsWordsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

import okhttp3.MultipartBody

class ReadingPlanWordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setView(
        position: Int,
        data: ReadingTrainingTestPointsWordsInfoBean,
        playerInterface: ReadingStudyHost
    ) {
        itemView.findViewById<TextView>(R.id.tv_eng).text = data.content
        itemView.findViewById<TextView>(R.id.tv_pos).text = data.pos
        itemView.findViewById<TextView>(R.id.tv_translate).text = data.translation
        // Mode 0 hides the cover and shows the collect icon, 1 shows both, 2 hides both; any other
        // value leaves whatever visibility the recycled view had from its previous row.
        when (playerInterface.getMaskMode()) {
            0 -> {
                makeGone(itemView.findViewById(R.id.cover_view))
                makeVisible(itemView.findViewById<ImageView>(R.id.img_like))
            }

            1 -> {
                makeVisible(itemView.findViewById(R.id.cover_view))
                makeVisible(itemView.findViewById<ImageView>(R.id.img_like))
            }

            2 -> {
                makeGone(itemView.findViewById(R.id.cover_view))
                makeGone(itemView.findViewById<ImageView>(R.id.img_like))
            }
        }

        val listeningView = itemView.findViewById<LottieAnimationView>(R.id.img_listening_symbol)
        // The click only flags the bean; the looping animation starts when the row is rebound and
        // reaches the branch below.
        listeningView.setOnClickListener {
            playerInterface.playWordAudio(position)
            data.isAudioPlaying = true
        }
        // Both branches reset the view, so a recycled row never keeps the previous row's looping
        // animation.
        if (data.isAudioPlaying) {
            listeningView.apply {
                setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
                loop(true)
                playAnimation()
            }
        } else {
            listeningView.apply {
                cancelAnimation()
                setImageResource(R.mipmap.icon_speaking_analyse_speaker)
            }
        }
        // Local state shared by the click handler and its success callback for this binding; it
        // starts from the bean's status string.
        var isCollected = data.newWordsStatus == "1"
        itemView.findViewById<ImageView>(R.id.img_like).setImageResource(
            if (isCollected) {
                R.mipmap.icon_colleted
            } else {
                R.mipmap.icon_not_colleted
            }
        )
        itemView.findViewById<ImageView>(R.id.img_like).setOnClickListener {
            LoadingDialogHelper.show(itemView.context, R.string.loading_tips_submit_data)
            sendRequestFullWithDefaults(
                itemView.context,
                IeltsReadingService::class.java,
                request = {
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("textId", playerInterface.getTextId())
                        .addFormDataPart("wordsuuid", data.wordsId.toString())
                        .addFormDataPart("survival", if (isCollected) "0" else "1")
                        .build()
                    it.realQuesChangeNewwordsStat(body)
                },
                onSuccess = {
                    itemView.context.runIfContextAlive {
                        LoadingDialogHelper.dismiss()
                        // The flip happens only after success; on error the bean and icon keep
                        // their old state. Example: status "0", request sends "1", success sets
                        // isCollected true, bean "1", filled icon.
                        isCollected = !isCollected
                        data.newWordsStatus = if (isCollected) "1" else "0"
                        itemView.findViewById<ImageView>(R.id.img_like).setImageResource(
                            if (isCollected) {
                                R.mipmap.icon_colleted
                            } else {
                                R.mipmap.icon_not_colleted
                            }
                        )
                    }
                },
                onError = {
                    itemView.context.runIfContextAlive {
                        LoadingDialogHelper.dismiss()
                    }
                }
            )
        }
        itemView.setOnClickListener {
            // this.position is read when the click happens, unlike the bind-time position captured
            // for playWordAudio above.
            playerInterface.startStudyActivity(true, this.position)
        }
    }
}

class ReadingWordAdapter(
    private val data: List<ReadingTrainingTestPointsWordsInfoBean>,
    private val host: ReadingStudyHost
) : RecyclerView.Adapter<ReadingPlanWordListViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only for layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReadingPlanWordListViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_reading_word, parent, false)
    )

    override fun onBindViewHolder(holder: ReadingPlanWordListViewHolder, position: Int) =
        holder.setView(position, data[position], host)

    override fun getItemCount() = data.size
}
