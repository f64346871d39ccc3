/*
 * Shows a list of RedBookNodeListBean nodes in a single row layout. Each row has a gradient title,
 * a progress label, a stage book icon with background, and a connector line. One state is picked
 * per row in a fixed order: finished first, then locked when the node is not available, otherwise
 * in progress. The stage artwork comes from the row's adapter position plus one, so rows 0 to 3
 * use sets 1 to 4. Later rows get no image from the stage helpers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookNodeListBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.NodeListTitle;

import java.util.ArrayList;

public class RedBookNodeListAdapter extends BaseMultiItemQuickAdapter {
    public RedBookNodeListAdapter(ArrayList<RedBookNodeListBean> data) {
        super(data);
        addItemType(0, R.layout.item_red_book_node_list);
    }

    /**
     * Only stages 1 to 4 set an icon. Any other value leaves the ImageView showing whatever it had
     * before.
     */
    public void setStageIcon(int stage, ImageView book) {
        switch (stage) {
            case 1:
                book.setImageResource(R.mipmap.ico_redbook_1);
                break;
            case 2:
                book.setImageResource(R.mipmap.ico_redbook_2);
                break;
            case 3:
                book.setImageResource(R.mipmap.ico_redbook_3);
                break;
            case 4:
                book.setImageResource(R.mipmap.ico_redbook_4);
                break;
            default:
                break;
        }
    }

    /**
     * Same stage mapping as setStageIcon, but it also sets the matching background. Stages outside
     * 1 to 4 change neither view.
     */
    public void setStageIconAndBackground(int stage, ImageView bg, ImageView book) {
        switch (stage) {
            case 1:
                book.setImageResource(R.mipmap.ico_redbook_1);
                bg.setImageResource(R.mipmap.bg_redbook_1);
                break;
            case 2:
                book.setImageResource(R.mipmap.ico_redbook_2);
                bg.setImageResource(R.mipmap.bg_redbook_2);
                break;
            case 3:
                book.setImageResource(R.mipmap.ico_redbook_3);
                bg.setImageResource(R.mipmap.bg_redbook_3);
                break;
            case 4:
                book.setImageResource(R.mipmap.ico_redbook_4);
                bg.setImageResource(R.mipmap.bg_redbook_4);
                break;
            default:
                break;
        }
    }

    protected void bindItem(BaseViewHolder holder, RedBookNodeListBean node) {
        NodeListTitle title = holder.getView(R.id.ct_title);
        // The gradient is turned on at the start of every bind because the locked branch turns it
        // off, and a recycled holder would otherwise keep that state.
        title.setGradientParams(true, Color.parseColor("#24AED6"), Color.parseColor("#1FC29B"), Color.parseColor("#37C992"));
        TextView progress = holder.getView(R.id.iv_node_progress);
        ImageView book_bg = holder.getView(R.id.iv_book_bg);
        ImageView book = holder.getView(R.id.iv_book);
        ImageView book_finish = holder.getView(R.id.iv_book_finish);
        ImageView line = holder.getView(R.id.iv_line);
        // The line goes back to style 1 on every bind, since only the locked branch switches it to
        // style 2.
        line.setImageResource(R.mipmap.ico_redbook_line_1);
        title.setText(node.getTitle());
        // Finished is checked before availability, so a finished node shows the completed state
        // even when isAvable is false.
        if (node.isIsFinished()) {
            progress.setText("已完成");
            progress.setTextColor(Color.parseColor("#1fc29b"));
            // The stage comes from position, not from node data. For example, position 2 gives
            // stage 3, which puts ico_redbook_3 on both the finish badge and the book.
            setStageIcon(holder.getAdapterPosition() + 1, book_finish);
            setStageIconAndBackground(holder.getAdapterPosition() + 1, book_bg, book);
        } else if (!node.isAvable()) {
            // Locked node: grey it out
            title.setGradientParams(false, Color.parseColor("#24AED6"), Color.parseColor("#1FC29B"), Color.parseColor("#37C992"));
            title.setTextColor(Color.parseColor("#808080"));
            // A locked node shows the pending-unlock label and the fixed set 5 artwork, whatever
            // its position.
            progress.setText("待解锁");
            progress.setTextColor(Color.parseColor("#808080"));
            book_bg.setImageResource(R.mipmap.bg_redbook_5);
            book.setImageResource(R.mipmap.ico_redbook_5);
            line.setImageResource(R.mipmap.ico_redbook_line_2);
        } else {
            setStageIconAndBackground(holder.getAdapterPosition() + 1, book_bg, book);
            // Progress reads as finished over total. For example, 3 of 10 gives 完成3/10.
            progress.setText("完成" + node.getFinishedCount() + "/" + node.getTotalCount());
            progress.setTextColor(Color.parseColor("#1fc29b"));
            setStageIconAndBackground(holder.getAdapterPosition() + 1, book_bg, book);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object itemData) {
        // Items must be RedBookNodeListBean or this cast throws.
        bindItem(viewHolder, (RedBookNodeListBean) itemData);
    }
}
