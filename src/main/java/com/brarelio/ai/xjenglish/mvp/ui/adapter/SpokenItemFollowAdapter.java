/*
 * Renders a list of practice sentences as rows that are either expanded (white background, play,
 * mic and replay controls, progress text, star animation) or collapsed (grey background with a
 * static star score), and reports taps to an ItemActionListener together with the row's views.
 * Each ViewHolder keeps the bean from its last bind and rebuilds the whole row in refreshView from
 * the bean's open, first, mic, result and play flags. One adapter-level MediaPlayer plays a
 * success or fail sound at most once per scored sentence. That player is stopped before every
 * listener callback that starts other audio.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenFollowListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

/**
 * Item type is the sentence bean; rows use the inner ViewHolder so refreshView can reach the
 * adapter's listener, player and audio directory.
 */
public class SpokenItemFollowAdapter extends BaseQuickAdapter<SpokenFollowListBean.CommonBean, SpokenItemFollowAdapter.ViewHolder> {
    private List<SpokenFollowListBean.CommonBean> items;
    private ItemActionListener listener;
    /**
     * 音频存放目录
     */
    private String audioDir;
    /**
     * Shared by all rows; while it is null, playScoreSound returns at once and the stop checks in
     * the click handlers are skipped.
     */
    private MediaPlayer player;
    /**
     * Source of the two feedback clips; playScoreSound also returns early while this is null.
     */
    private AssetManager assets;

    protected SpokenItemFollowAdapter() {
        // Passes 0 as the layout resource to BaseQuickAdapter; the constructor is protected, so
        // instances come from subclasses or this package.
        super(0);
    }

    @Override
    protected void convert(ViewHolder helper, SpokenFollowListBean.CommonBean item) {
        // BaseQuickAdapter calls this for each row it binds; it delegates to bindItem so
        // subclasses can change the binding in one place.
        bindItem(helper, item);
    }

