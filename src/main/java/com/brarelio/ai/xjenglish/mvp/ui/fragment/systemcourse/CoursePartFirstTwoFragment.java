/*
 * Shows a course's sentences in a list where the learner expands a row, plays its reference audio,
 * records a follow-reading that is streamed over a voice socket for scoring, and replays their own
 * recording. Word and pronunciation-analysis bottom sheets open from a row and play audio through
 * the same MediaPlayer. Row views handed over by the adapter callbacks become the shared "current"
 * play, mic and repeat icons, which the playback, recording and socket callbacks disable and
 * re-enable. The course bean must arrive through setData before initData runs, unless saved state
 * is restored. Listeners are bound once the fragment is both visible and laid out, the socket
 * connects in onStart and is finished in onStop, and scores come back in onSuccess keyed by row
 * index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.PlaybackSpeedUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.component.systemcourse.CoursePartOneFragmentComponentImpl;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseWordDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part1JXBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOneFPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CoursePartFirstDialogAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.Part1JXAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import lanredex.Recorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as completion and prepared listener for the shared MediaPlayer, completion listener for the
 * AudioPlayer2 that replays recordings, the view side of the word contract (word descriptions and
 * like results), and the analytics screen tracker.
 */
public class CoursePartFirstTwoFragment extends BaseFragment<CoursePartOneFPresenter> implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, AudioPlayer2.AudioPlayerListener, CourseWordContract.WordView, ScreenAutoTracker {
    /**
     * Created in initData over mPartOneBean's sentence list; its DialogActionListener callbacks
     * drive every row action in this fragment.
     */
    CoursePartFirstDialogAdapter sentenceAdapter;  //课程第一部分的数据适配器
    /**
     * Built lazily by startFollowReading and set back to null by stopFollowReading, so each
     * recording session gets a new recorder bound to the current record path.
     */
    Recorder recorder;  //录音机
    MediaPlayer mediaPlayer;
    boolean firstClick;//是否第一次点击item
    /**
     * mPartOneBean rows are what the list shows and are changed in place (open flags, mic state,
     * scored text and score). tempPartOneBean is the clone made in setPartOneBean and is read for
     * sentence ids and reference English text when recording, scoring and saving.
     */
    CoursePartOneBean mPartOneBean,tempPartOneBean;  //本地的课程数据
    /**
     * Row bean opened on the odd-numbered click of the firstClick toggle; mTempBean holds the one
     * opened on the even-numbered click.
     */
    CoursePartOneBean.SentencesBean mOldBean;  //缓存的Bean
    CoursePartOneBean.SentencesBean mTempBean;  //临时变量的bean
    //查看成绩按钮
    @BindView(R.id.bt_course_part_two_change) Button mButton;
    VoiceStreamConnection voiceConnection;  //语音评测连接
    BottomSheetDialog sentenceDialog;  //句子的对话框
    CoursePartStopDialog stopDialog;  //退出对话框
    String audioBaseDir,courseKey;  //当前的音频文件存放的基本路径
    String recordPath;
    BottomSheetDialog wordDialog;  //单词的弹窗
    VoiceConDialog voiceConDialog;  //语音未连接的提示弹框
    VoiceConnFailDialog voiceConFailDialog;  //语音连接失败弹框

    AudioPlayer2 audioPlayer;      //评测的音频播放器
    /**
     * currentIndex is the selected row and -1 until the first click. tempIndex and lastIndex
     * remember the rows opened by the two alternating branches in onSentenceClick, so each branch
     * can close the row the other one opened.
     */
    int currentIndex = -1,lastIndex = -1,tempIndex = -1; //记录当前已选定的读音频的item索引
    boolean recording = false;  //标示当前是否正在录音
    /**
     * Consumed once by the post in bindListeners to simulate a tap on the first row, then cleared
     * and kept across state saves so a restore does not tap again.
     */
    boolean autoClick = true;  //是否自动点击第一个item
    LottieAnimationView currentVoiceAnim;  //当前正在播放的语音动画
    CoursePartOneActivity activity;  //所属的Activity
    RelativeLayout currentItemLayout; //当前的item的布局
    ImageView currentPlayIcon,currentMicIcon;  //点击item句子的时候背景图片
    ImageView currentRepeatIcon;  //重复音频键的变量
    CoursePartOneBean.SentencesBean mNowBean;
    /**
     * 0 means a sentence's reference audio is playing; 1 means a word or phoneme clip in a dialog
     * is playing. stopAudioPlayback uses it to choose between marking the row's mic as available
     * and restoring the speaker icon.
     */
    int playType = 0;  //播放类型，用来当前二级对话框的喇叭按钮设置音标和按钮状态
    String courseSessionId;
    //单词收藏
    ImageView wordLikeIcon;
    LottieAnimationView wordLikeAnim;
    @BindView(R.id.rv_course_part_two_dialog) RecyclerView mRecyclerView;
    //返回
    @BindView(R.id.iv_course_part_two_back) ImageView mImageViewBack;
    /**
     * Registered with every requestAudioFocus call and passed again to abandonAudioFocus, so the
     * same instance must be used for both.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> handleAudioFocusChange(focusChange);

    /**
     * Gain and duckable transient loss change nothing. Transient and permanent loss both stop
     * reference playback, cancel an in-progress recording without submitting it, and stop the
     * recording replay.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange){
            case AudioManager.AUDIOFOCUS_GAIN:
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:{
                return;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:{
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(true);
                }
                if (recording){
                    // Passing false cancels the stream record, so nothing captured before focus
                    // was lost is scored; the play and repeat icons are re-enabled because no
                    // result callback will arrive to do it.
                    stopFollowReading(false);
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(true);
                    }
                    if (currentPlayIcon != null){
                        currentPlayIcon.setClickable(true);
                    }
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                return;
            }
            case AudioManager.AUDIOFOCUS_LOSS:{
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(true);
                }
                if (recording){
                    stopFollowReading(false);
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(true);
                    }
                    if (currentPlayIcon != null){
                        currentPlayIcon.setClickable(true);
                    }
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                return;
            }
            default:
        }
    }
    /**
     * Fetched from the system on the first requestAudioFocus call; abandonAudioFocus does nothing
     * while it is still null.
     */
    private AudioManager audioManager;

