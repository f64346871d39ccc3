/*
 * Runs one timed spoken-answer question. The question arrives through setData as a Message or
 * comes back from saved state; initData shows its text and keywords and reads its time limit. When
 * the fragment first becomes visible, the countdown starts and the voice stream reconnects if
 * needed. The mic button toggles a Recorder that streams audio through VoiceStreamConnection under
 * a tag built from part and question id. The stream's scored result fills resultBean, which
 * submitAnswer passes to the host activity. The recording, submitting and streamConnected flags
 * decide what a mic tap does. onStart opens the stream and onStop finishes it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.EvaluationTenComponentBuilder;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotTenModule;
import com.brarelio.ai.xjenglish.mvp.profile.CertContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part4Request;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotTenPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;

import java.io.File;

import okhttp3.Response;

import lanredex.Recorder;

public class EvluationHotTenFragment extends BaseFragment<EvluationHotTenPresenter> implements CountTimeProgressView.CountTimeListener, CertContract.View2, EvluationPartOneActivity.DownloadCallback, EvluationPartOneActivity.SuspendCallback {

    // 关闭按钮
    @BindView(R.id.evluation_ten_close) ImageView mImageViewClose;

    // 进度条
    @BindView(R.id.evluation_ten_countTime) CountTimeProgressView mCountTimeProgressView;

    // 题目
    @BindView(R.id.evluation_ten_ques) TextView mTextView;

    // 提示词描述
    @BindView(R.id.evluation_ten_tishici_desc) TextView mTextViewTiShi;

    // 麦克风按钮
    @BindView(R.id.evluation_ten_mic) LottieAnimationView mImageViewMic;

    // 提示文字
    @BindView(R.id.evluation_ten_text) TextView mTextViewText;

    /**
     * Created in initData from the stored token. onStart calls connect on it without a null check.
     */
    VoiceStreamConnection voiceClient;

    /**
     * Must be set through setData/setQuestion, or restored from saved state, before initData,
     * which dereferences it straight away.
     */
    EvluationBean.DataBean.QuestionsBean question;

    VoiceConDialog connectingDialog;

    VoiceConnFailDialog connFailDialog;

    /**
     * partNum and index come from a Message's arg1 and arg2. They go into the audio file name, the
     * record tag, the result bean and the close-dialog message.
     */
    int partNum = 1;
    int index;
    /**
     * 答题时间（秒）
     */
    int timeLimit = 40;


    /**
     * 是否正在录音
     */
    boolean recording = false;


    /**
     * 是否正在提交录音结果
     */
    boolean submitting = false;

    /**
     * 是否成功连接上语流
     */
    boolean streamConnected = false;

    String audioDirectory;

    /**
     * Built as audioDirectory + partNum + "." + questionId + ".wav"; for example part 1, question
     * "q7" gives audioDirectory followed by "1.q7.wav".
     */
    String audioPath;

    /**
     * Collects the score from the stream result plus part, index and question id, and is saved and
     * restored across recreation.
     */
    EvluationHotOneBean resultBean ;

    /**
     * Built in startRecording and set to null in stopRecording, so each recording starts with a
     * new Recorder.
     */
    Recorder recorder;

    private AudioManager audioManager;

    /**
     * Sends focus changes to onAudioFocusChanged, which cancels an active recording when focus is
     * lost.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> onAudioFocusChanged(focusChange);

    private boolean pendingStart;

    private boolean hintShown;

    /**
     * 用于请求音频焦点
     */
    private void requestAudioFocus(Context activity) {
        // Any exception is printed and swallowed, so recording goes on even if focus could not be
        // requested.
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            }
            this.audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording(String path) {
        // Set before the focus request, so a focus loss reported during setup already sees an
        // active recording and cancels it.
        recording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            recorder = new RecorderBuilder().useStreamFileWrite(voiceClient).buildRecorder(path);
        }
        // Sends the accepted answer sentences, given with ";" as separator, and the keywords,
        // given with "/" as separator, along with the audio.
        Part4Request request = new Part4Request();

        // 同义句
        request.addImplicationsFromString(question.getAnswerSentences(), ";");
        // 关键词
        request.addKeywordsFromString(question.getKeyword(), "/");

        // The tag has the form "evaluation.part<partNum>.translation.<questionId>", for example
        // "evaluation.part1.translation.q7".
        voiceClient.recordBegin("evaluation.part" + partNum + ".translation." + question.getQuestionId(), request);
        recorder.startRecording();
    }

    /**
     * When callFinish is true the stream finishes the recording (stopRecord), which leads to a
     * scored result. When false, the recording is cancelled. If no recorder exists, only focus,
     * flag and UI are reset, which is why onStop and exitEvaluation can call it at any time. The
     * views are null-checked because this also runs from lifecycle and stream callbacks.
     */
    private void stopRecording(boolean callFinish) {
        recording = false;
        releaseAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (callFinish) {
                voiceClient.stopRecord();
            } else {
                voiceClient.cancelRecord();
            }
            // Cleared so the next startRecording builds a new recorder for the same path.
            recorder = null;
        }
        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_evluation_mic);
        }
        if (mTextViewText != null) {
            mTextViewText.setText("点击按钮 开始录音");
        }
    }

    /**
     * Full or transient focus loss cancels the recording without scoring it; ducking and regained
     * focus are ignored.
     */
    private void onAudioFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS :
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
                if (recording) stopRecording(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK :
                break;
            case AudioManager.AUDIOFOCUS_GAIN :
                break;
        }
    }

    /**
     * Only sets the total and registers this fragment as end listener; resetCountdown is what
     * starts the timer.
     */
    public void startCountdown(int time){
        mCountTimeProgressView.setCountTime(time);
        mCountTimeProgressView.addOnEndListener(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * 开始倒计时，未连接语流时发起连接
     */
    private void startTimedRecording() {
        // timeLimit is in seconds, so 40 becomes 40000 ms. A reconnect is tried only when the
        // stream is not already connected.
        startCountdown(timeLimit * 1000);
        resetCountdown();
        if (!streamConnected && voiceClient != null) voiceClient.reconnect();
    }

    /**
     * Arms the first-visible start again and clears the visibility flag; called from initView.
     */
    private void resetFlags() {
        pendingStart = true;
        hintShown = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetFlags();
        return inflater.inflate(R.layout.fragment_evluation_hot_ten, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        resultBean = new EvluationHotOneBean();
        // 录音文件的写入地址
        audioDirectory = Environment.getExternalStorageDirectory() + PathConfig.evaluationMicAudioDir;
        // Creates the recording directory if it is missing or not a directory, before any file is
        // written there.
        File file = new File(audioDirectory);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // Saved values replace whatever setData supplied, so a recreated fragment keeps its
        // question.
        if (null!=savedInstanceState){
            // 第几部分
            partNum = savedInstanceState.getInt("mPartNum");
            // 第几题
            index = savedInstanceState.getInt("mIndexNum");
            // 实体类
            question = savedInstanceState.getParcelable("mQuestionsBean");
            // 实体类
            resultBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }

        // 生成音频及文件名
        audioPath = audioDirectory + partNum + "." + question.getQuestionId() + ".wav";

        // 生成标题
        mTextView.setText(question.getText());
        // 生成提示词
        mTextViewTiShi.setText(question.getKeyword());
        // 获取时间限制
        timeLimit = Integer.valueOf(question.getTime());
        // 获取连接信息
        String token = SharedPrefsKt.getString(getContext(), "token", null);
        // 初始化语流连接
        voiceClient = new VoiceStreamConnection(token);
        // Shown when the mic is tapped while the stream is disconnected; onConnected cancels it.
        connectingDialog = new VoiceConDialog(getContext());
        connectingDialog.setBottomOffset(28);

        connFailDialog = new VoiceConnFailDialog(getContext());
        // The negative button closes the host activity. The positive button reconnects and resumes
        // the countdown that onConnectFailed paused.
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    ((EvluationPartOneActivity)getActivity()).killMyself();
                }
            }

            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    voiceClient.reconnect();
                }
                // Resumes the countdown even when the dialog was not showing.
                if (null!=mCountTimeProgressView) {
                    mCountTimeProgressView.resumeCountTime();
                }
            }
        });

        // Checks run in order: an ongoing submission blocks the tap, then a missing connection
        // shows the connecting dialog, and only then does the tap toggle recording. Stopping here
        // finishes the recording, and the score arrives later through the listener's onSuccess.
        mImageViewMic.setOnClickListener((view) -> {
            // 不可录音
            if(submitting) {
                ArmsUtils.makeText(getContext(), "答案上传中" );
                return;
            } else if (!streamConnected) {
                if(!connectingDialog.isShowing()) connectingDialog.show();
                return;
            }
            if (recording) {
                stopRecording(true);
            } else {
                startRecording(audioPath);
                // 显示录音中的文字和动画
                mTextViewText.setText("点击按钮 结束录音");
                showRecordingAnimation();
            }
        });

        // 关闭按钮
        mImageViewClose.setOnClickListener((view) -> {
            exitEvaluation();
        });
        // 第一次进入且用户可见
        if (getUserVisibleHint()) {
            // Handles the case where the fragment was already visible before initData armed
            // pendingStart.
            if (pendingStart) {
                startTimedRecording();
                pendingStart = false;
            }
            hintShown = true;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        EvaluationHotTenModule module = new EvaluationHotTenModule(this);
        EvaluationTenComponentBuilder.builder()
                .appComponent(appComponent)
                .module(module)
                .build()
                .inject(this);
    }

    /**
     * 提交答题结果
     */
    public void submitAnswer(EvluationHotOneBean bean){
        // The submitting flag rejects repeat submissions. It is cleared again by onSuccess or by
        // the listener's upload-failure path.
        if (submitting)return;
        submitting = true;
        // Cancels the countdown so its end cannot act again while the answer is being uploaded.
        if (null!=mCountTimeProgressView) mCountTimeProgressView.cancelCountTime();
        // Part and index go in as strings, for example partNum 2 becomes "2". The host is given
        // this fragment as callback.
        resultBean.setPartId(partNum + "");
        resultBean.setPartIndex(index + "");
        resultBean.setQuestionId(question.getQuestionId());
        ((EvluationPartOneActivity) getActivity()).loadHotOneData(resultBean, this);
    }

    @Override
    public void setData(@Nullable Object data) {
        // Accepts only a Message, whose arg1, arg2 and obj hold part, index and question.
        if (null!=data&&data instanceof Message) {
            // 更新question
            Message message = (Message) data;
            partNum = message.arg1;
            index=message.arg2;
            setQuestion(message.obj);
        }
    }

    /**
     * 设置题目
     */
    public void setQuestion(Object object){
        // The cast throws if the object is not a QuestionsBean.
        question = (EvluationBean.DataBean.QuestionsBean) object;
    }

    @Override
    public void killMyself() {

    }

    /**
     * While recording, finishes the recording so the scored result arrives through the stream
     * listener. Otherwise it cancels any recorder and submits resultBean as it stands.
     */
    @Override
    public void toggleRecording() {
        if (recording) {
            stopRecording(true);
        } else {
            stopRecording(false);
            submitAnswer(resultBean);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        // Clears submitting. If the close button is visible, shows a toast asking the user to
        // answer again and restarts the countdown.
        submitting = false;
        if (mImageViewClose.getVisibility() == View.VISIBLE) {
            ArmsUtils.makeText(getContext(), "答案上传失败，请重新作答");
            if (null!=mCountTimeProgressView) mCountTimeProgressView.startCountTime();
        }
    }

    @Override
    public void playSound() {

    }

    @Override
    public void hideDialog() {
        // Resumes the countdown, which exitEvaluation or the failure dialog had paused.
        if (null!=mCountTimeProgressView) mCountTimeProgressView.resumeCountTime();
    }

    /**
     * Pauses the countdown and cancels any recording before the host shows its close dialog. The
     * dialog gets part and index in a Message and this fragment as callback.
     */
    public void exitEvaluation(){
        Message message = new Message();
        message.arg1 = partNum;
        message.arg2 = index;
        if (null!=mCountTimeProgressView) {
            mCountTimeProgressView.pauseCountTime();
        }
        stopRecording(false);
        ((EvluationPartOneActivity)getActivity()).showCloseDialog(message, this);
    }

    public void resetCountdown(){
        mCountTimeProgressView.startCountTime();
    }

    /**
     * 麦克风播放录音动画
     */
    public void showRecordingAnimation(){
        // Loops until stopRecording replaces the animation with the static mic image.
        mImageViewMic.setAnimation("mictorunning/greenvoice.json");  // 设置动画资源文件
        mImageViewMic.loop(true);
        mImageViewMic.playAnimation();
    }

    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its end callback cannot run after destruction.
        if (null!=mCountTimeProgressView) mCountTimeProgressView.cancelCountTime();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones initData reads back.
        outState.putInt("mPartNum",partNum);
        outState.putInt("mIndexNum",index);
        outState.putParcelable("mQuestionsBean",question);
        outState.putParcelable("mEvluationHotOneBean",resultBean);
    }

    // onStart 设置语流监听，onStop 关闭语流连接
    @Override
    public void onStart() {
        // Stream callbacks that touch the UI first check that the activity is alive, then move to
        // the UI thread. onConnected changes the flag and the dialog directly.
        super.onStart();
        if (null != mCountTimeProgressView) {
            mCountTimeProgressView.resumeCountTime();
        }
        voiceClient.connect(new VoiceStreamListener() {
            @Override
            public void onClosed(int retryAfter, String message) {
                // A closed stream marks the connection lost and cancels any recording, which is
                // not scored.
                streamConnected = false;
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(this::stopRecordingIfActive);
            }

            @Override
            public void onFailure(int retryAfter, Throwable throwable, Response response) {
                streamConnected = false;
                // Activity关闭后，getActivity为空指针
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onConnectFailed(retryAfter));
            }

            @Override
            public void onSuccess(VoiceStreamResultPack result) {
                Log.d("onSuccess", result.toString());
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onResultReceived(result));
            }

            @Override
            public void onConnected(String msg) {
                streamConnected = true;
                if (connectingDialog.isShowing()) connectingDialog.cancel();
            }

            public void onDisconnected(String message) {

            }

            @Override
            public void onError(String message) {
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onUploadFailed());
            }

            private void stopRecordingIfActive() {
                if (recording) {
                    stopRecording(false);
                }
            }

            private void onResultReceived(VoiceStreamResultPack result) {
                // Stores the overall score and submits at once.
                resultBean.setScore(result.getResult().getOverall());
                submitAnswer(resultBean);
            }

            private void onConnectFailed(int retryAfter) {
                if (recording) stopRecording(false);
                // Returns early so a failure dialog that is already showing is not shown again.
                if (connFailDialog.isShowing()) return;
                // A retryAfter of -1 selects fail type 1; any other value, such as 5, selects type
                // 2.
                connFailDialog.setFailType(retryAfter == -1 ? 1 : 2);
                // Shows the dialog and pauses the countdown only while the fragment is visible to
                // the user.
                if (getUserVisibleHint()) {
                    connFailDialog.show();
                    if (null!=mCountTimeProgressView) mCountTimeProgressView.pauseCountTime();
                }
            }

            private void onUploadFailed() {
                // Clears submitting so the mic works again. If the close button is visible, shows
                // a toast and restarts the countdown.
                submitting = false;
                if (mImageViewClose.getVisibility() == View.VISIBLE) {
                    ArmsUtils.makeText(getContext(), "录音上传失败，请重新作答");
                    if (null!=mCountTimeProgressView) mCountTimeProgressView.startCountTime();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any recording and pauses the countdown before finishing the stream. Marking it
        // disconnected makes mic taps show the connecting dialog until onStart connects again.
        stopRecording(false);
        if (null != mCountTimeProgressView) {
            mCountTimeProgressView.pauseCountTime();
        }
        if (voiceClient != null) voiceClient.finishStream();
        streamConnected = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the countdown the first time the fragment is shown after initView armed
        // pendingStart.
        if (pendingStart && isVisibleToUser) {
            startTimedRecording();
            pendingStart = false;
        }
        if (isVisibleToUser) {
            hintShown = true;
        } else {
            if (hintShown) {
                hintShown = false;
            }
        }
    }
}
