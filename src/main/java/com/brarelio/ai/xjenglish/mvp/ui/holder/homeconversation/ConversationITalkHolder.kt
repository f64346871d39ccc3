/*
 * Binds a conversation-feed item of the talk kind into a card and wires a click that asks for
 * storage and microphone permission before opening a spoken-language screen. setView casts the
 * entity and lets the base holder bind first. It then fills the card and builds a permission
 * dialog and a settings helper, and hands the dialog to the companion's click setup. On click,
 * mediaPlayerStopper (if set) runs first, then the permission request. Success reports a watch
 * count and starts one of two activities; a never-ask-again refusal shows the dialog instead.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.prefs.SharedPrefsEditor
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationITalkItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenItemListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemFollowActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemListSplashActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.schedulers.Schedulers

class ConversationITalkHolder(itemView: View) : ConversationBaseViewHolder(itemView) {

    /**
     * Recreated on every bind; only the dialog's settings button uses it, to open the permission
     * settings page.
     */
    var mPermissionPageUtils: PermissionSettingsHelper? = null
    /**
     * Replaced on every bind, and the same instance is passed to the click handler, so its
     * listener and permission type apply to this bound item.
     */
    var mPermissionDialog: RequestPermissionDialog? = null

    override fun setView(iEntity: IEntity) {

        // Throws ClassCastException if the adapter hands this holder any other entity type.
        val itLayout = iEntity as ConversationITalkItem
        // Base binding runs before the talk card's own fields are set.
        super.setView(itLayout)
        //iTalk 布局
        itemView.findViewById<CardView>(R.id.italk_layout).run {
            visibility = View.VISIBLE

            //初始化 iTalkView 数据
            findViewById<TextView>(R.id.item_spoken_item_list_title).text = itLayout.talk?.title
            findViewById<TextView>(R.id.item_spoken_item_list_name).text = "#" + itLayout.talk?.tags
            // The card's tag holds the conversation id, which is null when talk is null.
            tag = itLayout.talk?.convId
        }

        //设置类型图标背景色
        itemView.findViewById<ImageView>(R.id.type_imageview).setBackgroundColor(Color.rgb(69, 103, 229))

        //隐藏难度
        itemView.findViewById<TextView>(R.id.tv_difficult).run { visibility = View.GONE }

        //创建录音权限时的询问弹窗
        mPermissionDialog = RequestPermissionDialog(itemView.context as Activity)
        //权限设置帮助类
        mPermissionPageUtils = PermissionSettingsHelper(itemView.context as Activity)
        //点击询问弹窗 - 取消
        mPermissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                // isShowing is checked so cancelling a dialog that is not on screen does nothing.
                if (mPermissionDialog!!.isShowing) mPermissionDialog?.dismiss()
            }

            //点击询问弹窗 - 设置
            override fun OnSetting() {
                // Dismisses first, then opens system settings so the user can grant the refused
                // permission by hand.
                if (mPermissionDialog!!.isShowing) mPermissionDialog?.dismiss()
                mPermissionPageUtils?.openSettings()
            }
        })

        //设置点击播放的事件
        setITalkViewOnClickEvent(this, itemView, itLayout.talk, mPermissionDialog)

    }

    companion object {
        /**
         * The same layout resource is used by the words holder.
         */
        var layoutID = R.layout.view_conversation_iwords_italk_2
        var typeToken = ConversationITalkItem::class.java
        /**
         * 设置 iTalk 视图点击事件
         */
        fun setITalkViewOnClickEvent(holder: ConversationITalkHolder, itemView: View, bean: SpokenItemListBean.ConvListBean?, dialog: RequestPermissionDialog?) {
            // The listener sits on the card only, not the whole itemView as in the words holder.
            itemView.findViewById<CardView>(R.id.italk_layout).setOnClickListener {
                //停止上一个播放器的播放
                holder.run { mediaPlayerStopper?.invoke() }

                //申请 SD 卡读写和录音权限
                //创建申请结果回调
                val callback = object : PermissionUtil.RequestPermission {

                    //申请失败
                    override fun onRequestPermissionFailure(permissions: MutableList<String>) {}

                    //申请失败且不再询问 - 弹出权限设置提示
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                        // Permissions are checked in list order and the first audio or storage
                        // match returns, so at most one dialog shows. For example,
                        // [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO] gives type 3.
                        permissions.forEach {
                            if (it.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                                // Type 2 marks the microphone refusal and type 3 marks storage;
                                // the match ignores case.
                                dialog?.run { setPermissionType(2) }
                                dialog?.run { show() }
                                return
                            }
                            if (it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                                dialog?.run { setPermissionType(3) }
                                dialog?.run { show() }
                                return
                            }
                        }
                    }

                    //申请成功后跳转
                    override fun onRequestPermissionSuccess() {
                        CommonUtils.run {
                            runWithContext(itemView.context) {
                                //如果 iTalk id 为空
                                if (CommonUtils.isEmpty(bean?.convId)) {
                                    // On an empty id the user sees a toast and nothing is reported
                                    // or opened.
                                    CommonUtils.showToast(itemView.context, "服务器 iTalk 数据格式错误")
                                    return@runWithContext
                                }

                                // Defaults to true, so the splash screen opens until this key is
                                // stored as false.
                                val isSplash = SharedPrefsEditor.getInstance(itemView.context).getBoolean("key_open_splash_italk", true)
                                val talkId = bean!!.convId
                                val talkMD5 = bean.md5
                                //上传视听次数
                                CommonUtils.createService(itemView.context, SpokenLanguageService::class.java).reportWatchCount(talkId).subscribeOn(Schedulers.io()).subscribe({ _ -> }, { _ -> })
                                //非空则继续跳转即可
                                itemView.context.startActivity(Intent(itemView.context, if (isSplash) SpokenItemListSplashActivity::class.java else SpokenItemFollowActivity::class.java).putExtra("convId", talkId).putExtra("md5", talkMD5))
                            }
                        }
                    }

                }
                // Both permissions are requested together through RxPermissions bound to the
                // Activity, so the context must be an Activity; the outcome selects one of the
                // three callbacks above.
                PermissionUtil.requestPermission(callback, RxPermissions(itemView.context as Activity), ArmsUtils.obtainAppComponentFromContext(itemView.context).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            }
        }
    }
}
