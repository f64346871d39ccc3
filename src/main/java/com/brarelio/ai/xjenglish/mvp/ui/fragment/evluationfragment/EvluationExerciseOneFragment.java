/*
 * Runs one listening question of an evaluation. It shows the question image and plays the question
 * audio, then the three answer audios in order. Each answer button is unlocked as its audio
 * starts, and a chosen answer is reported to the host EvluationHotActivity. Playback is a chain: a
 * delayed Handler message starts one clip, MediaPlayer completion calls replayCurrent, and
 * replayCurrent posts the next message based on audioIndex. The shown and started flags gate that
 * chain, so the lifecycle and visibility callbacks decide when it runs, halts or resumes.
 * audioIndex and finished go into the saved Bundle so a recreated fragment can pick up at the same
 * step.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import timber.log.Timber;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

/**
 * Acts as its own completion listener, so the end of each clip drives the next step, and as the
 * click listener for the three answer buttons.
 */
public class EvluationExerciseOneFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        View.OnClickListener {
    @BindView(R.id.evluation_one_image)
    ImageView mImageView;
    @BindView(R.id.evluation_one_A)
    RadioButton mRadioButtonA;
    @BindView(R.id.evluation_one_B)
    RadioButton mRadioButtonB;
    @BindView(R.id.evluation_one_C)
    RadioButton mRadioButtonC;
    @BindView(R.id.evluation_one_card)
    CardView mCardView;
    @BindView(R.id.evluation_one_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_one_repeat)
    ImageView mImageViewRepeat;
    @BindView(R.id.evluation_one_repeat_desc)
    TextView mTextViewRepeatDesc;
    ImageLoader imageLoader;
    /**
     * Host activity, cast in initData; finishAnswer and closeExercise call into it, so this
     * fragment only works inside EvluationHotActivity.
     */
    EvluationHotActivity hotActivity;
    EvluationBean.DataBean.QuestionsBean questionBean;//当前题目
    MediaPlayer mediaPlayer;//音频播放器
    String basePath;//基础路径
    String imagePath; //图片路径
    String questionAudioPath;//题目音频路径
    /**
     * Each of these stays null when its option has no audio name, because initData assigns only
     * non-empty names.
     */
    String answerAudioPathA, answerAudioPathB, answerAudioPathC;
    private boolean visibleHint;//当前Fragmeng是否可见
    /**
     * Set true in initView, so onFirstShow runs once per created view, from whichever of initData
     * or setUserVisibleHint first sees the fragment visible; while false, before the view exists,
     * visibility hints do nothing.
     */
    private boolean pendingFirstShow;//延迟第一次回调
    private AudioManager audioManager;
    /**
     * Marks a pause made by handleFocusChange, so only such a pause is resumed when focus returns;
     * replayCurrent clears it.
     */
    private boolean pausedByFocus;//是否因失去音频焦点而暂停

    boolean started = false;//页面是否处于启动状态
    boolean shown = false;//当前页面是否可见
    int audioIndex = -1;//播放到第几条语音 -1:未播放 0:播放题目 1:播放答案A 2:播放答案B 3:播放答案C
    boolean finished = false;//当前题目是否已经结束
    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus so the
     * release matches the request.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> handleFocusChange(focusChange);

    /**
     * Schedules the first clip after time milliseconds: message 0 with the question audio when it
     * has a path, otherwise message 1 with answer A, which skips the question step. For example,
     * playAudioDelayed(1000) with no question audio unlocks button A and plays its clip one second
     * later.
     */
    private void playAudioDelayed(int time) {
        //延迟播放语音
        Message message = new Message();
        String path;
        if (isNonEmpty(questionAudioPath)) {
            message.what = 0;
            path = questionAudioPath;
        } else {
            message.what = 1;
            path = answerAudioPathA;
        }
        message.obj = path;
        handler.sendMessageDelayed(message, time);
    }

