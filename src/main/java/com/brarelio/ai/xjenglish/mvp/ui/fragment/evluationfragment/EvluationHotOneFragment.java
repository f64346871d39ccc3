/*
 * Runs one warm-up multiple-choice question: it shows an image and a countdown, then plays the
 * question audio followed by the audio for options A, B and C. setData supplies the part number,
 * index and question object. initData turns the question's relative file names into paths under
 * external storage and sets up the MediaPlayer and buttons. showQuestion starts once the view
 * exists and the page is visible. Each clip is queued on messageHandler with a 1000 ms delay,
 * handleMessage plays it, and onCompletion queues the next one while questionActive and
 * playbackActive are both set. A click on an option or the end of the countdown calls fillSpinner,
 * which stops the timer, audio and pending messages and hands the answer to the host
 * EvluationPartOneActivity; onSuccess then reopens the options.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvluationHotOneComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotOneModule;
import com.brarelio.ai.xjenglish.mvp.profile.AvatarContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotOnePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;

import java.io.IOException;

/**
 * 评测热身第一句选择题
 */
public class EvluationHotOneFragment extends BaseFragment<EvluationHotOnePresenter> implements MediaPlayer.OnCompletionListener, View.OnClickListener, CountTimeProgressView.CountTimeListener, AvatarContract.View2<EvluationHotOneBean>, EvluationPartOneActivity.DownloadCallback, EvluationPartOneActivity.SuspendCallback {


