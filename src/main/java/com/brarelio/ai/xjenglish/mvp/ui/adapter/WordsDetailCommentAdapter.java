/*
 * Fills a list of word-detail comments: each row shows the commenter's avatar, nickname, text,
 * time and like count, with the like icon and count styled by whether the current user liked the
 * comment. The base adapter builds rows through onCreateDefViewHolder, which inflates
 * item_words_detail_comment, and binds each one through convert into bindComment. Taps on the like
 * area are registered as child clicks and handled by whoever listens on the adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * WordsDetailCommentAdapter
 *
 * @description 词汇详情评论
 */

public class WordsDetailCommentAdapter extends BaseQuickAdapter<WordsDetailCommentBean.CommentInfoBean, WordsDetailCommentAdapter.ViewHolder> {

    private LayoutInflater inflater;

    private List<WordsDetailCommentBean.CommentInfoBean> comments;

    public WordsDetailCommentAdapter(Context context, List<WordsDetailCommentBean.CommentInfoBean> dataList) {
        super(dataList);
        inflater = LayoutInflater.from(context);
        comments = dataList;
    }

    protected ViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params while the RecyclerView adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_words_detail_comment, parent, false));
    }

    protected void bindComment(ViewHolder holder, WordsDetailCommentBean.CommentInfoBean data) {

        // apply sets the options for this one load only, not the defaults of the request
        // manager returned by Glide.with.
        Glide.with(holder.avatar)
                .load(data.getUserProfilePic())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ico_mypict)
                )
                .into(holder.avatar);
        // The avatar loads from the profile picture URL, cropped to fill the circle, with the
        // default picture shown while loading; Glide.with(view) ties the request to that view's
        // lifecycle, and into(view) cancels an earlier load on a reused holder.
        holder.nicknameText.setText(data.getNickname());
        holder.contentText.setText(data.getContent());
        holder.commentTimeText.setText(data.getCommentTime());
        holder.likeCountText.setText(data.getLikeNum());
        // Icon, color and fake bold are set in both branches because holders are reused: a liked
        // row bound into a holder that last showed an unliked one must switch all three.
        if(data.isUserLike()){
            holder.likeIcon.setImageResource(R.mipmap.ico_words_comment_like);
            holder.likeCountText.setTextColor(Color.parseColor("#FF726E"));
            // Fake bold thickens the strokes through the text's Paint without needing a bold
            // typeface.
            holder.likeCountText.getPaint().setFakeBoldText(true);
        }else{
            holder.likeIcon.setImageResource(R.mipmap.ico_words_comment_unlike);
            holder.likeCountText.setTextColor(Color.parseColor("#888888"));
            holder.likeCountText.getPaint().setFakeBoldText(false);
        }
        // The like area is a child click target, so its taps go to the adapter's item-child click
        // listener along with the row position.
        holder.addOnClickListener(R.id.rl_words_detail_comment_like);
    }

    @Override
    protected void convert(ViewHolder holder, WordsDetailCommentBean.CommentInfoBean data) {
        bindComment(holder, data);
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    public class ViewHolder extends BaseViewHolder {
        public CircleImageView avatar;
        public TextView nicknameText;
        public TextView contentText;
        public TextView commentTimeText;
        public ImageView likeIcon;
        public TextView likeCountText;

        public ViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.civ_words_detail_comment_profile);
            nicknameText = v.findViewById(R.id.tv_words_detail_comment_name);
            contentText = v.findViewById(R.id.tv_words_detail_comment_desc);
            commentTimeText = v.findViewById(R.id.tv_words_detail_comment_time);
            likeIcon = v.findViewById(R.id.iv_words_detail_comment_iv);
            likeCountText = v.findViewById(R.id.tv_words_detail_comment_number);
        }
    }
}
