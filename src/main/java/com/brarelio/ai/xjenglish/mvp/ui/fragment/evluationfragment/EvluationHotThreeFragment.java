/*
 * Runs one timed read-aloud question in the evaluation flow: it shows a word or phrase with its
 * picture, records the learner's voice while streaming it to a scoring connection, and submits the
 * returned score through the host EvluationPartOneActivity. The activity first supplies the part
 * numbers and question through setData, and initData then builds the screen, the audio file path
 * and the connection from that question. onStart opens the stream and onStop finishes it. A mic
 * tap starts or stops recording, and a stopped recording's score comes back on the stream
 * listener, which calls submitEvaluation. The flags recording, submitting and voiceConnected are
 * shared by the click handlers, the countdown callbacks and the stream listener to gate each step.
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
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvluationHotThreeComponent;
import com.brarelio.ai.xjenglish.di.module.evluation.fragment.EvluationHotThreeModule;
import com.brarelio.ai.xjenglish.mvp.profile.AddressContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotThreePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;

import java.io.File;

import okhttp3.Response;

import lanredex.Recorder;

/**
 * Acts as its own countdown listener, as the view callback for answer upload (loadHotOneData), and
 * as the callback for the activity's close dialog and download flow.
 */
public class EvluationHotThreeFragment extends BaseFragment<EvluationHotThreePresenter> implements CountTimeProgressView.CountTimeListener, AddressContract.View2<EvluationHotOneBean>, EvluationPartOneActivity.DownloadCallback, EvluationPartOneActivity.SuspendCallback {

    @BindView(R.id.evluation_three_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_three_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_three_card)
    CardView mCardView;
    @BindView(R.id.evluation_three_image)
    ImageView mImageView;
    @BindView(R.id.evluation_three_word)
    TextView mTextView;
    @BindView(R.id.evluation_three_mic)
    LottieAnimationView mImageViewMic;
    @BindView(R.id.evluation_three_desc)
    TextView mTextViewDesc;

    /**
     * True while the fragment is marked visible to the user; set and cleared by setUserVisibleHint
     * and initData.
     */
    private boolean userVisibleReady;
    /**
     * Set by resetState on every view creation so that startAnswering runs once, on whichever
     * comes first once initData has run: initData finding the fragment visible, or a later
     * setUserVisibleHint(true).
     */
    private boolean pendingFirstShow;
    /**
     * Part id taken from the activity's Message.arg1; it is used in the audio file name and the
     * evaluation type string.
     */
    int partNum = 1;
    /**
     * Position of this question within its part, from Message.arg2, sent back as the part index on
     * submit.
     */
    int partNumber;
    String imagePath;
    String audioDirectory;
    String audioFilePath;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> handleAudioFocusChange(focusChange);
    /**
     * Answer time in seconds. initData overwrites it from question.getTime(), even after a state
     * restore.
     */
    int countTime = 30;
    /**
     * Result bean that is reused for this question; the score is filled in by the stream result or
     * set to null on timeout, then the ids are filled in by submitEvaluation.
     */
    EvluationHotOneBean evaluationResult;
    /**
     * Rebuilt on each startRecording and dropped in stopRecording, so every recording writes
     * through the current voiceStreamManager.
     */
    Recorder recorder;
    VoiceStreamConnection voiceStreamManager;
    EvluationBean.DataBean.QuestionsBean question;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog voiceConnFailDialog;
    /**
     * recording, submitting and voiceConnected gate the mic button: a tap is refused while an
     * upload is pending or while the stream is not connected.
     */
    boolean recording = false;
    boolean submitting = false;
    boolean voiceConnected = false;

    ImageLoader imageLoader;

