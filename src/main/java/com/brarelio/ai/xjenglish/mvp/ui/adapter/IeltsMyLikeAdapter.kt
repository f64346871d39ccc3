/*
 * Binds rows of answers the user has liked. It uses a custom ViewHolder that finds most of its
 * views once per row view. convert fills the like count, duration, like time and two avatars, and
 * registers three child click ids. It also chooses how the question text appears: plain when the
 * question has no audio, or with a 16dp first-line indent and a visible animation view when it has
 * audio. The like icon is set on every bind from selfLikeStatus, so recycled rows do not keep an
 * old state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerSelfLikeRecordBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper
import de.hdodenhof.circleimageview.CircleImageView

class IeltsMyLikeAdapter(layoutResId: Int, data: List<AnswerSelfLikeRecordBean.AnswersBean>) : BaseQuickAdapter<AnswerSelfLikeRecordBean.AnswersBean, IeltsMyLikeAdapter.ViewHolder>(layoutResId, data) {

    override fun convert(helper: ViewHolder, item: AnswerSelfLikeRecordBean.AnswersBean) {
        helper.numberText.text = AnswerLikeHelper.formatCount(item.likeNum)
        helper.answerTimeText.text = item.recordDuration.toString() + "\""
        helper.timeText.text = item.likeCreatedAt
        helper.addOnClickListener(R.id.fl_test)
                .addOnClickListener(R.id.tv_ielts_like)
                .addOnClickListener(R.id.fl_answer)
        Glide.with(mContext).load(item.profilePicUrl).apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my)).into(helper.avatarImage)
        // The teacher avatar comes from the question's imageUrl, not from the answer, and shares
        // the user avatar's placeholder.
        Glide.with(mContext).load(item.questionInfo.imageUrl).apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my)).into(helper.teacherAvatar)
        // A null or empty audioUrl hides the animation and leaves the text unindented. Otherwise
        // the animation is shown and the text is indented.
        if (item.questionInfo.audioUrl.isNullOrEmpty()) {
            helper.animationView.visibility = View.GONE
            helper.testText.text = item.questionInfo.text
        } else {
            helper.animationView.visibility = View.VISIBLE
            helper.testText.text = createIndentedText(item.questionInfo.text)
        }
        (helper.getView<View>(R.id.lot_my_animation) as ImageView).rotation = 180f
        // Only selfLikeStatus 1 shows the liked icon.
        if (item.selfLikeStatus == 1) {
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_like_answer)
        } else {
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_unlike_answer)
        }
    }

    /**
     * Holds view references looked up once when the row view is created. Some are assigned in
     * initializers and the rest in the init block, and all are set before the constructor returns.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val teacherAvatar: CircleImageView = view.findViewById(R.id.img_teacher_avr)
        val testText: TextView
        val avatarImage: CircleImageView = view.findViewById(R.id.img_avr)
        private val likeImage: ImageView = view.findViewById(R.id.img_like)
        val timeText: TextView
        val numberText: TextView
        val animationView: LottieAnimationView
        val answerTimeText: TextView

        init {
            testText = view.findViewById(R.id.tv_test)
            timeText = view.findViewById(R.id.tv_time)
            numberText = view.findViewById(R.id.tv_number)
            animationView = view.findViewById(R.id.lot_animation)
            answerTimeText = view.findViewById(R.id.tv_answer_time)
        }
    }


    /**
     * Wraps the text in a LeadingMarginSpan that indents only the first line by 16dp and leaves
     * later lines at 0. The span covers the whole text, for example 0 to 16 for a 16-character
     * question. The text must be non-null, because the !! throws on null.
     */
    private fun createIndentedText(text: String?): SpannableString {
        val result = SpannableString(text)
        val margin = DensityUtils.dp2px(mContext, 16f)
        result.setSpan(LeadingMarginSpan.Standard(margin, 0), 0, text!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return result
    }

}
