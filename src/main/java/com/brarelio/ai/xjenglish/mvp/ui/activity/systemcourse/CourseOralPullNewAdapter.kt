/*
 * Renders invitation cards where each adapter item is a row of up to five invited users. convert
 * sizes the card to the screen width minus 50dp and picks a tip from allInvited and tipType. It
 * then calls renderFriends, which fills the row's LinearLayout with exactly five slots: avatars
 * and phone numbers for users, and add-friend icons for gaps. Tapping an add slot casts the
 * context to CourseOralPullNewActivity and opens its share dialog with the bean from setShareBean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.OralInvateInfoBean
import de.hdodenhof.circleimageview.CircleImageView

class CourseOralPullNewAdapter : BaseQuickAdapter<List<OralInvateInfoBean.InvateUsersBean>, BaseViewHolder> {

    private var rows = arrayListOf<List<OralInvateInfoBean.InvateUsersBean>>()
    constructor(layoutResId: Int, data: ArrayList<List<OralInvateInfoBean.InvateUsersBean>>) : super(layoutResId, data) {
        rows = data
    }

    /**
     * When true, the congratulation text replaces either tipType text on every card.
     */
    var allInvited = false
    /**
     * Caches the last nonzero measured row width, reused when a posted block runs before the row
     * has been measured.
     */
    private var width: Int = 0
    var tipType = 0 // 0: 奖励天数随行位置递增；1: 固定2天
    /**
     * Read with !! in the add-slot click handlers, so it must be set before any add slot is tapped
     * or the tap throws.
     */
    private var shareBean: OralInvateInfoBean.InvateInfoBean? = null

    fun setShareBean(shareBean: OralInvateInfoBean.InvateInfoBean) {
        this.shareBean = shareBean
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: List<OralInvateInfoBean.InvateUsersBean>){
        val view = helper.getView<CardView>(R.id.card)
        val linearLayoutParams = view.layoutParams
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // For example, a 1080px-wide display at density 3 gives 1080 - 150 = 930px of card width.
        linearLayoutParams.width = display.width - DensityUtils.dp2px(Application.appContext, 50f)
        view.layoutParams = linearLayoutParams
        if (allInvited){
            helper.setText(R.id.tv_tips, "\uD83C\uDF89恭喜你完成全部邀请")
        }else{
            when(tipType){
                0 -> {
                    // The reward grows with row position: the first card reads 1 day, the third
                    // reads 3 days.
                    helper.setText(R.id.tv_tips, "每邀请1位好友，可获得${(helper?.adapterPosition ?: 0) + 1}天会员")
                }
                1 -> {
                    helper.setText(R.id.tv_tips, "每邀请1位好友，可获得2天会员")
                }
            }
        }
        renderFriends(item, helper.getView<LinearLayout>(R.id.ll))
    }

    fun renderFriends(list: List<OralInvateInfoBean.InvateUsersBean>, viewLayout: LinearLayout){
        // An empty row is cleared like any other and drawn as five invite slots.
        viewLayout.removeAllViews()
        // Posting defers slot creation until after layout so measuredWidth is available. The block
        // clears the layout again so that, if several posts queue for the same row, only the last
        // one's slots remain.
        viewLayout.post {
            viewLayout.removeAllViews()
            width = if (viewLayout.measuredWidth == 0){
                width
            }else{
                viewLayout.measuredWidth
            }
            // Five equal slots; a 900px row gives 180px each.
            val item_width = width / 5
            for (i in 0 .. 4){
                val view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_pull_new_friend, null, false)
                // Indices at or past list.size become empty invite slots with the 待邀请 label and a
                // share click.
                if (i < list.size){
                    val itemInfo = list[i]
                    // An "empty" picture URL marks a placeholder entry: it gets the add-friend
                    // icon and share click but still shows its phoneNumber.
                    if (itemInfo.profilePicUrl.equals("empty")){
                        view.findViewById<CircleImageView>(R.id.img_avr).setImageResource(R.mipmap.img_add_friends)
                        view.findViewById<CircleImageView>(R.id.img_avr).setOnClickListener{
                            (mContext as CourseOralPullNewActivity).showShareDialog(shareBean!!)
                        }
                    }else{
                        // Missing, failing or loading avatars all show the default avatar,
                        // center-cropped.
                        Glide.with(view.findViewById<CircleImageView>(R.id.img_avr))
                                .load(itemInfo.profilePicUrl)
                                .apply(RequestOptions().placeholder(R.mipmap.img_default_avr).error(R.mipmap.img_default_avr).fallback(R.mipmap.img_default_avr).centerCrop())
                                .into(view.findViewById<CircleImageView>(R.id.img_avr))
                    }
                    view.findViewById<TextView>(R.id.tv_num).text = itemInfo.phoneNumber
                }else{
                    view.findViewById<CircleImageView>(R.id.img_avr).setImageResource(R.mipmap.img_add_friends)
                    view.findViewById<TextView>(R.id.tv_num).text = "待邀请"
                    view.findViewById<CircleImageView>(R.id.img_avr).setOnClickListener{
                        (mContext as CourseOralPullNewActivity).showShareDialog(shareBean!!)
                    }
                }
                when{
                    // Index 0 gets the left cap, 1 to 3 the center piece and 4 the right cap, so
                    // the five backgrounds join into one strip.
                    i == 0 -> view.findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.img_pull_card_left)
                    i in 1..3 -> view.findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.img_pull_card_center)
                    i == 4 -> view.findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.img_pull_card_right)
                }
                viewLayout.addView(view, LinearLayout.LayoutParams(item_width, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