    /**
     * The manager is looked up lazily and kept for releaseAudioFocus. Any exception is printed and
     * swallowed, so recording still starts if the focus request fails.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs voiceStreamManager and question to be set, which initData does. The stream session is
     * opened with recordBegin before the recorder starts, so the audio that is streamed belongs to
     * that session.
     */
    private void startRecording(String audioFilePath) {
        recording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            recorder = new RecorderBuilder()
                    .useStreamFileWrite(voiceStreamManager)
                    .buildRecorder(audioFilePath);
        }
        // 根据题目是否为短语选择评测类型
        if (question.getText().contains(" ")) {
            voiceStreamManager.recordBegin("evaluation.part" + partNum + ".phraseReading." + question.getQuestionId(),
                    new FollowRequest(question.getText()));
        } else {
            voiceStreamManager.recordBegin("evaluation.part" + partNum + ".wordReading." + question.getQuestionId(),
                    new WordRequest(question.getText()));
        }
        recorder.startRecording();
    }

    /**
     * With sendClose true, stopRecord ends the session so the server can score it (the score
     * arrives in the listener's onSuccess). With false, cancelRecord drops it without a score. The
     * stream call is made only when a recorder exists, so calling this again when idle only resets
     * the mic icon and the hint text.
     */
    private void stopRecording(boolean sendClose) {
        recording = false;
        releaseAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (sendClose) {
                voiceStreamManager.stopRecord();
            } else {
                voiceStreamManager.cancelRecord();
            }
            // Cleared so that the next startRecording builds a fresh recorder for the new file and
            // stream.
            recorder = null;
        }
        // Views may already be unbound when this runs from onStop or a listener callback, hence
        // the null checks.
        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_evluation_mic);
        }
        if (mTextViewDesc != null) {
            mTextViewDesc.setText("点击按钮 开始录音");
        }
    }

    /**
     * When focus is lost, either permanently or for a while, an active recording is cancelled
     * rather than submitted. Ducking loss and regained focus leave recording alone.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 永久丢失焦点
                if (recording) {
                    stopRecording(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时丢失焦点
                if (recording) {
                    stopRecording(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 暂时丢失焦点, 这是可以混音
                break;
        }
    }

    /**
     * countTime is in seconds and the view takes milliseconds, so "30" becomes 30000.
     * stopCountTime actually starts the countdown. If the stream is not yet connected, a reconnect
     * is requested so the mic is usable.
     */
    private void startAnswering() {
        startCountdown(countTime * 1000);
        stopCountTime();
        if (!voiceConnected && voiceStreamManager != null) {
            // 未连接时重新连接
            voiceStreamManager.reconnect();
        }
    }

    private void resetState() {
        pendingFirstShow = true;
        userVisibleReady = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view inflation, so a recreated view shows its first-show countdown again.
        resetState();
        // 初始化ImageLoader
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getActivity()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_hot_three, container, false);
    }

    /**
     * Registers this fragment as the end listener each time it is called.
     */
    public void startCountdown(int countTime) {
        mCountTimeProgressView.setCountTime(countTime);
        mCountTimeProgressView.addOnEndListener(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Needs question to be non-null here, either set earlier through setData or restored from
     * savedInstanceState, because the audio path, the time, the image and the text all read it.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        evaluationResult = new EvluationHotOneBean();
        // Creates the recording directory under external storage if it is missing, before any file
        // is written to it.
        audioDirectory = Environment.getExternalStorageDirectory() + PathConfig.evaluationMicAudioDir;
        File audioFile = new File(audioDirectory);
        if (!audioFile.exists() || !audioFile.isDirectory()) {
            audioFile.mkdirs();
        }
        if (savedInstanceState != null) {
            // 状态恢复
            partNum = savedInstanceState.getInt("mPartNum");
            countTime = savedInstanceState.getInt("mCountTime");
            partNumber = savedInstanceState.getInt("mIndexNum");
            question = savedInstanceState.getParcelable("mQuestionsBean");
            evaluationResult = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }
        // For example, partNum 3 and question id q7 give audioDirectory + "3.q7.wav", so each
        // question has its own file.
        audioFilePath = audioDirectory + partNum + "." + question.getQuestionId() + ".wav";
        countTime = Integer.valueOf(question.getTime());
        imagePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir + question.getImage();
        mTextView.setText(question.getText());
        imageLoader.loadImage(getContext(), ImageConfigImpl.builder().url(imagePath).imageView(mImageView).build());
        // 初始化评测连接
        voiceStreamManager = new VoiceStreamConnection(SharedPrefsKt.getString(getContext(), "token", null));
        voiceConDialog = new VoiceConDialog(getContext());
        // 适配
        voiceConDialog.setBottomOffset(28);
        voiceConnFailDialog = new VoiceConnFailDialog(getContext());
        // Retry cancels the failure dialog, reconnects and resumes the countdown that
        // onConnectFailed paused. Cancel closes the whole activity.
        voiceConnFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                // 直接退出
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    ((EvluationPartOneActivity) getActivity()).killMyself();
                }
            }

            @Override
            public void onPositiveClick() {
                // 重新连接
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    voiceStreamManager.reconnect();
                }
                if (mCountTimeProgressView != null) {
                    mCountTimeProgressView.resumeCountDown();
                }
            }
        });
        // 按宽高比 1.523 调整卡片高度
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                int mCardWidth = mCardView.getWidth();
                layoutParams.width = mCardWidth;
                layoutParams.height = (int) (mCardWidth / 1.523);
                mCardView.setLayoutParams(layoutParams);
            }
        });
        // 点击按钮
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) {
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    return;
                }
                if (!voiceConnected) {
                    // 检测连接状态是否断开
                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    return;
                }
                if (recording) {
                    recording = false;
                    stopRecording(true);
                } else {
                    recording = true;
                    startRecording(audioFilePath);
                    startMicAnimation();
                    mTextViewDesc.setText("点击按钮 结束录音");
                }
            }
        });
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        // Covers the case where the fragment is already visible when its data is set up, so
        // setUserVisibleHint will not fire again to start the countdown.
        if (getUserVisibleHint()) {
            if (pendingFirstShow) {
                startAnswering();
                pendingFirstShow = false;
            }
            userVisibleReady = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerEvluationHotThreeComponent
                .builder()
                .appComponent(appComponent)
                .evluationHotThreeModule(new EvluationHotThreeModule(this))
                .build()
                .inject(this);
    }

    /**
     * 提交本题的评测结果
     *
     * @param evaluationHotBean
     */
    public void submitEvaluation(EvluationHotOneBean evaluationHotBean) {
        if (submitting) {
            return;
        }
        submitting = true;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountDown();
        }
        evaluationResult.setPartId("" + partNum);
        evaluationResult.setPartIndex("" + partNumber);
        evaluationResult.setQuestionId(question.getQuestionId());
        ((EvluationPartOneActivity)getActivity()).loadHotOneData(evaluationResult, this);
    }

    @Override
    public void setData(@Nullable Object message) {
        if (message != null && message instanceof Message) {
            Message mMessage = (Message) message;
            partNum = mMessage.arg1;
            partNumber = mMessage.arg2;
            setQuestion(mMessage.obj);
        }
    }

    public void setQuestion(Object object) {
        // Unchecked cast, so obj must be a QuestionsBean.
        question = (EvluationBean.DataBean.QuestionsBean) object;
    }

    public void onCountdownReset() {

    }

    public void playSound() {

    }

    @Override
    public void onRecordingDone() {
        // 无论怎样都需要提交结果
        if (recording) {
            stopRecording(true);
        } else {
            stopRecording(false);
            evaluationResult.setScore(null);
            submitEvaluation(evaluationResult);
        }
    }

    public void onError() {

    }

    /**
     * Upload callback from the activity: it clears submitting and, if the card is still shown,
     * shows the message "answer upload failed, please answer again" and restarts the countdown for
     * another try.
     */
    @Override
    public void onSuccess() {
        submitting = false;
        // 卡片可见时提示重新作答
        if (mCardView.getVisibility() == View.VISIBLE) {
            ArmsUtils.makeText(getContext(), "答案上传失败，请重新作答");
            if (mCountTimeProgressView != null) {
                mCountTimeProgressView.startCountDown();
            }
        }
    }

    @Override
    public void hideDialog() {
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountDown();
        }
    }

    /**
     * Pauses the countdown and cancels any recording before the activity's close dialog appears.
     * The Message passes the part id and index so the activity knows where the learner left off.
     */
    public void closeFragment() {
        Message message = new Message();
        message.arg1 = partNum;
        message.arg2 = partNumber;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountDown();
        }
        stopRecording(false);
        ((EvluationPartOneActivity) getActivity()).showCloseDialog(message, this);
    }

    public void stopCountTime() {
        mCountTimeProgressView.startCountDown();
    }

    /**
     * 开始按钮动画
     */
    public void startMicAnimation() {
        // Loops the Lottie asset on the mic button until stopRecording swaps in the static icon.
        mImageViewMic.setAnimation("mictorunning/greenvoice.json");
        mImageViewMic.loop(true);
        mImageViewMic.playAnimation();
    }

    @Override
    public void onCountdownEnd() {

    }

    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it cannot call back into a destroyed fragment.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountDown();
        }
    }

    public void onNoOp() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in initData, so renaming one requires changing both places.
        outState.putInt("mPartNum", partNum);
        outState.putInt("mCountTime", countTime);
        outState.putInt("mIndexNum", partNumber);
        outState.putParcelable("mQuestionsBean", question);
        outState.putParcelable("mEvluationHotOneBean", evaluationResult);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the countdown paused in onStop. The stream is reconnected on every start because
        // onStop finishes it.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountDown();
        }
        voiceStreamManager.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String content) {
                voiceConnected = true;
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            @Override
            public void onSuccess(VoiceStreamResultPack result) {
                Log.d("onSuccess", result.toString());
                // Stream callbacks are posted to the UI thread, and only while the activity is
                // alive, because they touch views and dialogs.
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> onResult(result));
                }
            }

            public void onInfo(String content) {

            }

            @Override
            public void onFinish(String info) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> onUploadFailed());
                }
            }

            @Override
            public void onClosed(int code, String reason) {
                // A closed connection forces the next mic tap through the connecting dialog and
                // cancels any recording in progress.
                voiceConnected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> stopRecordingOnError());
                }
            }

            @Override
            public void onFailure(int i, Throwable t, Response response) {
                voiceConnected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> onConnectFailed(i));
                }
            }

            private void onResult(VoiceStreamResultPack result) {
                // The overall score from the stream result is stored and submitted to the
                // activity.
                EvluationHotThreeFragment.this.evaluationResult.setScore(result.getResult().getOverall());
                EvluationHotThreeFragment.this.submitEvaluation(evaluationResult);
            }

            private void stopRecordingOnError() {
                if (recording) {
                    stopRecording(false);
                }
            }

            // A code of -1 selects fail type 1 and any other code selects type 2. The dialog shows
            // only while this fragment is visible to the user, and the countdown pauses until
            // Retry resumes it.
            private void onConnectFailed(int i) {
                if (recording) {
                    stopRecording(false);
                }
                if (!voiceConnFailDialog.isShowing()) {
                    if (i == -1) {
                        voiceConnFailDialog.setFailType(1);
                    } else {
                        voiceConnFailDialog.setFailType(2);
                    }
                    if (getUserVisibleHint()) {
                        voiceConnFailDialog.show();
                        if (mCountTimeProgressView != null) {
                            mCountTimeProgressView.pauseCountDown();
                        }
                    }
                }
            }

            // Restarts the countdown only when the card is visible, and shows the message
            // "recording upload failed, please answer again".
            private void onUploadFailed() {
                submitting = false;
                // 卡片可见时提示重新作答
                if (mCardView.getVisibility() == View.VISIBLE) {
                    ArmsUtils.makeText(getContext(), "录音上传失败，请重新作答");
                    if (mCountTimeProgressView != null) {
                        mCountTimeProgressView.startCountDown();
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountDown();
        }
        stopRecording(false);
        if (voiceStreamManager != null) {
            voiceStreamManager.finishStream();
        }
        voiceConnected = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingFirstShow && isVisibleToUser) {
            startAnswering();
            pendingFirstShow = false;
        }
        if (isVisibleToUser) {
            userVisibleReady = true;
        } else if (userVisibleReady) {
            userVisibleReady = false;
        }
    }
}
