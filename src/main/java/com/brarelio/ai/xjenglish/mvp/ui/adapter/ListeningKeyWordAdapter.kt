/*
 * Lists a text's keywords with word, part of speech, paraphrase, an audio icon and a like icon.
 * Binding sets the like icon from isCollectStat and hides the audio icon only when neither
 * pronunciation URL exists. Tapping the like icon sends the text id, the word and the inverse of
 * the current state to the server. The response's survival value then sets the icon, the toast and
 * isCollectStat, so later binds match.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.KeywordsOfTextBean
import okhttp3.MultipartBody

class ListeningKeyWordAdapter(layoutResId: Int, data: ArrayList<KeywordsOfTextBean.KeywordsBean>, textId: Int) :
        BaseQuickAdapter<KeywordsOfTextBean.KeywordsBean, ListeningKeyWordAdapter.ViewHolder>(layoutResId, data) {
    var keywords: ArrayList<KeywordsOfTextBean.KeywordsBean> = data
    /**
     * Starts at 0 and is replaced in init by the constructor argument of the same name; each
     * toggle request sends it as the textId field.
     */
    var textId: Int = 0

    init {
        this.textId = textId
    }

    override fun convert(helper: ViewHolder, item: KeywordsOfTextBean.KeywordsBean) {
        bindKeyword(helper, item)
    }

    protected fun bindKeyword(helper: ViewHolder, item: KeywordsOfTextBean.KeywordsBean) {

        //如果收藏了该单词
        if (item.isCollectStat) {
            helper.likeIcon.setImageResource(R.mipmap.img_listening_collection)
        } else {
            helper.likeIcon.setImageResource(R.mipmap.img_listening_collection_quit)
        }
        // Registers the row, speaker and like views as child click targets for the adapter's
        // listener.
        helper.addOnClickListener(R.id.item_listen_key)
        helper.addOnClickListener(R.id.img_listening_symbol)
        helper.addOnClickListener(R.id.img_like)
        helper.englishView.text = item.word
        helper.posView.text = item.pos
        helper.translationView.text = item.paraphrase
        val ukUrl = item.audioUrlUK
        val usUrl = item.audioUrlUS
        val imgAudio = helper.getView<LottieAnimationView>(R.id.img_listening_symbol)
        // The audio icon is hidden only when both URLs are null or empty; for example, an empty UK
        // URL with a US URL present still shows it.
        if (ukUrl.isNullOrEmpty()) {
            if (usUrl.isNullOrEmpty()) {
                imgAudio.visibility = View.GONE
            } else {
                imgAudio.visibility = View.VISIBLE
            }
        } else {
            imgAudio.visibility = View.VISIBLE
        }
        // Rebound on every bind so the listener captures the item and holder currently shown by
        // this recycled row.
        helper.likeIcon.setOnClickListener(KeywordClickListener(item, helper))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val englishView: TextView = itemView.findViewById(R.id.tv_eng)
        val translationView: TextView = itemView.findViewById(R.id.tv_translate)
        val likeIcon: ImageView = itemView.findViewById(R.id.img_like)
        val posView: TextView = itemView.findViewById(R.id.tv_pos)
    }

    inner class KeywordClickListener(private val bean: KeywordsOfTextBean.KeywordsBean, private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            //判断收藏状态
            var isCollection: Boolean = bean.isCollectStat
            // The value sent is the inverse of the current flag: "0" when the word is collected,
            // "1" otherwise.
            var currentStatus: String = "1"
            if (isCollection) {
                currentStatus = "0"
            }
            CommonUtils.requestService(mContext, ListeningService::class.java, { service ->
                val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("textId", textId.toString())
                        .addFormDataPart("word", bean.word)
                        .addFormDataPart("survival", currentStatus)
                        .build()
                service.changeUserWordsColtStat(body)
            }, { collectionBean ->
                var survival = collectionBean.survival
                // The icon and flag follow the survival value in the response, not the value sent;
                // 0 means uncollected and any other value means collected.
                if (survival==0) {
                    //取消收藏后
                    holder.likeIcon.setImageResource(R.mipmap.img_listening_collection_quit)
                    ToastUtils.showCenterToast(mContext, "取消收藏成功")
                    bean.isCollectStat = false
                } else {
                    //收藏后
                    holder.likeIcon.setImageResource(R.mipmap.img_listening_collection)
                    ToastUtils.showCenterToast(mContext, "收藏成功")
                    bean.isCollectStat = true
                }
            })

        }
    }
}