    /**
     * Marks the row as scored and not playing, replaces its text with the scorer's sentence, and
     * stores the bad-word and missing-word index lists and the overall score converted to Float.
     * Only that one row is rebound.
     */
    private void applySentenceResult( int index, CoursePartOneBean.SentencesBean item,
                                      VoiceStreamResult result, List<Part1JXBean> accent ) {
        item.setResult(true);
        item.setPlay(false);
        item.setEngText(result.getSentence());
        item.setBadList(result.getBadWordIndex());
        item.setMissList(result.getMissingWordIndex());
        item.setScore(Float.valueOf(result.getOverall()));
        sentenceAdapter.notifyItemChanged(index);
    }

    @Override
    public View initView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Runs on every view creation, so a recreated view gets its listeners bound again by
        // initData or setUserVisibleHint.
        resetPendingFlags();
        return inflater.inflate(R.layout.fragment_course_first_two, container, false);
    }

    /**
     * A null list means the activity has no analysis stored for the sentence, so only a toast is
     * shown. An empty list shows praise text, hides the list and uses a 100dp peek height.
     * Otherwise the items go into a two-column grid with a 235dp peek. A new dialog is created on
     * each call.
     */
    private void showSentenceAnalysisDialog(int index, List<Part1JXBean> analyiszData) {
        if (analyiszData == null) {
            ArmsUtils.makeText(getContext(), "你还没有读句子哦~");
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view1 = getLayoutInflater().inflate(R.layout.dialog_part1_sent, null);
        dialog.setContentView(view1);
        TextView mTextView = view1.findViewById(R.id.tvContent);
        RecyclerView mRecyclerView = view1.findViewById(R.id.rv_errWord);


        if (analyiszData.size() < 1) {
            mTextView.setText("发音非常好哦，继续加油~");
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTextView.setText("红色部分发音不太好，重读一遍可以更好哦。加油~");
            mRecyclerView.setVisibility(View.VISIBLE);
            // The stored profile picture URL (empty string if none) is handed to the item adapter
            // along with the analysis items.
            String profilePicUrl = SharedPrefsKt.getString3(getContext(), "profilePicUrl", "");
            Part1JXAdapter part1JXAdapter = new Part1JXAdapter(analyiszData, profilePicUrl);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
            mRecyclerView.setAdapter(part1JXAdapter);
            part1JXAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    Part1JXBean data = (Part1JXBean) adapter.getData().get(position);
                    switch (view.getId()){
                        // The phonetic area plays the reference clip with a looping speaker
                        // animation and sets playType to 1, after stopping every other audio
                        // source and resetting the previous speaker icon.
                        case R.id.rl_yinbiao:
                            if (mediaPlayer.isPlaying()){
                                stopAudioPlayback(false);
                            }
                            if (audioPlayer.isPlaying()){
                                stopPlayback();
                            }
                            if (recording){
                                stopFollowReading(false);
                            }
                            if (playType != 0){
                                if (currentVoiceAnim != null){
                                    currentVoiceAnim.setImageResource(R.mipmap.ico_laba_green);
                                }
                            }
                            playType = 1;
                            currentVoiceAnim = view.findViewById(R.id.lav_us_laba);
                            playAudio(data.getOrigAudioUrl());
                            playVoiceAnimation(currentVoiceAnim);
                            break;
                        // The answer area plays the item's answer clip with a one-shot sound
                        // animation; playType is not changed here.
                        case R.id.rl_words_answer:
                            if (mediaPlayer.isPlaying()){
                                stopAudioPlayback(false);
                            }
                            if (audioPlayer.isPlaying()){
                                stopPlayback();
                            }
                            if (recording){
                                stopFollowReading(false);
                            }
                            playAudio(data.getAudioUrl());
                            playSoundAnimation(view.findViewById(R.id.sound_anim));
                            break;
                    }
                }
            });
        }
        // The inflated view's parent is the bottom-sheet container inside the dialog's
        // CoordinatorLayout, which is what BottomSheetBehavior.from needs.
        View parent = (View) view1.getParent();
        BottomSheetBehavior<View> from = BottomSheetBehavior.from(parent);
        from.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.v(TAG,"=====弹框的状态===="+newState);
                // When the sheet is swiped hidden, the dialog is dismissed and the behavior is put
                // back to collapsed so a later show does not start hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    dialog.dismiss();
                    from.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Measuring with both specs 0 (UNSPECIFIED) makes the content report its natural size
        // before the peek height is set.
        view1.measure(0, 0);//宽高计算好
        if (analyiszData.size() < 1) {
            from.setPeekHeight(ArmsUtils.dip2px(getContext(), 100.0F));//和屏幕对应的最低高度
        } else {
            from.setPeekHeight(ArmsUtils.dip2px(getContext(), 235.0F));//和屏幕对应的最低高度
        }
        from.setHideable(true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Top gravity plus a minimum height of the full screen lets the sheet expand to the whole
        // screen, while the peek height only decides how much shows when collapsed.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setMinimumHeight(ArmsUtils.getScreenHeight(getContext()));
        parent.setLayoutParams(layoutParams);
        dialog.show();
        // Any recording still running when the sheet opens is cancelled rather than submitted.
        if (recording){
            stopFollowReading(false);
        }
    }

    /**
     * Asks for full, non-transient focus on the music stream. Any exception is printed and
     * swallowed, so playback and recording continue without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null){
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Type 0 loads the lost-star animation and type 1 the collection animation; any other value
     * replays whatever animation the view already has. It plays once, without looping.
     */
    public static void setLikeAnimation(LottieAnimationView lottieAnimationView,int animationType){
        if (lottieAnimationView == null){
            return;
        }
        if (animationType == 0){
            lottieAnimationView.setAnimation("likeword/loststar.json");
        }else if (animationType == 1){
            lottieAnimationView.setAnimation("likeword/collection.json");
        }
        lottieAnimationView.loop(false);
        lottieAnimationView.playAnimation();
    }

    /**
     * Sets the recording flag before anything else so the toggle in onMicClick sees it. The
     * recorder writes into voiceConnection as it records. The session key is built from the
     * selected row's sentence id, the reference text comes from tempPartOneBean at currentIndex,
     * and userId carries the row index used by onSuccess. currentIndex must already point at a
     * valid row.
     */
    private void startFollowReading( String recordPath, String userId ) {
        recording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            recorder = new RecorderBuilder()
                    .useStreamFileWrite(voiceConnection)
                    .buildRecorder(recordPath);
        }
        // The mic icon shows the animated recording GIF until stopFollowReading sets the static
        // mic image back.
        Glide.with(activity)
                .asGif()
                .load(R.mipmap.voice_start)
                .into(currentMicIcon);
        voiceConnection.recordBegin("course.part1.sentReading." + tempPartOneBean.getSentences().get(currentIndex).getSentenceId(),
                new FollowRequest(tempPartOneBean.getSentences().get(currentIndex).getEngText()), userId);
        recorder.startRecording();
    }

    /**
     * Replies for a sentence that is no longer selected are dropped, and so are replies while the
     * reused wordDialog is already open. Otherwise a fresh content view is inflated into it and
     * wired up.
     */
    private void showWordDialog(int index,CourseWordDescBean wordDescBean){
        if (index != currentIndex){
            return;
        }
        if (wordDialog.isShowing()){
            return;
        }
        View wordDialogView = getLayoutInflater().inflate(R.layout.dialog_part1_word, null);
        wordDialog.setContentView(wordDialogView);
        TextView word = wordDialogView.findViewById(R.id.tv_word);
        TextView usYinbiao = wordDialogView.findViewById(R.id.tv_us_yinbiao);
        TextView uaYinbiao = wordDialogView.findViewById(R.id.tv_ua_yinbiao);
        RelativeLayout usLayout = wordDialogView.findViewById(R.id.rl_us);
        RelativeLayout uaLayout = wordDialogView.findViewById(R.id.rl_ua);
        LottieAnimationView usLaba = wordDialogView.findViewById(R.id.lav_us_laba);
        LottieAnimationView uaLaba = wordDialogView.findViewById(R.id.lav_ua_laba);
        TextView desc = wordDialogView.findViewById(R.id.tv_word_desc);
        RelativeLayout starLayout = wordDialogView.findViewById(R.id.rl_star);
        wordLikeIcon = wordDialogView.findViewById(R.id.iv_words_like);
        wordLikeAnim = wordDialogView.findViewById(R.id.lav_words_like);
        word.setText(wordDescBean.getText());
        TypefaceHelper.INSTANCE.applyFont(word, Font.poppins_medium);
        // Each label shows its prefix (US, then UK) followed by the pronunciation in square
        // brackets.
        usYinbiao.setText("美["+wordDescBean.getAmePron()+"]");
        uaYinbiao.setText("英["+wordDescBean.getEngPron()+"]");
        desc.setText(wordDescBean.getChnText());
        // The star's first image reflects the liked flag from the description; later changes come
        // only through toggleLoading.
        if (wordDescBean.isIsLiked()){
            wordLikeIcon.setImageResource(R.mipmap.ico_words_card_like);
        }else {
            wordLikeIcon.setImageResource(R.mipmap.ico_words_card_unlike);
        }


        usLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v ) {
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                if (recording){
                    stopFollowReading(false);
                }
                // Before currentVoiceAnim is pointed at this speaker, the speaker that was
                // animating before gets its static green icon back. The UK handler below repeats
                // the same steps for the UK clip.
                if (playType != 0){
                    if (currentVoiceAnim != null){
                        currentVoiceAnim.setImageResource(R.mipmap.ico_laba_green);
                    }
                }
                currentVoiceAnim = usLaba;
                playType = 1;
                playAudio(wordDescBean.getAmeAudioUrl());
                playVoiceAnimation(currentVoiceAnim);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        uaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v ) {
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                if (recording){
                    stopFollowReading(false);
                }
                if (playType != 0){
                    if (currentVoiceAnim != null){
                        currentVoiceAnim.setImageResource(R.mipmap.ico_laba_green);
                    }
                }
                currentVoiceAnim = uaLaba;
                playType = 1;
                playAudio(wordDescBean.getEngAudioUrl());
                playVoiceAnimation(currentVoiceAnim);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        starLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v ) {
                // Only the request is sent here; toggleLoading later switches the star and its
                // animation while this dialog is still showing.
                mPresenter.loadWordLikeStatus(wordDescBean.getWordId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View parent = (View) wordDialogView.getParent();
        BottomSheetBehavior<View> from = BottomSheetBehavior.from(parent);
        from.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.v(TAG,"=====弹框的状态===="+newState);
                if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    wordDialog.dismiss();
                    from.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        wordDialogView.measure(0, 0);//宽高计算好
        from.setPeekHeight(ArmsUtils.dip2px(getContext(), 235.0F));//和屏幕对应的最低高度
        from.setHideable(true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setMinimumHeight(ArmsUtils.getScreenHeight(getContext()));
        parent.setLayoutParams(layoutParams);
        wordDialog.show();
        if (recording){
            stopFollowReading(false);
        }
    }

    /**
     * Passes the sentence index along so showWordDialog can ignore replies for a row the user has
     * since left.
     */
    @Override
    public void showWordDesc( int sentIndex, CourseWordDescBean wordDescBean ) {
        showWordDialog(sentIndex,wordDescBean);
    }

    @Override
    public void setupFragmentComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent ) {
        // Builds the injection component with a module wrapping this view and injects the
        // presenter into mPresenter.
        CoursePartOneFragmentComponentImpl.newBuilder()
                .setAppComponent(appComponent)
                .setCoursePartOneFragmentModule(new CoursePartOneFModule(this))
                .build()
                .inject(this);
    }

    /**
     * Only a Message whose what is 0 carries the course bean. what 1, other values and non-Message
     * data are ignored.
     */
    @Override
    public void setData( @Nullable Object data ) {
        if (data != null && data instanceof Message){
            Message message = (Message) data;
            switch (message.what){
                case 0:
                    setPartOneBean(message.obj);
                    break;
                case 1:
                    break;
            }

        }
    }

    @Override
    public void initData( @Nullable Bundle savedInstanceState ) {
        // The cast requires that the host is a CoursePartOneActivity; the activity also supplies
        // the level, the audio directory, the zip key, stored scores and analysis data.
        activity = (CoursePartOneActivity) getActivity();
        courseSessionId = activity.getLevel();
        // One MediaPlayer serves sentence, word and phoneme audio. playAudio resets it before each
        // new source, and onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        wordDialog = new BottomSheetDialog(getContext());
        sentenceDialog = new BottomSheetDialog(getContext());
        stopDialog = new CoursePartStopDialog(getContext());
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConFailDialog = new VoiceConnFailDialog(getContext());

        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);
        audioBaseDir = activity.getCourseDir();
        courseKey = activity.getZipDir();
        // The socket client is built with the stored token (null default); onStart connects it.
        voiceConnection = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(), "token", null));
        //语音连接失败之后
        voiceConFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onPositiveClick() {
                // Retry closes the failure dialog and reconnects to the same endpoint that onStart
                // and bindListeners use.
                if (voiceConFailDialog.isShowing()){
                    voiceConFailDialog.cancel();
                    voiceConnection.reconnect("wss://voice.example:3001/course/part1");
                }
            }

            @Override
            public void onNegativeClick() {
                // Giving up closes the failure dialog and asks the host activity to finish.
                if (voiceConFailDialog.isShowing()){
                    voiceConFailDialog.cancel();
                    ((CoursePartOneActivity)getActivity()).killMyself();
                }
            }
        });
        //返回
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v ) {
                // The exit prompt opens only once. A running recording is cancelled and all three
                // current icons are made clickable, so the row still works if the user chooses to
                // go on.
                if (!stopDialog.isShowing()) {
                    if (recording){
                        stopFollowReading(false);
                    }
                    stopDialog.show();
                    if (currentMicIcon != null){
                        currentMicIcon.setClickable(true);
                    }
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(true);
                    }
                    if (currentPlayIcon != null){
                        currentPlayIcon.setClickable(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Keys match those written in onSaveInstanceState; the indices default to -1, meaning no
        // selection.
        if (savedInstanceState != null) {
            mPartOneBean = savedInstanceState.getParcelable("mPartOneBean");
            tempPartOneBean = savedInstanceState.getParcelable("mTempPartOneBean");
            mOldBean = savedInstanceState.getParcelable("mOldBean");
            mTempBean = savedInstanceState.getParcelable("mTempBean");
            mNowBean = savedInstanceState.getParcelable("mNowBean");
            autoClick = savedInstanceState.getBoolean("isAutoClick");
            firstClick = savedInstanceState.getBoolean("mFirstClick");
            currentIndex = savedInstanceState.getInt("mNowNum",-1);
            lastIndex = savedInstanceState.getInt("index",-1);
            tempIndex = savedInstanceState.getInt("tempIndex",-1);
        }
        // Needs mPartOneBean to be set here, either from setData or from the restored state.
        sentenceAdapter = new CoursePartFirstDialogAdapter(activity, R.layout.item_course_part_two, mPartOneBean.getSentences(),courseKey);
        sentenceAdapter.setListener(new CoursePartFirstDialogAdapter.DialogActionListener() {
            @Override
            public void onExplainClick( int index ) {
                // Analysis is looked up in the activity by sentence id and is null until that
                // sentence has been scored.
                showSentenceAnalysisDialog(index, activity.getJxData(tempPartOneBean.getSentences().get(index).getSentenceId()));
            }

            // Cancels a recording, adopts the row's views as the current icons, and disables all
            // three until playback ends or fails. It then stops both players, sets playType to 0
            // and plays the local file under the course audio directory.
            @Override
            public void onPlayClick( final int index, RelativeLayout sentenceView, ImageView sentenceIcon, ImageView sentenceMac, ImageView sentenceRepeat, final CoursePartOneBean.SentencesBean bean ) {
                if (recording) {
                    stopFollowReading(false);
                }
                currentItemLayout = sentenceView;
                currentPlayIcon = sentenceIcon;
                currentMicIcon = sentenceMac;
                currentRepeatIcon = sentenceRepeat;
                if (currentMicIcon != null){
                    currentMicIcon.setClickable(false);
                }
                if (currentPlayIcon != null){
                    currentPlayIcon.setClickable(false);
                }
                if (currentRepeatIcon != null){
                    currentRepeatIcon.setClickable(false);
                }
                if (mediaPlayer.isPlaying()) {
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                playType = 0;
                playAudio(audioBaseDir + "/" + bean.getAudio());
            }



            @Override
            public void onSentenceClick( int index, CoursePartOneBean.SentencesBean bean) {
                mNowBean = bean;
                System.out.println("========点击的item："+index);
                if (currentIndex == index){
                    return;
                }
                if (recording){
                    stopFollowReading(false);
                }
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                currentIndex = index;
                if (!firstClick){
                    firstClick = true;
                    mOldBean = bean;
                    mOldBean.setOpen(true);
                    tempIndex = index;
                    if (lastIndex != -1){
                        mPartOneBean.getSentences().get(lastIndex).setOpen(false);
                        sentenceAdapter.notifyItemChanged(lastIndex);
                    }
                    sentenceAdapter.notifyItemChanged(index);
                }else {
                    firstClick = false;
                    if (tempIndex != -1){
                        mPartOneBean.getSentences().get(tempIndex).setOpen(false);
                        sentenceAdapter.notifyItemChanged(tempIndex);
                    }
                    mTempBean = bean;
                    mTempBean.setOpen(true);
                    lastIndex = index;
                    sentenceAdapter.notifyItemChanged(lastIndex);
                    timber.log.Timber.tag(TAG).d("===AAA==="+firstClick+"===mTempBean="+mTempBean.getSentenceId()+"===index="+lastIndex);
                }
                // Scrolls the chosen row to the top edge of the list with offset 0.
                if (index != -1){
                    mRecyclerView.scrollToPosition(index);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(index,0);
                }
            }

            @Override
            public void onWordSelected( int sentIndex, String word ) {
                if (sentIndex < 0) {
                    Log.d(TAG, "=点击的单词出现异常=");
                    return;
                }
                Log.v(TAG, "=点击的句子的id=" + mPartOneBean.getSentences().get(sentIndex).getSentenceId() + "=点击的单词=" + word);
                mPresenter.submitWordText(sentIndex, mPartOneBean.getSentences().get(sentIndex).getSentenceId(), word);
            }


            // Replays the learner's own recording for the row, but only if the file exists. The
            // repeat icon is disabled and greyed out until onPlayComplete re-enables it.
            @Override
            public void onResultClick( int index, String path, RelativeLayout resultLayout, ImageView sentenceIcon, ImageView sentenceMac, ImageView sentenceRepeat, CoursePartOneBean.SentencesBean bean ) {
                currentItemLayout = resultLayout;
                currentPlayIcon = sentenceIcon;
                currentMicIcon = sentenceMac;
                currentRepeatIcon  = sentenceRepeat;
                if (currentPlayIcon != null){
                    currentPlayIcon.setClickable(false);
                }
                if (currentMicIcon != null){
                    currentMicIcon.setClickable(false);
                }
                if (recording){
                    stopFollowReading(false);
                }
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                if (FileUtils2.isExistingFile(path)){
                    audioPlayer.play(path);
                    requestAudioFocus(getContext());
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(false);
                        currentRepeatIcon.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                    }
                }
            }

            // Without a live socket, only the "not connected" hint is shown. Otherwise each tap
            // toggles: the first tap starts recording to the given path, and the next tap stops it
            // with save set to true, which submits the audio for scoring.
            @Override
            public void onMicClick( int index, String path, RelativeLayout resultLayout, final ImageView sentenceIcon, final ImageView sentenceMac, ImageView sentenceRepeat, CoursePartOneBean.SentencesBean bean, TextView currentSentence ) {
                //未连接语音服务时只提示
                if (!socketConnected){
                    if (!voiceConDialog.isShowing()){
                        voiceConDialog.show();
                    }
                    return;
                }
                currentWordText = currentSentence;
                if (mediaPlayer.isPlaying()){
                    stopAudioPlayback(false);
                }
                if (audioPlayer.isPlaying()){
                    stopPlayback();
                }
                recordPath = path;
                currentItemLayout = resultLayout;
                currentPlayIcon = sentenceIcon;
                currentMicIcon = sentenceMac;
                currentRepeatIcon = sentenceRepeat;
                if (currentPlayIcon != null){
                    currentPlayIcon.setClickable(false);
                }
                if (currentRepeatIcon != null){
                    currentRepeatIcon.setClickable(false);
                }
                if (!recording) {
                    System.out.println("====录音路径：" + recordPath);
                    // onSuccess parses resultPack.getUserData() back into a row index with
                    // Integer.valueOf, which matches this decimal string.
                    startFollowReading(recordPath, "" + index);
                } else {
                    stopFollowReading(true);
                }
            }
        });

        //准备RecyclerView的item
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(sentenceAdapter);
        //这里的是消除item变化的过度动画，其实原理是修改的notifyItemChanged方法的刷新局部动画
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Covers the case where the fragment was already visible before its view existed, which
        // setUserVisibleHint could not handle because setupPending was still false then.
        if (getUserVisibleHint()){
            if (setupPending){
                bindListeners();
                setupPending = false;
            }
            visibleReady = true;
        }
    }

    //提交按钮的更新逻辑
    private void updateSubmitButton() {
        if (activity.getScoreCount() < mPartOneBean.getSentences().size()) {
            mButton.setText("查看成绩");
            mButton.setBackgroundResource(R.drawable.bg_radius8_4c1fc29b);
        } else {
            mButton.setText("查看成绩");
            mButton.setBackgroundResource(R.drawable.bg_radius8_1fc29b);
        }
    }



    @Override
    public void launchActivity(@NonNull Intent intent) {

    }


    //播放录音动画
    public void playSoundAnimation( LottieAnimationView soundAnim ){
        if (soundAnim == null){
            return;
        }
        soundAnim.setAnimation("playvido/soundplay.json");
        soundAnim.loop(false);
        soundAnim.playAnimation();
    }

    //播放语音播报动画
    private void playVoiceAnimation( LottieAnimationView voiceAnim ){
        if (voiceAnim == null){
            return;
        }
        voiceAnim.setAnimation("starScore/green_voice.json");
        voiceAnim.loop(true);
        voiceAnim.playAnimation();
    }

    /**
     * Playback starts asynchronously: onPrepared calls start. On an IOException a toast is shown
     * and the current icons are re-enabled, since no completion callback will come.
     */
    public void playAudio( String audioPath ) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ArmsUtils.makeText(getContext(), "音频文件无法播放");
            if (currentPlayIcon != null){
                currentPlayIcon.setClickable(true);
            }
            if (currentMicIcon != null){
                currentMicIcon.setClickable(true);
            }
            if (currentRepeatIcon != null){
                currentRepeatIcon.setClickable(true);
            }
        }
    }

    @Override
    public void killMyself() {

    }

    /**
     * Serves as the like result. true plays the collection animation and shows the liked icon;
     * false plays the lost-star animation and shows the unliked icon. Nothing happens unless the
     * word dialog is showing, because the star views belong to it.
     */
    @Override
    public void toggleLoading( boolean refresh ) {
        if (wordDialog == null || !wordDialog.isShowing()){
            return;
        }
        if (refresh){
            setLikeAnimation(wordLikeAnim,1);
            wordLikeIcon.setImageResource(R.mipmap.ico_words_card_like);
        }else {
            setLikeAnimation(wordLikeAnim,0);
            wordLikeIcon.setImageResource(R.mipmap.ico_words_card_unlike);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    //设置第一个部分的课程数据，如果有自己的布局则根据参数传递自行设置
    public void setPartOneBean( Object bean ) {
        mPartOneBean = (CoursePartOneBean) bean;
        courseType = mPartOneBean.getType();
        try {
            tempPartOneBean = (CoursePartOneBean) (((CoursePartOneBean)bean).clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the focus requested through audioFocusListener. It runs after every stop path, so
     * focus is held only while something plays or records.
     */
    public void abandonAudioFocus() {
        if (audioManager != null){
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    //停止语音播放
    public void stopAudioPlayback( boolean restoreAccent ) {
        if (currentPlayIcon != null) {
            currentPlayIcon.setImageResource(R.mipmap.ico_course_audio_play);
            currentPlayIcon.setClickable(true);
        }
        if (mediaPlayer != null ){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        abandonAudioFocus();
        if (playType == 0){
            mPartOneBean.getSentences().get(currentIndex).setMic(true);
            sentenceAdapter.notifyDataSetChanged();
        }else {
            if (currentVoiceAnim != null){
                currentVoiceAnim.setImageResource(R.mipmap.ico_laba_green);
                currentVoiceAnim = null;
            }
        }
    }

    //停止录音
    private void stopFollowReading(boolean saveState) {
        recording = false;
        abandonAudioFocus();
        if (currentMicIcon != null){
            currentMicIcon.setImageResource(R.mipmap.ico_course_mic);
        }
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (saveState) {
                voiceConnection.stopRecord();
            } else {
                voiceConnection.cancelRecord();
            }
            recorder = null;
        }
    }

    /**
     * AudioPlayer2's completion is moved onto the main thread, and only while the activity is
     * alive. There it re-enables the repeat icon and rebinds the current row.
     */
    @Override
    public void onPlayComplete() {
        if (DensityUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(true);
                        sentenceAdapter.notifyItemChanged(currentIndex);
                    }
                }
            });
        }
    }



    /**
     * setupPending stays true from view creation until bindListeners runs once. visibleReady
     * records whether the fragment has been seen as visible since then.
     */
    private boolean visibleReady;
    private boolean setupPending;
    private void resetPendingFlags() {
        setupPending = true;
        visibleReady = false;
    }

    @Override
    public String getScreenUrl() {
        return "studyapp://page/StudyPart1List";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("$title", "发音训练");
        return jsonObject;
    }

    /**
     * Runs once per view, when the fragment is both visible and initialized. It hooks the
     * activity's back interception, the exit dialog's buttons, the first-row auto tap, the submit
     * button and its initial look, and reconnects the socket if it is not already up.
     */
    private void bindListeners() {
        activity.setStopDialogListener( new CoursePartOneActivity.StopDialogListener() {
            @Override
            public void onBackIntercepted() {
                if (!stopDialog.isShowing()) {
                    if (recording){
                        stopFollowReading(false);
                    }
                    stopDialog.show();
                    if (currentMicIcon != null){
                        currentMicIcon.setClickable(true);
                    }
                    if (currentRepeatIcon != null){
                        currentRepeatIcon.setClickable(true);
                    }
                    if (currentPlayIcon != null){
                        currentPlayIcon.setClickable(true);
                    }
                }
            }
        });
        stopDialog.setStopListener( new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()) {
                    // Exit closes the prompt and finishes the host activity; go-on only closes the
                    // prompt.
                    stopDialog.cancel();
                    ((CoursePartOneActivity) getActivity()).killMyself();
                }
            }

            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }
        });
        // Posting waits for the list to lay out, so child 0 exists. On the first layout it is row
        // 0, and its click routes through onSentenceClick like a real tap.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (autoClick) {//默认点击第一个item
                    View child = mRecyclerView.getChildAt(0);
                    CoursePartFirstDialogAdapter.ViewHolder viewHolder = (CoursePartFirstDialogAdapter.ViewHolder) mRecyclerView.getChildViewHolder(child);
                    viewHolder.clickSentenceRow();
                }
                autoClick = false;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v ) {
                // Submitting is refused with a toast until the activity has stored as many scores
                // as there are sentences.
                if (activity.getScoreCount() < mPartOneBean.getSentences().size()) {
                    ArmsUtils.makeText(activity, "还有句子未读完");
                } else {
                    activity.submitScores();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        updateSubmitButton();
        // Covers a socket that failed or closed before the fragment became visible.
        if (!socketConnected && voiceConnection != null){
            voiceConnection.reconnect("wss://voice.example:3001/course/part1");
        }
    }

    /**
     * Connects on every start to the same endpoint; onStop finishes the stream, so each start/stop
     * cycle opens and closes one connection. Callbacks that touch views go through runOnUiThread
     * after checking that the activity is still alive.
     */
    @Override
    public void onStart() {
        super.onStart();
        voiceConnection.connect(new VoiceStreamListener() {
            @Override
            public void onConnected( String response ) {
                // Enables recording in onMicClick and closes the "not connected" hint if it is
                // open.
                socketConnected = true;
                Log.d("onConnect", response);
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            @Override
            public void onMessage( String message ) {
            }

            // Marks the socket as down. A recording in progress is cancelled and its icons
            // re-enabled, since no score will arrive for it.
            @Override
            public void onClosed( int code, String reason ) {
                socketConnected = false;
                if ( DensityUtils.isActivityAlive( getActivity() ) ) {
                    getActivity().runOnUiThread( () -> {
                        if (recording){
                            stopFollowReading(false);
                            if (currentRepeatIcon != null){
                                currentRepeatIcon.setClickable(true);
                            }
                            if (currentPlayIcon != null){
                                currentPlayIcon.setClickable(true);
                            }
                        }
                    } );
                }
            }

            // Marks the socket as down and cancels any recording. The failure dialog gets type 1
            // for code -1 and type 2 for any other code, and it is shown only while the fragment
            // is visible to the user.
            @Override
            public void onFailure( int code, Throwable t, Response response ) {
                socketConnected = false;
                if ( DensityUtils.isActivityAlive( getActivity() ) ) {
                    getActivity().runOnUiThread( () -> {
                        if (recording){
                            stopFollowReading(false);
                        }
                        if (currentRepeatIcon != null && currentPlayIcon != null){
                            currentRepeatIcon.setClickable(true);
                            currentPlayIcon.setClickable(true);
                        }
                        if (!voiceConFailDialog.isShowing()){
                            if (code == -1){
                                voiceConFailDialog.setFailType(1);
                            }else {
                                voiceConFailDialog.setFailType(2);
                            }
                            if (getUserVisibleHint()){
                                voiceConFailDialog.show();
                            }
                        }
                    } );
                }
            }

            // Looks up the row from the index carried in userData. The shown row gets the result
            // applied, while the sentence id and reference text for the saved score come from
            // tempPartOneBean. The analysis is stored for the explain dialog, and the submit
            // button is refreshed.
            @Override
            public void onSuccess( VoiceStreamResultPack resultPack ) {
                Log.d("onSuccess", resultPack.toString());
                if ( DensityUtils.isActivityAlive( getActivity() ) ) {
                    getActivity().runOnUiThread(() -> {
                        if (currentRepeatIcon != null){
                            currentRepeatIcon.setClickable(true);
                        }
                        if (currentPlayIcon != null){
                            currentPlayIcon.setClickable(true);
                        }
                        int index = Integer.valueOf(resultPack.getUserData());
                        CoursePartOneBean.SentencesBean item = mPartOneBean.getSentences().get(index);
                        CoursePartOneBean.SentencesBean tBean = tempPartOneBean.getSentences().get(index);
                        VoiceStreamResult result = resultPack.getResult();
                        List<Part1JXBean> accent = result.getSentAnalysis();
                        applySentenceResult(index, item, result, accent);
                        activity.saveScore(tBean.getSentenceId(), result.getScoreProNoAccent(), result.getScoreProFluency(), result.getScoreProStress(), result.getLiaison(), tBean.getEngText());//保存用户成绩
                        activity.putJxData(tBean.getSentenceId(), result.getSentAnalysis());
                        updateSubmitButton();
                    } );
                }
            }

            // Shows the server's error text, re-enables the icons and passes the message to the
            // analytics helper.
            @Override
            public void onError( String errMsg ) {
                if ( DensityUtils.isActivityAlive( getActivity() ) ) {
                    getActivity().runOnUiThread(() -> {
                        ArmsUtils.makeText(getActivity(), errMsg);
                        if (currentRepeatIcon != null){
                            currentRepeatIcon.setClickable(true);
                        }
                        if (currentPlayIcon != null){
                            currentPlayIcon.setClickable(true);
                        }
                        SensorsDataAutoTrackHelper.trackTabHost(errMsg);
                    } );
                }

            }
        },"wss://voice.example:3001/course/part1");
    }

    /**
     * Recording and both players are stopped before super.onStop. The stream is then finished and
     * the connection flag cleared, so the mic shows the hint until onStart reconnects.
     */
    @Override
    public void onStop() {
        if (recording){
            stopFollowReading(false);
        }
        if (mediaPlayer.isPlaying()){
            stopAudioPlayback(false);
        }
        if (audioPlayer.isPlaying()){
            stopPlayback();
        }
        super.onStop();
        if (voiceConnection != null) {
            voiceConnection.finishStream();
        }
        socketConnected = false;
    }

    /**
     * Saves the beans, toggle flags and the three indices that initData reads back under the same
     * keys.
     */
    @Override
    public void onSaveInstanceState( @NonNull Bundle outState ) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mPartOneBean",mPartOneBean);
        outState.putParcelable("mTempPartOneBean",tempPartOneBean);
        outState.putParcelable("mOldBean",mOldBean);
        outState.putParcelable("mTempBean",mTempBean);
        outState.putParcelable("mNowBean",mNowBean);
        outState.putBoolean("isAutoClick",autoClick);
        outState.putBoolean("mFirstClick",firstClick);
        outState.putInt("mNowNum",currentIndex);
        outState.putInt("index",lastIndex);
        outState.putInt("tempIndex",tempIndex);
    }

    /**
     * Stops the recording replay and gives audio focus back; the repeat icon is left as it is.
     */
    private void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        abandonAudioFocus();
    }

    /**
     * The end of sentence, word or phoneme playback goes through the same reset as a manual stop.
     */
    @Override
    public void onCompletion( MediaPlayer mp ) {
        stopAudioPlayback(true);
    }

    /**
     * Releases the fragment's MediaPlayer and the adapter's player before the framework tears down
     * the fragment.
     */
    @Override
    public void onDestroy() {
        abandonAudioFocus();
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
        if (sentenceAdapter != null){
            sentenceAdapter.releasePlayer();
        }
        super.onDestroy();
    }

    /**
     * Set by the socket callbacks and cleared in onStop; onMicClick and bindListeners read it to
     * decide between recording and showing or reconnecting.
     */
    boolean socketConnected = false;
    String courseType;
    /**
     * Starts playback once preparation finishes. For courses not flagged new, the speed is set
     * from the level read in initData. Focus is requested after start.
     */
    @Override
    public void onPrepared( MediaPlayer mp ) {
        mediaPlayer.start();
        if (!mPartOneBean.isNewCourse()){
            PlaybackSpeedUtils.setPlaybackSpeed(mediaPlayer,courseSessionId);
        }
        requestAudioFocus(getContext());
    }


    /**
     * Set in onMicClick to the tapped row's sentence view.
     */
    TextView currentWordText;

    /**
     * The first visible call after view creation binds the listeners. A call that comes before
     * initView finds setupPending still false, which is why initData checks visibility as well.
     * visibleReady follows the current visibility.
     */
    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint(isVisibleToUser);
        if (setupPending && isVisibleToUser){
            bindListeners();
            setupPending = false;
        }
        if (isVisibleToUser){
            visibleReady = true;
        }else {
            if (visibleReady){
                visibleReady = false;
            }
        }
    }

}