    @BindView(R.id.evluation_one_image)
    ImageView mImageView;
    @BindView(R.id.evluation_one_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_one_A)
    RadioButton mRadioButtonA;
    @BindView(R.id.evluation_one_B)
    RadioButton mRadioButtonB;
    @BindView(R.id.evluation_one_C)
    RadioButton mRadioButtonC;
    @BindView(R.id.evluation_one_pic_desc)
    TextView mTextViewBottomDes;
    @BindView(R.id.evluation_one_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_one_card)
    CardView mCardView;
    /**
     * Fetched lazily in requestAudioFocus, so it stays null until the first clip plays;
     * releaseAudioFocus checks for that.
     */
    private AudioManager audioManager;
    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus, which
     * is how the system matches a release to its request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> onAudioFocusChanged(focusChange);
    private boolean userVisible;
    /**
     * Set by the no-argument initView and cleared by the first showQuestion call, so the question
     * starts once per created view, whichever of initData or setUserVisibleHint first sees the
     * page visible.
     */
    private boolean viewInitialized;
    /**
     * partNum and indexNum come from the arg1 and arg2 of the Message given to setData, or from
     * saved state. They are written into hotOneBean on submit and into the close-dialog message.
     */
    int partNum = 1;
    int indexNum;
    /**
     * Each path is basePath plus a relative name from questionsBean. A path stays null when the
     * bean's field is null or empty.
     */
    String basePath, imagePath, audioPath, answerAudioPathA, answerAudioPathB, answerAudioPathC;
    EvluationHotOneBean hotOneBean;
    EvluationBean.DataBean.QuestionsBean questionsBean;
    /**
     * Replaced by the question's own time when it has one. showQuestion multiplies by 1000, so the
     * default 30 becomes a 30000 ms countdown.
     */
    int countTime = 30;//倒计时时间
    /**
     * Holds the clip that was last started, not the last one finished. -1 means nothing has played
     * yet. onCompletion and onStart both choose the next clip from it: a value of 1 leads to
     * option B's audio.
     */
    int indexAudio = -1;//题目的音频 0,答案A的音频 1，答案B的音频 2，答案C的音频 3
    MediaPlayer mediaPlayer;
    ImageLoader imageLoader;
    boolean answerSubmitted = false;//答题卡是否提交
    /**
     * Cleared in onStop and onDestroy so that a clip finishing in the background does not queue
     * the next one.
     */
    boolean playbackActive = false;//是否可以继续播放下一段音频
    boolean questionActive = false;//是否在答题
    /**
     * Set on submit and cleared in onSuccess. While it is set, option clicks only show a toast and
     * restore the previous selection.
     */
    boolean answerLocked = false;//是否已作答
    /**
     * The Handler is built without an explicit Looper, so it binds to the Looper of the thread
     * that creates the fragment; handleMessage touches views and the MediaPlayer on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Timber.tag(EvluationHotOneFragment.this.TAG).d("***************\u6536\u5230\u5ef6\u8fdf\u53d1\u9001\u7684\u6d88\u606f");
            // msg.what picks the clip: 0 is the question, 1 to 3 are options A to C. Each option
            // case first makes its button clickable, so an option can only be chosen once its
            // audio has begun.
            switch (msg.what) {
                case 0:
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("=========\u5f00\u59cb\u64ad\u653e\u9898\u76ee\u7684\u97f3\u9891=======");
                    // Recorded before playback, so a later onStart continues from the clip after
                    // this one.
                    indexAudio = 0;
                    String pathtest = (String) msg.obj;
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("\u9898\u76ee\u7684\u8def\u5f84\uff1a" + pathtest);
                    try {
                        // reset returns the player to the idle state, which setDataSource needs
                        // after an earlier clip. prepare is synchronous, so start can follow
                        // straight after the switch.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(pathtest);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    mRadioButtonA.setClickable(true);
                    mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonA.setTextColor(Color.parseColor(""));
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848A\u7684\u97f3\u9891=======");
                    indexAudio = 1;
                    String pathanswerA = (String) msg.obj;
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("\u7b54\u6848A\u7684\u8def\u5f84\uff1a" + pathanswerA);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(pathanswerA);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    mRadioButtonB.setClickable(true);
                    mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonB.setTextColor(Color.parseColor(""));
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848B\u7684\u97f3\u9891=======");
                    indexAudio = 2;
                    String pathanswerB = (String) msg.obj;
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("\u7b54\u6848B\u7684\u8def\u5f84\uff1a" + pathanswerB);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(pathanswerB);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    mRadioButtonC.setClickable(true);
                    mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_normal);
                    mRadioButtonC.setTextColor(Color.parseColor(""));
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("=========\u5f00\u59cb\u64ad\u653e\u7b54\u6848C\u7684\u97f3\u9891=======");
                    indexAudio = 3;
                    String pathanswerC = (String) msg.obj;
                    Timber.tag(EvluationHotOneFragment.this.TAG).d("\u7b54\u6848C\u7684\u8def\u5f84\uff1a" + pathanswerC);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(pathanswerC);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                // An unrecognised what only reveals the description text; no audio starts and
                // focus is not requested.
                default:
                    mTextViewBottomDes.setVisibility(View.VISIBLE);
                    return;
            }
            // Shared by all four clip cases; audio focus is requested only after playback has
            // started.
            mediaPlayer.start();
            requestAudioFocus(getContext());
            mTextViewBottomDes.setVisibility(View.VISIBLE);
        }

    };
    /**
     * Gets the AudioManager on first use and asks for full focus on the music stream. Any
     * exception is caught, including the one raised when the context is null because the fragment
     * has been detached.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.
                    requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both transient and permanent loss stop the current clip, and stopPlayback also gives up
     * focus. Ducking and regaining focus change nothing, so playback is not resumed when focus
     * returns.
     */
    private void onAudioFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //暂时失去audiofocus，但是很快又会重新得到它
                if (mediaPlayer.isPlaying()) stopPlayback();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                //获得audio focus
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //暂时失去audiofocus，但是被允许继续播放低音量（不失真）的声音
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                //已经失去audiofocus很长一段时间
                if (mediaPlayer.isPlaying()) stopPlayback();
                break;
        }
    }
    /**
     * Marks the view as created and resets the visibility flag; the inflating initView calls this
     * before the layout is inflated.
     */
    private void initView() {
        Timber.tag(TAG).d("==initView,\u521d\u59cb\u5316view==");
        viewInitialized = true;
        userVisible = false;
    }

    /**
     * When the question has no audio, the sequence starts directly at option A (what 1), so the
     * chain skips the question clip.
     */
    private void sendQuestionMessage() {
        Message msgQuestion = new Message();
        String finalQuestionPath;
        if (isNonEmpty(audioPath)) {
            msgQuestion.what = 0;
            finalQuestionPath = audioPath;
        } else {
            msgQuestion.what = 1;
            finalQuestionPath = answerAudioPathA;
        }
        msgQuestion.obj = finalQuestionPath;
        // All clip messages go through messageHandler, so removeCallbacksAndMessages(null) in
        // fillSpinner, onStop and onDestroy cancels whichever clip is waiting.
        messageHandler.sendMessageDelayed(msgQuestion, 1000);
    }

    /**
     * 1000毫秒发送答案A的消息
     */
    private void sendAnswerAMessage(){
        Message msgAnswerA = new Message();
        msgAnswerA.what = 1;
        msgAnswerA.obj = answerAudioPathA;
        messageHandler.sendMessageDelayed(msgAnswerA, 1000);
    }
    /**
     * Queues option B's clip; it is called after option A's audio completes or on onStart when
     * indexAudio is 1.
     */
    private void sendAnswerBMessage(){
        Message msgAnswerB = new Message();
        msgAnswerB.what = 2;
        msgAnswerB.obj = answerAudioPathB;
        messageHandler.sendMessageDelayed(msgAnswerB, 1000);
    }
    /**
     * Queues option C's clip; after this clip finishes onCompletion queues nothing more, and the
     * question waits for a click or the timeout.
     */
    private void sendAnswerCMessage(){
        Message msgAnswerC = new Message();
        msgAnswerC.what = 3;
        msgAnswerC.obj = answerAudioPathC;
        messageHandler.sendMessageDelayed(msgAnswerC, 1000);
    }
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        // The image loader is taken from the app component here, before initData calls loadImage.
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getActivity()).imageLoader();
        View view = inflater.inflate(R.layout.fragment_evluation_hot_one, container, false);
        return view;
    }
    /**
     * Sets the total duration in milliseconds and registers this fragment for onCountTimeEnd; it
     * does not start the timer.
     */
    public void startCountDown(int time) {
        mCountTimeProgressView.setCountTime(time);
        mCountTimeProgressView.addOnEndListener(this);
    }
    @Override
    public void onCountTimeProgress(long time) {
    }
    /**
     * questionsBean must already be non-null here, either from setData or from saved state,
     * because the steps below read it without a check.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("==initData,\u521d\u59cb\u5316data==");
        hotOneBean = new EvluationHotOneBean();
        basePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir;
        // Releases a player left over from an earlier view so that only one native player exists
        // per fragment.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mRadioButtonA.setOnClickListener(this);
        mRadioButtonB.setOnClickListener(this);
        mRadioButtonC.setOnClickListener(this);
        // The buttons stay disabled until handleMessage reaches their clip or showQuestion
        // re-enables the options already heard.
        mRadioButtonA.setClickable(false);
        mRadioButtonB.setClickable(false);
        mRadioButtonC.setClickable(false);
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPartFinished();
            }
        });
        // The restored indexAudio lets showQuestion re-enable options whose audio was already
        // played and lets onStart continue from the next clip.
        if (savedInstanceState != null) {
            questionsBean = savedInstanceState.getParcelable("mQuestionsBean");
            hotOneBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
            partNum = savedInstanceState.getInt("mPartNum");
            indexNum = savedInstanceState.getInt("mIndexNum");
            countTime = savedInstanceState.getInt("mCountTime");
            indexAudio = savedInstanceState.getInt("mIndexAudio");
        }
        // Integer.valueOf throws NumberFormatException when the time is not a plain integer.
        if (isNonEmpty(questionsBean.getTime())) {
            countTime = Integer.valueOf(questionsBean.getTime());
        }
        //图片
        if (isNonEmpty(questionsBean.getImage())) {
            imagePath = basePath + questionsBean.getImage();
            Timber.tag(TAG).d("========\u56fe\u7247\u7684\u8def\u5f84\uff1a" + imagePath);
            loadImage(imagePath, mImageView);
        }
        if (isNonEmpty(questionsBean.getAudio())) {
            audioPath = basePath + questionsBean.getAudio();
            Timber.tag(TAG).d("===========audioPath:" + audioPath);
        }
        // The options list is read at indexes 0, 1 and 2, so it must contain at least three
        // entries.
        if (isNonEmpty(questionsBean.getOptions().get(0).getAnswerAudio())) {
            answerAudioPathA = basePath + questionsBean.getOptions().get(0).getAnswerAudio();
        }
        if (isNonEmpty(questionsBean.getOptions().get(1).getAnswerAudio())) {
            answerAudioPathB = basePath + questionsBean.getOptions().get(1).getAnswerAudio();
        }
        if (isNonEmpty(questionsBean.getOptions().get(2).getAnswerAudio())) {
            answerAudioPathC = basePath + questionsBean.getOptions().get(2).getAnswerAudio();
        }
        // post runs after layout, when getWidth returns the measured width. The height is width /
        // 1.523 truncated, so a width of 1000 px gives 656 px.
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                layoutParams.width = mCardView.getWidth();
                layoutParams.height = (int) (layoutParams.width / 1.523);
                mCardView.setLayoutParams(layoutParams);
            }
        });

        // When the page is already visible the question starts now; otherwise setUserVisibleHint
        // starts it later.
        if (getUserVisibleHint()) {
            if (viewInitialized) {
                showQuestion();
                viewInitialized = false;
            }
            userVisible = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerEvluationHotOneComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .hotOneModule(new HotOneModule(this))
                .build()
                .inject(this);
    }
    /**
     * Submits the current answer. answerLocked is set first so that clicks during submission are
     * rejected. Then queued clips, the timer and the player are stopped, and part, index and
     * question id are copied into hotOneBean. The data argument is only logged; the answer sent is
     * whatever onClick stored in hotOneBean, which on a timeout may be none. The host activity
     * must be an EvluationPartOneActivity, because the cast below depends on it.
     */
    public void fillSpinner(EvluationHotOneBean data) {
        answerLocked = true;
        answerSubmitted = true;
        messageHandler.removeCallbacksAndMessages(null);
        Timber.tag(TAG).d("");
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountTime();
        }
        stopPlayback();
        hotOneBean.setPartId(partNum + "");
        hotOneBean.setPartIndex(indexNum + "");
        hotOneBean.setQuestionId(questionsBean.getQuestionId());
        Timber.tag(TAG).d(data.getQuestionId() + "");
        Timber.tag(TAG).d("==========\u672c\u9898\u76ee\u7684\u7b54\u6848====" + data.getAnswer());
        // Cleared before handing off, so onCompletion and onStart queue no further clips for this
        // question.
        questionActive = false;
        ((EvluationPartOneActivity) getActivity()).loadHotOneData(hotOneBean, this);//提交
    }
    /**
     * Only a Message is accepted: arg1 is the part, arg2 the index and obj the question. Other
     * types and null are ignored.
     */
    @Override
    public void setData(@Nullable Object data) {
        if (data != null) {
            if (data instanceof Message) {
                Message msg = (Message) data;
                partNum = msg.arg1;
                indexNum = msg.arg2;
                setQuestion(msg.obj);
            }
        }
    }
    /**
     * Treats both null and the empty string as empty.
     */
    public boolean isNonEmpty(String strTemp) {
        return strTemp != null && !"".equals(strTemp);
    }

    public void loadImage(String url, ImageView imageView) {
        imageLoader.loadImage(getContext(), ImageConfigImpl.builder().url(url).imageView(imageView).build());//Glide请求图片
    }

    /**
     * Throws ClassCastException if anything other than a QuestionsBean is passed.
     */
    public void setQuestion(Object questions) {
        questionsBean = (EvluationBean.DataBean.QuestionsBean) questions;
    }

    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
    }
    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }
    @Override
    public void killMyself() {
    }
    public void playSound() {
    }
    public void onError() {
    }
    /**
     * Called when the close dialog goes away; it resumes the countdown that notifyPartFinished
     * paused.
     */
    @Override
    public void hideDialog() {
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountTime();
        }
    }

    /**
     * Sets the duration, for example 30 s giving 30000 ms, and starts the timer. With indexAudio
     * at -1 it begins the audio chain. Otherwise it re-enables every option whose clip has already
     * started: indexAudio 2 enables A and B. It does not replay audio itself.
     */
    protected void showQuestion() {
        questionActive = true;
        Timber.tag(TAG).d("=======" + TAG + "");
        startCountDown(countTime * 1000);
        pauseCountdown();
        if (indexAudio == -1) sendQuestionMessage();
        if (indexAudio == 1) {
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor(""));
        } else if (indexAudio == 2) {
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor(""));
            mRadioButtonB.setClickable(true);
            mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonB.setTextColor(Color.parseColor(""));
        } else if (indexAudio == 3) {
            mRadioButtonA.setClickable(true);
            mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonA.setTextColor(Color.parseColor(""));
            mRadioButtonB.setClickable(true);
            mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonB.setTextColor(Color.parseColor(""));
            mRadioButtonC.setClickable(true);
            mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_normal);
            mRadioButtonC.setTextColor(Color.parseColor(""));
        }
        playbackActive = true;
    }


    /**
     * Compares the stored answer case-insensitively with fixed values, in the order A, B, C; the
     * first match is re-checked. When nothing matches the buttons are left as they are.
     */
    public void restoreAnswerSelection() {
        if ("".equalsIgnoreCase(hotOneBean.getAnswer())) {
            mRadioButtonA.setChecked(true);
            mRadioButtonA.setTextColor(Color.parseColor(""));
        } else if ("".equalsIgnoreCase(hotOneBean.getAnswer())) {
            mRadioButtonB.setChecked(true);
            mRadioButtonB.setTextColor(Color.parseColor(""));
        } else if ("".equalsIgnoreCase(hotOneBean.getAnswer())) {
            mRadioButtonC.setChecked(true);
            mRadioButtonC.setTextColor(Color.parseColor(""));
        }
    }
    /**
     * Enables all three options whatever stage the audio chain has reached; onSuccess uses this to
     * reopen the question.
     */
    public void resetOptions() {
        mRadioButtonA.setClickable(true);
        mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_normal);
        mRadioButtonA.setTextColor(Color.parseColor(""));
        mRadioButtonB.setClickable(true);
        mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_normal);
        mRadioButtonB.setTextColor(Color.parseColor(""));
        mRadioButtonC.setClickable(true);
        mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_normal);
        mRadioButtonC.setTextColor(Color.parseColor(""));
    }
    /**
     * Pauses the countdown before showing the close dialog. The dialog message carries part and
     * index in arg1 and arg2, and hideDialog resumes the timer.
     */
    public void notifyPartFinished() {
        Message msg = new Message();
        msg.arg1 = partNum;
        msg.arg2 = indexNum;
        if (mCountTimeProgressView != null){
            mCountTimeProgressView.pauseCountTime();
        }
        ((EvluationPartOneActivity) getActivity()).showCloseDialog(msg, this);
    }

    /**
     * Starts the countdown view's timer; showQuestion calls it straight after startCountDown sets
     * the duration.
     */
    public void pauseCountdown() {
        mCountTimeProgressView.startCountTime();
    }

    /**
     * Stops the player when one exists and always abandons audio focus; onCompletion calls this
     * between clips, so focus is released before each new request.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releaseAudioFocus();
    }

    public void releaseAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);

    }

    /**
     * Callback after the host activity finishes the submit. It unlocks answering and, only while
     * the options are visible, reopens all options, shows a toast and starts the countdown again.
     */
    @Override
    public void onSuccess() {
        //显示倒计时画面，配置为默认状态
        answerLocked = false;
        if (mRadioButtonA.getVisibility() == View.VISIBLE) {
            resetOptions();
            ArmsUtils.makeText(getContext(), "");
            if (mCountTimeProgressView != null) {
                mCountTimeProgressView.startCountTime();
            }
        }
    }
    /**
     * A timeout submits whatever answer hotOneBean holds at that moment.
     */
    @Override
    public void onCountTimeEnd() {
        Timber.tag(TAG).d("");
        fillSpinner(hotOneBean);
    }
    //A,B,C按钮的点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evluation_one_A:
                if (answerLocked) {
                    ArmsUtils.makeText(getContext(), "");
                    restoreAnswerSelection();
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(0).getAnswerTitle());//A
                mRadioButtonA.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonA.setTextColor(Color.parseColor(""));
                fillSpinner(hotOneBean);
                break;
            case R.id.evluation_one_B:
                if (answerLocked) {
                    ArmsUtils.makeText(getContext(), "");
                    restoreAnswerSelection();
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(1).getAnswerTitle());//B
                mRadioButtonB.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonB.setTextColor(Color.parseColor(""));
                fillSpinner(hotOneBean);
                break;
            case R.id.evluation_one_C:
                if (answerLocked) {
                    ArmsUtils.makeText(getContext(), "");
                    restoreAnswerSelection();
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(2).getAnswerTitle());//C
                mRadioButtonC.setBackgroundResource(R.drawable.evluation_answer_a_select);
                mRadioButtonC.setTextColor(Color.parseColor(""));
                fillSpinner(hotOneBean);
                break;
            // Any other view routed to this listener also submits the current answer.
            default:
                fillSpinner(hotOneBean);
                break;
        }

    }

    /**
     * Advances the chain question → A → B → C, with each step delayed 1000 ms. Nothing is queued
     * after C (indexAudio 3), or once the question is submitted or the fragment is stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        if (questionActive && playbackActive) {

            switch (indexAudio) {
                case 0:
                    Timber.tag(TAG).d("========\u64ad\u653e\u5b8c\u9898\u76ee\u7684\u97f3\u9891======");

                    //播放答案A的音频
                    sendAnswerAMessage();

                    break;
                case 1:
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848A\u7684\u97f3\u9891======");

                    //播放答案B的音频

                    sendAnswerBMessage();


                    break;
                case 2:
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848B\u7684\u97f3\u9891======");

                    //播放答案C的音频

                    sendAnswerCMessage();

                    break;
                case 3:
                    Timber.tag(TAG).d("========\u64ad\u653e\u7b54\u6848C\u7684\u97f3\u9891======");

                    break;
            }
        }
    }
    /**
     * Flags and queued messages are cleared before the player is released. The player is then set
     * to null so that a later stopPlayback skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playbackActive = false;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountTime();
        }
        messageHandler.removeCallbacksAndMessages(null);
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * indexAudio is saved together with the question data so that a recreated fragment carries on
     * from the same clip.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mQuestionsBean", questionsBean);
        outState.putParcelable("mEvluationHotOneBean", hotOneBean);
        outState.putInt("mPartNum", partNum);
        outState.putInt("mIndexNum", indexNum);
        outState.putInt("mCountTime", countTime);
        outState.putInt("mIndexAudio", indexAudio);
    }
    /**
     * Queues the clip after the one in indexAudio: -1 gives the question, 0 gives A, 1 gives B, 2
     * gives C, and 3 gives nothing. Because indexAudio is set when a clip starts, a clip cut off
     * by onStop is skipped rather than replayed.
     */
    @Override
    public void onStart() {
        super.onStart();
        playbackActive = true;
        if (playbackActive && questionActive) {
            Timber.tag(TAG).d("===========mIndexAudio=======:" + indexAudio);

            if (indexAudio == -1) {
                sendQuestionMessage();
            } else if (indexAudio == 0) {
                //播放答案A的音频
                sendAnswerAMessage();
            } else if (indexAudio == 1) {
                //播放答案B的音频
                sendAnswerBMessage();
            } else if (indexAudio == 2) {
                //播放答案C的音频
                sendAnswerCMessage();
            }
        }
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountTime();
        }
    }

    /**
     * Drops any queued clip and pauses the timer. A clip that is already playing finishes, but
     * with playbackActive cleared it does not queue the next one.
     */
    @Override
    public void onStop() {
        super.onStop();
        playbackActive = false;
        messageHandler.removeCallbacksAndMessages(null);
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountTime();
        }
    }
    /**
     * Inside a paging container this hint arrives when the page becomes current. The first visible
     * hint after the view is created starts the question.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewInitialized && isVisibleToUser) {
            showQuestion();
            viewInitialized = false;
        }
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            if (userVisible) {
                userVisible = false;
            }
        }
    }

}
