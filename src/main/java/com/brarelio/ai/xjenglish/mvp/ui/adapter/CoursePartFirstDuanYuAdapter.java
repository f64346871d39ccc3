/*
 * Shows linking words as a list of tappable items and forwards each tap, with its position and
 * bean, to the listener field. The caller assigns the words list and the listener directly, since
 * both are package-level fields. A word whose play flag is set gets a rounded background drawable
 * and a visible check icon. Otherwise the background is cleared and the icon is hidden.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstOneFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CoursePartFirstDuanYuAdapter extends RecyclerView.Adapter{

    List<CoursePartOneBean.LinkingWordsBean> words;

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindWord(position,words.get(position));
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_first_word,parent,false));
    }

    @Override
    public int getItemCount() {
        // words must be assigned before the adapter is attached, because the item count is read
        // from it.
        return words.size();
    }

    /**
     * When null, taps are only reported to the analytics tracker.
     */
    CoursePartFirstOneFragment.OnLinkingWordClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder{
        int position;
        CoursePartOneBean.LinkingWordsBean word;
        RelativeLayout wordLayout;
        TextView wordText;
        ImageView checkIcon;
        public ViewHolder(View view) {
            super(view);
            wordLayout = (RelativeLayout)view.findViewById(R.id.rv_course_danci);
            wordText = (TextView)view.findViewById(R.id.tv_item_course_word);
        }

        public void bindWord(int position,CoursePartOneBean.LinkingWordsBean word){
            this.position = position;
            this.word = word;
            wordText.setText(word.getText());
            if(this.word.isPlay()){
                wordLayout.setBackgroundResource(R.drawable.bg_botton_radius15_9b9b9b);
                // checkIcon is changed only when it is non-null.
                if(checkIcon != null){
                    checkIcon.setVisibility(View.VISIBLE);
                }
            }else{
                // Clearing the background matters because holders are recycled and could otherwise
                // keep a played word's highlight.
                wordLayout.setBackground(null);
                if(checkIcon != null){
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            }
            wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(listener != null){
                        // Sends the position and word stored at the last bind, rather than asking
                        // for the adapter position at tap time.
                        listener.onLinkingWordClick(ViewHolder.this.position,ViewHolder.this.word);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