    /**
     * Asks for lasting music-stream focus after a clip has started; the AudioManager is fetched
     * once and kept. Any exception is printed and ignored, so playback goes on without focus.
     */
    private void requestAudioFocus(Context context) {//请求音频焦点
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses on full or transient focus loss and restarts on regain only when that pause was made
     * here, so a clip stopped elsewhere is not restarted. Ducking leaves playback as it is.
     */
    private void handleFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 重新获得焦点
                if (pausedByFocus) {
                    pausedByFocus = false;
                    mediaPlayer.start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 永久丢失焦点，比如被其他播放器抢占
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedByFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时丢失焦点，这种情况是被其他应用申请了短暂的焦点，比如电话等
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedByFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 瞬间丢失焦点，比如被通知打断
                break;
        }
    }

    /**
     * Called from initView, so every new view gets exactly one first-show callback.
     */
    private void resetVisibility() {
        pendingFirstShow = true;
        visibleHint = false;
    }

    /**
     * Plays the clip whose path is in msg.obj and copies msg.what into audioIndex, which
     * replayCurrent later reads to choose the next step. Steps 1 to 3 also make the matching
     * answer button clickable and restyle it as its clip starts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The repeat controls stay hidden while any clip runs; replayCurrent shows them again
            // once clip C has been reached.
            mImageViewRepeat.setVisibility(View.INVISIBLE);
            mTextViewRepeatDesc.setVisibility(View.INVISIBLE);
            super.handleMessage(msg);
            Timber.tag(TAG).d("***************\u6536\u5230\u5ef6\u8fdf\u53d1\u9001\u7684\u6d88\u606f");
            switch (msg.what) {
                case 0:
                    //延时播放题目语音
                    Timber.tag(TAG).d("=========\u5f00\u59cb\u64ad\u653e\u9898\u76ee\u7684\u97f3\u9891=======");
                    audioIndex = 0;
                    String questionAudioPath = (String) msg.obj;
                    Timber.tag(TAG).d("\u9898\u76ee\u7684\u8def\u5f84\uff1a" + questionAudioPath);
                    try {
                        // reset returns the player to idle so it accepts a new data source after
                        // the previous clip or a stop.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(questionAudioPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // If prepare throws, nothing plays and replayCurrent moves the
                        // sequence on to the next step.
                        requestAudioFocus(getContext());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        replayCurrent();
                    }
                    break;
                // Enabling A as its clip starts lets the user answer before the remaining clips
                // finish.
                case 1://延迟播放答案A语音
                    mRadioButtonA.setClickable(true);
                    mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
                    Timber.tag(TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848A\u7684\u97f3\u9891=======");
                    audioIndex = 1;
                    String answerAudioPathA = (String) msg.obj;
                    Timber.tag(TAG).d("\u7b54\u6848A\u7684\u8def\u5f84\uff1a" + answerAudioPathA);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(answerAudioPathA);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        replayCurrent();
                    }
                    break;
                case 2://延迟播放答案B语音
                    mRadioButtonB.setClickable(true);
                    mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
                    Timber.tag(TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848B\u7684\u97f3\u9891=======");
                    audioIndex = 2;
                    String answerAudioPathB = (String) msg.obj;
                    Timber.tag(TAG).d("\u7b54\u6848B\u7684\u8def\u5f84\uff1a" + answerAudioPathB);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(answerAudioPathB);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        replayCurrent();
                    }
                    break;
                case 3://延迟播放答案C语音
                    mRadioButtonC.setClickable(true);
                    mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonC.setTextColor(Color.parseColor("#1fc29b"));
                    Timber.tag(TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848C\u7684\u97f3\u9891=======");
                    audioIndex = 3;
                    String answerAudioPathC = (String) msg.obj;
                    Timber.tag(TAG).d("\u7b54\u6848C\u7684\u8def\u5f84\uff1a" + answerAudioPathC);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(answerAudioPathC);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        replayCurrent();
                    }
                    break;
            }
        }
    };

    /**
     * playAnswerA, playAnswerB and playAnswerC each queue their step one second after the previous
     * clip ends, carrying the path in the message.
     */
    private void playAnswerA() {
        Message message = new Message();
        message.what = 1;
        message.obj = answerAudioPathA;
        handler.sendMessageDelayed(message, 1000);
    }

