/*
 * Feeds word cards into a quick-adapter list. Each card shows a picture, the word with its
 * phonetic symbol and Chinese meaning, and an English and a Chinese example sentence. The adapter
 * creates its own ViewHolder from item_card_spot in place of the library's default. convert relies
 * on that, because it casts every holder to that class. Each bind registers five child-click ids,
 * so taps on like, share, phonetic and the two other areas reach the adapter's child-click
 * listener.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;

import java.util.List;

public class CardStackAdapter extends BaseQuickAdapter {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * The same list reference given to the superclass, so changes to one show in the other.
     */
    List<WordsCardBean.ReturnInfoBean.WordsInfoBean> items;

    public class ViewHolder extends BaseViewHolder {
        ImageView itemImage;
        ImageView likeIcon;
        TextView likeText;
        TextView wordView;
        TextView phoneticView;
        TextView chnWordView;
        TextView enExampleView;
        TextView cnExampleView;

        public ViewHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.item_image);
            likeIcon = view.findViewById(R.id.iv_words_card_like);
            likeText = view.findViewById(R.id.tv_words_card_like);
            wordView = view.findViewById(R.id.item_words_card_word);
            phoneticView = view.findViewById(R.id.item_words_card_yinbiao);
            chnWordView = view.findViewById(R.id.item_words_card_desc_word);
            enExampleView = view.findViewById(R.id.item_words_card_desc_en);
            cnExampleView = view.findViewById(R.id.item_words_card_desc_cn);
            // The ptdin font is applied once per inflated holder rather than on every bind.
            TypefaceHelper.INSTANCE.applyFont(wordView, Font.ptdin);
        }
    }

    public CardStackAdapter(Context context, List<WordsCardBean.ReturnInfoBean.WordsInfoBean> wordsInfoBeans) {
        super(wordsInfoBeans);
        this.inflater = LayoutInflater.from(context);
        this.items = wordsInfoBeans;
    }

    /**
     * Always inflates item_card_spot; viewType is ignored.
     */
    protected ViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_card_spot, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    protected void bindWord(ViewHolder holder, WordsCardBean.ReturnInfoBean.WordsInfoBean wordsInfoBean) {
        Glide.with(holder.itemImage).load(wordsInfoBean.getWordPicUrl()).into(holder.itemImage);
        // Collected words show the like icon in orange (#FFA124); the rest show the unlike icon in
        // grey (#999999).
        if (wordsInfoBean.isWordCollectionStatus()) {
            holder.likeIcon.setImageResource(R.mipmap.ico_words_card_like);
            holder.likeText.setTextColor(Color.parseColor("#FFA124"));
        } else {
            holder.likeIcon.setImageResource(R.mipmap.ico_words_card_unlike);
            holder.likeText.setTextColor(Color.parseColor("#999999"));
        }
        holder.wordView.setText(wordsInfoBean.getWord());
        holder.phoneticView.setText(wordsInfoBean.getWordPhoneticSymbol());
        holder.chnWordView.setText(wordsInfoBean.getChnWord());
        holder.enExampleView.setText(wordsInfoBean.getEnExampleSentence());
        holder.cnExampleView.setText(wordsInfoBean.getChExampleSentence());
        // All five ids must exist in item_card_spot. The handler tells them apart by view id,
        // because all of them go to the same child-click listener.
        holder.addOnClickListener(R.id.ll_words_card_like);
        holder.addOnClickListener(R.id.ll_words_card_share);
        holder.addOnClickListener(R.id.ll_item_words_card_yinbiao);
        holder.addOnClickListener(R.id.item_collect_bg);
        holder.addOnClickListener(R.id.item_aaa);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be WordsInfoBean and holders must be this ViewHolder, which
        // onCreateDefViewHolder ensures.
        bindWord((ViewHolder) holder, (WordsCardBean.ReturnInfoBean.WordsInfoBean) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Replacing the default creator is what makes the cast in convert safe.
        return createCardViewHolder(parent, viewType);
    }
}
