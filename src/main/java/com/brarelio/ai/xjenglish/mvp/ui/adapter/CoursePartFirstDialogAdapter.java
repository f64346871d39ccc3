/*
 * Shows a RecyclerView list of lesson sentences in which each row is either open or closed and
 * greyed. An open row has an avatar, play, record and compare controls; a closed row shows at most
 * a star score. Binding runs through the base quick adapter into convert and then bindSentence,
 * which stores the sentence on the ViewHolder and renders it. Taps are forwarded, together with
 * the row's views, to a DialogActionListener on the host, so the host runs the action and updates
 * those views. One MediaPlayer is shared by every row; it plays a pass or fail sound for new
 * scores and is stopped before any row hands a play, record or compare action to the host.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.WordTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

public class CoursePartFirstDialogAdapter extends BaseQuickAdapter {

    private CoursePartOneActivity activity;
    /**
     * Shared by all rows for the score sounds only; after each sound it is reset, leaving it idle
     * and ready for the next data source.
     */
    private MediaPlayer player;
    /**
     * Prefix of the per-sentence recording path built in renderSentence.
     */
    private String audioDir;
    /**
     * Kept so createHolder can inflate the same row layout that was given to the base class.
     */
    private int layoutId;

    public CoursePartFirstDialogAdapter(CoursePartOneActivity activity,
                                        int resId,
                                        @Nullable List<CoursePartOneBean.SentencesBean> datas,
                                        String fileName) {
        super(resId,datas);
        this.activity = activity;
        this.layoutId = resId;
        this.audioDir = fileName;
        player = new MediaPlayer();
        // Once a sound finishes, the player is reset to idle, so playScoreSound can load the next
        // file without an illegal-state error.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlayback();
            }
        });
        // Used by playScoreSound to open the two score sounds from the app's assets.
        assets = this.activity.getResources().getAssets();
    }

    /**
     * Overridden so every row is this class's ViewHolder; convert and the onBindViewHolder
     * overrides cast to it and would throw on a plain BaseViewHolder.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return new ViewHolder(view);
    }

    private AssetManager assets;
    /**
     * Stops a running sound and resets the player to idle, which setDataSource needs next time. It
     * does nothing once releasePlayer has set the player to null.
     */
    public void stopPlayback() {
        if(player!=null){
            if(player.isPlaying()){
                player.stop();
            }
            player.reset();
        }
    }

    /**
     * Frees the score sounds' player; the host calls this when it is destroyed.
     */
    public void releasePlayer() {
        if(player!=null){
            player.release();
            // With the field set to null, later stopPlayback calls do nothing.
            player = null;
        }
    }

    /**
     * Picks the sound by a threshold of 2.5: a score of 3.0 plays the success file and 2.4 plays
     * the fail file. Any IOException from opening or preparing is printed, and no sound plays.
     */
    public void playScoreSound(float score){
        AssetFileDescriptor afd;
        try {
            if(score>=2.5){
                afd = assets.openFd("void_mic_success.mp3");
            }else{
                afd = assets.openFd("void_mic_fail.mp3");
            }
            // Returns the player to idle, which setDataSource requires, even if an earlier sound
            // is still loaded.
            player.reset();
            try {
                player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            } finally {
                // Closing in finally releases the asset descriptor even when setDataSource throws.
                // By the time that call returns, the player no longer needs the descriptor.
                afd.close();
            }
            // Synchronous prepare; the asset is local, so it returns before start is called.
            player.prepare();
            player.start();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * With no listener set, taps reach only the analytics tracker, and the first sentence is not
     * auto-played.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    private DialogActionListener listener;
    /**
     * Each callback gets the adapter position at the moment of the tap. The audio callbacks also
     * get the row's play, mic and compare views, so the host can change their icons and state.
     */
    public interface DialogActionListener {

        void onSentenceClick(int position,CoursePartOneBean.SentencesBean sentencesBean);

        void onPlayClick(int position,
                         RelativeLayout rlPlayBack,
                         ImageView playBack,
                         ImageView micLay,
                         ImageView repeat,
                         CoursePartOneBean.SentencesBean sentencesBean);

        void onResultClick(int position,
                           String audioPath,
                           RelativeLayout rlPlayBack,
                           ImageView playBack,
                           ImageView micLay,
                           ImageView repeat,
                           CoursePartOneBean.SentencesBean sentencesBean);


        void onMicClick(int position,
                        String audioPath,
                        RelativeLayout rlPlayBack,
                        ImageView playBack,
                        ImageView micLay,
                        ImageView repeat,
                        CoursePartOneBean.SentencesBean sentencesBean,
                        TextView textView);

        void onExplainClick(int position);

        void onWordSelected(int position, String word);
    }

    protected void bindSentence(ViewHolder holder, CoursePartOneBean.SentencesBean sentencesBean) {

        holder.setSentence(holder.getAdapterPosition(),sentencesBean);
        holder.renderSentence();

        // Only the last row loses its divider; with 5 sentences, position 4 has no line and
        // positions 0 to 3 show one.
        if(holder.getAdapterPosition() == getData().size()-1){
            holder.hideDivider();
        }else{
            holder.showDivider();
        }
    }

    /**
     * Delegates to the base adapter's binding, which calls convert for data rows and so reaches
     * bindSentence.
     */
    public void bindHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void bindHolderWithPayloads(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holds one sentence row's views plus the sentence and position last bound. The click handlers
     * read the sentence field when tapped, so they act on whatever sentence is bound at that time.
     */
    public class ViewHolder extends BaseViewHolder {

        int position;
        CoursePartOneBean.SentencesBean sentence;

        ImageView avatar;
        TextView primaryText;
        RelativeLayout sentenceLayout;
        public WordTextView englishText;
        TextView chineseText;
        RelativeLayout playLayout;
        ImageView playIcon;
        ImageView micIcon;
        ImageView resultIcon;
        TextView progressText;
        View dividerLine;

        ImageView scoreStar;
        LinearLayout scoreLayout;
        RelativeLayout explainLayout;
        LottieAnimationView scoreAnimation;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView)itemView.findViewById(R.id.iv_course_part_two_avatar);
            primaryText = (TextView)itemView.findViewById(R.id.tv_course_part_two_text1);
            sentenceLayout = (RelativeLayout)itemView.findViewById(R.id.rl_course_part_two_sentences);
            englishText = (WordTextView)itemView.findViewById(R.id.tv_course_part_two_entext);
            chineseText = (TextView)itemView.findViewById(R.id.tv_course_part_two_chtext);
            playLayout = (RelativeLayout)itemView.findViewById(R.id.rl_course_part_two_play);
            playIcon = (ImageView)itemView.findViewById(R.id.iv_course_part_two_play);
            micIcon = (ImageView)itemView.findViewById(R.id.iv_course_part_two_mic);
            resultIcon = (ImageView)itemView.findViewById(R.id.iv_course_part_two_result);
            progressText = (TextView)itemView.findViewById(R.id.tv_course_part_two_progress);
            dividerLine = itemView.findViewById(R.id.v_course_part_two_line);
            scoreLayout = (LinearLayout)itemView.findViewById(R.id.rl_course_part_two_sentences_score);
            scoreStar = (ImageView)itemView.findViewById(R.id.iv_course_part_two_sentences_score_star);
            scoreAnimation = (LottieAnimationView)itemView.findViewById(R.id.rl_course_part_two_score);
            explainLayout = itemView.findViewById(R.id.rl_ckjx);
        }

        /**
         * Lets the host fire the row's onSentenceClick path in code, the same as a tap.
         */
        public void clickSentenceRow(){
            sentenceLayout.performClick();
        }

        public void setSentence(int position,CoursePartOneBean.SentencesBean sentencesBean){
            this.position = position;
            this.sentence = sentencesBean;
        }

        public void renderSentence(){
            // Recording path for this sentence: audioDir, a dot, the sentence id, then
            // "_list.wav". For example, "rec" and id 7 give "rec.7_list.wav". The compare icon is
            // enabled only when this file exists.
            final String path = audioDir+"."+sentence.getSentenceId()+"_list.wav";
            // A first or unscored sentence starts with both score views hidden; the branches below
            // may show one again.
            if(sentence.isFirst() || !sentence.isResult()){
                scoreLayout.setVisibility(View.GONE);
                scoreAnimation.setVisibility(View.GONE);
            }
            englishText.setOnWordSelectListener(new WordTextView.OnWordSelectListener() {
                @Override
                public void onWordSelected(String word) {
                    if(listener!=null){
                        // The adapter position is read when the word is selected, not when the row
                        // was bound.
                        listener.onWordSelected(getAdapterPosition(),word);
                    }
                }
            });
            // Open row: word selection is enabled, the avatar and play controls are shown, and the
            // mic is enabled only for sentences whose mic flag is set.
            if(sentence.isOpen()){
                englishText.setIsClick(true);
                if(sentence.isMic()){
                    micIcon.setImageResource(R.mipmap.ico_course_mic);
                    micIcon.setClickable(true);
                }else{
                    micIcon.setImageResource(R.mipmap.ico_course_unmic);
                    micIcon.setClickable(false);
                }
                avatar.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
                Glide.with(activity).load(activity.getCourseDir()+"/"+sentence.getImage()).into(avatar);
                playLayout.setVisibility(View.VISIBLE);
                sentenceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                // Progress label "current/total". For positions below 10 the black span starts at
                // index 1, so "1/12" keeps the digit "1" in the view's own colour and paints "/12"
                // black. For "10/12" the span starts at index 2.
                SpannableString spannableString =
                        new SpannableString((getAdapterPosition()+1)+"/"+getItemCount());
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(Color.parseColor("#000000"));
                if(getAdapterPosition()+1>=10){
                    spannableString.setSpan(foregroundColorSpan,2,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }else {
                    spannableString.setSpan(foregroundColorSpan,1,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                progressText.setText(spannableString);
                //播放按钮点击
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(listener!=null){
                            // Any score sound still playing is stopped before the host starts its
                            // own playback.
                            if(player.isPlaying()){
                                stopPlayback();
                            }
                            listener.onPlayClick(getAdapterPosition(),playLayout,playIcon,micIcon,resultIcon,sentence);
                            playIcon.setImageResource(R.mipmap.ico_course_audio_stop);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                //首句播放
                if(sentence.isFirst() && listener != null){
                    if(player.isPlaying()){
                        stopPlayback();
                    }
                    listener.onPlayClick(getAdapterPosition(),playLayout,playIcon,micIcon,resultIcon,sentence);
                    playIcon.setImageResource(R.mipmap.ico_course_audio_stop);
                }
                //有测评结果时显示分数
                if(sentence.isResult()){
                    scoreAnimation.setVisibility(View.VISIBLE);
                    StarScoreHelper.playStarAnimation(scoreAnimation,sentence.getScore());
                    primaryText.setVisibility(View.VISIBLE);
                    explainLayout.setVisibility(View.INVISIBLE);
                }
                sentence.setFirst(false);
                //点击麦克风录音
                if(micIcon.isClickable()){
                    micIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if(listener != null){
                                if(player.isPlaying()){
                                    stopPlayback();
                                }
                                listener.onMicClick(getAdapterPosition(),path,playLayout,playIcon,micIcon,resultIcon,sentence,englishText);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
                //点击对比录音
                resultIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(listener != null){
                            if(player.isPlaying()){
                                stopPlayback();
                            }
                            listener.onResultClick(getAdapterPosition(),path,playLayout,playIcon,micIcon,resultIcon,sentence);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }else{
                englishText.setIsClick(false);
                avatar.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
                scoreAnimation.setVisibility(View.GONE);
                primaryText.setVisibility(View.VISIBLE);
                explainLayout.setVisibility(View.INVISIBLE);
                sentenceLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
                resultIcon.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                if(sentence.isResult()){
                    scoreLayout.setVisibility(View.VISIBLE);
                    StarScoreHelper.setStarImage(scoreStar,sentence.getScore());
                }
            }
            // Runs for both open and closed rows, colouring the English text with the sentence's
            // bad and missing lists.
            englishText.highlightErrors(sentence.getEngText(),sentence.getBadList(),sentence.getMissList());
            chineseText.setText(sentence.getChnText());

            sentenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onSentenceClick(getAdapterPosition(),sentence);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            explainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onExplainClick(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //for new record
            if(playLayout.getVisibility()==View.VISIBLE){
                if(sentence.isResult() && !sentence.isPlay()){
                    sentence.setPlay(true);
                    playScoreSound(sentence.getScore());
                }
            }else{
                if(sentence.isResult()){
                    sentence.setPlay(true);
                }
            }

            // The compare icon's state follows whether the recording file is on disk at bind time.
            if(FileUtils2.isExistingFile(path)){
                resultIcon.setImageResource(R.mipmap.ico_audio_repeat_abld);
                resultIcon.setClickable(true);
            }else{
                resultIcon.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                resultIcon.setClickable(false);
            }
        }

        public void hideDivider(){
            dividerLine.setVisibility(View.GONE);
        }

        public void showDivider(){
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Entry point from the base adapter's binding; the casts hold because
        // onCreateDefViewHolder returns this class's ViewHolder.
        bindSentence((ViewHolder)helper, (CoursePartOneBean.SentencesBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindHolderWithPayloads((ViewHolder) holder,position,payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        bindHolder((ViewHolder) holder,positions);
    }
}
