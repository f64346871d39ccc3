/*
 * Runs one spoken-answer question. It shows the question image, plays the question audio after a
 * one-second delay and runs a countdown, while the user records an answer that is streamed to a
 * voice connection for scoring. setData (or restored state) must supply the question before
 * initData, which builds the file paths, the player, the dialogs, the click handlers and the audio
 * handler. The exercise starts only once both the view exists and the fragment is visible,
 * whichever comes first. onStart connects the stream and onStop tears it down. The connected and
 * recording flags, shared by the listener callbacks, decide what the mic button and the
 * countdown's end do.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.EvluationComponentHolder;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotEightModule;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.mvp.profile.ProfileContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotEightPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import lanredex.Recorder;

import org.simple.eventbus.EventBus;

public class EvluationHotEightFragment extends BaseFragment<EvluationHotEightPresenter> implements MediaPlayer.OnCompletionListener, CountTimeProgressView.CountTimeListener, ProfileContract.View2{
    /**
     * Defaults to 1; it is replaced by setData's arg1 or by restored state. It is used in the
     * recording file name and in the close event.
     */
    int partNum = 1;
    String indexNum;
    @BindView(R.id.evluation_eight_image)
    ImageView mImageView;
    @BindView(R.id.evluation_eight_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_eight_mic)
    ImageView mImageViewMic;
    @BindView(R.id.evluation_eight_bottom)
    TextView mTextViewBotton;
    @BindView(R.id.evluation_eight_close)
    ImageView mImageViewClose;
    ImageLoader imageLoader;
    EvluationBean.DataBean.QuestionsBean question;
    /**
     * Filled in initData by prefixing external storage folders to the question's relative paths.
     */
    String   storageDir, imagePath, audioPath, cacheDir, wavPath;
    VoiceStreamConnection voiceRecognizer;
    EvluationHotOneBean resultBean;
    Recorder recorder;
    MediaPlayer mediaPlayer;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog connFailDialog;
    /**
     * Overwritten in initData from the question's time; startExercise multiplies it by 1000.
     */
    int timeLimit = 30;// 倒计时时间（秒）
    /**
     * True between startRecording and stopRecording. The mic button uses it to choose stop or
     * start, and the countdown's end uses it to choose submitting or scoring zero.
     */
    boolean recording = false;
    boolean scored = false; // 已得分
    /**
     * Set by onConnected and cleared on close, on failure and in onStop; the mic records only
     * while this is true, otherwise it shows the connecting dialog.
     */
    boolean connected = false;
    Handler handler;
    /**
     * Indicates whether the Fragment's UI is currently visible to the user.
     */
    private boolean uiVisible;
    /**
     * True from view creation until startExercise first runs, so the countdown and audio start
     * once per view and not on every visibility change.
     */
    private boolean pendingStart;

    /**
     * With resp true the stream recording is ended with stopRecord, as when the user stops or time
     * runs out; with false it is cancelled. Calling this with no recorder only resets the UI, and
     * the view checks cover calls made after the views are unbound.
     */
    private void stopRecording(boolean resp) {
        recording = false;
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (resp) {
                voiceRecognizer.stopRecord();
            } else {
                voiceRecognizer.cancelRecord();
            }
            recorder = null;
        }

        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_mic);
        }
        if (mTextViewBotton != null) {
            mTextViewBotton.setText("点击按钮 开始录音");
        }
    }

    /**
     * An existing recorder is kept. A new one writes to savePath and is wired to voiceRecognizer,
     * which therefore must already exist, as it does after initData.
     */
    private void startRecording(String savePath) {
        recording = true;
        if (recorder == null) {
            recorder = new RecorderBuilder().useStreamFileWrite(voiceRecognizer).buildRecorder(savePath);
        }
    }

    /**
     * The countdown takes milliseconds, so for example a time of 30 gives 30000. A reconnect is
     * tried if the stream is not connected yet.
     */
    private void startExercise() {
        setCountdown(timeLimit * 1000);
        startCountdown();
        playQuestionAudio();
        if (!connected && voiceRecognizer != null) {
            voiceRecognizer.reconnect();
        }
    }

    private void resetFlags() {
        // We only really want to autoStart the exercise when the exercise is
        // visible to the user. Reset the appropriate flags whenever the
        // fragment view gets recreated and let "setUserVisibleHint" and initData
        // sort it out which event comes first.
        pendingStart = true;
        uiVisible = false;
    }

    /**
     * what 0 is the case the handler plays; the path travels in obj and plays 1000 ms later. A
     * null or empty path plays nothing.
     */
    private void playQuestionAudio() {
        Message message = new Message();
        if (isNotEmpty(audioPath)) {
            message.what = 0;
            message.obj = audioPath;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view starts pending again, so a recreated view restarts the exercise when it
        // becomes visible.
        resetFlags();
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getActivity()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_hot_eight, container, false);
    }

    public void setCountdown(int time) {
        mCountTimeProgressView.setCountTime(time);
        // Registers this fragment so that onTimeUp runs when the countdown ends.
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
        resultBean = new EvluationHotOneBean();
        storageDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir;
        if (savedInstanceState != null) {
            partNum = savedInstanceState.getInt("mPartNum");
            indexNum = savedInstanceState.getString("mIndexNum");
            question = savedInstanceState.getParcelable("mQuestionsBean");
            resultBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }
        audioPath = storageDir + question.getAudio();
        // Releases any earlier player so that running this again does not leave one behind.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        cacheDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationMicAudioDir;
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists() || !cacheFile.isDirectory()) {
            cacheFile.mkdirs();
        }
        // For example, partNum 2 and indexNum "3" give cacheDir + "2.3.wav".
        wavPath = cacheDir + partNum + "." + indexNum + ".wav";
        // Integer.valueOf throws on a time that is not a plain integer.
        timeLimit = Integer.valueOf(question.getTime());
        imagePath = storageDir + question.getImage();
        loadImage(imagePath, mImageView);
        voiceRecognizer = new VoiceStreamConnection(SharedPrefsKt.getString3(getContext(), "token", null));
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConDialog.setBottomOffset(28);
        connFailDialog = new VoiceConnFailDialog(getContext());
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    // 退出答题界面
                    ((EvluationPartOneActivity) getActivity()).killMyself();
                }
            }

            // Retrying also resumes the countdown that showConnectFailure paused.
            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    voiceRecognizer.reconnect();
                }
                if (mCountTimeProgressView != null) {
                    mCountTimeProgressView.resume();
                }
            }
        });
        mImageViewMic.setOnClickListener(v -> {
            if (connected) {
                // 录音中
                if (recording) {
                    stopRecording(true);
                } else {
                    // 开始录音
                    startRecording(wavPath);
                    mTextViewBotton.setText("点击按钮 结束录音");
                    // 启动动画
                    Glide.with(getContext())
                            .asGif()
                            .load(R.mipmap.voice_start_white)
                            .into(mImageViewMic);
                }
            } else {
                if (!voiceConDialog.isShowing()) {
                    voiceConDialog.show();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mImageViewClose.setOnClickListener(view -> {
            closeEvaluation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Handles only what 0. setDataSource works only on an idle player, which stopPlayback
        // restores after each completion; an IOException is printed and nothing plays.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        timber.log.Timber.tag(EvluationHotEightFragment.this.TAG).d("=========开始播放题目的音频=======");
                        String path = (String) msg.obj;
                        timber.log.Timber.tag(EvluationHotEightFragment.this.TAG).d("题目的路径：" + path);
                        try {
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Covers the case where the fragment is already visible when the data is ready; otherwise
        // setUserVisibleHint starts the exercise later.
        if (getUserVisibleHint()) {
            if (pendingStart) {
                startExercise();
                pendingStart = false;
            }
            uiVisible = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        EvluationComponentHolder.builder().appComponent(appComponent).evaluationHotEightModule(new EvaluationHotEightModule(this)).build().inject(this);
    }

    /**
     * Stops the countdown once a score exists.
     */
    public void onResultReady(EvluationHotOneBean result) {
        scored = true;
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancel();
        }
    }

    @Override
    public void setData(@Nullable Object data) {
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            partNum = message.arg1;
            setQuestion(message.obj);
        }
    }

    public void loadImage(String url, ImageView imageView) {
        //使用Glide加载图片
        imageLoader.loadImage(this.getContext(),
                ImageConfigImpl.builder()
                        .url(url)
                        .imageView(imageView)
                        .build()
        );
    }

    public boolean isNotEmpty(String str) {
        return (str != null) && !("".equals(str));
    }

    public void setQuestion(Object question) {
        this.question = (EvluationBean.DataBean.QuestionsBean) question;
    }

    public void onStartCount() {
    }

    @Override
    public void onTimeUp() {
        if (recording) {
            stopRecording(true);
        } else {
            stopRecording(false);
            resultBean.setScore("0.0");
            onResultReady(resultBean);
        }
    }

    public void onResetCount() {
    }

    public void onNoOp() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mImageViewMic != null) {
            mImageViewMic.setVisibility(View.VISIBLE);
        }
        if (mTextViewBotton != null) {
            mTextViewBotton.setVisibility(View.VISIBLE);
        }
        stopPlayback();
    }

    /**
     * Posts a Message with what 0, the part number in arg1 and the index in obj on the EventBus
     * tag "evluation_close".
     */
    public void closeEvaluation() {
        Message message = new Message();
        message.what = 0;
        message.arg1 = partNum;
        message.obj = indexNum;
        EventBus.getDefault().post(message, "evluation_close");
    }

    public void startCountdown() {
        mCountTimeProgressView.start();
    }

    /**
     * stop then reset returns the player to the idle state, so the next question audio can set a
     * new data source.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed audio message so it cannot play after destruction; this assumes
        // initData created the handler.
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPartNum", partNum);
        outState.putString("mIndexNum", indexNum);
        outState.putParcelable("mQuestionsBean", question);
        outState.putParcelable("mEvluationHotOneBean", resultBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resume();
        }

        VoiceStreamListener voiceStreamListener = new VoiceStreamListener() {
            private void stopRecordingIfActive() {
                if (recording) {
                    stopRecording(false);
                }
            }

            // errCode -1 selects fail type 1 and any other code selects type 2. The dialog
            // appears, and the countdown pauses, only while the fragment is visible.
            private void showConnectFailure(int errCode) {
                if (recording) {
                    stopRecording(false);
                }
                if (!connFailDialog.isShowing()) {
                    if (errCode == -1) {
                        connFailDialog.setFailType(1);
                    } else {
                        connFailDialog.setFailType(2);
                    }

                    if (getUserVisibleHint()) {
                        connFailDialog.show();
                        if (mCountTimeProgressView != null) {
                            mCountTimeProgressView.pause();
                        }
                    }
                }
            }

            private void showScore(VoiceStreamResultPack resultPack) {
                // The stored score is the result's getScoreProNoAccent value.
                resultBean.setScore(resultPack.getResult().getScoreProNoAccent());
                onResultReady(resultBean);
            }

            @SensorsDataInstrumented
            private void showToast(String msg) {
                ArmsUtils.makeText(getActivity(), msg);
                SensorsDataAutoTrackHelper.trackTabHost(msg);
            }

            @Override
            public void onConnected(String utteranceId) {
                connected = true;
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            // Results are passed to the UI thread, and dropped if the activity is no longer alive.
            @Override
            public void onSuccess(VoiceStreamResultPack resultPack) {
                Log.d("onSuccess", resultPack.toString());
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showScore(resultPack));
                }
            }

            @Override
            public void onMessage(String message) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showToast(message));
                }
            }

            // A closed stream cancels any active recording without scoring it.
            @Override
            public void onClosed(int errCode, String errMsg) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> stopRecordingIfActive());
                }
            }

            @Override
            public void onFailure(int errCode, Throwable error, Response response) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showConnectFailure(errCode));
                }
            }

            @Override
            public void onFinish(String utteranceId) {
            }
        };
        voiceRecognizer.connect(voiceStreamListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pause();
        }
        stopRecording(false);
        if (voiceRecognizer != null) {
            voiceRecognizer.finishStream();
        }
        connected = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts only when the view exists; if the hint arrives before the view, initData starts
        // the exercise instead.
        if (pendingStart && isVisibleToUser && getView() != null) {
            startExercise();
            pendingStart = false;
        }
        if (isVisibleToUser) {
            uiVisible = true;
        } else {
            if (uiVisible) {
                uiVisible = false;
            }
        }
    }
}
