/*
 * Shows a two-level list: type 0 rows carry a Part5Level0Item title, and type 1 rows carry a
 * Part5Level1Item recording bubble with an avatar and a duration. bindEntry switches on the
 * holder's view type and casts the entry to the class that type expects. The one-argument
 * constructor leaves audioUrl null; only the two-argument one gives the avatar a source.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5Level0Item;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5Level1Item;

import java.util.List;

public class Part5CJAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private String audioUrl;

    public Part5CJAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_part5_cj);
        addItemType(1,R.layout.item_part5_cj_son);
    }

    public Part5CJAdapter(List<MultiItemEntity> data, String audioUrl) {
        this(data);
        this.audioUrl = audioUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        bindEntry(helper,item);
    }

    protected void bindEntry(BaseViewHolder holder,MultiItemEntity entry){

        // The holder's view type equals the type of the item it was created for. Each cast holds
        // only if type 0 items are Part5Level0Item and type 1 items are Part5Level1Item.
        switch (holder.getItemViewType()){
            case 0:
                Part5Level0Item item = (Part5Level0Item) entry;
                holder.setText(R.id.tv_title, item.title);
                break;
            case 1:
                final Part5Level1Item son = (Part5Level1Item) entry;
                final ImageView view = holder.getView(R.id.civ_flu_exc_avatar);
                final RelativeLayout answerLayout = holder.getView(R.id.rl_flu_exc_words_answer);
                holder.setText(R.id.tv_flu_exc_words_answer_time,son.audioTime + "s");
                Glide.with(view).load(audioUrl).into(view);

                // Posting defers the width change until the current bind has returned. The cast
                // requires the bubble's parent in item_part5_cj_son to be a LinearLayout, and
                // TextSizeUtils turns the audio time into the pixel width.
                answerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) answerLayout.getLayoutParams();
                        lp.width = TextSizeUtils.getTextSizePx(answerLayout.getContext(),son.audioTime);
                        answerLayout.setLayoutParams(lp);
                    }
                });
                break;
            default:
                break;
        }
    }

}
