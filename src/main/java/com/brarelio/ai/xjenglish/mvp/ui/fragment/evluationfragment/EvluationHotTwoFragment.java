/*
 * Shows one picture-choice question with three option images loaded from external storage, a
 * countdown bar, and the question audio, which starts one second after the part begins. The host
 * passes part number, index and question through setData before initData reads them. initData then
 * builds the player and audio handler, makes the cards square, and starts the part at once if the
 * fragment is already visible; otherwise the pendingStart flag makes setUserVisibleHint start it
 * later. Tapping an option or letting the countdown end calls submitAnswer, which stops the timer
 * and audio and hands hotOneBean to the hosting EvluationPartOneActivity. That activity's
 * onSuccess callback re-arms the options and restarts the timer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotTwoModule;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotTwoPresenter;
import com.brarelio.ai.xjenglish.mvp.profile.InviteContract;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.EvluationFragmentComponent;
import timber.log.Timber;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

/**
 * Acts as the player completion listener, click listener, countdown end listener and presenter
 * view, and serves as the download and suspend callback passed to the host activity; the host must
 * be an EvluationPartOneActivity because several methods cast getActivity() to it.
 */
public class EvluationHotTwoFragment extends BaseFragment<EvluationHotTwoPresenter>
        implements MediaPlayer.OnCompletionListener
        , View.OnClickListener
        , CountTimeProgressView.CountTimeListener
        , InviteContract.View2<EvluationHotOneBean>
        , EvluationPartOneActivity.DownloadCallback
        , EvluationPartOneActivity.SuspendCallback {
    @BindView(R.id.evluation_two_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_two_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_two_card1)
    CardView mCardView1;
    @BindView(R.id.evluation_two_card2)
    CardView mCardView2;
    @BindView(R.id.evluation_two_card3)
    CardView mCardView3;
    @BindView(R.id.card1_and_card2)
    ImageView mImageViewCard1AndCard2;
    @BindView(R.id.card3_and_card4)
    ImageView mImageViewCard3AndCard4;
    @BindView(R.id.evluation_two_card4)
    ImageView mImageViewCard4;
    @BindView(R.id.evluation_two_image1)
    ImageView mImageOne;
    @BindView(R.id.evluation_two_image2)
    ImageView mImageTwo;
    @BindView(R.id.evluation_two_image3)
    ImageView mImageThree;
    @BindView(R.id.evluation_two_check1)
    RelativeLayout mCheckOne;
    @BindView(R.id.evluation_two_check2)
    RelativeLayout mCheckTwo;
    @BindView(R.id.evluation_two_check3)
    RelativeLayout mCheckThree;
    @BindView(R.id.check_view)
    LottieAnimationView mCheckView1;
    @BindView(R.id.check_view2)
    LottieAnimationView mCheckView2;
    @BindView(R.id.check_view3)
    LottieAnimationView mCheckView3;

    /**
     * Created only in initData, so submitAnswer, sendAudioMessage and onDestroy rely on initData
     * having run first.
     */
    private Handler handler;
    private AudioManager audioManager;
    /**
     * Part and index come from the setData message (arg1 and arg2) and are saved and restored
     * through the instance-state bundle.
     */
    int partNum = 1;
    int indexNum;
    /**
     * Countdown length in seconds; initData replaces the default of 30 with the question's time
     * string, and startPart multiplies by 1000, so "45" becomes 45000 ms.
     */
    int countTime = 30;

    EvluationBean.DataBean.QuestionsBean questionsBean;
    EvluationHotOneBean hotOneBean;

    /**
     * True from submitAnswer until onSuccess; while it is set, option taps only show a toast and
     * are not recorded.
     */
    boolean answered = false;

    ImageLoader imageLoader;
    MediaPlayer mediaPlayer;
    String imagePathOne, imagePathTwo, imagePathThree, storagePath, audioPath;
    /**
     * The same listener instance is passed to requestAudioFocus and abandonAudioFocus, which is
     * what lets abandoning release this particular request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = (audioFocusState) -> {
        handleAudioFocusChange(audioFocusState);
    };


    /**
     * 申请获得audio焦点
     *
     * @param context
     */

    private void requestAudioFocus(Context context) {
        try {
            // The AudioManager is fetched once on first use and reused for later requests and for
            // abandoning focus.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理焦点改变的回调监听，失去焦点时停止播放
     */
    private void handleAudioFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            // Permanent and transient loss both stop playback and give up focus; gaining focus and
            // duck-able loss leave playback as it is.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying())
                    stopAudio();
                break;
        }
    }

    /**
     * Called from initView, so every newly created view waits for both initData and visibility
     * before the part starts.
     */
    private void markPendingStart() {
        pendingStart = true;
        userVisible = false;
    }


    /**
     * time is in milliseconds; when the countdown finishes, the view calls back onTimeout on this
     * fragment.
     */
    public void startCountdown(final int time) {
        mCountTimeProgressView.setCountTime(time);

        mCountTimeProgressView.addOnEndListener(this);

    }


    /**
     * pendingStart stays true until startPart has run once for the current view, so whichever of
     * initData or setUserVisibleHint sees visibility first starts the part and the other one skips
     * it.
     */
    private boolean userVisible;
    private boolean pendingStart;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        markPendingStart();
        // The image loader comes from the application component; loadImage uses it for all three
        // option pictures.
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getContext()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_hot_two, container, false);
    }


    /**
     * Per-tick updates are ignored; only the end of the countdown matters here.
     */
    @Override
    public void onTick(long tick) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Starts each view with an empty answer, which is replaced by the saved bean when state is
        // restored.
        hotOneBean = new EvluationHotOneBean();
        // Releases a player left from an earlier initData before creating a new one, so two
        // players do not stay open.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);

        mCheckOne.setVisibility(View.INVISIBLE);
        mCheckTwo.setVisibility(View.INVISIBLE);
        mCheckThree.setVisibility(View.INVISIBLE);

        mImageOne.setOnClickListener(this);
        mImageTwo.setOnClickListener(this);
        mImageThree.setOnClickListener(this);

        // Question file names are appended to the external storage root plus the evaluation data
        // directory to build full local paths.
        storagePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir;

        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Keys match those written in onSaveInstanceState; restoring brings back the question, so
        // the lines below have data after recreation.
        if (savedInstanceState != null) {
            partNum = savedInstanceState.getInt("mPartNum");
            indexNum = savedInstanceState.getInt("mIndexNum");
            countTime = savedInstanceState.getInt("mCountTime");
            questionsBean = savedInstanceState.getParcelable("mQuestionsBean");
            hotOneBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }
        // questionsBean must be set by now through setData or the bundle; the time string must be
        // numeric, and the options list needs at least three entries for the three get calls.
        countTime = Integer.valueOf(questionsBean.getTime());
        audioPath = storagePath + questionsBean.getAudio();
        imagePathOne = storagePath + questionsBean.getOptions().get(0).getAnswerImage();
        imagePathTwo = storagePath + questionsBean.getOptions().get(1).getAnswerImage();
        imagePathThree = storagePath + questionsBean.getOptions().get(2).getAnswerImage();


        loadImage(imagePathOne, mImageOne);
        loadImage(imagePathTwo, mImageTwo);
        loadImage(imagePathThree, mImageThree);



        // Handles message 0 with the audio path: reset, set the source and prepare synchronously,
        // then start and request focus; on IOException it leaves without starting or requesting
        // focus.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String stringFile = (String) msg.obj;
                        Timber.tag(TAG).i("题目的路径：" + stringFile);
                        try {
                            // reset returns the reused player to its idle state, which
                            // setDataSource requires after an earlier stop or a finished play.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(stringFile);
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                        break;
                    default:
                        break;
                }
            }
        };
        /**设置正方形*/
        mCardView1.post(new Runnable() {
            // post runs after layout, so getWidth returns the laid-out width, which is copied into
            // the height to make the card square; the cast assumes a LinearLayout parent.
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mCardView1.getLayoutParams();

                params.width = params.height = mCardView1.getWidth();
                mCardView1.setLayoutParams(params);
            }
        });

        mCardView2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mCardView2.getLayoutParams();
                params.height = params.width = mCardView2.getWidth();
                mCardView2.setLayoutParams(params);
            }
        });

        mCardView3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mCardView3.getLayoutParams();
                params.height = params.width = mCardView3.getWidth();
                mCardView3.setLayoutParams(params);
            }
        });

        // Separator images keep their laid-out width, and their height is fixed at 10 pixels,
        // because layout params are in pixels.
        mImageViewCard1AndCard2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mImageViewCard1AndCard2.getLayoutParams();
                params.width = mImageViewCard1AndCard2.getWidth();
                params.height = 10;
                mImageViewCard1AndCard2.setLayoutParams(params);
            }
        });
        mImageViewCard3AndCard4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mImageViewCard3AndCard4.getLayoutParams();
                params.width = mImageViewCard3AndCard4.getWidth();
                params.height = 10;
                mImageViewCard3AndCard4.setLayoutParams(params);
            }
        });

        mImageViewCard4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout .LayoutParams params = (LinearLayout.LayoutParams) mImageViewCard4.getLayoutParams();
                params.width = mImageViewCard4.getWidth();
                params.height = 10;
                mImageViewCard4.setLayoutParams(params);
            }
        });

        // Covers the case where the fragment is already visible when its data is ready; if it is
        // not, setUserVisibleHint starts the part later.
        if (getUserVisibleHint()) {
            if (pendingStart) {
                startPart();
                pendingStart = false;
            }
            userVisible = true;
        }

    }

    /**
     * Plays the selection animation once from the bundled asset each time an option is picked.
     */
    public void playCheckAnimation(LottieAnimationView view) {
        view.setAnimation("selectpic/choice1.json");
        view.loop(false);
        view.playAnimation();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this fragment as the view for the module and injects
        // the presenter.
        EvluationFragmentComponent.builder().appComponent(appComponent)
                .evaluationHotTwoModule(new EvaluationHotTwoModule(this))
                .build()
                .inject(this);
    }

    /**
     * Writes part, index and question id into the field bean, using strings, so partNum 2 becomes
     * "2". If nothing was chosen before the timeout, the answer becomes an empty string. The bean
     * is then handed to the host with this fragment as the callback.
     */
    public void submitAnswer(EvluationHotOneBean hotOneBean) {
        answered = true;
        // Removes the pending delayed audio message, so answering within the first second keeps
        // the question audio from starting afterwards.
        handler.removeCallbacksAndMessages(null);
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountTime();
        }
        stopAudio();
        this.hotOneBean.setPartId(partNum + "");
        this.hotOneBean.setPartIndex(indexNum + "");
        this.hotOneBean.setQuestionId(questionsBean.getQuestionId());
        if (this.hotOneBean.getAnswer() == null) {
            this.hotOneBean.setAnswer("");
        }
        Timber.tag(TAG).i(hotOneBean.getQuestionId() + "");
        Timber.tag(TAG).i("==========本题目的答案===="+hotOneBean.getAnswer());
        ((EvluationPartOneActivity) getActivity()).loadHotOneData(this.hotOneBean, this);
    }

    /**
     * 准备好的数据
     *
     * @param message
     */
    @Override
    public void setData(@Nullable Object message) {
        // Only a Message is accepted, with arg1 as the part, arg2 as the index and obj as the
        // question; anything else is ignored.
        if (message != null && message instanceof Message) {
            Message showMessage = (Message) message;
            partNum = showMessage.arg1;
            indexNum = showMessage.arg2;
            setQuestion(showMessage.obj);
        }
    }


    public void loadImage(String path, ImageView view) {
        imageLoader.loadImage(getContext()
                , ImageConfigImpl.builder()
                        .url(path)
                        .imageView(view)
                        .build());
    }

    /**
     * True only for a non-null string that is not "".
     */
    public boolean isNonEmpty(String str) {
        if (str != null && !"".equals(str))
            return true;
        return false;
    }

    public void setQuestion(Object question) {
        questionsBean = (EvluationBean.DataBean.QuestionsBean) question;
    }


    public void onCancel() {

    }

    /**
     * The countdown ending submits whatever answer was picked, or an empty one if none was.
     */
    @Override
    public void onTimeout() {
        submitAnswer(this.hotOneBean);
    }

    public void onError() {

    }

    /**
     * The host reports success and answering is allowed again; the options are reset and the timer
     * restarted only while the first card is visible.
     */
    @Override
    public void onSuccess() {
        answered = false;
        if (mCardView1.getVisibility() == View.VISIBLE) {
            mImageOne.setClickable(true);
            mImageTwo.setClickable(true);
            mImageThree.setClickable(true);

            mCheckOne.setVisibility(View.INVISIBLE);
            mCheckTwo.setVisibility(View.INVISIBLE);
            mCheckThree.setVisibility(View.INVISIBLE);
            ArmsUtils.makeText(getContext(), "");
            if (mCountTimeProgressView != null) {
                mCountTimeProgressView.startCountTime();
            }
        }
    }

    public void playSound() {

    }

    /**
     * Resumes the countdown that finishWithResult paused before the close dialog appeared.
     */
    @Override
    public void hideDialog() {
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountTime();
        }
    }

    /**
     * Packs part and index into a Message, pauses the countdown and asks the host to show its
     * close dialog; passing this lets the host call hideDialog to resume.
     */
    public void finishWithResult() {
        Message message = new Message();
        message.arg1 = partNum;
        message.arg2 = indexNum;
        if (mCountTimeProgressView != null)
            mCountTimeProgressView.pauseCountTime();
        ((EvluationPartOneActivity) getActivity()).showCloseDialog(message, this);


    }

    public void onNoOp() {

    }

    /**
     * 开始倒计时并播放题目音频
     */
    protected void startPart() {
        // The length is set before the countdown starts, and the audio message is queued last, so
        // playback begins one second after timing has begun.
        startCountdown(countTime * 1000);
        resetCountTime();
        sendAudioMessage();
    }

    /**
     * Queues the audio path with a one-second delay; nothing is sent when the path is null or
     * empty.
     */
    private void sendAudioMessage() {
        Message message = new Message();
        if (isNonEmpty(audioPath)) {
            message.what = 0;
            message.obj = audioPath;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    public void onDismiss() {
    }

    public void resetCountTime() {
        mCountTimeProgressView.startCountTime();
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            // 注意此方法意味着该应用不再使用焦点，以向其他应用授权其焦点
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each option branch first checks answered and returns early with only a toast; otherwise
        // it records that option's title, shows its check overlay and plays the animation.
        switch (view.getId()) {
            case R.id.evluation_two_image1:
                if (answered) {
                    ArmsUtils.makeText(getContext(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(0).getAnswerTitle());
                mCheckOne.setVisibility(View.VISIBLE);
                playCheckAnimation(mCheckView1);
                break;
            case R.id.evluation_two_image2:
                if (answered) {
                    ArmsUtils.makeText(getContext(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(1).getAnswerTitle());
                mCheckTwo.setVisibility(View.VISIBLE);
                playCheckAnimation(mCheckView2);
                break;
            case R.id.evluation_two_image3:
                if (answered) {
                    ArmsUtils.makeText(getContext(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                hotOneBean.setAnswer(questionsBean.getOptions().get(2).getAnswerTitle());
                mCheckThree.setVisibility(View.VISIBLE);
                playCheckAnimation(mCheckView3);
                break;
        }
        // Disabling all three images stops a second tap from submitting again before onSuccess
        // enables them.
        mImageOne.setClickable(false);
        mImageTwo.setClickable(false);
        mImageThree.setClickable(false);
        submitAnswer(this.hotOneBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stopping on completion also gives up audio focus, as soon as the question audio
        // finishes.
        stopAudio();
    }



    private void stopAudio() {
        if (mediaPlayer != null)
            mediaPlayer.stop();
        abandonAudioFocus();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before the player is released, so a late audio message does
        // not find a released player.
        handler.removeCallbacksAndMessages(null);
        stopAudio();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.cancelCountTime();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the keys that initData reads back when the fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt("mPartNum", partNum);
        outState.putInt("mIndexNum", indexNum);
        outState.putInt("mCountTime", countTime);
        outState.putParcelable("mQuestionsBean", questionsBean);
        outState.putParcelable("mEvluationHotOneBean", hotOneBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart resumes and onStop pauses the countdown, so time does not run while the fragment
        // is not started.
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.resumeCountTime();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountTimeProgressView != null) {
            mCountTimeProgressView.pauseCountTime();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the part the first time the fragment becomes visible after its view was created,
        // then clears pendingStart so later visibility changes do not start it again.
        if (pendingStart && isVisibleToUser) {
            startPart();
            pendingStart = false;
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
