/*
 * Shows saved listening notes. Each row holds the original sentence, the note text and a button
 * that flips the note's deleted mark on the server. convert casts each item and passes it to
 * bindNote, which styles the row from the item's check flag and wires the button. The response's
 * currentStatus decides the row's new look and check value. After each change, a listener set
 * through setStatusListener receives -1 or 1.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import okhttp3.MultipartBody
import java.util.ArrayList

class ListeningRecordNoteAdapter(
    layoutResId: Int,
    data: ArrayList<CollectedListPageInfoBean.NotesBean>
) : BaseQuickAdapter<Any, ListeningRecordNoteAdapter.ViewHolder>(
    layoutResId, data
) {
    private val notes = data
    /**
     * When null, the row still updates after a change but nothing outside is told.
     */
    var mOnStatusListener: StatusListener? = null

    fun setStatusListener(onEtListener: StatusListener) {
        mOnStatusListener = onEtListener
    }

    /**
     * A check of true gets the deleted look: the finished icon and both texts grey. Any other
     * value, null included, gets the normal look.
     */
    protected fun bindNote(
        helper: ViewHolder,
        item: CollectedListPageInfoBean.NotesBean
    ) {
        val originTxt = "原句：" + item.english
        val detailsTxt = item.note
        helper.setText(R.id.tv_listening_note_original, originTxt).setText(R.id.tv_note_details, detailsTxt)
        if (item.check != null && item.check) {
            helper?.deleteImage?.setImageResource(R.mipmap.img_listening_note_delete_finish)
            helper?.detailsText?.setTextColor(Color.parseColor("#999999"))
            helper?.originalText?.setTextColor(Color.parseColor("#999999"))
        } else {
            helper?.deleteImage?.setImageResource(R.mipmap.img_listening_note_delete)
            helper?.detailsText?.setTextColor(Color.parseColor("#333333"))
            helper?.originalText?.setTextColor(Color.parseColor("#666666"))
            // Turns a null check into false, so after the first bind the flag is a plain boolean.
            item.check = false
        }
        // Toggles the note's deleted state on the server and mirrors the result in the row
        helper?.deleteImage?.setOnClickListener {
            // The second lambda receives the response and is the only place the row and check
            // change. The third lambda is empty, so the row stays as it was in that case.
            CommonUtils.executeRequest(
                mContext,
                ListeningService::class.java,
                {
                    it.postChangeNoteStat(
                        MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("sentenceId", item.sentenceId.toString())
                            .build()
                    )
                },
                {
                    // "0" counts as deleted. For example, a response of "0" greys the row, shows
                    // the "deleted" toast, sends -1 and sets check to true. Any other status
                    // restores the row, sends 1 and sets check to false.
                    if (it.currentStatus == "0") {
                        helper?.deleteImage?.setImageResource(R.mipmap.img_listening_note_delete_finish)
                        helper?.detailsText?.setTextColor(Color.parseColor("#999999"))
                        helper?.originalText?.setTextColor(Color.parseColor("#999999"))
                        ToastUtils.showCenterToast(mContext, "删除成功")
                        if (null != mOnStatusListener) mOnStatusListener?.onStatusChanged(-1)
                        item.check = true
                    } else {
                        helper?.deleteImage?.setImageResource(R.mipmap.img_listening_note_delete)
                        helper?.detailsText?.setTextColor(Color.parseColor("#333333"))
                        helper?.originalText?.setTextColor(Color.parseColor("#666666"))
                        ToastUtils.showCenterToast(mContext, "取消删除成功")
                        if (null != mOnStatusListener) mOnStatusListener?.onStatusChanged(1)
                        item.check = false
                    }
                },
                {

                }
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun convert(helper: ViewHolder, item: Any) {
        bindNote(helper, item as CollectedListPageInfoBean.NotesBean)
    }

    /**
     * Gets -1 when a note becomes deleted and 1 when the deletion is undone.
     */
    interface StatusListener {
        fun onStatusChanged(status: Int)
    }


    /**
     * Looks up the three views once per holder, so bindNote and the click handler can restyle them
     * directly.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val deleteImage: ImageView = itemView.findViewById(R.id.img_note_delete)
        val detailsText: TextView = itemView.findViewById(R.id.tv_note_details)
        val originalText: TextView = itemView.findViewById(R.id.tv_listening_note_original)
    }
}
