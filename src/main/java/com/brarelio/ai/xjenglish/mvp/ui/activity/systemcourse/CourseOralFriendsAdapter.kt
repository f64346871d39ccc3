/*
 * Binds each invited user to a row layout, putting the phone number in the tip text and loading
 * the profile picture with Glide. The constructor keeps its own reference to the same list it
 * hands to the base adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.OralInvateInfoBean

class CourseOralFriendsAdapter : BaseQuickAdapter<OralInvateInfoBean.InvateUsersBean, BaseViewHolder> {

    private var users = arrayListOf<OralInvateInfoBean.InvateUsersBean>()

    constructor(layoutResId: Int, data: ArrayList<OralInvateInfoBean.InvateUsersBean>) : super(layoutResId, data){
        users = data
    }

    /**
     * BaseQuickAdapter calls this for each visible row; the Glide load is tied to the adapter's
     * mContext.
     */
    override fun convert(helper: BaseViewHolder, item: OralInvateInfoBean.InvateUsersBean){
        helper.setText(R.id.tv_tips, item.phoneNumber)
        Glide.with(mContext).load(item.profilePicUrl).into(helper.getView<ImageView>(R.id.img_pull_new))
    }
}