    protected void bindItem(ViewHolder holder, SpokenFollowListBean.CommonBean item) {
        // Binds the item passed in, together with the holder's adapter position.
        holder.bind(item, holder.getAdapterPosition());
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Views are looked up once by id in the constructor and reused on every bind of a recycled
     * holder.
     */
    public class ViewHolder extends BaseViewHolder {

        SpokenFollowListBean.CommonBean bean;
        /**
         * 头像
         */
        ImageView avatar;

        /**
         * 句子颜色
         */

        RelativeLayout sentenceLayout;

        /**
         * 英文
         */
        TextView enText;

        /**
         * 中文
         */
        TextView chText;


        /**
         * 播放内容布局
         */
        RelativeLayout playLayout;


        /**
         * 播放按键
         */
        ImageView playButton;

        /**
         * mic按键
         */
        ImageView micButton;


        /**
         * 结果按键
         */
        ImageView resultButton;

        /**
         * 进度条按键
         */
        TextView progressText;

        /**
         * 线
         */
        View line;

        /**
         * 分数
         */
        LinearLayout scoreLayout;
        ImageView scoreStar;
        /**
         * 分数动画
         */

        LottieAnimationView scoreAnimation;

        /**
         * 位置
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_course_part_two_avatar);
            sentenceLayout = itemView.findViewById(R.id.rl_course_part_two_sentences);
            enText = itemView.findViewById(R.id.tv_course_part_two_entext);
            chText = itemView.findViewById(R.id.tv_course_part_two_chtext);
            playLayout = itemView.findViewById(R.id.rl_course_part_two_play);
            playButton = itemView.findViewById(R.id.iv_course_part_two_play);
            micButton = itemView.findViewById(R.id.iv_course_part_two_mic);
            resultButton = itemView.findViewById(R.id.iv_course_part_two_result);
            progressText = itemView.findViewById(R.id.tv_course_part_two_progress);
            line = itemView.findViewById(R.id.v_course_part_two_line);
            scoreLayout = itemView.findViewById(R.id.rl_course_part_two_sentences_score);
            scoreStar = itemView.findViewById(R.id.iv_course_part_two_sentences_score_star);
            scoreAnimation = itemView.findViewById(R.id.rl_course_part_two_score);
        }


        /**
         * Stores the position but the click handlers read getAdapterPosition() at click time, so
         * they report the row's current place even after items move.
         */
        public void bind(SpokenFollowListBean.CommonBean item, int pos) {
            bean = item;
            position = pos;
            refreshView();
        }

        /**
         * item刷新 只刷新显示状态的UI 不更新内容
         */
        public void refreshView() {
            timber.log.Timber.tag("SpokenFollowViewHolder").d(" " + bean.isOpen());
            // Path of the recorded answer, e.g. sentence id 42 gives audioDir + "42.wav"; whether
            // this file exists decides at the end whether replay is enabled.
            String audioPath = audioDir + bean.getSentenceId() + ".wav";
            // Hides both score views for an unanswered or still-first sentence; the open or
            // collapsed branch below may show one of them again.
            if (bean.isFirst() || !bean.isResult()) {
                scoreLayout.setVisibility(View.GONE);
                scoreAnimation.setVisibility(View.GONE);
            }
            // 是否展开
            if (bean.isOpen()) {
                // AI分析
                if (bean.isMic()) {
                    // The clickable state set in these two branches is read further down to decide
                    // whether a mic click handler is attached.
                    micButton.setImageResource(R.mipmap.ico_course_mic);
                    micButton.setClickable(true);
                } else {
                    micButton.setImageResource(R.mipmap.ico_course_unmic);
                    micButton.setClickable(false);
                }


                avatar.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                sentenceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                // Progress reads position plus one over the item count, e.g. the third of twelve
                // rows shows "3/12".
                SpannableString spannableString = new SpannableString((getAdapterPosition() + 1) + "/" + getItemCount());

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                // The black span starts right after the current number's digits, index 1 for rows
                // 1 to 9 and index 2 from row 10, so "3/12" and "10/12" both color just "/12".
                if ((getAdapterPosition() + 1) >= 10) {
                    spannableString.setSpan(foregroundColorSpan, 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(foregroundColorSpan, 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                progressText.setText(spannableString);

                // 播放音频
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With no listener the tap is only tracked.
                        if (listener != null) {

                            // Stops any feedback sound before the listener starts other audio. The
                            // check is skipped when no player is set.
                            if (player != null && player.isPlaying()) {
                                stopPlayback();
                            }
                            // Passes the play layout, the three buttons and the bean so the
                            // receiver gets this row's views directly.
                            listener.onPlayClick(getAdapterPosition(), playLayout, playButton, micButton, resultButton, bean);
                        }
                        // Reports the click to the Sensors Data analytics SDK; this runs whether
                        // or not a listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });


                // 如果是第一句 自动启动
                if (bean.isFirst()) {

                    if (listener != null) {
                        if (player != null && player.isPlaying()) {
                            stopPlayback();
                        }

                        // Same call a play tap makes, issued during binding; the stop icon is set
                        // after it returns, so it replaces any play icon the listener set
                        // synchronously.
                        listener.onPlayClick(getAdapterPosition(), playLayout, playButton, micButton, resultButton, bean);
                        playButton.setImageResource(R.mipmap.ico_course_audio_stop);

                    }
                }

                // 是否作答
                if (bean.isResult()) {
                    scoreAnimation.setVisibility(View.VISIBLE);
                    // Runs on every expanded bind of an answered sentence, so the star animation
                    // replays each time the row is refreshed.
                    StarScoreHelper.playStarAnimation(scoreAnimation, bean.getScore());
                }

                // Cleared after the auto-play step, so rebinding this bean later does not start
                // playback a second time.
                bean.setFirst(false);

                // 没做题的话 不能识别
                if (micButton.isClickable()) {
                    // Attached only while the mic is enabled; setOnClickListener would make the
                    // view clickable again, so skipping it keeps a disabled mic from reacting.
                    micButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                if (player != null && player.isPlaying()) {
                                    stopPlayback();
                                }
                                // Unlike the other audio callbacks this one also receives enText,
                                // the English sentence view.
                                listener.onMicClick(getAdapterPosition(), playLayout, playButton, micButton, resultButton, bean, enText);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // 收听最佳candiate
                resultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            if (player != null && player.isPlaying()) {
                                stopPlayback();
                            }
                            // The handler is set on every expanded bind, but taps reach it only
                            // while the clickable state set at the end of refreshView is true.
                            listener.onResultClick(getAdapterPosition(), playLayout, playButton, micButton, resultButton, bean);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {

                // 隐藏部分
                avatar.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
                scoreAnimation.setVisibility(View.GONE);
                sentenceLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
                // 重新logo
                resultButton.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                if (bean.isResult()) {
                    scoreLayout.setVisibility(View.VISIBLE);
                    StarScoreHelper.setStarImage(scoreStar, bean.getScore());
                }

            }

            // 语音识别分数
            enText.setText(Html.fromHtml(bean.getScoreResult()));
            // 翻译内容
            chText.setText(bean.getChnText());

            // 展开收起
            sentenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {

                        // Only reports the tap with the current position; no open flag is changed
                        // here.
                        listener.onItemClick(getAdapterPosition(), bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // Sound plays at most once per bean: the first expanded bind of an answered sentence
            // plays it and sets the play flag, while a collapsed answered row sets the flag
            // silently, so opening it later stays quiet.
            if (playLayout.getVisibility() == View.VISIBLE) {
                if (bean.isResult() && !bean.isPlay()) {
                    bean.setPlay(true);
                    playScoreSound(bean.getScore());
                }
            } else {
                if (bean.isResult()) {
                    bean.setPlay(true);
                }
            }

            // 设置重听按钮
            if (FileUtils2.isExistingFile(audioPath)) {
                resultButton.setImageResource(R.mipmap.ico_audio_repeat_abld);
                resultButton.setClickable(true);
            } else {
                resultButton.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                resultButton.setClickable(false);
            }


        }


    }


    /**
     * Scores of 2.5 and above play the success clip and lower scores the fail clip, e.g. 2.5
     * succeeds and 2.4 fails; any IOException from opening or preparing is printed and the sound
     * is skipped.
     */
    public void playScoreSound(float score) {
        if (player == null || assets == null) {
            return;
        }
        try {
            AssetFileDescriptor afd = null;
            if (score>=2.5) {
                afd = assets.openFd("void_mic_success.mp3");
            }else {
                afd = assets.openFd("void_mic_fail.mp3");
            }
            // Resetting returns the shared player to idle so a new source can be set even if a
            // clip is playing or has finished.
            player.reset();
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closing in finally releases the asset descriptor even if setDataSource throws;
                // MediaPlayer no longer needs it once the source is set.
                afd.close();
            }
            // prepare is synchronous and blocks the calling thread while the clip loads.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player idle with no data source; does nothing when no player is set.
     */
    public void stopPlayback(){
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        }
    }

    /**
     * The three audio callbacks receive the play layout and the play, mic and replay buttons of
     * the tapped row; onItemClick gets only the position and bean.
     */
    public interface ItemActionListener {
        /**
         * 点击播放
         *
         * @param pos        当前位置
         * @param scaleView  播放语音logo
         * @param bean       当前数据
         */
        void onPlayClick(int pos, RelativeLayout scaleView, ImageView playImage, ImageView micImage, ImageView listenImage, SpokenFollowListBean.CommonBean bean);

        /**
         * 开启MIC
         *
         * @param pos        当前位置
         * @param scaleView  播放语音logo
         * @param bean       当前数据
         */
        void onMicClick(int pos, RelativeLayout scaleView, ImageView playImage, ImageView micImage, ImageView listenImage, SpokenFollowListBean.CommonBean bean, TextView textView);

        /**
         * 收听最佳录音
         *
         * @param pos        当前位置
         * @param scaleView  播放语音logo
         * @param bean       当前数据
         */
        void onResultClick(int pos, RelativeLayout scaleView, ImageView playImage, ImageView micImage, ImageView listenImage, SpokenFollowListBean.CommonBean bean);

        /**
         * 展开隐藏
         *
         * @param pos  当前位置
         * @param bean 当前数据
         */
        void onItemClick(int pos, SpokenFollowListBean.CommonBean bean);
    }
}
