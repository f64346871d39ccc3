/*
 * Runs one spoken sentence-reading question in an evaluation part. It shows the sentence, times
 * the answer with a countdown, records the learner's voice while streaming it over a scoring
 * connection, and hands the scored answer to the host EvluationPartOneActivity. setData(Object) or
 * restored state supplies part, index and question before initData(Bundle) builds the uploader,
 * dialogs and click handlers. onStart connects the stream and onStop ends it. The recording,
 * uploading and serverReady flags are shared by the mic handler, the stream listener, the
 * audio-focus callback and the countdown end, and they decide whether a tap starts a take, stops
 * it or is refused.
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
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvluationHotSevenComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSevenModule;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.ActivityStateUtils;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.profile.NicknameContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotSevenPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;

import java.io.File;

import okhttp3.Response;

import lanredex.Recorder;

public class EvluationHotSevenFragment extends BaseFragment<EvluationHotSevenPresenter> implements CountTimeProgressView.CountTimeListener, NicknameContract.View2, EvluationPartOneActivity.DownloadCallback, EvluationPartOneActivity.SuspendCallback {

    /**
     * Position of this question within its part, taken from Message.arg2 or from restored state
     * and sent with the answer as a string.
     */
    int index;
    /**
     * Part number, used in the stream task name, the wav file name and the submitted answer.
     */
    int partNum = 1;
    /**
     * Seconds. initData(Bundle) replaces it with the question's time, and it is multiplied by 1000 for
     * the countdown, so 40 gives 40000 ms.
     */
    int timeLimit = 40;
    /**
     * recording is true between startRecording and stopRecording. uploading runs from submitAnswer
     * until onSuccess() or onUploadFailedUi clears it, and it blocks the mic and any second
     * submit. serverReady is set by onConnected and cleared on failure, on close and in onStop.
     */
    boolean recording = false;
    boolean uploading = false;
    boolean serverReady = false;

    @BindView(R.id.evluation_seven_ques)
    TextView mTextView;
    @BindView(R.id.evluation_seven_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_seven_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_seven_mic)
    LottieAnimationView mImageViewMic;

    @BindView(R.id.evluation_seven_text)
    TextView mTextViewText;

    /**
     * Built lazily in startRecording and set to null in stopRecording, so each take gets a fresh
     * recorder.
     */
    Recorder recorder;
    EvluationHotOneBean hotOneBean;
    String audioDir;
    String wavFilePath;

    EvluationBean.DataBean.QuestionsBean question;
    VoiceStreamConnection voiceUploader;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog connFailDialog;
    private boolean visibleToUser;
    private boolean pendingFirstShow;
    private AudioManager audioManager;
    /**
     * Sends focus changes to handleAudioFocusChange; abandonAudioFocus passes this same instance
     * so the request can be released.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =
            focusChange -> EvluationHotSevenFragment.this.handleAudioFocusChange(focusChange);

    private void requestAudioFocus(Context context) {
        // The AudioManager is fetched once and cached. Any exception from the request is printed,
        // and recording goes on without focus.
        try {
            if (audioManager == null)
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs voiceUploader and question, which initData(Bundle) sets. The task name joins part and
     * question id: part 1 with id "q7" gives "evaluation.part1.sentReading.q7".
     */
    private void startRecording(String filePath) {
        recording = true;
        requestAudioFocus(getContext());
        // A recorder still present is reused; otherwise a new one is built for filePath and tied
        // to voiceUploader.
        if (recorder == null)
            recorder = new RecorderBuilder().useStreamFileWrite(voiceUploader).buildRecorder(filePath);
        voiceUploader.recordBegin("evaluation.part" + partNum + ".sentReading." + question.getQuestionId(),
                new FollowRequest(question.getText()));
        recorder.startRecording();
    }

    /**
     * send chooses whether the uploader keeps the take (stopRecord) or drops it (cancelRecord).
     * Audio focus is released and the mic icon and hint are reset even when no recorder exists,
     * and the null checks cover calls made after the views are cleared.
     */
    private void stopRecording(boolean send) {
        recording = false;
        abandonAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (send) voiceUploader.stopRecord();
            else voiceUploader.cancelRecord();
            recorder = null;
        }
        if (mImageViewMic != null) mImageViewMic.setImageResource(R.mipmap.ico_evluation_mic);
        if (mTextViewText != null) mTextViewText.setText("点击按钮 开始录音");
    }

    private void handleAudioFocusChange(int focusChange) {
        // Transient or full loss discards a running take without sending it; ducking and regaining
        // focus change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (recording) stopRecording(false);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    /**
     * Loads the countdown with the question's limit in ms (60 gives 60000) and starts it through
     * pauseCountdown(). When no stream is ready yet, it asks the uploader to reconnect.
     */
    private void beginAnswer() {
        startCountdown(timeLimit * 1000);
        pauseCountdown();
        if (!serverReady && voiceUploader != null) voiceUploader.reconnect();
    }

    private void resetVisibility() {
        pendingFirstShow = true;
        visibleToUser = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-arms the first-show flag each time a view is inflated, so beginAnswer runs once per
        // view.
        resetVisibility();
        return inflater.inflate(R.layout.fragment_evluation_hot_seven, container, false);
    }

    public void startCountdown(int millisInFuture) {
        // Sends the countdown's end to onCountEnd.
        mCountTimeProgressView.setCountTime(millisInFuture);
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

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        hotOneBean = new EvluationHotOneBean();
        // Makes sure the audio directory exists before any wav path under it is used.
        audioDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationMicAudioDir;
        File file = new File(audioDir);
        if (!(file.exists() && file.isDirectory())) file.mkdirs();
        // Restored state overrides what setData(Object) delivered. With neither, question is null and
        // the next lines throw.
        if (savedInstanceState != null) {
            partNum = savedInstanceState.getInt("mPartNum");
            index = savedInstanceState.getInt("mIndexNum");
            question = savedInstanceState.getParcelable("mQuestionsBean");
            hotOneBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }
        // With audioDir D, part 1 and question id "q7", the path is D + "1.q7.wav".
        wavFilePath = audioDir + partNum + "." + question.getQuestionId() + ".wav";
        mTextView.setText(question.getText());
        timeLimit = Integer.valueOf(question.getTime());
        // The uploader is created with the token stored under "token", or with null when none is
        // saved.
        voiceUploader = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(), "token", null));
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConDialog.setBottomOffset(28);
        connFailDialog = new VoiceConnFailDialog(getContext());
        // Negative closes the whole host activity. Positive retries the connection and resumes the
        // countdown that was paused when the dialog appeared.
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    ((EvluationPartOneActivity) getActivity()).killMyself();
                }
            }

            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    voiceUploader.reconnect();
                }
                if (mCountTimeProgressView != null) {
                    mCountTimeProgressView.resumeCountDown();
                }
            }
        });
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are refused while an answer uploads, and while the stream is not connected
                // the connecting dialog is shown instead. Only after both checks does a tap toggle
                // recording, and stopping sends the take.
                if (uploading) {
                    ArmsUtils.makeText(getContext(), "答案上传中");
                    return;
                }
                if (!serverReady) {
                    if (!voiceConDialog.isShowing())
                        voiceConDialog.show();
                    return;
                }
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording(wavFilePath);
                    mTextViewText.setText("点击按钮 结束录音");
                    startMicAnimation();
                }
            }
        });
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        // If the page is already visible when data is set up, the first show starts here;
        // otherwise setUserVisibleHint starts it later. pendingFirstShow keeps it to one run.
        if (getUserVisibleHint()) {
            if (pendingFirstShow) {
                beginAnswer();
                pendingFirstShow = false;
            }
            visibleToUser = true;
        }

    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerEvluationHotSevenComponent.builder()
                .appComponent(appComponent)
                .hotSevenModule(new HotSevenModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {
        // Only a Message is accepted: arg1 is the part, arg2 the index and obj the question, and
        // anything else leaves the fields unchanged. This must run before initData(Bundle) unless
        // state is restored.
        if (data != null && data instanceof Message) {
            Message wMessage = (Message) data;
            partNum = wMessage.arg1;
            index = wMessage.arg2;
            setQuestion(wMessage.obj);
        }
    }

    public void setQuestion(Object question) {
        // The cast throws ClassCastException for any other non-null type.
        this.question = (EvluationBean.DataBean.QuestionsBean) question;
    }

    public void submitAnswer(EvluationHotOneBean evluationHotOneBean) {
        // Repeat calls do nothing until onSuccess() or a failed upload clears uploading.
        if (uploading) return;
        uploading = true;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountDown();
        }
        // Part and index go in as strings; for example, part 1 and index 3 give "1" and "3".
        hotOneBean.setPartId("" + partNum);
        hotOneBean.setPartIndex("" + index);
        hotOneBean.setQuestionId(question.getQuestionId());
        ((EvluationPartOneActivity) getActivity()).loadHotOneData(hotOneBean, this);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onCountEnd() {
        // A running take is sent, and a result from the stream listener then submits it. With no
        // take, the answer is submitted as it stands.
        if (recording) stopRecording(true);
        else {
            stopRecording(false);
            submitAnswer(hotOneBean);
        }
    }

    public void playSound() {

    }

    public void onError() {

    }

    @Override
    public void onSuccess() {
        // Clears uploading so taps and submits work again. While the close button is visible, the
        // countdown starts over.
        uploading = false;
        if (mImageViewClose.getVisibility() == View.VISIBLE) {
            ArmsUtils.makeText(getContext(), "答案上传失败，请重新作答");
            if (mCountTimeProgressView != null) {
                mCountTimeProgressView.startCountDown();
            }
        }
    }

    @Override
    public void hideDialog() {
        // Resumes a paused countdown if the view is still bound.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountDown();
        }
    }

    /**
     * Pauses the countdown and discards any recording before the host shows its close dialog. The
     * message carries part and index in the same slots setData(Object) reads.
     */
    public void onCloseClicked() {
        Message message = new Message();
        message.arg1 = partNum;
        message.arg2 = index;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountDown();
        }
        stopRecording(false);
        ((EvluationPartOneActivity) getActivity()).showCloseDialog(message, this);
    }

    public void pauseCountdown() {
        mCountTimeProgressView.startCountDown();
    }

    public void startMicAnimation() {
        // Loops the Lottie animation at this asset path while recording, until stopRecording swaps
        // the icon back.
        mImageViewMic.setAnimation("mictorunning/greenvoice.json");
        mImageViewMic.loop(true);
        mImageViewMic.playAnimation();
    }

    @Override
    public void showLoading() {

    }

    public void abandonAudioFocus() {
        // Does nothing when focus was never requested, since audioManager is created lazily.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the fragment is destroyed so it stops running.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountDown();
        }
    }

    /**
     * Keys must match those read back in initData(Bundle).
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPartNum", partNum);
        outState.putInt("mIndexNum", index);
        outState.putParcelable("mQuestionsBean", question);
        outState.putParcelable("mEvluationHotOneBean", hotOneBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a countdown paused by onStop, then opens the stream with a new listener on each
        // start.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountDown();
        }
        voiceUploader.connect(new VoiceStreamListener() {
            private void onConnectFailed(int t) {
                if (recording) stopRecording(false);
                if (!connFailDialog.isShowing()) {
                    // Code -1 selects fail type 1 and any other code selects type 2. The dialog
                    // and the countdown pause happen only while the page is visible to the user.
                    connFailDialog.setFailType(t == -1 ? 1 : 2);
                    if (getUserVisibleHint()) {
                        connFailDialog.show();
                        if (mCountTimeProgressView != null) {
                            mCountTimeProgressView.pauseCountDown();
                        }
                    }
                }
            }

            private void onResult(VoiceStreamResultPack pack) {
                // A result marks the end of a sent take, so storing the overall score and then
                // submitting finishes this question.
                hotOneBean.setScore(pack.getResult().getOverall());
                submitAnswer(hotOneBean);
            }

            private void onStopUi() {
                if (recording) stopRecording(false);
            }

            private void onUploadFailedUi() {
                uploading = false;
                // The learner is told and the countdown restarts only while the close button is
                // visible.
                if (mImageViewClose.getVisibility() == View.VISIBLE) {
                    ArmsUtils.makeText(getContext(), "录音上传失败，请重新作答");
                    if (mCountTimeProgressView != null) {
                        mCountTimeProgressView.startCountDown();
                    }
                }
            }

            @Override
            public void onConnected(String sid) {
                // Enables the mic and closes the connecting dialog that a mic tap may have shown.
                serverReady = true;
                if (voiceConDialog.isShowing()) voiceConDialog.cancel();
            }

            @Override
            public void onSuccess(VoiceStreamResultPack pack) {
                Log.d("onSuccess", pack.toString());
                // Stream callbacks switch to the UI thread, and only while ActivityStateUtils
                // reports the host activity alive.
                if (ActivityStateUtils.isAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onResult(pack));
            }

            @Override
            public void onError(String t) {
                if (ActivityStateUtils.isAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onUploadFailedUi());
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onFailure(int code, Throwable error, Response response) {
                // Both failure and close mark the stream unusable, so the next mic tap shows the
                // connecting dialog until onConnected.
                serverReady = false;
                if (ActivityStateUtils.isAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onConnectFailed(code));
            }

            @Override
            public void onClosed(int code, String reason) {
                serverReady = false;
                if (ActivityStateUtils.isAlive(getActivity()))
                    getActivity().runOnUiThread(() -> onStopUi());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen discards a running take, pauses the countdown and ends the stream;
        // onStart reconnects.
        stopRecording(false);
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountDown();
        }
        if (voiceUploader != null) voiceUploader.finishStream();
        serverReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before initView finds pendingFirstShow still false and does nothing,
        // so the countdown view is never touched before it is bound.
        if (pendingFirstShow && isVisibleToUser) {
            beginAnswer();
            pendingFirstShow = false;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
        } else if (visibleToUser) {
            visibleToUser = false;
        }
    }
}
