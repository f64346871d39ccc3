/*
 * Shows each word book as a card with today's progress ring, the learned and target counts, the
 * streak in days, the cover, name and total words, and the user's word total. Taps on a card are
 * reported to a BookClickListener. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, which do the actual work, while the ViewHolder looks up views and
 * applies fonts once per card. The books list and the listener are read at bind and click time,
 * and getItemCount calls books.size(), so books has to be set before the list is shown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBookBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IeltsWordsHomeAdpter extends RecyclerView.Adapter<IeltsWordsHomeAdpter.ViewHolder> {

    /**
     * Backing data. Adapter positions index into it directly.
     */
    List<IeltsWordBookBean.BookInfoBean> books;

    /**
     * Optional. Each click checks it for null, so with no listener set, taps are only tracked.
     */
    BookClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent gives the view layout params, so their width can be set next.
        // On a 1080 px screen that width is 972 px, with any fraction truncated by the cast.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ielts_words_homes,parent,false);
        // Each card takes 90% of the screen width
        view.getLayoutParams().width = (int)(com.jess.arms.utils.ArmsUtils.getScreenWidth(view.getContext()) * 0.9);
        return new ViewHolder(view);
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        // When DensityUtils.isContextValid reports false, the holder is left as it was: no text,
        // image or click listener is updated.
        if (!DensityUtils.isContextValid(holder.itemView.getContext())) {
            return;
        }
        final IeltsWordBookBean.BookInfoBean book = books.get(position);
        // Both counts are converted to float before dividing, so the ratio is not truncated to an
        // integer. For example, 15 learned of a target of 20 gives 15 / 20 * 100 = 75.
        float percent = Float.valueOf(book.getTodayLearnWordNum()) / Float.valueOf(book.getTargetWordNum()) * 100;
        holder.percentBar.animateProgressDefault(percent, new DecelerateInterpolator());
        holder.numberText.setText(book.getTodayLearnWordNum());
        holder.targetText.setText(book.getTargetWordNum());

        holder.dayText.setText("已连续达标："+book.getTodayClockDayNum()+"天");
        holder.bookNameText.setText(book.getEbookName());
        holder.bookAmountText.setText("词汇量："+book.getWordTotal()+"词");
        holder.studyText.setText(book.getUserWordTotal());

        Glide.with(holder.bookImage).load(book.getEbookUrl()).into(holder.bookImage);


        holder.bookInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBookClick(book.getWordOrigin(),book.getEbookName());
                }
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    // position is the value captured when this card was bound, because the handler
                    // closes over the bindHolder argument.
                    listener.onButtonClick(book.getWordOrigin(),position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return books.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CirclePercentBar percentBar;
        TextView numberText;
        TextView targetText;
        TextView dayText;

        RelativeLayout bookInfoLayout;
        ImageView bookImage;
        TextView bookNameText;
        TextView bookAmountText;

        TextView studyText;

        RelativeLayout buttonLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            percentBar = (CirclePercentBar) itemView.findViewById(R.id.item_ielts_word_percent);
            numberText = (TextView)itemView.findViewById(R.id.item_ielts_word_number);
            targetText = (TextView)itemView.findViewById(R.id.item_ielts_word_targ);
            dayText = (TextView)itemView.findViewById(R.id.item_ielts_word_day);
            // Fonts are applied once, when the holder is built, not on every bind.
            TypefaceHelper.INSTANCE.applyFont(numberText, Font.poppins_regular);

            bookInfoLayout = (RelativeLayout)itemView.findViewById(R.id.item_ielts_word_book_mess);
            bookImage = (ImageView)itemView.findViewById(R.id.ielts_word_home_book_image);
            bookNameText = (TextView)itemView.findViewById(R.id.ielts_word_home_book_name);
            bookAmountText = (TextView)itemView.findViewById(R.id.ielts_word_home_book_amount);

            studyText = (TextView)itemView.findViewById(R.id.item_ielts_word_study);
            TypefaceHelper.INSTANCE.applyFont(studyText, Font.poppins_medium);

            buttonLayout = (RelativeLayout)itemView.findViewById(R.id.item_ielts_word_button);
        }
    }

    /**
     * Implemented by the host screen. Both calls pass the book's word origin as bookId: one for a
     * tap on the book info, the other for a tap on the card's button along with its position.
     */
    public interface  BookClickListener {
        public void onBookClick(String bookId,String title);
        public void onButtonClick(String bookId,int position);
    }
}
