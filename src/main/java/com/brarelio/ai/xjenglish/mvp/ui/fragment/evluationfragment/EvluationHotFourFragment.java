/*
 * Runs one four-option picture and text question with an answer countdown, plays the question
 * audio one second after the question begins, and hands the chosen answer to the hosting
 * EvluationPartOneActivity. The question, part number and index arrive through setData(Object)
 * before initData(Bundle) fills the views, or come back from the saved bundle. beginQuestion runs
 * at most once per created view, from initData or from the first true visibility hint. It sets the
 * countdown, starts it and schedules the audio message. An option click or the countdown's end
 * calls submitAnswer, which sets answerLocked, cancels the pending audio and the countdown, stops
 * playback and sends resultBean to the activity. onSuccess clears the lock again. Closing pauses
 * the countdown while the activity's dialog shows, and hideDialog resumes it.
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

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvaluationHotFourComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotFourModule;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.mvp.profile.PasswordContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotFourPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

public class EvluationHotFourFragment extends BaseFragment<EvluationHotFourPresenter>
        implements MediaPlayer.OnCompletionListener,
        View.OnClickListener,
        CountTimeProgressView.CountTimeListener,
        PasswordContract.View2<EvluationHotOneBean>,
        EvluationPartOneActivity.DownloadCallback,
        EvluationPartOneActivity.SuspendCallback {

    @BindView(R.id.evluation_four_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_four_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_four_card)
    CardView mCardView;
    @BindView(R.id.evluation_four_image)
    ImageView mImageView;
    @BindView(R.id.evluation_four_desc)
    TextView mTextViewDesc;
    @BindView(R.id.evluation_four_buttonA)
    RadioButton mRadioButtonA;
    @BindView(R.id.evluation_four_buttonB)
    RadioButton mRadioButtonB;
    @BindView(R.id.evluation_four_buttonC)
    RadioButton mRadioButtonC;
    @BindView(R.id.evluation_four_buttonD)
    RadioButton mRadioButtonD;


    /**
     * Taken from the app component in initView and used only by loadImage.
     */
    ImageLoader imageLoader;
    /**
     * Replaced with a new player on each initData run and released and nulled in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Copied from the incoming Message's arg1 or from the bundle, then sent as text in resultBean
     * and in the close Message.
     */
    int partNum = 1;
    /**
     * Copied from the incoming Message's arg2 or from the bundle, and used the same way as
     * partNum.
     */
    int indexNum;

    /**
     * Set by setQuestion through setData. initData, onClick and submitAnswer all dereference it.
     */
    EvluationBean.DataBean.QuestionsBean question;


    /**
     * The question's audio and image values are appended to this with no separator added, so any
     * separator must already be part of those values.
     */
    String storageDir;

    String questionText;
    String audioPath;         //音频地址
    String imagePath;         //图片地址


    /**
     * Created in initData with the no-argument constructor, so it is bound to the Looper of the
     * thread that runs initData. It handles only messages whose what is 1.
     */
    Handler handler;
    /**
     * Seconds. It is overwritten from the question in initData(Bundle), and beginQuestion multiplies it
     * by 1000.
     */
    int timeLimit = 30;           //答题限制时间

    /**
     * The answer record that is filled and submitted. initData replaces it with a new bean or with
     * the restored one.
     */
    EvluationHotOneBean resultBean;

    /////自动播音频和音频焦点播放优化
    private boolean initPending;
    private boolean visible;
    /**
     * Obtained on the first focus request and reused afterwards. It stays null until then, so
     * abandonAudioFocus does nothing before that.
     */
    private AudioManager audioManager;

    /**
     * While this is true, option clicks only show a toast and re-check the stored answer instead
     * of submitting again.
     */
    boolean answerLocked = false; // 答案锁定标志位

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        // Reset on each new view so that beginQuestion can run once for this view.
        initPending = true;
        visible = false;
        this.imageLoader = ArmsUtils.obtainAppComponentFromContext(getContext()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_hot_four, container, false);
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus(Context context) {
        // Any exception is printed and swallowed. The result of the request is ignored, so
        // playback that has already started carries on with or without focus.
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 焦点变化监听
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = (focusChange) -> {
        // Only registered from the playback message, which runs after initData(Bundle) created
        // mediaPlayer, so mediaPlayer is non-null here. Ducking is ignored and playback continues.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 获取焦点
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点，会释放
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //短暂失去焦点
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 效果减弱点播放
                break;
        }
    };

    /**
     * 设置计时器的时长
     */
    public void startCountTime(int second) {
        mCountTimeProgressView.setCountTime(second);
        mCountTimeProgressView.addOnEndListener(this);
    }

    /**
     * Ticks are ignored. Only the end of the countdown matters here.
     */
    @Override
    public void onCountTimeTick(long time) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * The view is filled from question. Precondition: question was delivered through setData(Object)
     * before this runs, or is restored from the bundle, because it is dereferenced with no null
     * check. It also needs at least four options, since get(0) to get(3) throw otherwise.
     * timeLimit is parsed from getTime(), e.g. "30" gives 30 s.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //初始化数据
        resultBean = new EvluationHotOneBean();

        // Releases any player left from an earlier initData run before a new one replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // When playback finishes, stopAudio runs, which also gives up audio focus.
        mediaPlayer.setOnCompletionListener(this);
        // 小喇叭初始化
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                //播放题目的音频
                switch (msg.what) {
                    case 1:
                        timber.log.Timber.tag(TAG).d("=========开始播放题目的音频=======");
                        //从消息中拿题目的音频地址
                        String path = (String) msg.obj;
                        timber.log.Timber.tag(TAG).d("题目音频的路径：" + path);
                        try {
                            // reset returns the player to idle, so setDataSource can be called
                            // again for a new path on the same player.
                            mediaPlayer.reset();//解除资源和内存的关联
                            mediaPlayer.setDataSource(path);//给mp播放器设置路径
                            // prepare is synchronous and blocks this thread until the local file
                            // is ready.
                            mediaPlayer.prepare();//注意：prepare是个准备的方法，需要指点时间
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                        mediaPlayer.start();  // 播放题目的声音

                        //请求音频焦点
                        requestAudioFocus(getContext());
                        break;
                }
            }
        };
        //存放音频数据的文件夹
        storageDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir;
        // These keys must match those written in onSaveInstanceState. Restored values replace
        // whatever setData(Object) set earlier.
        if (savedInstanceState != null) {
            //接收用于数据回显的参数
            partNum = savedInstanceState.getInt("mPartNum");
            indexNum = savedInstanceState.getInt("mIndexNum");
            question = savedInstanceState.getParcelable("mQuestionsBean");
            //重新拿到小节信息
            resultBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }

        //获取音频
        if (hasValue(question.getAudio())) {
            // If the question has no audio, audioPath stays null and scheduleAudioPlayback then
            // does nothing.
            audioPath = storageDir + question.getAudio();
        }
        //获取图片，设置图片
        if (hasValue(question.getImage())) {
            imagePath = storageDir + question.getImage();
            loadImage(imagePath, mImageView);
        }
        //获取文字说明
        if (hasValue(question.getText())) {
            questionText = question.getText();
            mTextViewDesc.setText(questionText);
            timber.log.Timber.tag(TAG).d(questionText);
        }
        //获取答题的时间限制
        timeLimit = Integer.valueOf(question.getTime());
        //设置文案
        mRadioButtonA.setText(question.getOptions().get(0).getAnswerText());
        mRadioButtonB.setText(question.getOptions().get(1).getAnswerText());
        mRadioButtonC.setText(question.getOptions().get(2).getAnswerText());
        mRadioButtonD.setText(question.getOptions().get(3).getAnswerText());
        //选择题点击监听
        mRadioButtonA.setOnClickListener(this);
        mRadioButtonB.setOnClickListener(this);
        mRadioButtonC.setOnClickListener(this);
        mRadioButtonD.setOnClickListener(this);
        /**设置卡片的宽高*/
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                params.width = mCardView.getWidth();
                params.height = (int) (params.width / 1.537);
                mCardView.setLayoutParams(params);
            }
        });
        //设置点击事件，关闭页面
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EvluationHotFourFragment.this.closeFragment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /**自动播放和音频焦点设置*/
        if (getUserVisibleHint()) { //页面显示
            if (initPending) {
                beginQuestion();
                initPending = false;
            }
            visible = true;
        }
    }

    /**
     * The countdown length is set before stopCountdown starts it, and the audio is then queued one
     * second later.
     */
    private void beginQuestion() {
        //设置计时器时长
        startCountTime(timeLimit * 1000);
        //开始计时
        stopCountdown();
        //播放音频
        scheduleAudioPlayback();
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerEvaluationHotFourComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .evaluationHotFourModule(new EvaluationHotFourModule(this))
                .build()
                .inject(this);
    }

    /**答题发生动作：选择选项时或计时结束时
     * 把当前的答案交给Activity处理
     */
    public void submitAnswer(EvluationHotOneBean bean) {
        //锁定这次答案
        answerLocked = true;

        // Drops a queued playback message, so audio that was scheduled but has not yet played
        // cannot start after the answer is given.
        handler.removeCallbacksAndMessages(null);

        //计时器清理
        //①停止计时闹钟
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountdown();
        }

        //小喇叭影藏--把音频停止播放
        stopAudio();

        // Stored as text, so part 2 and index 5 become "2" and "5".
        resultBean.setPartId("" + partNum);
        resultBean.setPartIndex("" + indexNum);
        //question中的id  questionid
        resultBean.setQuestionId(question.getQuestionId());

        // Both callers pass this.resultBean, so these logs show the same bean that is submitted.
        timber.log.Timber.tag(TAG).d("==========本题目的ID====" + bean.getQuestionId());
        timber.log.Timber.tag(TAG).d("==========本题目的答案====" + bean.getAnswer());

        ((EvluationPartOneActivity)
                getActivity())
                .loadHotOneData(resultBean, this);
    }


    /**
     * 获取传过来的数据
     *
     * @param data
     */
    @Override
    public void setData(@Nullable Object data) {
        // A non-Message argument is ignored. arg1 becomes partNum, arg2 becomes indexNum and obj
        // becomes the question, which initData later reads.
        if (data != null && data instanceof Message) {
            Message msg = (Message) data;
            partNum = msg.arg1;
            indexNum = msg.arg2;
            setQuestion(msg.obj);
        }
    }

    /**
     * 加载图片
     *
     * @param url
     * @param img
     */
    public void loadImage(String url, ImageView img) {
        //使用imageLoader加载图片
        imageLoader.loadImage(getContext(),
                ImageConfigImpl.builder()
                        .url(url)
                        .imageView(img)
                        .build());
    }

    /**
     * 判断是否有值true有值，false没值
     *
     * @param value
     * @return
     */
    public boolean hasValue(String value) {

        // Returns true for any non-null string, including an empty one.
        return value != null ? true : false;
    }

    /**
     * 获取qusetion
     *
     * @param question
     */
    public void setQuestion(Object question) {
        // A ClassCastException follows if the Message's obj is not a QuestionsBean.
        this.question = (EvluationBean.DataBean.QuestionsBean) question;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {
    }

    /**
     * Submits whatever answer resultBean holds at that moment. If no option was clicked, no answer
     * was set on it here.
     */
    @Override
    public void onCountTimeEnd() {
        //提交当前答案
        submitAnswer(this.resultBean);
    }

    public void onError() {

    }

    /**
     * Clears the lock. Only when button A is visible does it show a toast asking the user to
     * answer again, restore all option styles and start the countdown.
     */
    @Override
    public void onSuccess() {
        //答案上传失败了，释放锁定
        answerLocked = false;
        //从新改变颜色
        if (mRadioButtonA.getVisibility() == View.VISIBLE) {
            ArmsUtils.makeText(getContext(), "答案上传失败，请重新作答");
            resetOptionStyles();
            if (mCountTimeProgressView != null) {
                mCountTimeProgressView.startCountdown();
            }
        }

    }

    public void playSound() {

    }

    /**
     * Resumes the countdown that closeFragment paused before showing the dialog.
     */
    @Override
    public void hideDialog() {

        if (mCountTimeProgressView != null) {
            //恢复倒计时
            mCountTimeProgressView.resumeCountdown();
        }
    }

    public void closeFragment() {
        // The Message carries only the part and the index, so the activity's close dialog knows
        // which question was open.
        Message message = new Message();
        message.arg1 = partNum;
        message.arg2 = indexNum;
        //弹窗前暂停倒计时
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountdown();
        }
        ((EvluationPartOneActivity) getActivity()).showCloseDialog(message,this);
    }

    public void highlightCorrectAnswer() {
        // The stored answer is compared, ignoring case, with "A" to "D". It comes from the
        // option's answer title, so nothing is re-checked unless the title is one of those
        // letters. Only the text colour changes here, not the background.
        if ("A".equalsIgnoreCase(resultBean.getAnswer())) {
            mRadioButtonA.setChecked(true);
            mRadioButtonA.setTextColor(Color.parseColor("#ffffff"));
        } else if ("B".equalsIgnoreCase(resultBean.getAnswer())) {
            mRadioButtonB.setChecked(true);
            mRadioButtonB.setTextColor(Color.parseColor("#ffffff"));
        } else if ("C".equalsIgnoreCase(resultBean.getAnswer())) {
            mRadioButtonC.setChecked(true);
            mRadioButtonC.setTextColor(Color.parseColor("#ffffff"));
        } else if ("D".equalsIgnoreCase(resultBean.getAnswer())) {
            mRadioButtonD.setChecked(true);
            mRadioButtonD.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    // 重置选项样式的辅助方法
    public void resetOptionStyles() {
        // Restores the background and text colour of all four buttons. It does not change their
        // checked state.
        mRadioButtonA.setBackgroundResource(R.drawable.evluation_botton_bg); // 恢复默认背景
        mRadioButtonA.setTextColor(Color.parseColor("#1fc29b")); // 恢复文字颜色
        mRadioButtonB.setBackgroundResource(R.drawable.evluation_botton_bg); // 恢复默认背景
        mRadioButtonB.setTextColor(Color.parseColor("#1fc29b")); // 恢复文字颜色
        mRadioButtonC.setBackgroundResource(R.drawable.evluation_botton_bg); // 恢复默认背景
        mRadioButtonC.setTextColor(Color.parseColor("#1fc29b")); // 恢复文字颜色
        mRadioButtonD.setBackgroundResource(R.drawable.evluation_botton_bg); // 恢复默认背景
        mRadioButtonD.setTextColor(Color.parseColor("#1fc29b")); // 恢复文字颜色
    }

    @Override
    public void showLoading() {

    }

    /**
     * Despite its name it starts the countdown view. beginQuestion calls it after the length has
     * been set.
     */
    public void stopCountdown() {
        //启动倒计时
        mCountTimeProgressView.startCountdown();
    }

    public void stopAudio() {
        // Called on completion, on focus loss, on submit and on destroy. Each call also gives up
        // audio focus.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        abandonAudioFocus();
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // For each option, a locked answer shows a toast, re-checks the stored answer and returns
        // without submitting. Otherwise the option's title is stored, the chosen button is shown
        // in white and the others are reset to green text, and then the answer is submitted.
        switch (v.getId()) {
            case R.id.evluation_four_buttonA:
                // 检查答案是否已锁定
                if (answerLocked) { // 已锁定：提示上传中，并回显已选的答案
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    highlightCorrectAnswer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                resultBean.setAnswer(question.getOptions().get(0).getAnswerTitle());
                // Only the chosen button's background changes here. The other buttons get their
                // default background back in resetOptionStyles.
                mRadioButtonA.setBackgroundResource(R.drawable.evluation_botton_bg_ffffff); // 设置背景为白色
                mRadioButtonA.setTextColor(Color.parseColor("#ffffff")); // 设置文字为白色
                mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonC.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonD.setTextColor(Color.parseColor("#1fc29b"));
                break;
            case R.id.evluation_four_buttonB:
                // 检查答案是否已锁定
                if (answerLocked) { // 已锁定：提示上传中，并回显已选的答案
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    highlightCorrectAnswer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                resultBean.setAnswer(question.getOptions().get(1).getAnswerTitle());
                mRadioButtonB.setBackgroundResource(R.drawable.evluation_botton_bg_ffffff); // 设置背景为白色
                mRadioButtonB.setTextColor(Color.parseColor("#ffffff")); // 设置文字为白色
                mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonC.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonD.setTextColor(Color.parseColor("#1fc29b"));
                break;
            case R.id.evluation_four_buttonC:
                // 检查答案是否已锁定
                if (answerLocked) { // 已锁定：提示上传中，并回显已选的答案
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    highlightCorrectAnswer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                resultBean.setAnswer(question.getOptions().get(2).getAnswerTitle());
                mRadioButtonC.setBackgroundResource(R.drawable.evluation_botton_bg_ffffff); // 设置背景为白色
                mRadioButtonC.setTextColor(Color.parseColor("#ffffff")); // 设置文字为白色
                mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonD.setTextColor(Color.parseColor("#1fc29b"));
                break;
            case R.id.evluation_four_buttonD:
                // 检查答案是否已锁定
                if (answerLocked) { // 已锁定：提示上传中，并回显已选的答案
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    highlightCorrectAnswer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                resultBean.setAnswer(question.getOptions().get(3).getAnswerTitle());
                mRadioButtonD.setBackgroundResource(R.drawable.evluation_botton_bg_ffffff); // 设置背景为白色
                mRadioButtonD.setTextColor(Color.parseColor("#ffffff")); // 设置文字为白色
                mRadioButtonA.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonB.setTextColor(Color.parseColor("#1fc29b"));
                mRadioButtonC.setTextColor(Color.parseColor("#1fc29b"));
                break;
            default:
                break;
        }
        // 提交答案，方法内部会锁定答案选择
        submitAnswer(this.resultBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending playback messages are cleared before the player is released, so no queued
        // message can use the released player.
        handler.removeCallbacksAndMessages(null);
        stopAudio();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player makes later stopAudio calls skip it.
            mediaPlayer = null;
        }
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountdown();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match the ones read back in initData(Bundle).
        super.onSaveInstanceState(outState);
        //接收用于数据回显的参数
        outState.putInt("mPartNum", partNum);
        outState.putInt("mIndexNum", indexNum);
        outState.putParcelable("mQuestionsBean", question);
        outState.putParcelable("mEvluationHotOneBean", resultBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the countdown when the fragment starts again, matching the pause in onStop.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountdown();
        }
    }

    /**
     * 回调初始化
     * fragment生命周期是滞后的，所以要用普通方法进行设置
     *
     * @param isVisibleToUser 显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists. Then initPending is still false and
        // initData(Bundle) checks getUserVisibleHint itself. Once the view exists, the first true hint
        // starts the question once.
        super.setUserVisibleHint(isVisibleToUser);
        // initPending is true only after initView has run, and it is cleared here, so
        // beginQuestion runs once per created view.
        if (initPending && isVisibleToUser) {
            beginQuestion();
            initPending = false;
        }
        if (isVisibleToUser) {
            visible = true;
        } else {
            if (visible) {
                visible = false;
                //隐藏
            }
        }
    }

    private void scheduleAudioPlayback() {
        // With no audio there is nothing to schedule. Otherwise a what-1 message carrying the path
        // reaches the handler's playback case after 1000 ms.
        if (audioPath == null) {return;}
        Message msg = new Message();
        msg.what = 1;
        msg.obj = audioPath;
        handler.sendMessageDelayed(msg, 1000); // 延迟1秒播放题目音频
    }
}
