/*
 * Shows collected sentences as list rows, each with an indented English line, a Chinese line and a
 * collect icon. Binding styles a row from the item's checked flag, where true means uncollected:
 * the quit icon and grey text. Tapping the icon posts the sentence id, restyles the row from the
 * returned status and writes that status back into checked so later binds match. It then reports
 * +1 or -1 to the registered StatusListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean
import okhttp3.MultipartBody

class ListeningCollectionSentenceAdapter(layoutResId: Int, data: ArrayList<CollectedListPageInfoBean.CollectionsBean>) :
        BaseQuickAdapter<CollectedListPageInfoBean.CollectionsBean, ListeningCollectionSentenceAdapter.ViewHolder>(layoutResId, data) {
    var collections: ArrayList<CollectedListPageInfoBean.CollectionsBean> = data
    /**
     * Null until setStatusListener is called; while it is null, the ?. calls in the response
     * handler skip the -1/+1 reports.
     */
    var mOnStatusListener:StatusListener? =null

    interface StatusListener{
         /**
          * Receives -1 when a sentence becomes uncollected and +1 when it becomes collected.
          */
         fun onStatusChanged(int: Int)
    }
    override fun convert(helper: ViewHolder, item: CollectedListPageInfoBean.CollectionsBean) {
        bindCollection(helper, item)
    }
    // Indents the first line of the text by 23dp
    private fun buildIndentedText(text: String): SpannableString {
        val spannable = SpannableString(text)
        val leftMarginPx = DensityUtils.dp2px(mContext, 23f)
        // The margin applies to the first line only: the second argument 0 leaves wrapped lines
        // flush left, and the span covers the whole string.
        spannable.setSpan(LeadingMarginSpan.Standard(leftMarginPx, 0), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
    protected fun bindCollection(helper: ViewHolder, item: CollectedListPageInfoBean.CollectionsBean) {
        helper.englishView.text = buildIndentedText(item.english)
        helper.chineseView.text = item.chinese
        // Sends taps on the speaker view to the adapter's item-child click listener; the collect
        // icon gets its own listener below instead.
        helper.addOnClickListener(R.id.img_listening_symbol)
        // checked is nullable, so null is treated like false, and the else branch rewrites it to
        // false.
        if(item.checked!=null&&item.checked){
            helper.iconView.setImageResource(R.mipmap.img_listening_collection_quit)
            helper.chineseView.setTextColor(Color.parseColor("#999999"))
            helper.englishView.setTextColor(Color.parseColor("#999999"))
        }else{
            helper.iconView.setImageResource(R.mipmap.img_listening_collection)
            helper.chineseView.setTextColor(Color.parseColor("#666666"))
            helper.englishView.setTextColor(Color.parseColor("#333333"))
            item.checked = false
        }
        // A new listener is attached on every bind because recycled holders show other items; it
        // captures this item and holder.
        helper.iconView.setOnClickListener(CollectClickListener(item, helper))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val englishView: TextView = itemView.findViewById(R.id.tv_sentence_eng)
        val chineseView: TextView = itemView.findViewById(R.id.tv_collection_chn)
        val iconView: ImageView = itemView.findViewById(R.id.img_collection)
    }

    inner class CollectClickListener(private val bean: CollectedListPageInfoBean.CollectionsBean, private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // The first lambda builds the toggle call from the sentence id alone, so the server
            // decides the new state; the second lambda handles the response.
            CommonUtils.requestService(mContext, ListeningService::class.java, { service ->
                val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("sentenceId", bean.sentenceId.toString())
                        .build()
                service.postChangeCollectStat(body)
            }, { collectionBean ->
                val canceled =  collectionBean.currentStatus == "0"
                if (canceled) {
                    holder.iconView.setImageResource(R.mipmap.img_listening_collection_quit)
                    holder.chineseView.setTextColor(Color.parseColor("#999999"))
                    holder.englishView.setTextColor(Color.parseColor("#999999"))
                    ToastUtils.showCenterToast(mContext, "取消收藏成功")
                    mOnStatusListener?.onStatusChanged(-1)
                } else {
                    holder.iconView.setImageResource(R.mipmap.img_listening_collection)
                    holder.chineseView.setTextColor(Color.parseColor("#666666"))
                    holder.englishView.setTextColor(Color.parseColor("#333333"))
                    ToastUtils.showCenterToast(mContext, "收藏成功")
                    mOnStatusListener?.onStatusChanged(+1)
                }
                // Stored in the sense bindCollection reads it (true means uncollected), so a
                // rebind after scrolling shows the same icon and colours.
                bean.checked = canceled
            })
        }
    }

    fun setStatusListener(onEtListener: StatusListener) {
        this.mOnStatusListener = onEtListener
    }
}