    private void playAnswerB() {
        Message message = new Message();
        message.what = 2;
        message.obj = answerAudioPathB;
        handler.sendMessageDelayed(message, 1000);
    }

    private void playAnswerC() {
        Message message = new Message();
        message.what = 3;
        message.obj = answerAudioPathC;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Resets first-show tracking before inflating and takes the image loader from the app
     * component; attachToRoot is false because the fragment manager adds the returned view.
     */
    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        resetVisibility();
        imageLoader = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(getActivity()).imageLoader();
        return layoutInflater.inflate(R.layout.fragment_evluation_exercise_one, viewGroup, false);
    }

    /**
     * All three buttons start unclickable; each one becomes clickable only when its clip starts.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        hotActivity = (EvluationHotActivity) getActivity();
        basePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationHotDir;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mRadioButtonA.setOnClickListener(this);
        mRadioButtonB.setOnClickListener(this);
        mRadioButtonC.setOnClickListener(this);
        mRadioButtonA.setClickable(false);
        mRadioButtonB.setClickable(false);
        mRadioButtonC.setClickable(false);
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeExercise();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Setting audioIndex to -1 first makes replayCurrent only stop the player and drop
                // focus, without queueing a step. playAudioDelayed then restarts from the question
                // after 600 ms, with all buttons locked again.
                audioIndex = -1;
                replayCurrent();
                mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_unable);
                mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_unable);
                mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_unable);
                mRadioButtonA.setTextColor(Color.parseColor("#d2d2d2"));
                mRadioButtonB.setTextColor(Color.parseColor("#d2d2d2"));
                mRadioButtonC.setTextColor(Color.parseColor("#d2d2d2"));
                mRadioButtonA.setClickable(false);
                mRadioButtonB.setClickable(false);
                mRadioButtonC.setClickable(false);
                mImageViewRepeat.setVisibility(View.INVISIBLE);
                mTextViewRepeatDesc.setVisibility(View.INVISIBLE);
                playAudioDelayed(600);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // A recreated fragment takes its question and progress from the bundle. Otherwise
        // questionBean must already be set through setData(Object) or setQuestion, or the lines below
        // throw NullPointerException.
        if (savedInstanceState != null) {//销毁重建
            questionBean = savedInstanceState.getParcelable("mQuestionsBean");
            audioIndex = savedInstanceState.getInt("mIndexAudio");
            finished = savedInstanceState.getBoolean("isEnd");
        }
        // Image and audio names are appended to basePath; a null or empty name leaves that path
        // unset.
        if (isNonEmpty(questionBean.getImage())) {
            imagePath = basePath + questionBean.getImage();
            Timber.tag(TAG).d("========\u56fe\u7247\u7684\u8def\u5f84\uff1a" + imagePath);
            loadImage(imagePath, mImageView);
        }
        if (isNonEmpty(questionBean.getAudio())) {
            questionAudioPath = basePath + questionBean.getAudio();
            Timber.tag(TAG).d("===========audioPath:" + questionAudioPath);
        }
        // getOptions must hold at least three entries, or get throws IndexOutOfBoundsException;
        // entries 0, 1 and 2 map to buttons A, B and C.
        if (isNonEmpty(questionBean.getOptions().get(0).getAnswerAudio())) {
            answerAudioPathA = basePath + questionBean.getOptions().get(0).getAnswerAudio();
        }
        if (isNonEmpty(questionBean.getOptions().get(1).getAnswerAudio())) {
            answerAudioPathB = basePath + questionBean.getOptions().get(1).getAnswerAudio();
        }
        if (isNonEmpty(questionBean.getOptions().get(2).getAnswerAudio())) {
            answerAudioPathC = basePath + questionBean.getOptions().get(2).getAnswerAudio();
        }
        // Posted so it runs after layout, when getWidth is known. Height is width / 1.523, so a
        // width of 1000 px gives (int) 656.6 = 656 px.
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                int width = mCardView.getWidth();
                layoutParams.width = width;
                layoutParams.height = (int) (width / 1.523);
                mCardView.setLayoutParams(layoutParams);
            }
        });
        // If the fragment is already visible when its data is ready, the first show happens here,
        // since setUserVisibleHint may have run before the view existed.
        if (getUserVisibleHint()) {
            if (pendingFirstShow) {
                onFirstShow();
                pendingFirstShow = false;
            }
            visibleHint = true;
        }
    }

    @Override
    public void setupFragmentComponent(com.jess.arms.di.component.AppComponent appComponent) {

    }

    /**
     * Only a Message is accepted, and its obj must be a QuestionsBean or setQuestion throws
     * ClassCastException; null and other types leave the question unchanged.
     */
    @Override
    public void setData(Object data) {
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            setQuestion(message.obj);
        }
    }

    public void loadImage(String path, ImageView imageView) {
        imageLoader.loadImage(getContext(), ImageConfigImpl.builder()//构造者模式
                .url(path)
                .imageView(imageView)
                .build());
    }

    /**
     * Only null and the empty string are rejected; whitespace-only text passes.
     */
    public boolean isNonEmpty(String string) {
        if (string == null || "".equals(string)) {
            return false;
        }
        return true;
    }

    /**
     * No type check is made, so an object of another type throws ClassCastException here.
     */
    public void setQuestion(Object object) {
        questionBean = (EvluationBean.DataBean.QuestionsBean) object;
    }

    /**
     * 第一次显示时开始播放或恢复答案按钮的状态.
     */
    protected void onFirstShow() {
        if (finished) {//题目已结束
            return;
        }
        shown = true;
        started = true;
        Timber.tag(TAG).d("=======" + TAG + "===:\u7b2c\u4e00\u6b21\u663e\u793afragment");
        // An index above -1 means restored progress: buttons whose clips had started are unlocked
        // again, so index 2 unlocks A and B. Index 0 unlocks none, because no answer clip had
        // started; requeueing playback is left to onStart.
        if (audioIndex == -1) {//未播放
            playAudioDelayed(1000);
        } else if (audioIndex == 1) {//问题播放完毕,A已播放
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
        } else if (audioIndex == 2) {//A播放完毕,B已播放
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
            mRadioButtonB.setClickable(true);
            mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
        } else if (audioIndex == 3) {//B播放完毕,C已播放
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
            mRadioButtonB.setClickable(true);
            mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
            mRadioButtonC.setClickable(true);
            mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonC.setTextColor(Color.parseColor("#1fc29b"));
        }
    }

    /**
     * Clearing shown before replayCurrent stops the audio without queueing another clip, and
     * removing messages drops any step already waiting. The host then plays its page sound and
     * schedules the next page.
     */
    public void finishAnswer() {
        finished = true;
        shown = false;
        handler.removeCallbacksAndMessages(null);
        replayCurrent();
        hotActivity.playNextPageSound();
        hotActivity.delayNextPage();
    }

    /**
     * 关闭练习弹窗
     */
    public void closeExercise() {
        // Hands the message to the host, which shows the close dialog; playback is not stopped
        // here.
        Message message = new Message();
        message.what = 0;
        hotActivity.showCloseDialog(message);
    }

    /**
     * 停止当前音频并安排播放下一条音频
     */
    public void replayCurrent() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        pausedByFocus = false;
        abandonAudioFocus();//释放音频焦点
        // Chains only while both shown and started are true: index 0 queues A, 1 queues B, 2
        // queues C, 3 shows the repeat controls and -1 does nothing. For example, after clip B
        // ends audioIndex is 2, so C is queued one second later.
        if (shown && started) {
            switch (audioIndex) {
                case 0://播放题目语音
                    Timber.tag(TAG).d("========\u64ad\u653e\u5b8c\u9898\u76ee\u7684\u97f3\u9891======");
                    playAnswerA();
                    break;
                case 1://播放答案A语音
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848A\u7684\u97f3\u9891======");
                    playAnswerB();
                    break;
                case 2://播放答案B语音
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848B\u7684\u97f3\u9891======");
                    playAnswerC();
                    break;
                case 3://播放答案C语音
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848C\u7684\u97f3\u9891======");
                    if (mImageViewRepeat != null) {
                        mImageViewRepeat.setVisibility(View.VISIBLE);
                    }
                    if (mTextViewRepeatDesc != null) {
                        mTextViewRepeatDesc.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                default://未开始播放

                    break;
            }
        }
        // Outside that gate the repeat controls still appear once clip C has been reached, for
        // example when an answer ends the question during clip C.
        if (audioIndex == 3) {
            if (mImageViewRepeat != null) {
                mImageViewRepeat.setVisibility(View.VISIBLE);
            }
            if (mTextViewRepeatDesc != null) {
                mTextViewRepeatDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases the focus held through focusListener; this does nothing if focus was never
     * requested, since audioManager is created only on the first request.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Styles the clicked button as chosen, locks all three so no second answer is taken, and ends
     * the question. Any of the three ends it the same way; no answer is compared here.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evluation_one_A:
                mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonA.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.evluation_one_B:
                mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonB.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.evluation_one_C:
                mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonC.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
        mRadioButtonA.setClickable(false);
        mRadioButtonB.setClickable(false);
        mRadioButtonC.setClickable(false);
        finishAnswer();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The end of each clip advances the sequence through replayCurrent.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        replayCurrent();
    }

    /**
     * The flags are cleared before replayCurrent so it cannot queue a clip, and the player is
     * released last; after this mediaPlayer is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
        shown = false;
        handler.removeCallbacksAndMessages(null);
        replayCurrent();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in initData(Bundle).
        outState.putParcelable("mQuestionsBean", questionBean);//保存当前题目
        // The saved audioIndex lets onFirstShow unlock the right buttons and onStart queue the
        // next clip after recreation.
        outState.putInt("mIndexAudio", audioIndex);//保存播放到第几条音频
        outState.putBoolean("isEnd", finished);//保存当前题目是否已经结束
    }

    /**
     * Resumes the chain after a stop if the question was already shown and not finished. The clip
     * at audioIndex is treated as done and the next one is queued, so index 1 queues B; index 3
     * queues nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (started && shown) {//当前练习正在显示
            Timber.tag(TAG).d("===========mIndexAudio=======:" + audioIndex);
            if (audioIndex == -1) {//尚未开始播放
                playAudioDelayed(1000);
            } else if (audioIndex == 0) {//题目播放完毕,播放答案A
                playAnswerA();
            } else if (audioIndex == 1) {//答案A播放完毕,播放答案B
                playAnswerB();
            } else if (audioIndex == 2) {//答案B播放完毕,播放答案C
                playAnswerC();
            }
        }
    }

    /**
     * Clearing started stops replayCurrent from chaining, and removing messages cancels a clip
     * about to start; a clip already playing is not stopped here.
     */
    @Override
    public void onStop() {
        super.onStop();
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The first visible hint after the view is created triggers onFirstShow once; later hints only
     * update visibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingFirstShow && isVisibleToUser) {
            onFirstShow();
            pendingFirstShow = false;
        }
        if (isVisibleToUser) {
            visibleHint = true;
        } else {
            if (visibleHint) {
                visibleHint = false;
            }
        }
    }
}
