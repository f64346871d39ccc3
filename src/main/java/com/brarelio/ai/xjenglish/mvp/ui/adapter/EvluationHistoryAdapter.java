/*
 * Shows a user's past evaluation results as a list, where each row shows a level number, a "LEVEL
 * n" title, the quiz time, a level description and a background image for that level, and tapping
 * the row opens the detail screen for that quiz. The adapter creates its own ViewHolder in
 * onCreateDefViewHolder, and convert hands each item to that holder's bind, so all per-row work
 * happens in bind. The Context given to the constructor is passed into every holder and is the one
 * used to start the detail activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class EvluationHistoryAdapter extends BaseQuickAdapter {
    /**
     * Used only to start the detail activity from row taps, and every holder receives this same
     * instance.
     */
    Context context;

    public EvluationHistoryAdapter(Context context, @Nullable List<EvluationHistoryBean> beans) {
        super(beans);
        this.context = context;
    }

    protected ViewHolder createLevelViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row with the parent's context and attachToRoot false, as RecyclerView
        // requires, and gives the holder the adapter's stored context.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evluation_history, parent, false), context);
    }

    protected void bindViewHolder(ViewHolder holder, EvluationHistoryBean bean) {
        holder.bind(bean);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Both casts depend on onCreateDefViewHolder below always building this ViewHolder and on
        // the list holding only EvluationHistoryBean items, so any other item would throw
        // ClassCastException here.
        bindViewHolder((ViewHolder) baseViewHolder, (EvluationHistoryBean) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Overriding the library's default holder creation is what gives convert the custom
        // ViewHolder with its views already looked up.
        return createLevelViewHolder(parent, viewType);
    }

    public static class ViewHolder extends BaseViewHolder {
        Context context;

        TextView levelNumberText;
        TextView levelTitleText;
        TextView levelTimeText;
        TextView levelDescText;
        RelativeLayout clickLayout;
        ImageView levelImage;

        /**
         * The item this holder currently shows, which is replaced on every bind as rows are
         * recycled.
         */
        EvluationHistoryBean bean;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            clickLayout = itemView.findViewById(R.id.rl_evluation_history_click);
            levelNumberText = itemView.findViewById(R.id.tv_evluation_history_level_number);
            levelTitleText = itemView.findViewById(R.id.tv_evluation_history_level_title);
            levelTimeText = itemView.findViewById(R.id.tv_evluation_history_level_time);
            levelDescText = itemView.findViewById(R.id.rl_evluation_history_level_desc);
            levelImage = itemView.findViewById(R.id.iv_evluation_history_level_image);
        }

        public void bind(EvluationHistoryBean bean) {
            this.bean = bean;

            // The level string drives three things: the number text, the title (level "3" gives
            // "LEVEL 3") and the image chosen by the switch below.
            levelNumberText.setText(bean.getLevel());
            levelTitleText.setText("LEVEL " + bean.getLevel());
            levelTimeText.setText(bean.getQuizTime());
            levelDescText.setText(bean.getLevelIntro());
            // Only the strings "1" to "9" load an image, so any other value leaves the ImageView
            // as it was and a recycled row keeps the previous row's image. A null level throws
            // NullPointerException, because a Java switch on a String calls hashCode.
            switch (bean.getLevel()) {
                case "1":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_1)
                            .into(levelImage);
                    break;
                case "2":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_2)
                            .into(levelImage);
                    break;
                case "3":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_3)
                            .into(levelImage);
                    break;
                case "4":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_4)
                            .into(levelImage);
                    break;
                case "5":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_5)
                            .into(levelImage);
                    break;
                case "6":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_6)
                            .into(levelImage);
                    break;
                case "7":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_7)
                            .into(levelImage);
                    break;
                case "8":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_8)
                            .into(levelImage);
                    break;
                case "9":
                    Glide.with(levelImage)
                            .load(R.mipmap.bg_evluation_history_level_9)
                            .into(levelImage);
                    break;
            }
            // A new listener is set on each bind and replaces the one from the row this holder
            // showed before. It captures the bean parameter, so a tap always opens the quiz bound
            // most recently.
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent in = new Intent(context, EvluationHistoryDetailActivity.class);
                    // The quiz id travels as the "historyID" extra, so whatever reads this intent
                    // must use that exact key.
                    in.putExtra("historyID", bean.getUserQuizId());
                    context.startActivity(in);
                    // Reports the tap to the Sensors Data analytics SDK after the activity start
                    // has been requested.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
