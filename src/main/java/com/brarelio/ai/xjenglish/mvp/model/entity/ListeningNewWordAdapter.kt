/*
 * Shows a user's collected words as list rows, each with its word, part of speech, paraphrase and
 * a collect icon that reflects the item's checked flag. Binding turns a null flag into false and
 * shows the uncollected icon for it. Tapping the icon posts a multipart form through
 * ListeningService.changeUserWordsColtStat. The form holds textId, the word and the requested
 * state. The reply then updates the row icon, the item's flag and the status listener, and shows a
 * toast.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import okhttp3.MultipartBody

class ListeningNewWordAdapter(layoutResId: Int, data: ArrayList<UserCollectedWordsBean.CollectionsBean>,textId:Int
) :
    BaseQuickAdapter<UserCollectedWordsBean.CollectionsBean, ListeningNewWordAdapter.ViewHolder>(layoutResId, data) {
    /**
     * Gets -1 after the server confirms a removal and 1 after it confirms a collection. While this
     * is null, no one is notified.
     */
    var mOnStatusListener: OnStatusListener? = null
    var data: ArrayList<UserCollectedWordsBean.CollectionsBean>
    /**
     * Sent as the textId form field on every toggle request. The init block replaces the default 0
     * with the constructor value.
     */
    var textId:Int = 0
    init {
        this.data=data
        this.textId=textId
    }




    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        var textEng: TextView = view.findViewById(R.id.tv_eng)
        var textTranslate: TextView = view.findViewById(R.id.tv_translate)
        var collectionLike: ImageView = view.findViewById(R.id.img_like)
        var tvPos: TextView = view.findViewById(R.id.tv_pos)
    }


    override fun convert(helper: ViewHolder, item: UserCollectedWordsBean.CollectionsBean) {
        // Null and false both end up as false with the uncollected icon, so the click handler's
        // non-null assertion holds for every bound item.
        if(item.checked!=null){
            if(item.checked==true){
                helper.collectionLike.setImageResource(R.mipmap.img_listening_collection)
            }
            else{
                helper.collectionLike.setImageResource(R.mipmap.img_listening_collection_quit)
                item.checked=false
            }
        }else{
            // 未设置收藏状态时按未收藏处理
            helper.collectionLike.setImageResource(R.mipmap.img_listening_collection_quit)
            item.checked=false
        }

        // These child ids report clicks through the base adapter's child-click callback, not
        // through the handler set below.
        helper.addOnClickListener(R.id.txt_key_word)
        helper.addOnClickListener(R.id.img_listening_symbol)
        helper.addOnClickListener(R.id.img_listening_collection)
        helper.textEng.text = item.word
        helper.tvPos.text = item.pos
        helper.textTranslate.text = item.paraphrase
        // Rows are recycled, so the tag records which item the row currently shows. The reply
        // callback compares it before changing the icon.
        helper.collectionLike.tag = item
        helper.collectionLike.setOnClickListener {
            // This is the state being requested. Example: a collected item (checked true) sends
            // "0" to remove it, and an uncollected one sends "1".
            var survival=if(item.checked!!){
                "0"
            }else{
                "1"
            }
            CommonUtils.requestService(mContext, ListeningService::class.java, {
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("textId", textId.toString())
                    .addFormDataPart("word", item.word)
                    .addFormDataPart("survival", survival)
                    .build()
                it.changeUserWordsColtStat(requestBody)
            },{
                // The branch follows the survival value in the server reply, not the requested
                // one. Zero means uncollected, and any other value is treated as collected.
                if(it.survival==0){
                    //取消收藏，变成未收藏状态
                    if (helper.collectionLike.tag === item) {
                        helper.collectionLike.setImageResource(R.mipmap.img_listening_collection_quit)
                    }
                    mOnStatusListener?.onStatus(-1)
                    ToastUtils.showCenterToast(mContext,"取消收藏成功")

                    // The flag is updated even if the row now shows another word, so the next bind
                    // of this item draws the right icon.
                    item.checked=false
                }else{
                    //被收藏，变成收藏状态
                    if (helper.collectionLike.tag === item) {
                        helper.collectionLike.setImageResource(R.mipmap.img_listening_collection)
                    }
                    ToastUtils.showCenterToast(mContext,"收藏成功")

                    mOnStatusListener?.onStatus(1)
                    item.checked=true
                }
            })


        }
    }

    fun setStatusListener(onEtListener: OnStatusListener) {
        this.mOnStatusListener = onEtListener
    }

    interface OnStatusListener {
        fun onStatus(status:Int)
    }

}
